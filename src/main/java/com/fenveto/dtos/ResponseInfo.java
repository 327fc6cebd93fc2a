/*
 * Wraps an API reply as an integer code, a message and an untyped data payload.
 */
package com.fenveto.dtos;

import com.fenveto.enums.ResponseEnum;

import lombok.Data;

/**
 * 接口统一返回
 */
@Data
public class ResponseInfo {

    private Integer code;

    private String message;

    private Object data;

    /**
     * Declaring this constructor removes the implicit no-arg one, so each instance needs a code
     * and message up front.
     */
    public ResponseInfo(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Copies the code and message from ResponseEnum.SUCCESS and attaches data, which may be null.
     */
    public static ResponseInfo success(Object data) {
        ResponseInfo responseInfo = new ResponseInfo(ResponseEnum.SUCCESS.getCode(), ResponseEnum.SUCCESS.getMessage());
        responseInfo.setData(data);
        return responseInfo;
    }
}
