/*
 * MyBatis mapper for trade records with key and example lookups, selective insert and update, and
 * flag-driven bulk updates; the company-scoped ones bind updateFlg and companyCode as named
 * parameters.
 */
package com.fenveto.mapper;

import com.fenveto.entity.TradeRecord;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TradeRecordMapper {

    TradeRecord selectByPrimaryKey(Long id);

    TradeRecord selectOneByCondition(TradeRecord record);

    int insertSelective(TradeRecord record);

    int updateByPrimaryKeySelective(TradeRecord record);

    int updateShareRecord(@Param("flag") Integer flag);

    int updateAllUpdateFlg(@Param("updateFlg") Integer updateFlg,@Param("companyCode") Long companyCode);

    int updateByUpdateFlg(@Param("companyCode") Long companyCode);
}
