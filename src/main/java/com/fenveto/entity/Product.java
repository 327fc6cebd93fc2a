/*
 * Product row whose local productId is a Long, while jkProductId, chunkID and jkShareType hold
 * upstream text values. Raise account, bank, strategy, range and authority fields are text, and
 * status, risk and level fields are Integer codes. Setters return this for chaining.
 */
package com.fenveto.entity;

import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 产品表（主产品和分级份额各一行）
 */
@Data
@Accessors(chain = true)
public class Product {

    private Long productId;

    private Long parentProductId;

    private String jkProductId;

    private String chunkID;

    private String jkShareType;

    private String productName;

    private String productFullName;

    private String fundRecordNumber;

    private String clsType;

    private Integer fundLevel;

    private Integer isShareFlag;

    private String outsourcingAgency;

    private String shareConfirm;

    private Integer riskType;

    private Date setDate;

    /**
     * investment is a Long, not a BigDecimal.
     */
    private Long investment;

    private String investStrategy;

    private String investRange;

    private String currency;

    private String raiseName;

    private String raiseAccount;

    private String payAccount;

    private String bankName;

    private String raiseBankName;

    private Integer productStatus;

    private Integer publishStatus;

    private Integer appointmentStatus;

    /**
     * Both authority fields are plain text.
     */
    private String productAuthority;

    private String netValueAuthority;

    private Long companyCode;

    private Integer updateFlg;

    private Integer isDelete;

    private Date createTime;

    private Date updateTime;
}
