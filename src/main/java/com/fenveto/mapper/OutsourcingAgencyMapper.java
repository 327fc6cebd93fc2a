/*
 * MyBatis mapper for outsourcing agency records: selective insert, condition lookup, selective
 * update, and two update-flag statements without company scope.
 */
package com.fenveto.mapper;

import com.fenveto.entity.OutsourcingAgency;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 外包机构
 */
@Mapper
public interface OutsourcingAgencyMapper {
    /**
     *新增外包机构
     */
    int insertSelective(OutsourcingAgency outsourcingAgency);

    OutsourcingAgency selectOneByCondition(OutsourcingAgency record);

    void updateByPrimaryKeySelective(OutsourcingAgency record);

    /**
     * updateFlg is bound by name; the int result is the number of rows changed.
     */
    int updateAllUpdateFlg(@Param("updateFlg") int updateFlg);

    int updateByUpdateFlg();
}
