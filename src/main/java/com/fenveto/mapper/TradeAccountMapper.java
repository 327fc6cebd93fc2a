/*
 * MyBatis mapper for trade accounts: selective insert and update, a lookup by example, and two
 * bulk statements around an update flag.
 */
package com.fenveto.mapper;

import com.fenveto.entity.TradeAccount;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TradeAccountMapper {

    int insertSelective(TradeAccount record);

    TradeAccount selectOneByCondition(TradeAccount tradeAccount);

    void updateByPrimaryKeySelective(TradeAccount tradeAccount);

    int updateAllUpdateFlg(@Param("updateFlg") int updateFlg);

    int updateByUpdateFlg();
}
