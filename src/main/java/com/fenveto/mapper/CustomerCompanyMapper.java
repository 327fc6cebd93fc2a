/*
 * MyBatis mapper for CustomerCompany rows, offering a condition lookup plus selective insert and
 * selective update.
 */
package com.fenveto.mapper;

import com.fenveto.entity.CustomerCompany;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CustomerCompanyMapper {

    CustomerCompany selectOneByCondition(CustomerCompany condition);

    int insertSelective(CustomerCompany customerCompany);

    int updateByPrimaryKeySelective(CustomerCompany customerCompany);
}
