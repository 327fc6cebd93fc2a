/*
 * MyBatis mapper for ProductTemplate rows: the count query getCount1 and a selective insert.
 */
package com.fenveto.mapper;

import com.fenveto.entity.ProductTemplate;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ProductTemplateMapper {

    int getCount1(ProductTemplate productTemplate);

    int insertSelective(ProductTemplate productTemplate);
}
