/*
 * MyBatis mapper storing InvestorTypeInfo records, with condition lookup, selective insert and
 * update, and two update-flag statements.
 */
package com.fenveto.mapper;

import com.fenveto.entity.InvestorTypeInfo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface InvestorType2Mapper {
    int insertSelective(InvestorTypeInfo investorType2);

    InvestorTypeInfo selectOneByCondition(InvestorTypeInfo investorTypeInfo);

    void updateByPrimaryKeySelective(InvestorTypeInfo investorTypeInfo);

    /**
     * Takes no companyCode, so scoping depends only on the statement; returns rows changed.
     */
    int updateAllUpdateFlg(@Param("updateFlg") int updateFlg);

    int updateByUpdateFlg();
}
