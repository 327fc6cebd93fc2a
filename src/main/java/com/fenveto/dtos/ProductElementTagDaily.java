/*
 * Element tags for one product: custodian, strategy, range, risk rating and chunkID, as text.
 * investmentStategy's accessors follow that spelling.
 */
package com.fenveto.dtos;

import lombok.Data;

/**
 * 产品要素标签（ProductElementTagDaily）
 */
@Data
public class ProductElementTagDaily {

    private String productID;

    private String productCustodian;

    private String investmentStategy;

    private String investmentRange;

    private String riskRating;

    private String chunkID;
}
