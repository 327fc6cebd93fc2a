/*
 * Response codes with their messages; SUCCESS is 200, the code the sync tests require. The static
 * getMessage(Integer) overload scans values() to turn a code back into its message and returns
 * null for an unknown code or null.
 */
package com.fenveto.enums;

/**
 * 接口返回码
 */
public enum ResponseEnum {

    SUCCESS(200, "成功"),
    FAILURE(500, "失败"),
    NULL_ERROR(501, "空指针异常"),
    INVALID(400, "参数无效");

    private final Integer code;

    private final String message;

    ResponseEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 根据返回码取提示信息，未知返回码为 null
     */
    public static String getMessage(Integer code) {
        for (ResponseEnum value : values()) {
            if (value.code.equals(code)) {
                return value.message;
            }
        }
        return null;
    }
}
