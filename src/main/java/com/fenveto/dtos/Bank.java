/*
 * Carries one upstream bank record: its number and name.
 */
package com.fenveto.dtos;

import lombok.Data;

/**
 * 银行（Bank）
 */
@Data
public class Bank {

    private String bankNo;

    private String bankName;
}
