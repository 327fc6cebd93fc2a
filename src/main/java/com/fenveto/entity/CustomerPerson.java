/*
 * Individual details of a customer: area, duty, landline and address, scoped by company code.
 * Builder, no-arg and all-arg constructors and chained setters are all available.
 */
package com.fenveto.entity;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * 客户个人信息表
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Accessors(chain = true)
public class CustomerPerson {

    private Long customerPersonId;

    private Long customerId;

    private String area;

    private String duty;

    private String landline;

    private String address;

    private Long companyCode;

    private Integer isDelete;

    private Date createTime;

    private Date updateTime;
}
