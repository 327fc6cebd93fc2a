/*
 * A single constant, YES, with code 1; getCodeValue gives the value callers store to mark a latest
 * version.
 */
package com.fenveto.enums;

/**
 * 是否最新版本
 */
public enum LatestVersionTypeEnum {

    YES(1);

    private final Integer codeValue;

    LatestVersionTypeEnum(Integer codeValue) {
        this.codeValue = codeValue;
    }

    public Integer getCodeValue() {
        return codeValue;
    }
}
