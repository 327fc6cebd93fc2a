/*
 * MyBatis mapper for ProductCalendar rows with condition lookup, selective insert and update, and
 * a delete driven by a condition object.
 */
package com.fenveto.mapper;

import com.fenveto.entity.ProductCalendar;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ProductCalendarMapper {

    ProductCalendar selectOneByCondition(ProductCalendar condition);

    int insertSelective(ProductCalendar condition);

    int updateByPrimaryKeySelective(ProductCalendar condition);

    /**
    * 条件删除
    */
    int delete(ProductCalendar sysProductCalendar);
}
