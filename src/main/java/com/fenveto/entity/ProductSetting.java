/*
 * Per-product settings row; ProductSettingBuilder.build fills it from company defaults. Builder,
 * constructors and chained setters are all available.
 */
package com.fenveto.entity;

import com.baomidou.mybatisplus.annotation.TableId;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * 产品配置表
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Accessors(chain = true)
public class ProductSetting {

    /**
     * Marks the primary key column for MyBatis-Plus.
     */
    @TableId
    private Long productSettingId;

    private Long productId;

    private Integer signType;

    private BigDecimal safeRate;

    private Integer standard;

    /**
     * Text field; the default builder puts an array literal here whose first element equals
     * standard.
     */
    private String standards;

    private Integer frequency;

    private Integer week;

    private Long companyCode;

    private Integer isDelete;

    private Date createTime;

    private Date updateTime;
}
