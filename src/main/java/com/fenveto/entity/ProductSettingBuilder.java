/*
 * Produces default settings objects by chaining setters that return this under @Accessors.
 * build4Sys makes a company-level default, and build copies a company setting into a new product
 * row.
 */
package com.fenveto.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 产品配置的默认值构造
 */
public class ProductSettingBuilder {

    /**
     * 企业未配置时使用的默认产品配置
     */
    public static SysProductSetting build4Sys(Long companyCode) {
        // No id, incomeDisplayStatus, trendChartStatus or otherDay is set, so those stay null;
        // safeRate starts at zero and isDelete at 0.
        return new SysProductSetting()
                .setSafeRate(BigDecimal.ZERO)
                .setStandard(4978)
                .setStandards("[4978,3145,39144]")
                .setFrequency(2)
                .setWeek(5)
                .setCompanyCode(companyCode)
                .setIsDelete(0);
    }

    /**
     * 按企业默认配置生成某个产品的配置
     */
    public static ProductSetting build(Long productId, Long productSettingId, SysProductSettingRsp rsp, Long companyCode) {
        // One Date serves both timestamps so they match exactly. rsp must be non-null, and its
        // list fields and productSeries are not copied.
        Date now = new Date();
        return new ProductSetting()
                .setProductId(productId)
                .setProductSettingId(productSettingId)
                .setSafeRate(rsp.getSafeRate())
                .setStandard(rsp.getStandard())
                .setStandards(rsp.getStandards())
                .setFrequency(rsp.getFrequency())
                .setWeek(rsp.getWeek())
                .setCompanyCode(companyCode)
                .setIsDelete(0)
                .setCreateTime(now)
                .setUpdateTime(now);
    }
}
