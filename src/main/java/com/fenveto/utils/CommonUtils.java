/*
 * isNumeric accepts only strings of ASCII digits, so signs, decimal points or spaces give false.
 */
package com.fenveto.utils;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 是否全为数字（空串为 false）
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }
}
