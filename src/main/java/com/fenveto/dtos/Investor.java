/*
 * Flat holder for one upstream investor record. Nearly every field is a String, so dates, flags
 * and asset sizes stay as raw text here.
 */
package com.fenveto.dtos;

import lombok.Data;

/**
 * 投资者（Investor）
 */
@Data
public class Investor {

    private Integer investorId;

    private String investorName;

    private String investorType;

    private String investorPublicId;

    private String idType;

    private String riskTol;

    private String phoneNumber;

    private String email;

    private String location;

    private String regLocation;

    private String position;

    private String telephone;

    private String assetSizeQ1;

    private String assetSizeQ2;

    private String isFOrg;

    private String isFProduct;

    private String isControl;

    private String beneficiary;

    private String declarationOfTax;

    private String credit;

    private String createTime;

    private String riskGrade;

    private String marketing;

    /**
     * isProfessional and investorId are the only Integer fields; every other field is text.
     */
    private Integer isProfessional;

    /**
     * The mixed capitals stay as written, so Lombok generates getFIrstAssessDate and
     * setFIrstAssessDate.
     */
    private String fIrstAssessDate;

    private String investorType2;

    private String address;
}
