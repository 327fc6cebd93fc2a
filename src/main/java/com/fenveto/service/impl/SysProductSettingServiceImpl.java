/*
 * Service for the company product-setting table; on top of the inherited MyBatis-Plus ServiceImpl
 * methods, it adds a lookup of one setting by company code.
 */
package com.fenveto.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.fenveto.entity.SysProductSetting;
import com.fenveto.mapper.SysProductSettingMapper;
import com.fenveto.service.SysProductSettingService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 企业产品配置表(SysProductSetting)表服务实现类
 */
@Service
public class SysProductSettingServiceImpl extends ServiceImpl<SysProductSettingMapper, SysProductSetting> implements SysProductSettingService {

    @Resource
    SysProductSettingMapper sysProductSettingMapper;
    /**
     * Delegates to selectOneByCompanyCode and passes the mapper's result back unchanged.
     */
    @Override
    public SysProductSetting getCompanySysProductSetting(Long companyCode) {
        return sysProductSettingMapper.selectOneByCompanyCode(companyCode);
    }
}
