/*
 * Data access for CustomerBank rows: condition lookup, an insertAllBatch that takes one entity,
 * selective update, and update-flag statements scoped by companyCode.
 */
package com.fenveto.mapper;

import com.fenveto.entity.CustomerBank;

import org.apache.ibatis.annotations.Param;

public interface CustomerBankMapper {

    CustomerBank selectOneByCondition(CustomerBank customerBank);

    int insertAllBatch(CustomerBank customerBank);

    int updateByPrimaryKeySelective(CustomerBank customerBank);

    int updateAllUpdateFlg(@Param("updateFlg") int updateFlg,@Param("companyCode") Long companyCode);

    int updateByUpdateFlg(@Param("companyCode") Long companyCode);
}
