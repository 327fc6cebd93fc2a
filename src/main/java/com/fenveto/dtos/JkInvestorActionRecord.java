/*
 * Holds one upstream investor trade action for a product and fund account, with apply and confirm
 * pairs of share and amount. Money, fees, net value and dividend are BigDecimal for exact
 * decimals, while dates, ids and flags stay as text.
 */
package com.fenveto.dtos;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 投资者交易行为记录（InvestorActionRecord）
 */
@Data
public class JkInvestorActionRecord {

    private String productId;

    private String sourceId;

    private String fundAccount;

    private String investorAction;

    private String applyDate;

    /**
     * The apply fields and the confirm fields below are separate values, and any of them may be
     * null.
     */
    private BigDecimal applyShare;

    private BigDecimal applyAmount;

    private String confirmDate;

    private BigDecimal confirmShare;

    private BigDecimal confirmAmount;

    private String isDirectSelling;

    private String retailerId;

    private String id;

    private String accountId;

    private BigDecimal commission;

    private BigDecimal performanceFee;

    private BigDecimal confirmNetValue;

    private BigDecimal dividend;

    /**
     * interest is text although the neighbouring money fields are BigDecimal.
     */
    private String interest;

    private String isSelf;

    private String marketing;

    private String relatedPerson;

    private String remark;

    private String updateTime;

    private String handPerson;

    private String initSharesId;

    private String reduceSharesId;

    private String addSharesId;

    /**
     * The formula fields and params are kept as plain text.
     */
    private String performancePayFormula;

    private String costFormula;

    private String allocationFormula;

    private String params;

    private String checkTS;

    private String isPassCheck;
}
