/*
 * Open day for a product chunk with type and source; only updatetime is a Date.
 */
package com.fenveto.dtos;

import java.util.Date;

import lombok.Data;

/**
 * 产品开放日（TrustFundOpenDay）
 */
@Data
public class TrustFundOpenDay {

    private String productID;

    private String chunkID;

    private String openDate;

    private String openType;

    private String openSource;

    private Date updatetime;
}
