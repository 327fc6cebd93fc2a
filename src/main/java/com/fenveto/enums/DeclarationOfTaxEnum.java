/*
 * Pairs each tax residency declaration with a code from 1 to 3. getInstance matches the full
 * declaration text exactly, so text that differs in any character returns null, for example
 * full-width brackets in place of the ASCII ones in BOTH.
 */
package com.fenveto.enums;

/**
 * 税收居民身份声明
 */
public enum DeclarationOfTaxEnum {

    CHINA(1, "仅为中国税收居民"),
    NON_RESIDENT(2, "仅为非居民"),
    BOTH(3, "既是中国税收居民又是其他国家(地区)税收居民");

    private final Integer codeValue;

    private final String codeText;

    DeclarationOfTaxEnum(Integer codeValue, String codeText) {
        this.codeValue = codeValue;
        this.codeText = codeText;
    }

    public Integer getCodeValue() {
        return codeValue;
    }

    /**
     * 根据声明文字取枚举，未知文字为 null
     */
    public static DeclarationOfTaxEnum getInstance(String text) {
        for (DeclarationOfTaxEnum value : values()) {
            if (value.codeText.equals(text)) {
                return value;
            }
        }
        return null;
    }
}
