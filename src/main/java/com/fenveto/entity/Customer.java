/*
 * Customer row that pairs the upstream investorId text with a local Long customerId, plus
 * identity, risk and qualification data. Most classification fields are Integer codes, while
 * investorType2, fundAccount and marketer stay as text. @Accessors makes every setter return this,
 * so rows can be filled in one chain.
 */
package com.fenveto.entity;

import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 客户表
 */
@Data
@Accessors(chain = true)
public class Customer {

    private Long customerId;

    private String investorId;

    private String customerName;

    private Integer customerType;

    private Integer cardType;

    private String cardNumber;

    private String mobile;

    private String fundAccount;

    /**
     * Risk fields hold Integer codes plus the time as a Date.
     */
    private Integer riskType;

    private Integer riskState;

    private Date riskTime;

    private Integer riskSyncScore;

    /**
     * investorType2 is text while investorType is an Integer, matching the types used in
     * InvestorTypeInfo.
     */
    private String investorType2;

    private Integer investorType;

    private Integer identifyStatus;

    private Integer assetSizeOne;

    private Integer assetSizeTwo;

    private Integer productFeatures;

    private Integer institutionalCharacteristics;

    private Integer controlRelationship;

    private Integer actualBeneficiary;

    private Integer taxIdentification;

    private Integer integrityRecord;

    private String marketer;

    private Date fileTime;

    private String remark;

    private Integer sourceType;

    private Integer origin;

    private Long companyCode;

    /**
     * updateFlg and isDelete are Integer flags, as in many tables of this package.
     */
    private Integer updateFlg;

    private Integer isDelete;

    private Date createTime;

    private Date updateTime;
}
