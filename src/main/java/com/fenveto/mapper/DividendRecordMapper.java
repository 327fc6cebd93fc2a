/*
 * MyBatis mapper for DividendRecord rows: key and condition lookups, selective writes, and
 * update-flag statements scoped by companyCode.
 */
package com.fenveto.mapper;

import com.fenveto.entity.DividendRecord;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DividendRecordMapper {

    DividendRecord selectByPrimaryKey(Long id);

    DividendRecord selectOneByCondition(DividendRecord condition);

    int insertSelective(DividendRecord condition);

    int updateByPrimaryKeySelective(DividendRecord condition);

    int updateAllUpdateFlg(@Param("updateFlg") int updateFlg, @Param("companyCode") Long companyCode);

    int updateByUpdateFlg(@Param("companyCode") Long companyCode);
}
