/*
 * Authorised person linked to a customer by customerId, with an Integer card type, card number,
 * validity window, work email and mobile.
 */
package com.fenveto.entity;

import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 客户授权人表
 */
@Data
@Accessors(chain = true)
public class CustomerAuth {

    private Long customerAuthId;

    private Long customerId;

    private String fullName;

    private Integer cardType;

    private String cardNumber;

    /**
     * Validity is stored as start and end Date fields, not as one text period as in InvestorAuth.
     */
    private Date cardValidStartTime;

    private Date cardValidEndTime;

    private String workEmail;

    private String mobile;

    private Long companyCode;

    private Integer updateFlg;

    private Integer isDelete;

    private Date createTime;

    private Date updateTime;
}
