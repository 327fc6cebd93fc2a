/*
 * Thin service over ProductTemplateMapper. getCount1 returns the mapper's count for the given
 * template as it is, and save reports success when insertSelective returns more than zero.
 */
package com.fenveto.service.impl;

import com.fenveto.entity.ProductTemplate;
import com.fenveto.mapper.ProductTemplateMapper;
import com.fenveto.service.IProductTemplateService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ProductTemplateServiceImpl implements IProductTemplateService {
    @Resource
    private ProductTemplateMapper productTemplateMapper;

    @Override
    public int getCount1(ProductTemplate productTemplate) {
       return productTemplateMapper.getCount1(productTemplate);
    }

    @Override
    public boolean save(ProductTemplate productTemplate) {
        return productTemplateMapper.insertSelective(productTemplate)>0;
    }
}
