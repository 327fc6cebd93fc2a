/*
 * Links an investor id to a questionnaire record date, kept as text.
 */
package com.fenveto.dtos;

import lombok.Data;

/**
 * 客户风险测评（RiskQuestionnaire）
 */
@Data
public class RiskQuestionnaire {

    private String investorId;

    private String recordDate;
}
