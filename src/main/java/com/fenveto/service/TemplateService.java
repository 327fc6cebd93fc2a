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
     * Returns the latest template information recorded for the given product id.
     */
    LastTemplateInfoRsp queryLastTemplateInfo(Long productId);

    /**
     * 保存word 和word 的variable字段
     * 
     * @param templateId
     * @param productId
     * @param remoteUrl
     * @param doubleTypeEnum
     * @param sysWord
     * @param sysWordQuestionList
     */
    void saveTemplateAndQuestion(Long templateId, Long productId, String remoteUrl, DoubleTypeEnum doubleTypeEnum,
                    SysWord sysWord, List<SysWordQuestion> sysWordQuestionList);

}
