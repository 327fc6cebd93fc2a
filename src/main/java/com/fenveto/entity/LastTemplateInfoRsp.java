/*
 * Pairs each SysWord template with its SysWordQuestion list; all four fields stay null until set.
 */
package com.fenveto.entity;

import java.util.List;

import lombok.Data;

/**
 * 企业最新发布的普通、AI 双录模板及其话术
 */
@Data
public class LastTemplateInfoRsp {

    private SysWord ordinaryWord;

    private List<SysWordQuestion> ordinaryQuestionList;

    private SysWord aiWord;

    private List<SysWordQuestion> aiQuestionList;
}
