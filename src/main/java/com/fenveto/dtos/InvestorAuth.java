/*
 * Holds one authorised-person record for an investor, with ID type, number, validity period, phone
 * and email as text.
 */
package com.fenveto.dtos;

import lombok.Data;

/**
 * 投资者委托授权（InvestorAPInfo）
 */
@Data
public class InvestorAuth {

    private String investorId;

    private String seq;

    private String authPerson;

    /**
     * The aP prefixes stay as written, so Lombok generates accessors such as getAPIdtype.
     */
    private String aPIdtype;

    private String aPId;

    private String aPValidperiod;

    private String aPPhonenumber;

    private String aPEmail;

    private String authPeriod;
}
