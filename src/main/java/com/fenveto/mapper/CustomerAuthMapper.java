/*
 * MyBatis mapper for CustomerAuth rows with key and condition lookups and selective writes.
 */
package com.fenveto.mapper;

import com.fenveto.entity.CustomerAuth;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CustomerAuthMapper {

    CustomerAuth selectByPrimaryKey(Long id);

    CustomerAuth selectOneByCondition(CustomerAuth condition);

    int insertSelective(CustomerAuth condition);

    int updateByPrimaryKeySelective(CustomerAuth condition);

    int updateAllUpdateFlg(@Param("updateFlg") Integer updateFlg, @Param("companyCode") Long companyCode);

    void updateByUpdateFlg(@Param("companyCode") Long companyCode);
}
