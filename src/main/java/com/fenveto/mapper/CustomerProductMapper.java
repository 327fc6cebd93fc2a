/*
 * MyBatis mapper for CustomerProduct rows, offering a condition lookup plus selective insert and
 * selective update.
 */
package com.fenveto.mapper;

import com.fenveto.entity.CustomerProduct;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CustomerProductMapper {

    CustomerProduct selectOneByCondition(CustomerProduct condition);

    int insertSelective(CustomerProduct customerProduct);

    int updateByPrimaryKeySelective(CustomerProduct customerProduct);
}
