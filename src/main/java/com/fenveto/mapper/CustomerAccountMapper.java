/*
 * MyBatis mapper for CustomerAccount rows, offering lookup by primary key or populated condition
 * object, selective insert and update.
 */
package com.fenveto.mapper;

import com.fenveto.entity.CustomerAccount;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CustomerAccountMapper {

    CustomerAccount selectByPrimaryKey(Long id);

    CustomerAccount selectOneByCondition(CustomerAccount condition);


    int insertSelective(CustomerAccount customerAccount);

    int updateByPrimaryKeySelective(CustomerAccount customerAccount);
}
