/*
 * Runtime exception holding an error code and a message. Its constructors fill them from a bare
 * code, a bare message, a message pattern with arguments, or a ResponseEnum value. None of them
 * passes the text to RuntimeException. The message field is exposed through the Lombok-generated
 * getMessage, which overrides Throwable's, and that field is what GlobalExceptionHandler puts in
 * its reply.
 */
package com.fenveto.exception;

import com.fenveto.enums.ResponseEnum;

import java.text.MessageFormat;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ServiceException extends RuntimeException{
    //serialVersionUID 是该类的读写版本号，当需要进行对象的序列化和反序列化时必须保证读写双方这个版本号一致
    private static final long serialVersionUID = 1L;

    private Integer errCode;
    private String message;

     /**
     * @param errCode 指定返回错区间的错误码
     */
      public ServiceException(Integer errCode) {
     	this.errCode = errCode;
         // The text comes from ResponseEnum for the given code, so the two fields always agree.
         this.message = ResponseEnum.getMessage(errCode);
      }

      /**
       * 自定义异常，可用于参数校验
       * @param message
       */
      public ServiceException(String message) {
         // A call with only one string resolves here rather than to the varargs form, so the text
         // is kept verbatim and braces are not treated as placeholders.
         this.errCode = ResponseEnum.FAILURE.getCode();
         this.message = message;
      }
      /**
       * 自定义异常，可用于下游返回错误的异常上抛到上游
       * @param message
       * @param params  占位符参数
       */
      public ServiceException(String message, Object... params) {
         this.errCode = ResponseEnum.FAILURE.getCode();
         // For example, the pattern "code {0} failed" with argument 5 becomes "code 5 failed".
         this.message = MessageFormat.format(message, params);  //MessageFormat 类时是有一个一个的 {0},{1} 这样的占位符，调用format 方法可以替换为相应的值。
      }
      public ServiceException(ResponseEnum exceptionEnum) {
         this.errCode = exceptionEnum.getCode();
         this.message = exceptionEnum.getMessage();
      }

      public ServiceException(ResponseEnum exceptionEnum, String message) {
         this.errCode = exceptionEnum.getCode();
         this.message = message;
      }
      public ServiceException(Integer errCode, String message) {
         super();
         this.errCode = errCode;
         this.message = message;
      }

}
