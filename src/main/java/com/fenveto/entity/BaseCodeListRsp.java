/*
 * One code-list entry as a value and its display text.
 */
package com.fenveto.entity;

import lombok.Data;

/**
 * 目录值
 */
@Data
public class BaseCodeListRsp {

    private String codeValue;

    private String codeText;
}
