/*
 * Holds one investor share position for a product on a natural date, identified by fund account.
 */
package com.fenveto.dtos;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 投资者持有份额（InvestorHoldShares）
 */
@Data
public class InvestorHoldShares {

    private String productID;

    private String naturalDate;

    private String fundAccount;

    /**
     * The only numeric field, a BigDecimal so fractional share counts stay exact; dates and ids
     * are text.
     */
    private BigDecimal shares;

    private String sharesId;

    private String sharesSeq;

    private String lastAccruedDate;

    private String virtualPerformanceFee;

    private String remark;

    private String tS;
}
