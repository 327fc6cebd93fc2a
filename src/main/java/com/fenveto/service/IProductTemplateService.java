/*
 * Declares saving a ProductTemplate and getCount1, which returns an int for a template.
 */
package com.fenveto.service;

import com.fenveto.entity.ProductTemplate;

/**
 * 产品模板服务接口
 */
public interface IProductTemplateService {

    boolean save(ProductTemplate productTemplate);
    
    int getCount1(ProductTemplate productTemplate);
}
