/*
 * Same scalar settings as SysProductSetting; standards stays text, while the three status fields
 * are integer lists.
 */
package com.fenveto.entity;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 企业产品配置，JSON 字段已解析为列表
 */
@Data
public class SysProductSettingRsp {

    private BigDecimal safeRate;

    private Integer standard;

    private String standards;

    private Integer frequency;

    private Integer week;

    private List<Integer> incomeDisplayStatus;

    private List<Integer> trendChartStatus;

    private List<Integer> otherDay;

    /**
     * Code-list entries with no matching field in SysProductSetting.
     */
    private List<BaseCodeListRsp> productSeries;
}
