/*
 * Pairs a numeric trusteeship code with a text code.
 */
package com.fenveto.entity;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 托管机构对照表
 */
@Data
@Accessors(chain = true)
public class TrusteeShip {

    private Long trusteeshipCode;

    private String jkCode;
}
