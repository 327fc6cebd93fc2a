/*
 * Trade row keyed by tradeRecordId and also carrying tradeId, with product and customer by id and
 * name. The apply time, share and money are separate from the confirmed time, share, money and net
 * value, and tradeFare and reward are further BigDecimal amounts.
 */
package com.fenveto.entity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 交易（申赎）记录表
 */
@Data
@Accessors(chain = true)
public class TradeRecord {

    private Long tradeRecordId;

    private Long tradeId;

    /**
     * tradeType is an Integer code.
     */
    private Integer tradeType;

    private String tradeAccount;

    private Long productId;

    private String productName;

    private Long customerId;

    private String customerName;

    private Date tradeApplyTime;

    private Date tradeTime;

    private BigDecimal tradeApplyShare;

    private BigDecimal tradeApplyMoney;

    private BigDecimal tradeShare;

    private BigDecimal tradeMoney;

    private BigDecimal tradeNetValue;

    private BigDecimal tradeFare;

    private BigDecimal reward;

    private String dealer;

    private Long companyCode;

    private Integer updateFlg;

    private Integer isDelete;
}
