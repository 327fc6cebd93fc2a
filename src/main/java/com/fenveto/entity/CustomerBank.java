/*
 * Bank card row for a customer: account number and name, bank, branch and prcptcd as text, with
 * customerName stored next to customerId.
 */
package com.fenveto.entity;

import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 客户银行卡表
 */
@Data
@Accessors(chain = true)
public class CustomerBank {

    private Long customerBankId;

    private Long customerId;

    private String customerName;

    private String accountNumber;

    private String accountName;

    private String bankName;

    private String subbranch;

    private String prcptcd;

    /**
     * isSynchronous is another Integer flag, next to updateFlg and isDelete.
     */
    private Integer isSynchronous;

    private Long companyCode;

    private Integer updateFlg;

    private Integer isDelete;

    private Date createTime;

    private Date updateTime;
}
