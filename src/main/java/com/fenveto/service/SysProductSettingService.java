/*
 * Extends the MyBatis-Plus IService for SysProductSetting and adds a lookup of one setting by
 * company code.
 */
package com.fenveto.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.fenveto.entity.SysProductSetting;

/**
 * 产品基础信息
 */
public interface SysProductSettingService extends IService<SysProductSetting> {

    SysProductSetting getCompanySysProductSetting(Long companyCode);
}
