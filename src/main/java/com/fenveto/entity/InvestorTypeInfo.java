/*
 * Investor type and sub-type code with description; unlike InvestorType2, investorType here is an
 * Integer.
 */
package com.fenveto.entity;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 投资者类型2表
 */
@Data
@Accessors(chain = true)
public class InvestorTypeInfo {

    private Long id;

    private Integer investorType;

    private String investorType2;

    private String description;

    private Integer updateFlg;

    private Integer isDelete;
}
