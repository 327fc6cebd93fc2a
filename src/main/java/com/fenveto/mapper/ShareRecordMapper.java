/*
 * MyBatis mapper for ShareRecord rows: key and condition lookups, selective writes, a
 * company-scoped flag update and deleteShareRecord.
 */
package com.fenveto.mapper;

import com.fenveto.entity.ShareRecord;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ShareRecordMapper {

    ShareRecord selectByPrimaryKey(Long id);

    ShareRecord selectOneByCondition(ShareRecord condition);

    int insertSelective(ShareRecord shareRecord);

    int updateByPrimaryKeySelective(ShareRecord shareRecord);

    int updateAllUpdateFlg(@Param("updateFlg") Integer updateFlg, @Param("companyCode") Long companyCode);

    void deleteShareRecord(@Param("companyCode") Long companyCode);
}
