/*
 * Company default settings keyed by sysProductSettingId for MyBatis-Plus. Its JSON-array text
 * fields correspond to the integer lists in SysProductSettingRsp.
 */
package com.fenveto.entity;

import com.baomidou.mybatisplus.annotation.TableId;

import java.math.BigDecimal;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 企业产品配置表（新产品的默认配置）
 */
@Data
@Accessors(chain = true)
public class SysProductSetting {

    @TableId
    private Long sysProductSettingId;

    private BigDecimal safeRate;

    private Integer standard;

    private String standards;

    private Integer frequency;

    private Integer week;

    /**
     * JSON 数组，如 [1,2]
     */
    private String incomeDisplayStatus;

    /**
     * Also text, like incomeDisplayStatus, while the response types hold these as List<Integer>.
     */
    private String trendChartStatus;

    private String otherDay;

    private Long companyCode;

    private Integer isDelete;
}
