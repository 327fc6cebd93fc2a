/*
 * Contact row for a customer: mobile and email, scoped by company code, with an isDelete flag and
 * timestamps.
 */
package com.fenveto.entity;

import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 客户账户表
 */
@Data
@Accessors(chain = true)
public class CustomerAccount {

    private Long customerAccountId;

    private Long customerId;

    private String mobile;

    private String email;

    private Long companyCode;

    private Integer isDelete;

    private Date createTime;

    private Date updateTime;
}
