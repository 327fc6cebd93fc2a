/*
 * Open-day rule row with a separate id and productDayId, product id and name, open type, trade
 * types as text and start status.
 */
package com.fenveto.entity;

import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 产品开放日规则表
 */
@Data
@Accessors(chain = true)
public class ProductDay {

    private Long id;

    private Long productDayId;

    private Long productId;

    private String productName;

    private Integer openType;

    private String tradeTypes;

    private Integer startStatus;

    private Long companyCode;

    private Integer isDelete;

    private Date createTime;

    private Date updateTime;
}
