/*
 * Ties a fund account at a broker to an investor, with public id, ubiqId and id type as text.
 */
package com.fenveto.dtos;

import lombok.Data;

/**
 * 投资者基金账户（InvestorFundAccount）
 */
@Data
public class JkInvestorFundAccount {

    private String fundAccount;

    private String broker;

    private String investorId;

    private String investorPublicId;

    private String ubiqId;

    private String idType;
}
