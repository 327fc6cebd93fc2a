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
     * @param graphqlClient
     * @param limit
     * @param offset
     * @return
     */
    List<Investor> pullInvestor(GraphqlClient graphqlClient, Integer limit, Integer offset);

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
     * @param graphqlClient
     * @param limit
     * @param offset
     * @return
     */
    List<JkProduct> pullProduct(GraphqlClient graphqlClient, Integer limit, Integer offset);

    /**
     * 拉取产品配置类型
     * 
     * @param graphqlClient
     * @param limit
     * @param offset
     * @return
     */
    List<JkProductBasic> pullProductBasic(GraphqlClient graphqlClient, Integer limit, Integer offset);

    /**
     * 拉取产品配置类型
     * 
     * @param productId
     * @param graphqlClient
     * @param limit
     * @param offset
     * @return
     */
    List<JkProductBasic> pullProductBasicSimple(String productId, GraphqlClient graphqlClient, Integer limit, Integer offset);

    /**
     * 产品标签历史信息
     * 
     * @param graphqlClient
     * @param productId
     * @return
     */
    ProductElementTagDaily pullProductElementTagDaily(GraphqlClient graphqlClient, String productId);

    /**
     * 产品净值信息，某个产品的所有净值信息
     * 
     * @param limit
     * @param offset
     * @param syncTime
     * @param graphqlClient
     * @return
     */
    List<JkProductNetValue> pullProductNetValue(Integer limit, Integer offset, String syncTime,
                    GraphqlClient graphqlClient);

    /**
     * 产品文件
     * 
     * @param limit
     * @param offset
     * @param syncTime
     * @param graphqlClient
     * @return
     */
    List<JkProductFile> pullProductFile(Integer limit, Integer offset, String syncTime, GraphqlClient graphqlClient);

    /**
     * 拉取用户银行卡数据
     * 
     * @param graphqlClient
     * @param limit
     * @param offset
     * @return
     */
    List<InvestorAccount> pullCustomerBank(GraphqlClient graphqlClient, Integer limit, Integer offset);

    /**
     * 投资者适当性信息
     * 
     * @param graphqlClient
     * @param limit
     * @param offset
     * @return
     */
    List<InvestorAuth> pullInvestorAuth(GraphqlClient graphqlClient, Integer limit, Integer offset);

    /**
     * 客户持仓信息
     * 
     * @param graphqlClient
     * @param limit
     * @param offset
     * @param syncTime
     * @return
     */
    List<InvestorHoldShares> investorHoldShares(GraphqlClient graphqlClient, Integer limit, Integer offset,
                    String syncTime);

    /**
     * 结构化基金的分级信息
     * 
     * @param productId
     * @param graphqlClient
     * @return
     */
    List<JkStructuredFund> pullStructuredFund(String productId, GraphqlClient graphqlClient);

    /**
     * 获取投资者下的资金账号
     * 
     * @param graphqlClient
     * @param investorId
     * @return
     */
    List<JkInvestorFundAccount> getFundAccount(GraphqlClient graphqlClient, Integer investorId);

    /**
     * 投资者账户交易记录
     * 
     * @param graphqlClient
     * @param limit
     * @param offset
     * @param syncTime
     * @return
     */
    List<JkInvestorActionRecord> investorActionRecord(GraphqlClient graphqlClient, Integer limit, Integer offset,
                    String syncTime);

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
     * @param graphqlClient
     * @param productId
     * @return
     */
    ProductTagDaily pullProductTagDaily(GraphqlClient graphqlClient, String productId);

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
     * @param bankDeptCnapsCode
     * @return
     */
    BankDept pullBankDept(String bankDeptCnapsCode);
    
    /**
     * Paged like the other list pulls here. Callers pass limit as the page size and offset as the
     * number of rows already read. They advance offset by limit until a null or empty list comes
     * back, so that result is the only end-of-data signal.
     */
    List<InvestorType2> pullInvestorType2(GraphqlClient graphqlClient, Integer limit, Integer offset);
    
    
    /**
     * Paged investor trade-account relations, using the same limit/offset contract as
     * pullInvestorType2. A page that never comes back empty would keep the calling loop running.
     */
    List<InvestorTradeAccount> pullInvestorTradeAccount(GraphqlClient graphqlClient, Integer limit, Integer offset);
    
    /**
     * Paged custodian records. OutsourcingAgencyServiceImpl reuses one GraphqlClient for every
     * page and stops only on a null or empty list. Once offset passes the last record, this must
     * return empty rather than repeat data; otherwise the loop never ends.
     */
    List<Custodian> pullCustodian(GraphqlClient graphqlClient, Integer limit, Integer offset);
    
    /**
	 * 产品开放日
	 * @param graphqlClient
	 * @param limit
	 * @param offset
	 * @return
	 */
    List<TrustFundOpenDay> pullProductDay(GraphqlClient graphqlClient, Integer limit, Integer offset);
    
    
}
