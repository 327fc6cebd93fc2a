package com.fenveto.service;

/**
 * 通知公告
 */
public interface NoticeService {

    /**
     * 通知公告同步
     *
     * @return
     */
    Integer pullNotice();

}
