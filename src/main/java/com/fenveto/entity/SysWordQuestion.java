/*
 * Question of a company template, tied by sysWordId, with the same type, risk match, content and
 * sort fields as ProductQuestion.
 */
package com.fenveto.entity;

import lombok.Data;

/**
 * 企业双录模板话术表
 */
@Data
public class SysWordQuestion {

    private Long id;

    private Long sysWordId;

    private Integer questionType;

    private Integer riskMatchType;

    private String questionContent;

    private Integer questionSort;

    private Long companyCode;

    private Integer isDelete;
}
