/*
 * Fund account row for an investor: card type and number, outsourcing agency and account number,
 * with update and delete flags.
 */
package com.fenveto.entity;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 基金账号表
 */
@Data
@Accessors(chain = true)
public class FundAccount {

    private Long id;

    private String investorId;

    /**
     * An Integer code, unlike the text idType of upstream records.
     */
    private Integer cardType;

    private String cardNumber;

    private String outsourcingAgency;

    private String fundAccount;

    private Integer updateFlg;

    private Integer isDelete;
}
