/*
 * Institution details of a customer: business area, registered area and business address. @Builder
 * with no-arg and all-arg constructors allows builder creation and reflective binding, and the
 * setters return this.
 */
package com.fenveto.entity;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * 客户机构信息表
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Accessors(chain = true)
public class CustomerCompany {

    private Long customerCompanyId;

    private Long customerId;

    private String businessArea;

    private String registerArea;

    private String businessAddress;

    private Long companyCode;

    private Integer isDelete;

    private Date createTime;

    private Date updateTime;
}
