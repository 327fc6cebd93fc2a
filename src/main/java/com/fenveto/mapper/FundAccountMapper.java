/*
 * MyBatis mapper for user fund accounts; unlike the company-scoped mappers, its update-flag
 * methods take no companyCode.
 */
package com.fenveto.mapper;

import com.fenveto.entity.FundAccount;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 用户基金账号
 */
@Mapper
public interface FundAccountMapper{
    /**
     *新增用户基金账号
     */
    int insertSelective(FundAccount fundAccount);

    FundAccount selectOneByCondition(FundAccount record);

    void updateByPrimaryKeySelective(FundAccount record);

    void delete(FundAccount fundAccount);

    /**
     * updateFlg is the only bound parameter, and the int result is the affected row count.
     */
    int updateAllUpdateFlg(@Param("updateFlg") int updateFlg);

    int updateByUpdateFlg();
}
