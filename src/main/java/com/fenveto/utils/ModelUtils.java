/*
 * copy hands the work to Spring's BeanUtils.copyProperties and returns target typed as Object, so
 * callers cast it back.
 */
package com.fenveto.utils;

import org.springframework.beans.BeanUtils;

/**
 * 对象属性复制
 */
public class ModelUtils {

    /**
     * 复制同名属性，返回 target
     */
    public static Object copy(Object source, Object target) {
        BeanUtils.copyProperties(source, target);
        return target;
    }
}
