/*
 * Each constant carries the type text returned by getType; PRODUCT_SERIES is the only one.
 */
package com.fenveto.enums;

/**
 * 数据字典类型
 */
public enum CodeListTypeEnum {

    PRODUCT_SERIES("productSeries");

    private final String type;

    CodeListTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
