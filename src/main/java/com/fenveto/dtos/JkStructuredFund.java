/*
 * One sub-share of a structured product, with productID, subID, record code and name; netvalue is
 * text.
 */
package com.fenveto.dtos;

import lombok.Data;

/**
 * 结构化产品子份额（StructuredFund）
 */
@Data
public class JkStructuredFund {

    private String productID;

    private String subID;

    private String recordCode;

    private String name;

    private String netvalue;
}
