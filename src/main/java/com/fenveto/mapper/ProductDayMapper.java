/*
 * MyBatis mapper for ProductDay rows: condition lookup, selective insert and update, and a
 * condition-based delete.
 */
package com.fenveto.mapper;

import com.fenveto.entity.ProductDay;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ProductDayMapper {
    ProductDay selectOneByCondition(ProductDay productDay);

    int insertSelective(ProductDay productDay);

    int updateByPrimaryKeySelective(ProductDay productDay);

    /**
     * 条件删除
     */
    int delete(ProductDay sysProductDay);
}
