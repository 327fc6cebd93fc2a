/*
 * One constant, NEED, with code 1, read through getCodeValue; there is no lookup from a code back
 * to the constant.
 */
package com.fenveto.enums;

/**
 * 模板风险匹配类型
 */
public enum TemplateRiskTypeEnum {

    NEED(1);

    private final Integer codeValue;

    TemplateRiskTypeEnum(Integer codeValue) {
        this.codeValue = codeValue;
    }

    public Integer getCodeValue() {
        return codeValue;
    }
}
