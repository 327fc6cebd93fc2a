/*
 * Code-list row of type, value, text, company and delete flag, built by builder or constructors.
 */
package com.fenveto.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 基础目录值表
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SysCodelist {

    private String type;

    private String codeValue;

    private String codeText;

    private Long companyCode;

    private Integer isDelete;
}
