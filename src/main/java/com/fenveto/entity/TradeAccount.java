/*
 * Trade account row for an investor: bank account number, outsourcing agency and trade account,
 * with update and delete flags.
 */
package com.fenveto.entity;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 交易账号表
 */
@Data
@Accessors(chain = true)
public class TradeAccount {

    private Long id;

    private String investorId;

    private String accountNumber;

    private String outsourcingAgency;

    private String tradeAccount;

    private Integer updateFlg;

    private Integer isDelete;
}
