/*
 * MyBatis mapper for CustomerLegal rows: find one by condition object, insert selectively, update
 * selectively by key.
 */
package com.fenveto.mapper;

import com.fenveto.entity.CustomerLegal;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CustomerLegalMapper {

    CustomerLegal selectOneByCondition(CustomerLegal condition);

    int insertSelective(CustomerLegal customerLegal);

    int updateByPrimaryKeySelective(CustomerLegal customerLegal);
}
