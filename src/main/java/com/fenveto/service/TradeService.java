package com.fenveto.service;

/**
 * 交易信息同步
 */
public interface TradeService {
    
    /**
     * 客户持仓信息
     * 
     * @param fundCode
     * @param customerId
     * @return
     */
    Integer investorHoldShares(String fundCode, Integer customerId);

    /**
     * 客户交易流水，所有客户
     * 
     * @return
     */
    Integer investorActionRecord();
}
