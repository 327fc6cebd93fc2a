/*
 * Copies a company's latest published template and its question list onto a product, one template
 * type at a time. queryLastTemplateInfo uses queryLastVersionTemplate and queryQuestionList to
 * fetch the ORDINARY template and its questions, then the AI ones. It throws ServiceException as
 * soon as a template or its question list is absent. saveTemplateAndQuestion takes one template
 * with its questions. It numbers a new version with queryMaxVersion, inserts a ProductTemplate,
 * then batch-inserts ProductQuestion rows that point at that template's id.
 */
package com.fenveto.service.impl;

import com.fenveto.entity.LastTemplateInfoRsp;
import com.fenveto.entity.ProductQuestion;
import com.fenveto.entity.ProductTemplate;
import com.fenveto.entity.SysWord;
import com.fenveto.entity.SysWordQuestion;
import com.fenveto.enums.DoubleTypeEnum;
import com.fenveto.enums.LatestVersionTypeEnum;
import com.fenveto.enums.TemplatePublishStatusEnum;
import com.fenveto.enums.TemplateRiskTypeEnum;
import com.fenveto.enums.YesOrNoEnum;
import com.fenveto.exception.ServiceException;
import com.fenveto.service.IProductTemplateService;
import com.fenveto.service.ISysWordQuestionService;
import com.fenveto.service.ISysWordService;
import com.fenveto.service.ProductQuestionRpcService;
import com.fenveto.service.TemplateService;
import com.fenveto.utils.GitUidUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 模板服务实现类
 */
@Slf4j
@Service
public class TemplateServiceImpl implements TemplateService {

    @Resource
    private ISysWordService sysWordService;
    @Autowired
    private ISysWordQuestionService sysWordQuestionService;
    /**
     * Although typed as ProductQuestionRpcService, this field is used here only for the batch
     * insert of product questions in saveTemplateAndQuestion.
     */
    @Autowired
    private ProductQuestionRpcService productQuestionService;
    @Resource
    private IProductTemplateService productTemplateService;


    /**
     * The ORDINARY template and its questions are fully checked before the AI lookup starts, so a
     * missing ORDINARY configuration fails without touching AI data; the response is built only
     * when all four values exist.
     */
    @Override
    public LastTemplateInfoRsp queryLastTemplateInfo(Long companyCode) {
        // 1.1 查询普通双录模板最新版本
        SysWord ordinaryWord = this.queryLastVersionTemplate(companyCode, DoubleTypeEnum.ORDINARY);
        if (null == ordinaryWord) {
            throw new ServiceException("模板同步失败，普通双录模板未配置，请联系工作人员后重新同步模板！");
        }
        // 1.2 查询普通双录模板的话术
        List<SysWordQuestion> ordinaryQuestionList = this.queryQuestionList(companyCode, ordinaryWord.getSysWordId(), null, null);
        // A null result and an empty list are both treated as "questions not configured".
        if (Objects.isNull(ordinaryQuestionList) || ordinaryQuestionList.size() == 0) {
            throw new ServiceException("模板同步失败，普通双录模板话术未配置，请联系工作人员后重新同步模板！");
        }
        // 2.1 查询AI双录模板最新版本
        SysWord aiWord = this.queryLastVersionTemplate(companyCode, DoubleTypeEnum.AI);
        if (null == aiWord) {
            throw new ServiceException("模板同步失败，AI双录模板未配置，请联系工作人员后重新同步模板！");
        }
        // 2.2 查询AI双录模板的话术
        List<SysWordQuestion> aiQuestionList = this.queryQuestionList(companyCode, aiWord.getSysWordId(), null, null);
        if (Objects.isNull(aiQuestionList) || aiQuestionList.size() == 0) {
            throw new ServiceException("模板同步失败，AI双录模板话术未配置，请联系工作人员后重新同步模板！");
        }
        // 3. 组装返回参数
        LastTemplateInfoRsp result = new LastTemplateInfoRsp();
        result.setOrdinaryWord(ordinaryWord);
        result.setOrdinaryQuestionList(ordinaryQuestionList);
        result.setAiWord(aiWord);
        result.setAiQuestionList(aiQuestionList);
        return result;
    }


    /**
     * 查询话术数据列表
     *
     * @param templateCode 模板code
     * @param questionType 话术类型
     * @return 话术列表
     */
    private List<SysWordQuestion> queryQuestionList(Long companyCode, Long templateCode, Integer questionType, Integer riskMatchType) {
        // Builds a query-by-example object; queryLastTemplateInfo passes null for questionType and
        // riskMatchType, and isDelete is set to 0, the same value written on newly inserted
        // product templates.
        SysWordQuestion query = new SysWordQuestion();
        query.setCompanyCode(companyCode);
        query.setSysWordId(templateCode);
        query.setQuestionType(questionType);
        query.setRiskMatchType(riskMatchType);
        query.setIsDelete(0);
        return sysWordQuestionService.queryList(query);
    }


