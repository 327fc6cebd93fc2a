/*
 * Share position row with product and customer each stored by id and name, trade account, share
 * sequence, share amount as BigDecimal and a share date.
 */
package com.fenveto.entity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 持有人份额表
 */
@Data
@Accessors(chain = true)
public class ShareRecord {

    private Long shareRecordId;

    private Long productId;

    private String productName;

    private Long customerId;

    private String customerName;

    private String tradeAccount;

    /**
     * shareSeq is text, like sharesSeq in InvestorHoldShares.
     */
    private String shareSeq;

    private BigDecimal tradeShare;

    private Date shareDate;

    private Long companyCode;

    private Integer updateFlg;

    private Integer isDelete;

    private Date createTime;

    private Date updateTime;
}
