/*
 * Maps the integer customer type codes 1, 2 and 3 to constants; getInstance scans values() in
 * order and returns null for any other code, null included.
 */
package com.fenveto.enums;

/**
 * 客户类型：1 个人，2 机构，3 产品
 */
public enum CustomerTypeEnum {

    PERSON(1),
    COMPANY(2),
    PRODUCT(3);

    private final Integer codeValue;

    CustomerTypeEnum(Integer codeValue) {
        this.codeValue = codeValue;
    }

    /**
     * 根据类型值取枚举，未知值为 null
     */
    public static CustomerTypeEnum getInstance(Integer codeValue) {
        for (CustomerTypeEnum value : values()) {
            if (value.codeValue.equals(codeValue)) {
                return value;
            }
        }
        return null;
    }
}
