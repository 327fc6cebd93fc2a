/*
 * Holds one investor bank account with bank number and branch CNAPS code as text.
 */
package com.fenveto.dtos;

import lombok.Data;

/**
 * 投资者银行账户（InvestorAccount），公司编码、客户id和姓名由同步时补入
 */
@Data
public class InvestorAccount {

    private String bankAccount;

    private String investorId;

    private String accountName;

    private String bankNo;

    private String openBankCNAPSCode;

    private Long companyCode;

    /**
     * customerId is a Long while investorId is a String, so the two are not interchangeable.
     */
    private Long customerId;

    private String investorName;
}
