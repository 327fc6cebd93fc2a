/*
 * Product template that refers to a company template by sysWordId, with double type, version,
 * publish status, risk type and latest and same flags; setters return void.
 */
package com.fenveto.entity;

import java.util.Date;

import lombok.Data;

/**
 * 产品双录模板表
 */
@Data
public class ProductTemplate {

    private Long productTemplateId;

    private Long productId;

    private Long sysWordId;

    private Integer doubleType;

    private String templateName;

    private Integer versionNumber;

    private Integer publishStatus;

    private Integer riskType;

    private Integer isLatestVersion;

    private Integer isSame;

    private Long companyCode;

    private Integer isDelete;

    private Date createTime;

    private Date updateTime;
}
