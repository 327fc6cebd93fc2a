/*
 * MyBatis-Plus mapper for SysProductSetting rows, adding company-scoped lookups, a safe-rate
 * update, a last-update-time query and a count joined with ProductTemplate.
 */
package com.fenveto.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.fenveto.entity.ProductTemplate;
import com.fenveto.entity.SysProductSetting;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.ibatis.annotations.Param;

public interface SysProductSettingMapper extends BaseMapper<SysProductSetting> {

    SysProductSetting selectOneByCompanyCode(@Param("companyCode") Long companyCode);

    int deleteByCondition4Logic(SysProductSetting condition);

    int updateSafeRate(@Param("companyCode") Long companyCode, @Param("safeRate") BigDecimal safeRate, @Param("safeRateTime") Date safeRateTime);

    Date selectLastUpdTime(@Param("companyCode") Long companyCode );

    SysProductSetting selectOneByCondition(SysProductSetting sysProductSettingCon);

    int getCountWithProductTemplate(ProductTemplate productTemplate);
}
