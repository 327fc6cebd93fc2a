/*
 * Holds the bank number, CNAPS code and name of one branch.
 */
package com.fenveto.dtos;

import lombok.Data;

/**
 * 银行支行（BankDept）
 */
@Data
public class BankDept {

    private String bankNo;

    private String bankDeptCNAPSCode;

    private String bankDeptName;
}
