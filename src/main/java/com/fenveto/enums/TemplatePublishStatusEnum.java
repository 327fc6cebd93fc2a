/*
 * Holds only the published status, code 1, read through getCodeValue; there is no constant for any
 * other status.
 */
package com.fenveto.enums;

/**
 * 模板发布状态
 */
public enum TemplatePublishStatusEnum {

    PUBLISH(1);

    private final Integer codeValue;

    TemplatePublishStatusEnum(Integer codeValue) {
        this.codeValue = codeValue;
    }

    public Integer getCodeValue() {
        return codeValue;
    }
}
