/*
 * Minimal product row: id, full name, short name and foundation date, all as text.
 */
package com.fenveto.dtos;

import lombok.Data;

/**
 * 产品主表（Product）
 */
@Data
public class JkProduct {

    private String productId;

    private String productFullName;

    private String productName;

    private String foundationDate;
}
