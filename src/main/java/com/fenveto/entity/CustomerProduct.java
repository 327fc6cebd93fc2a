/*
 * Row holding only its id, customer id, company code, delete flag and timestamps; it can be made
 * by builder, either constructor or chained setters.
 */
package com.fenveto.entity;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * 客户产品信息表
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Accessors(chain = true)
public class CustomerProduct {

    private Long customerProductId;

    private Long customerId;

    private Long companyCode;

    private Integer isDelete;

    private Date createTime;

    private Date updateTime;
}
