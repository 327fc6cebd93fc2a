package com.fenveto.service;

import com.fenveto.dtos.Bank;
import com.fenveto.dtos.BankDept;
import com.fenveto.dtos.Custodian;
import com.fenveto.dtos.Investor;
import com.fenveto.dtos.InvestorAccount;
import com.fenveto.dtos.InvestorAuth;
import com.fenveto.dtos.InvestorHoldShares;
import com.fenveto.dtos.InvestorTradeAccount;
import com.fenveto.dtos.InvestorType2;
import com.fenveto.dtos.JkInvestorActionRecord;
import com.fenveto.dtos.JkInvestorFundAccount;
import com.fenveto.dtos.JkNotice;
import com.fenveto.dtos.JkProduct;
import com.fenveto.dtos.JkProductBasic;
import com.fenveto.dtos.JkProductFile;
import com.fenveto.dtos.JkProductNetValue;
import com.fenveto.dtos.JkStructuredFund;
import com.fenveto.dtos.ProductElementTagDaily;
import com.fenveto.dtos.ProductTagDaily;
import com.fenveto.dtos.RiskQuestionnaire;
import com.fenveto.dtos.TrustFundOpenDay;

import java.util.List;

import org.mountcloud.graphql.GraphqlClient;

/**
 * 第三方数据拉取服务
 */
public interface ThirdService {

    /**
     * 拉取用户数据
     * 
     * @param investor
     * @param limit
     * @param offset
     * @return
     */
    List<Investor> pullInvestor(GraphqlClient investor, Integer limit, Integer offset);

    /**
     * 投资者风险评分信息
     * 
     * @param investorId
     * @return
     */
    RiskQuestionnaire pullRiskQuestionnaire(Integer investorId);

    /**
     * 拉取产品数据
     * 
     * @param investor
     * @param limit
     * @param offset
     * @return
     */
    List<JkProduct> pullProduct(GraphqlClient investor, Integer limit, Integer offset);

    /**
     * 拉取产品配置类型
     * 
     * @param investor
     * @param limit
     * @param offset
     * @return
     */
    List<JkProductBasic> pullProductBasic(GraphqlClient investor, Integer limit, Integer offset);

    /**
     * 拉取产品配置类型
     * 
     * @param fundCode
     * @param investor
     * @param limit
     * @param offset
     * @return
     */
    List<JkProductBasic> pullProductBasicSimple(String fundCode, GraphqlClient investor, Integer limit, Integer offset);

    /**
     * 产品标签历史信息
     * 
     * @param investor
     * @param productCode
     * @return
     */
    ProductElementTagDaily pullProductElementTagDaily(GraphqlClient investor, String productCode);

    /**
     * 产品净值信息，某个产品的所有净值信息
     * 
     * @param limit
     * @param offset
     * @param fundCode
     * @param webClient
     * @return
     */
    List<JkProductNetValue> pullProductNetValue(Integer limit, Integer offset, String fundCode,
                    GraphqlClient webClient);

    /**
     * 产品文件
     * 
     * @param limit
     * @param offset
     * @param fundCode
     * @param webClient
     * @return
     */
    List<JkProductFile> pullProductFile(Integer limit, Integer offset, String fundCode, GraphqlClient webClient);

    /**
     * 拉取用户银行卡数据
     * 
     * @param investor
     * @param limit
     * @param offset
     * @return
     */
    List<InvestorAccount> pullCustomerBank(GraphqlClient investor, Integer limit, Integer offset);

    /**
     * 投资者适当性信息
     * 
     * @param investor
     * @param limit
     * @param offset
     * @return
     */
    List<InvestorAuth> pullInvestorAuth(GraphqlClient investor, Integer limit, Integer offset);

    /**
     * 客户持仓信息
     * 
     * @param investorHoldShares
     * @param limit
     * @param offset
     * @param fundCode
     * @return
     */
    List<InvestorHoldShares> investorHoldShares(GraphqlClient investorHoldShares, Integer limit, Integer offset,
                    String fundCode);

    /**
     * 结构化基金的分级信息
     * 
     * @param productCode
     * @param webClient
     * @return
     */
    List<JkStructuredFund> pullStructuredFund(String productCode, GraphqlClient webClient);

    /**
     * 获取投资者下的资金账号
     * 
     * @param fundAccountRequest
     * @param investorId
     * @return
     */
    List<JkInvestorFundAccount> getFundAccount(GraphqlClient fundAccountRequest, Integer investorId);

    /**
     * 投资者账户交易记录
     * 
     * @param graphqlClient
     * @param limit
     * @param offset
     * @param actionId
     * @return
     */
    List<JkInvestorActionRecord> investorActionRecord(GraphqlClient graphqlClient, Integer limit, Integer offset,
                    String actionId);

    /**
     * 通知公告
     * 
     * @param graphqlClient
     * @param limit
     * @param offset
     * @return
     */
    List<JkNotice> pullNotice(GraphqlClient graphqlClient, Integer limit, Integer offset);

    /**
     * 产品标签
     * 
     * @param investor
     * @param productCode
     * @return
     */
    ProductTagDaily pullProductTagDaily(GraphqlClient investor, String productCode);

    /**
     * 查询银行信息
     * 
     * @param bankNo
     * @return
     */
    Bank pullBank(String bankNo);

    /**
     * 查询支行信息
     * 
     * @param bankCode
     * @return
     */
    BankDept pullBankDept(String bankCode);
    
    /**
     * Paged like the other list pulls here. Callers pass limit as the page size and offset as the
     * number of rows already read. They advance offset by limit until a null or empty list comes
     * back, so that result is the only end-of-data signal.
     */
    List<InvestorType2> pullInvestorType2(GraphqlClient investor, Integer limit, Integer offset);
    
    
    /**
     * Paged investor trade-account relations, using the same limit/offset contract as
     * pullInvestorType2. A page that never comes back empty would keep the calling loop running.
     */
    List<InvestorTradeAccount> pullInvestorTradeAccount(GraphqlClient investor, Integer limit, Integer offset);
    
    /**
     * Paged custodian records. OutsourcingAgencyServiceImpl reuses one GraphqlClient for every
     * page and stops only on a null or empty list. Once offset passes the last record, this must
     * return empty rather than repeat data; otherwise the loop never ends.
     */
    List<Custodian> pullCustodian(GraphqlClient investor, Integer limit, Integer offset);
    
    /**
	 * 产品开放日
	 * @param webClient
	 * @param limit
	 * @param offset
	 * @return
	 */
    List<TrustFundOpenDay> pullProductDay(GraphqlClient webClient, Integer limit, Integer offset);
    
    
}
