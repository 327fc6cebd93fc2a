/*
 * MyBatis mapper for ProductNetvalue rows: key and condition lookups, selective writes, and
 * company-scoped update-flag statements.
 */
package com.fenveto.mapper;

import com.fenveto.entity.ProductNetvalue;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ProductNetValueMapper {

    ProductNetvalue selectByPrimaryKey(Long id);

    ProductNetvalue selectOneByCondition(ProductNetvalue condition);

    int insertSelective(ProductNetvalue netValue);

    int updateByPrimaryKeySelective(ProductNetvalue netValue);

    int updateAllUpdateFlg(@Param("updateFlg") int updateFlg, @Param("companyCode") Long companyCode);

    int updateByUpdateFlg(@Param("companyCode") Long companyCode);

}
