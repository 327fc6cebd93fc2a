/*
 * MyBatis mapper for CustomerPerson rows: find one by condition object, insert selectively, update
 * selectively by key.
 */
package com.fenveto.mapper;

import com.fenveto.entity.CustomerPerson;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CustomerPersonMapper {

    CustomerPerson selectOneByCondition(CustomerPerson condition);

    int insertSelective(CustomerPerson customerPerson);

    int updateByPrimaryKeySelective(CustomerPerson customerPerson);
}
