/*
 * Holds basic upstream product info with three nested objects: the raising and opening rules, the
 * raising account with its bank and branch, and a daily tag. The nested classes are static, so
 * they can be created without an outer instance.
 */
package com.fenveto.dtos;

import lombok.Data;

/**
 * 产品基础信息（ProductBasciInfo）
 */
@Data
public class JkProductBasic {

    private String productId;

    private String productFullName;

    private String productRecordCode;

    private String clsType;

    private String outsourcingInstitution;

    private String chunkID;

    private String riskRating;

    /**
     * Each nested object stays null unless set, so callers must check it before reading
     * shareConfirm or bank fields.
     */
    private RaisingAndOpeningRules raisingAndOpeningRules;

    private Account account;

    /**
     * Reuses the top-level ProductTagDaily type instead of a nested class.
     */
    private ProductTagDaily productTagDaily;

    /**
     * 募集与开放规则
     */
    @Data
    public static class RaisingAndOpeningRules {

        private String chunkID;

        private String shareConfirm;
    }

    /**
     * 募集账户
     */
    @Data
    public static class Account {

        private String accountName;

        private String accountID;

        private BankAccount bankAccount;
    }

    /**
     * 募集账户的开户银行
     */
    @Data
    public static class BankAccount {

        private String openBank;

        private String bankName;

        /**
         * Reuses the top-level BankDept type, so the branch arrives in the same shape as
         * standalone branch records.
         */
        private BankDept bankDept;
    }
}
