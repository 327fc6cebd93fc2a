/*
 * Holds the id, product id, strategy and status of a product tag, all as text.
 */
package com.fenveto.dtos;

import lombok.Data;

/**
 * 产品投资策略标签（ProductTagDaily），也是产品基础信息里嵌套的 ProductTagDaily{Status}
 */
@Data
public class ProductTagDaily {

    private String id;

    private String productID;

    private String strategy;

    private String status;
}
