package com.fenveto.service;

/**
 * 客户银行卡同步
 */
public interface CustomerBankService {

    /**
     * 拉取客户银行卡数据
     */
    Integer pullCustomerBank();
}
