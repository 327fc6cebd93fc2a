/*
 * Turns exceptions thrown out of controller methods into a ResponseInfo body, logging each one at
 * error level first. Spring picks the handler whose declared type matches most closely.
 * NullPointerException, IOException, ServiceException and TokenException each get their own
 * branch, and everything else falls to the Exception handler. Each reply carries a code fixed per
 * handler from ResponseEnum plus the exception's message. The errCode held by ServiceException or
 * TokenException is not copied into the reply.
 */
package com.fenveto.exception;

import com.fenveto.dtos.ResponseInfo;
import com.fenveto.enums.ResponseEnum;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 捕捉异常处理
 */
@ControllerAdvice
public class GlobalExceptionHandler {
    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    /**
     * 空指针异常处理
     *
     * @param req
     * @param e
     * @return
     */
    @ExceptionHandler(NullPointerException.class)
    @ResponseBody
    public ResponseInfo defaultErrorHandler(HttpServletRequest req, NullPointerException e) {
        log.error("发生空指针异常，原因：{}",e);
        // A NullPointerException can have no message, and then the reply's message is null.
        return new ResponseInfo(ResponseEnum.NULL_ERROR.getCode(), e.getMessage());
    }

    /**
     * IO数据流异常处理
     *
     * @param req
     * @param e
     * @return
     */
    @ExceptionHandler(IOException.class)
    @ResponseBody
    public ResponseInfo defaultErrorHandler(HttpServletRequest req, IOException e) {
        log.error("发生文件数据流异常，原因：{}",e);
        return new ResponseInfo(ResponseEnum.FAILURE.getCode(), e.getMessage());
    }
    /**
     * 自定义异常处理
     *
     * @param req
     * @param e
     * @return
     */
    @ExceptionHandler(ServiceException.class)
    @ResponseBody
    public ResponseInfo defaultErrorHandler(HttpServletRequest req, ServiceException e) {
        log.error("发生服务异常，原因：{}",e);
        return new ResponseInfo(ResponseEnum.FAILURE.getCode(), e.getMessage());
    }
    /**
     * 其他异常处理
     *
     * @param req
     * @param e
     * @return
     */
    @ExceptionHandler(Exception.class)
    @ResponseBody
    public ResponseInfo defaultErrorHandler(HttpServletRequest req, Exception e) {
    	log.error("发生服务异常，原因：{}",e);
    	// Catch-all for any exception no narrower handler matches; it uses the same FAILURE code
    	// as the IO and service branches.
    	return new ResponseInfo(ResponseEnum.FAILURE.getCode(), e.getMessage());
    }
    
    
    
    /**
     * 自定义token认证处理
     *
     * @param req
     * @param e
     * @return
     */
    @ExceptionHandler(TokenException.class)
    @ResponseBody
    public ResponseInfo defaultErrorHandler(HttpServletRequest req, TokenException e) {
        log.error("登录异常，原因：{}",e);
        // The INVALID code lets callers tell token failures apart from the FAILURE code the other
        // non-null-pointer branches send.
        return new ResponseInfo(ResponseEnum.INVALID.getCode(), e.getMessage());
    }

}
