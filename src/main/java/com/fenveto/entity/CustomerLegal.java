/*
 * Legal-person row holding only its id, the customer id, the company code and timestamps.
 */
package com.fenveto.entity;

import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 客户法人信息表
 */
@Data
@Accessors(chain = true)
public class CustomerLegal {

    private Long customerLegalId;

    private Long customerId;

    private Long companyCode;

    private Date createTime;

    private Date updateTime;
}
