/*
 * Mapper for product risk questionnaire rows that inherits MyBatis-Plus BaseMapper CRUD and adds
 * condition-object queries, a condition delete and a batch save.
 */
package com.fenveto.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.fenveto.entity.ProductQuestion;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 产品风险问卷表 Mapper 接口
 * </p>
 *
 */
public interface ProductQuestionMapper extends BaseMapper<ProductQuestion> {

    ProductQuestion selectOneByCondition(ProductQuestion productQuestion);

    List<ProductQuestion> selectList(ProductQuestion condition);

    int delete(ProductQuestion copy);

    /**
     * The collection is bound as productQuestionList, and the int result is the number of rows
     * written.
     */
    int saveBatch(@Param("productQuestionList") Collection<ProductQuestion> productQuestionList);
}
