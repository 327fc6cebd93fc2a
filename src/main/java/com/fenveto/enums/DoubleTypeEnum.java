/*
 * Two recording types with codes 1 and 2 and display text; there are only getters and no lookup,
 * so callers go from a constant to its code or text.
 */
package com.fenveto.enums;

/**
 * 双录类型
 */
public enum DoubleTypeEnum {

    ORDINARY(1, "普通"),
    AI(2, "AI");

    private final Integer codeValue;

    private final String codeText;

    DoubleTypeEnum(Integer codeValue, String codeText) {
        this.codeValue = codeValue;
        this.codeText = codeText;
    }

    public Integer getCodeValue() {
        return codeValue;
    }

    public String getCodeText() {
        return codeText;
    }
}
