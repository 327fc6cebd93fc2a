/*
 * Maps the texts 是 and 否 to codes 1 and 0, so NO is stored as 0, not 2. getInstance compares each
 * stored text with equals, so null or any other text, surrounding spaces included, returns null.
 */
package com.fenveto.enums;

/**
 * 是否
 */
public enum YesOrNoEnum {

    YES(1, "是"),
    NO(0, "否");

    private final Integer codeValue;

    private final String codeText;

    YesOrNoEnum(Integer codeValue, String codeText) {
        this.codeValue = codeValue;
        this.codeText = codeText;
    }

    public Integer getCodeValue() {
        return codeValue;
    }

    /**
     * 根据文字取枚举，"是"/"否" 以外为 null
     */
    public static YesOrNoEnum getInstance(String text) {
        for (YesOrNoEnum value : values()) {
            if (value.codeText.equals(text)) {
                return value;
            }
        }
        return null;
    }
}
