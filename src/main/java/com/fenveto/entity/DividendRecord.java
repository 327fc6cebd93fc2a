/*
 * Dividend row linked to a trade by tradeId, carrying the fund account plus product and customer
 * by both id and name. It holds register and confirm dates with share and money amounts, and the
 * second* fields hold a further date, net value, share and money.
 */
package com.fenveto.entity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 分红记录表
 */
@Data
@Accessors(chain = true)
public class DividendRecord {

    private Long dividendRecordId;

    private Long tradeId;

    /**
     * dividendType is an Integer code.
     */
    private Integer dividendType;

    private String fundAcco;

    private Long productId;

    private String productName;

    private Long customerId;

    private String customerName;

    private Date registerDate;

    private Date confirmDate;

    /**
     * Amounts are BigDecimal so decimal values stay exact.
     */
    private BigDecimal tradeShare;

    private BigDecimal tradeMoney;

    private Date secondDate;

    private BigDecimal secondNetValue;

    private BigDecimal secondShare;

    private BigDecimal secondMoney;

    private BigDecimal pushMoney;

    private Long companyCode;

    private Integer updateFlg;

    private Integer isDelete;

    private Date createTime;

    private Date updateTime;
}
