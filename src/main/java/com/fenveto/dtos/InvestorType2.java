/*
 * Pairs an investor type with a sub-type code and its description.
 */
package com.fenveto.dtos;

import lombok.Data;

/**
 * 投资者类型2（InvestorType2）
 */
@Data
public class InvestorType2 {

    private String investorType;

    private String investorType2;

    private String description;
}
