/*
 * Dated net value of a product, keyed locally by productId and upstream by jkProductId, with net
 * and accumulated values as BigDecimal.
 */
package com.fenveto.entity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 产品净值表
 */
@Data
@Accessors(chain = true)
public class ProductNetvalue {

    private Long productNetvalueId;

    private Long productId;

    private String jkProductId;

    private Date netDate;

    private BigDecimal netValue;

    /**
     * Accessors follow the acumulateNetValue spelling; isShowNetvalue is an Integer flag.
     */
    private BigDecimal acumulateNetValue;

    private Integer isShowNetvalue;

    private Long companyCode;

    private Integer updateFlg;

    private Integer isDelete;

    private Date createTime;

    private Date updateTime;
}
