/*
 * Declares the product sync entry points: product info, configuration types, net values for a pull
 * time and flag, open days, and pullProductClsType, each returning an Integer.
 */
package com.fenveto.service;

/**
 * 产品基础信息
 */
public interface ProductService {

    /**
     * 产品信息同步
     *
     * @return
     */
    Integer pullProductInfo();

    /**
     * 拉取产品配置类型
     * 
     * @return
     */
    Integer pullProductBasicInfo();

    /**
     * 产品净值
     * 
     * @return
     */
    Integer pullProductNetValue(String pullTime, boolean flag);
    
    
    /**
     * 产品开放日
     * @return
     */
    Integer pullProductDay();
    

    Integer pullProductClsType();
    
}
