/*
 * Question of a product template; it keeps sysWordId next to productTemplateId. Without
 * @Accessors, its setters return void.
 */
package com.fenveto.entity;

import java.util.Date;

import lombok.Data;

/**
 * 产品双录话术表，从企业模板话术复制
 */
@Data
public class ProductQuestion {

    private Long id;

    private Long productQuestionId;

    private Long productTemplateId;

    private Long sysWordId;

    private Integer questionType;

    private Integer riskMatchType;

    private String questionContent;

    private Integer questionSort;

    private Long companyCode;

    private Integer isDelete;

    private Date createTime;

    private Date updateTime;
}