    /**
     * 查询最新版本模板
     *
     * @return 已发布的最新版本模板
     */
    private SysWord queryLastVersionTemplate(Long companyCode, DoubleTypeEnum doubleTypeEnum) {
        // Filters by company, template type, published status and the latest-version flag;
        // selectOneByCondition yields a single row or null, and the caller turns null into a
        // ServiceException.
        SysWord queryWord = new SysWord();
        queryWord.setCompanyCode(companyCode);
        queryWord.setDoubleType(doubleTypeEnum.getCodeValue());
        queryWord.setPublishStatus(TemplatePublishStatusEnum.PUBLISH.getCodeValue());
        queryWord.setIsLatestVersion(LatestVersionTypeEnum.YES.getCodeValue());
        queryWord.setIsDelete(0);
        return sysWordService.selectOneByCondition(queryWord);
    }

    /**
     * 保存最新模板
     *
     * @param productId       产品ID
     * @param productFullName 产品全称
     * @param doubleTypeEnum  双录类型
     * @param sysWord         模板信息
     * @param questionList    话术列表
     */
    @Override
    public void saveTemplateAndQuestion(Long companyCode, Long productId, String productFullName,
                                        DoubleTypeEnum doubleTypeEnum, SysWord sysWord, List<SysWordQuestion> questionList) {
        // 1.查询该产品的新版本号
        Integer productMaxVersion = this.queryMaxVersion(companyCode, productId, doubleTypeEnum);
        // 2.保存产品模板信息
        ProductTemplate insertProductTemplate = new ProductTemplate();
        // The new id is kept on this object and reused below as productTemplateId for every
        // question, so it must be assigned before the questions are built.
        insertProductTemplate.setProductTemplateId(GitUidUtils.getUid());
        insertProductTemplate.setSysWordId(sysWord.getSysWordId());
        insertProductTemplate.setDoubleType(doubleTypeEnum.getCodeValue());
        insertProductTemplate.setProductId(productId);
        insertProductTemplate.setVersionNumber(productMaxVersion);
        insertProductTemplate.setCompanyCode(companyCode);
        // The name is the product full name plus a type tag and the version, e.g. "Alpha" at
        // version 3 gives "AlphaOR-3" for ORDINARY and "AlphaAI-3" for any other type.
        if (DoubleTypeEnum.ORDINARY.getCodeValue().equals(doubleTypeEnum.getCodeValue())) {
            insertProductTemplate.setTemplateName(productFullName + "OR-" + productMaxVersion);
        } else {
            insertProductTemplate.setTemplateName(productFullName + "AI-" + productMaxVersion);
        }
        // The new row is written directly as published and flagged as the latest version, with
        // risk type NEED and isSame YES.
        insertProductTemplate.setPublishStatus(TemplatePublishStatusEnum.PUBLISH.getCodeValue());
        insertProductTemplate.setRiskType(TemplateRiskTypeEnum.NEED.getCodeValue());
        insertProductTemplate.setIsLatestVersion(LatestVersionTypeEnum.YES.getCodeValue());
        insertProductTemplate.setIsSame(YesOrNoEnum.YES.getCodeValue());
        insertProductTemplate.setCreateTime(new Date());
        insertProductTemplate.setUpdateTime(new Date());
        insertProductTemplate.setIsDelete(0);
        // If the template insert reports failure, the method throws before any question is saved.
        boolean saveSuccess = productTemplateService.save(insertProductTemplate);
        if (!saveSuccess) {
            throw new ServiceException("保存产品" + doubleTypeEnum.getCodeText() + "模板失败");
        }
        // 3.批量保存话术列表
        List<ProductQuestion> insertProductQuestionList = new ArrayList<>();
        for (SysWordQuestion sysWordQuestion : questionList) {
            ProductQuestion insertProductQuestion = new ProductQuestion();
            // BeanUtils copies same-named properties from the source question. The id is then
            // cleared so the source row's id is not carried onto the new row, and a fresh
            // productQuestionId replaces any copied value.
            BeanUtils.copyProperties(sysWordQuestion, insertProductQuestion);
            insertProductQuestion.setId(null);
            insertProductQuestion.setProductQuestionId(GitUidUtils.getUid());
            insertProductQuestion.setProductTemplateId(insertProductTemplate.getProductTemplateId());
            insertProductQuestion.setCreateTime(new Date());
            insertProductQuestion.setUpdateTime(new Date());
            insertProductQuestionList.add(insertProductQuestion);
        }
        // Every question is inserted in one batch call; a false result is reported as a failure of
        // the whole question list.
        boolean batchSaveSuccess = productQuestionService.saveBatch(insertProductQuestionList);
        if (!batchSaveSuccess) {
            throw new ServiceException("批量保存产品" + doubleTypeEnum.getCodeText() + "双录话术模板失败！");
        }
    }


    /**
     * 查询该产品的新版本号（已发布模板数加一）
     *
     * @param companyCode   公司code
     * @param productId     产品Id
     * @param doubleTypeEnum  双录类型
     * @return 新版本号
     */
    private Integer queryMaxVersion(Long companyCode, Long productId, DoubleTypeEnum doubleTypeEnum) {
        // The version is counted, not read from a stored maximum: published, isDelete 0 product
        // templates of the same company, product and type are counted, so two existing rows give
        // version 3 and none gives version 1.
        ProductTemplate query = new ProductTemplate();
        query.setCompanyCode(companyCode);
        query.setProductId(productId);
        query.setDoubleType(doubleTypeEnum.getCodeValue());
        query.setPublishStatus(TemplatePublishStatusEnum.PUBLISH.getCodeValue());
        query.setIsDelete(0);
        int maxVersionWord = productTemplateService.getCount1(query);
        return maxVersionWord + 1;
    }

}
