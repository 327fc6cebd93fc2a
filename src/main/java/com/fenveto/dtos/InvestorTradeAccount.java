/*
 * Holds an investor id, bank account, broker and trade account number, all as text.
 */
package com.fenveto.dtos;

import lombok.Data;

/**
 * 投资者正式交易账户（InvestorTradeAccount）
 */
@Data
public class InvestorTradeAccount {

    private String investorId;

    private String bankAccount;

    private String broker;

    private String tradeAccount;
}
