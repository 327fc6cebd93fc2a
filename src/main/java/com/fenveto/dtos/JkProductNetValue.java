/*
 * Holds one dated net value row for a product, with overall, per-unit and A, B and C values as
 * BigDecimal.
 */
package com.fenveto.dtos;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 产品净值（ProductNetValue）
 */
@Data
public class JkProductNetValue {

    private String productId;

    private BigDecimal netValue;

    /**
     * date_ keeps its trailing underscore, so Lombok names its accessors getDate_ and setDate_.
     */
    private String date_;

    private BigDecimal netValueA;

    private BigDecimal netValueB;

    private BigDecimal netValueUnit;

    private BigDecimal netValueAUnit;

    private BigDecimal netValueBUnit;

    private String tS;

    private BigDecimal netValueC;

    private BigDecimal netValueCUnit;
}
