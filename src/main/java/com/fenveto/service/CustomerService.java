package com.fenveto.service;

import com.fenveto.dtos.RiskQuestionnaire;

/**
 * 用户信息同步
 */
public interface CustomerService {

    /**
     * 拉取用户数据
     */
    Integer pullCustomerInfo();
    
    /**
     * 投资者适当性信息表
     * 
     * @return
     */
    Integer customerAuth();

    /**
     * 客户风险问卷信息
     * 
     * @return
     */
    RiskQuestionnaire pull();

    /**
     * 客户风险测评同步
     *
     * @return
     */
    Integer pullInvestorType2();
    
    /**
     * 客户交易账号关系同步
     * 
     * @return
     */
    Integer pullTradeAccountInfo();

    /**
     * 客户资金账号关系同步
     *
     * @return
     */
    Integer pullFundAccountInfo();
}
