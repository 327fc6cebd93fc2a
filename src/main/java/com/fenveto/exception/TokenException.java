/*
 * Token-check counterpart of ServiceException, with the same two fields and constructor forms.
 * GlobalExceptionHandler answers it with the INVALID code and its message field. Constructors that
 * take only a message or a pattern default errCode to FAILURE's code. The handler does not send
 * that code back.
 */
package com.fenveto.exception;

import com.fenveto.enums.ResponseEnum;

import java.text.MessageFormat;

import lombok.Builder;
import lombok.Data;

/**
 * token校验的异常
 */
@Data
@Builder
public class TokenException extends RuntimeException {
    //serialVersionUID 是该类的读写版本号，当需要进行对象的序列化和反序列化时必须保证读写双方这个版本号一致
    private static final long serialVersionUID = 1L;

    private Integer errCode;
    private String message;


    /**
     * @param errCode 指定返回错区间的错误码
     */
    public TokenException(Integer errCode) {
        this.errCode = errCode;
        // The message is looked up from ResponseEnum for this code, so code and text stay paired.
        this.message = ResponseEnum.getMessage(errCode);
    }

    /**
     * 自定义异常，可用于token参数接收异常
     *
     * @param message
     */
    public TokenException(String message) {
        // A lone string lands here, not in the varargs form below, so any braces stay literal.
        this.errCode = ResponseEnum.FAILURE.getCode();
        this.message = message;
    }

    /**
     * 自定义异常，可用于下游返回错误的异常上抛到上游
     *
     * @param message
     * @param params  占位符参数
     */
    public TokenException(String message, Object... params) {
        this.errCode = ResponseEnum.FAILURE.getCode();
        this.message = MessageFormat.format(message, params);  //MessageFormat 类时是有一个一个的 {0},{1} 这样的占位符，调用format 方法可以替换为相应的值。
    }

    /**
     * Code and message both come from the one enum constant.
     */
    public TokenException(ResponseEnum exceptionEnum) {
        this.errCode = exceptionEnum.getCode();
        this.message = exceptionEnum.getMessage();
    }

    public TokenException(ResponseEnum exceptionEnum, String message) {
        this.errCode = exceptionEnum.getCode();
        this.message = message;
    }

    public TokenException(Integer errCode, String message) {
        super();
        this.errCode = errCode;
        this.message = message;
    }

}
