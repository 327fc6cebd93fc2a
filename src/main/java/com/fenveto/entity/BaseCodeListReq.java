/*
 * Query of type, text and company code; @Builder and both constructors allow fluent or reflective
 * creation.
 */
package com.fenveto.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 目录值查询条件
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BaseCodeListReq {

    private String type;

    private String codeText;

    private Long companyCode;
}
