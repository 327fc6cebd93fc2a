package com.fenveto.service;

import com.fenveto.entity.LastTemplateInfoRsp;
import com.fenveto.entity.SysWord;
import com.fenveto.entity.SysWordQuestion;
import com.fenveto.enums.DoubleTypeEnum;

import java.util.List;

/**
 * 产品模板
 */
public interface TemplateService {

    /**
     * Returns the latest template information recorded for the given company code.
     */
    LastTemplateInfoRsp queryLastTemplateInfo(Long companyCode);

    /**
     * 保存word 和word 的variable字段
     * 
     * @param companyCode
     * @param productId
     * @param productFullName
     * @param doubleTypeEnum
     * @param sysWord
     * @param sysWordQuestionList
     */
    void saveTemplateAndQuestion(Long companyCode, Long productId, String productFullName, DoubleTypeEnum doubleTypeEnum,
                    SysWord sysWord, List<SysWordQuestion> sysWordQuestionList);

}
