/*
 * Spring service that saves a collection of ProductQuestion rows in one mapper batch call.
 */
package com.fenveto.service.impl;

import com.fenveto.entity.ProductQuestion;
import com.fenveto.mapper.ProductQuestionMapper;
import com.fenveto.service.ProductQuestionRpcService;

import java.util.Collection;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ProductQuestionRpcServiceImpl implements ProductQuestionRpcService {
    private static final Logger log = LoggerFactory.getLogger(ProductQuestionRpcServiceImpl.class);

    @Resource
    private ProductQuestionMapper productQuestionMapper;

    /**
     * Returns true when the mapper reports a count above zero, and false when it reports zero.
     */
    @Override
    public boolean saveBatch(Collection<ProductQuestion> entityList) {
        return productQuestionMapper.saveBatch(entityList)>0;
    }
}
