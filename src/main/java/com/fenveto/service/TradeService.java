package com.fenveto.service;

/**
 * 交易信息同步
 */
public interface TradeService {
    
    /**
     * 客户持仓信息
     * 
     * @param syncTime
     * @param flag
     * @return
     */
    Integer investorHoldShares(String syncTime, Integer flag);

    /**
     * 客户交易流水，所有客户
     * 
     * @return
     */
    Integer investorActionRecord();
}
