/*
 * Declares a batch save of ProductQuestion records that returns a boolean.
 */
package com.fenveto.service;

import com.fenveto.entity.ProductQuestion;

import java.util.Collection;

/**
 * 产品风险评测问卷服务接口
 */
public interface ProductQuestionRpcService {

    boolean saveBatch(Collection<ProductQuestion> collection);
}
