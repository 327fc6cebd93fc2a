/*
 * Extends the MyBatis-Plus IService for SysCodelist and adds queryBaseList, which takes a
 * BaseCodeListReq and returns a list of BaseCodeListRsp.
 */
package com.fenveto.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.fenveto.entity.BaseCodeListReq;
import com.fenveto.entity.BaseCodeListRsp;
import com.fenveto.entity.SysCodelist;

import java.util.List;

/**
 *  基础目录值服务
 */
public interface SysCodeListService extends IService<SysCodelist> {

    public List<BaseCodeListRsp> queryBaseList(BaseCodeListReq baseCodeListReq);

}
