/*
 * Wraps a remote GraphQL service: each public method builds a DefaultGraphqlQuery named after one
 * remote query, asks for a fixed set of attributes, adds paging and string-encoded filters, runs
 * it and binds the returned rows to dto objects with fastjson. The methods are independent and
 * share only the injected config, whose service URL is used whenever a method builds its own
 * client. Most take a client from the caller; when it is null, many of them rebuild one in a
 * four-pass loop. Errors raised while querying are logged, not rethrown; with no reply kept the
 * method returns null, or an empty object for the two bank lookups.
 */
package com.fenveto.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.github.pagehelper.util.StringUtil;
import com.fenveto.config.ThirdConfig;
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
import com.fenveto.service.ThirdService;
import com.fenveto.utils.DateUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.mountcloud.graphql.GraphqlClient;
import org.mountcloud.graphql.request.query.DefaultGraphqlQuery;
import org.mountcloud.graphql.request.query.GraphqlQuery;
import org.mountcloud.graphql.response.GraphqlResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/***
 *
 *  调取第三方接口
 *
 */

@Service
public class ThirdServiceImpl implements ThirdService {
    private static final Logger log = LoggerFactory.getLogger(ThirdServiceImpl.class);

    /**
     * Supplies the service URL for every client this class builds itself, both the fallback
     * clients in the retry loops and the clients that the single-record lookups build before
     * querying.
     */
    @Autowired
    private ThirdConfig thirdConfig;

    /**
     * Lists fund accounts, for one investor when investorId is given and unfiltered when it is
     * null. The filter is a single-quoted JSON-like string passed as the filters argument; for
     * investorId 42 it reads {'equal':[{'value':['42'],'key':'InvestorId'}]}, the id being quoted
     * as text inside a one-element value list even though it is an Integer.
     */
    @Override
    public List<JkInvestorFundAccount> getFundAccount(GraphqlClient graphqlClient, Integer investorId) {
        String queryMethodName = "InvestorFundAccount";
        GraphqlQuery query = new DefaultGraphqlQuery(queryMethodName);
        // Only these attributes are requested, so any dto field not named here stays unset after
        // binding.
        query.addResultAttributes("FundAccount", "Broker", "InvestorId", "InvestorPublicId", "UbiqId", "IdType");
        // Starts as null so the check after the try can tell that no query produced a reply.
        GraphqlResponse response = null;
        if (!Objects.isNull(investorId)) {
            String param = "{'equal':[{'value':['" + investorId + "'],'key':'InvestorId'}]}";
            query.addParameter("filters", param);
        }
        try {
            // Without a caller client the method builds its own from the configured URL. The loop
            // makes exactly four passes, num 1 to 4, and does not stop when a query succeeds: each
            // pass rebuilds the client, queries again if the build returned a client, and then
            // sleeps one second. The call therefore takes at least four seconds and keeps the
            // reply from the last pass that got one.
            if (null == graphqlClient) {
                int num = 1;
                do {
                    graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                    log.info("开始重试第" + num + "次");
                    if (null != graphqlClient) {
                        // An exception from doQuery or from the sleep jumps straight to the catch
                        // and ends the loop early, leaving whatever reply an earlier pass stored.
                        response = graphqlClient.doQuery(query);
                    }
                    Thread.sleep(1000L);
                    if (num == 4) {
                        break;
                    }
                    num++;
                } while (true);
            } else {
                response = graphqlClient.doQuery(query);
            }
        } catch (Exception e) {
            // Any failure, an interrupted sleep included, is only logged here; control then falls
            // through to the null check below.
            log.error(e + "");
            e.printStackTrace();
        }
        // No reply at all, for example when every build in the loop returned null, gives null
        // rather than an empty list, so callers must check for it.
        if (response == null) {
            return null;
        }
        // getData holds the whole reply body as a map, so the rows sit one level down under its
        // data key and then under the query name.
        Map result = response.getData();
        System.out.println(JSON.toJSONString(result));
        // Serialising the raw map and parsing it back turns it into a fastjson JSONObject, which
        // offers the typed getJSONObject and getString accessors used next.
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        // The rows are taken as raw JSON text and bound to the dto list; when the key is absent
        // getString gives null and parseArray then returns null as well.
        String fundAccountJson = data.getString("InvestorFundAccount");
        return JSONObject.parseArray(fundAccountJson, JkInvestorFundAccount.class);
    }

    /**
     * Lists structured-fund rows for a single product. Unlike getFundAccount, the ProductID filter
     * is always added, in the form {'equal':[{'value':['P1'],'key':'ProductID'}]} for ProductID
     * P1.
     */
    @Override
    public List<JkStructuredFund> pullStructuredFund(String ProductID, GraphqlClient graphqlClient) {
        String queryMethodName = "StructuredFund";
        GraphqlQuery query = new DefaultGraphqlQuery(queryMethodName);
        query.addResultAttributes("ProductID", "SubID", "RecordCode", "Name", "Netvalue");
        GraphqlResponse response = null;
        String param = "{'equal':[{'value':['" + ProductID + "'],'key':'ProductID'}]}";
        query.addParameter("filters", param);
        try {
            // With no caller client this is the same four-pass rebuild loop, one second apart,
            // that getFundAccount uses.
            if (null == graphqlClient) {
                int num = 1;
                do {
                    graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                    log.info("开始重试第" + num + "次");
                    if (null != graphqlClient) {
                        response = graphqlClient.doQuery(query);
                    }
                    Thread.sleep(1000L);
                    if (num == 4) {
                        break;
                    }
                    num++;
                } while (true);
            } else {
                response = graphqlClient.doQuery(query);
            }
        } catch (Exception e) {
            log.error(e + "");
            e.printStackTrace();
        }
        if (response == null) {
            return null;
        }
        Map result = response.getData();
        System.out.println(JSON.toJSONString(result));
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        // Rows are read from the StructuredFund key, which must equal the query name set at the
        // top of the method for the lookup to find them.
        String structuredFundJson = data.getString("StructuredFund");
        return JSONObject.parseArray(structuredFundJson, JkStructuredFund.class);
    }

    /**
     * 拉取客户信息
     * @param limit
     * @param offset
     */
    @Override
    public List<Investor> pullInvestor(GraphqlClient graphqlClient, Integer limit, Integer offset) {
        // Pages through investors with no filter; limit and offset are passed unchanged as query
        // arguments, so walking the whole list is left to the caller.
        String queryMethodName = "Investor";
        GraphqlQuery query =new DefaultGraphqlQuery(queryMethodName);
        // InvestorType2 is requested here as a plain attribute of each investor row; the separate
        // pullInvestorType2 reads the InvestorType2 query of its own.
        query.addResultAttributes("InvestorId", "InvestorName", "InvestorType", "InvestorPublicId", "IdType", "RiskTol", "PhoneNumber", "Email", "Location", "RegLocation", "Position", "Telephone", "AssetSizeQ1", "AssetSizeQ2", "IsFOrg", "IsFProduct", "IsControl", "Beneficiary", "DeclarationOfTax", "Credit", "CreateTime", "RiskGrade", "Marketing", "IsProfessional", "FIrstAssessDate", "InvestorType2", "Address");
        query.addParameter("limit", limit);
        query.addParameter("offset", offset);
        GraphqlResponse response = null;
        try {
            // A null client triggers the four-pass rebuild loop: four builds, up to four queries,
            // one second apart, keeping the last reply.
            if (null == graphqlClient) {
                int num = 1;
                do {
                    graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                    log.info("开始重试第" + num + "次");
                    if (null != graphqlClient) {
                        response = graphqlClient.doQuery(query);
                    }
                    Thread.sleep(1000L);
                    if (num == 4) {
                        break;
                    }
                    num++;
                } while (true);
            } else {
                response = graphqlClient.doQuery(query);
            }
        } catch ( Exception e) {
            log.error(e+"");
            e.printStackTrace();
        }
        if(response==null){
            return null;
        }
        Map result = response.getData();
        // The raw reply is logged before binding, which shows in the log any attribute that failed
        // to reach the Investor dto.
        log.info("转变前的数据:{}",JSON.toJSONString(result));
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        // A missing Investor key in the reply leads to a null list, not an empty one.
        String investor =data.getString("Investor");
        List<Investor> investorList = JSONObject.parseArray(investor,Investor.class);
        return investorList;
    }

    /**
     * 拉取用户银行卡信息
     * @param limit
     * @param offset
     */
    @Override
    public List<InvestorAccount> pullCustomerBank(GraphqlClient graphqlClient, Integer limit, Integer offset) {
        // Pages through investor bank accounts with no filter; each row carries the InvestorId
        // that ties the account to its investor, plus the bank number and the branch clearing
        // code.
        String queryMethodName = "InvestorAccount";
        GraphqlQuery query =new DefaultGraphqlQuery(queryMethodName);
        query.addResultAttributes("BankAccount", "InvestorId", "AccountName", "BankNo", "OpenBankCNAPSCode");
        query.addParameter("limit", limit);
        query.addParameter("offset", offset);
        GraphqlResponse response = null;
        try {
            // Same four-pass fallback when the caller passes no client.
            if (null==graphqlClient){
                int num=1;
                do {
                    graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                    log.info("开始重试第"+num+"次");
                    if(null!=graphqlClient){
                        response = graphqlClient.doQuery(query);
                    }
                    Thread.sleep(1000L);
                    if(num==4){
                        break;
                    }
                    num++;
                }while (true);
            }else{
                response = graphqlClient.doQuery(query);
            }
        } catch ( Exception e) {
            log.error(e+"");
            e.printStackTrace();
        }
        if(response==null){
            return null;
        }
        Map result = response.getData();
        log.info("转变前的数据:{}",JSON.toJSONString(result));
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        // Rows are read from the InvestorAccount key, the same string as the query name.
        String investorAccount =data.getString("InvestorAccount");
        List<InvestorAccount> investorList = JSONObject.parseArray(investorAccount,InvestorAccount.class);

        return investorList;
    }

    /**
     * 拉取委托授权信息
     * @param limit
     * @param offset
     */
    @Override
    public List<InvestorAuth> pullInvestorAuth(GraphqlClient graphqlClient, Integer limit, Integer offset) {
        // The remote query is InvestorAPInfo while the dto is InvestorAuth; the rows are read back
        // under the query name, so that string appears twice and both copies must stay identical.
        String queryMethodName = "InvestorAPInfo";
        GraphqlQuery query =new DefaultGraphqlQuery(queryMethodName);
        // Attribute names are sent exactly as written, mixed case included in APIdtype and
        // APValidperiod.
        query.addResultAttributes("InvestorId", "Seq", "AuthPerson", "APIdtype","APId", "APValidperiod", "APPhonenumber", "APEmail", "AuthPeriod");
        query.addParameter("limit",limit);
        query.addParameter("offset",offset);
        GraphqlResponse response = null;
        try {
            // Null client leads into the four-pass rebuild loop with a one-second sleep per pass.
            if (null==graphqlClient){
                int num=1;
                do {
                    graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                    log.info("开始重试第"+num+"次");
                    if(null!=graphqlClient){
                        response = graphqlClient.doQuery(query);
                    }
                    Thread.sleep(1000L);
                    if(num==4){
                        break;
                    }
                    num++;
                }while (true);
            }else{
                response = graphqlClient.doQuery(query);
            }
        } catch (Exception e) {
            log.error(e+"");
            e.printStackTrace();
        }
        if (response==null){
             return null;
        }
        Map result = response.getData();
        log.info("转变前的数据:{}",JSON.toJSONString(result));
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        String investorAuth = data.getString("InvestorAPInfo");
        List<InvestorAuth> investorAuths = JSONObject.parseArray(investorAuth,InvestorAuth.class);
        return  investorAuths;
    }

    /**
     * 查询用户持仓份额
     * @param limit
     * @param offset
     */
    @Override
    public List<InvestorHoldShares> investorHoldShares(GraphqlClient graphqlClient, Integer limit, Integer offset,String syncTime) {
        // Pages through share holdings for a single NaturalDate: syncTime when it is given,
        // otherwise today's date as yyyy-MM-dd from DateUtils.getNow.
        String queryMethodName = "InvestorHoldShares";
        GraphqlQuery query =new DefaultGraphqlQuery(queryMethodName);
        query.addResultAttributes("ProductID", "NaturalDate", "FundAccount", "Shares", "SharesId","SharesSeq", "LastAccruedDate", "VirtualPerformanceFee", "Remark", "TS");
        GraphqlResponse response = null;
        query.addParameter("limit",limit);
        query.addParameter("offset",offset);
        //同步查询条件
        String now= DateUtils.getNow("yyyy-MM-dd");
        // Only null falls back to today; any non-null syncTime is written into the filter
        // verbatim.
        if(syncTime!=null){
            now = syncTime;
        }
        // order is passed as the string false, not as a boolean.
        query.addParameter("order","false");
        // With today's date as D the filter reads {'equal':[{'value':['D'],'key':'NaturalDate'}]},
        // an exact match on the one day, so holdings from other dates are not requested.
        String param = "{'equal':[{'value':['" + now + "'],'key':'NaturalDate'}]}";
        query.addParameter("filters", param);
        //同步查询条件
        log.info("limit:{},offset:{},param:{}",limit,offset,param);
        try {
            // Null client triggers the four-pass rebuild loop; a passed client is queried once.
            if (null==graphqlClient){
                int num=1;
                do {
                    graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                    log.info("开始重试第"+num+"次");
                    if(null!=graphqlClient){
                        response = graphqlClient.doQuery(query);

                    }
                    Thread.sleep(1000L);
                    if(num==4){
                        break;
                    }
                    num++;
                }while (true);
            }else{
                response = graphqlClient.doQuery(query);
            }
        } catch (Exception e) {
            log.error(e+"");
            e.printStackTrace();
        }
        if(response==null){
            return null;
        }
        Map result = response.getData();
        System.out.println(JSON.toJSONString(result));
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        String investorHoldShares = data.getString("InvestorHoldShares");
        List<InvestorHoldShares> investorHoldShare =JSONObject.parseArray(investorHoldShares,InvestorHoldShares.class);

        return investorHoldShare;
    }

    /**
     *客户风险测评
     * @param investorId
     */
    @Override
    public RiskQuestionnaire pullRiskQuestionnaire(Integer investorId) {
        // Builds its own client from the configured URL before anything else and takes none from
        // the caller, so the retry loop below is entered only when that first build returns null.
        GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
        String queryMethodName = "RiskQuestionnaire";
        GraphqlQuery query = new DefaultGraphqlQuery(queryMethodName);
        query.addResultAttributes("InvestorId","RecordDate");
        // For investorId 7 the filter reads {'equal':[{'value':['7'],'key':'InvestorId'}]}.
        String param = "{'equal':[{'value':['" + investorId + "'],'key':'InvestorId'}]}";
        query.addParameter("filters",param);

        GraphqlResponse response = null;
        try {
            if (null==graphqlClient){
                int num=1;
                do {
                    graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                    log.info("开始重试第"+num+"次");
                    if(null!=graphqlClient){
                        response = graphqlClient.doQuery(query);
                    }
                    Thread.sleep(1000L);
                    if(num==4){
                        break;
                    }
                    num++;
                }while (true);
            }else{
                response = graphqlClient.doQuery(query);
            }
        }catch (Exception e) {
            log.error(e+"");
            e.printStackTrace();
        }
        if(response==null){
            return null;
        }
        Map result = response.getData();
        log.info("风险测评时间:{}",JSON.toJSONString(result));
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        String riskQuestionnaire =data.getString("RiskQuestionnaire");
        List<RiskQuestionnaire> riskQuestionnaireList =JSONObject.parseArray(riskQuestionnaire,RiskQuestionnaire.class);
        // No limit is set, so the reply may hold several questionnaires; only the first in reply
        // order is returned, and an empty or missing list gives null.
        if(riskQuestionnaireList!=null && riskQuestionnaireList.size() > 0){
           return riskQuestionnaireList.get(0);
        }
        return null;
    }


    /**
     *拉取产品主表
     * @param limit
     * @param offset
     */
    @Override
    public List<JkProduct> pullProduct(GraphqlClient graphqlClient, Integer limit, Integer offset) {
        // Pages through the product master list with no filter, fetching only the ID, both names
        // and FoundationDate.
        String queryMethodName = "Product";
        GraphqlQuery queryJkProduct =new DefaultGraphqlQuery(queryMethodName);
        queryJkProduct.addResultAttributes("ProductID", "ProductFullName", "ProductName", "FoundationDate");
        queryJkProduct.addParameter("limit", limit);
        queryJkProduct.addParameter("offset", offset);

        GraphqlResponse response = null;
        try {
            // Four-pass rebuild loop as in the other paged methods, querying with queryJkProduct.
            if (null==graphqlClient){
                int num=1;
                do {
                    graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                    log.info("开始重试第"+num+"次");
                    if(null!=graphqlClient){
                        response =  graphqlClient.doQuery(queryJkProduct);
                    }
                    Thread.sleep(1000L);
                    if(num==4){
                        break;
                    }
                    num++;
                }while (true);
            }else{
                response =  graphqlClient.doQuery(queryJkProduct);
            }
        }catch (Exception e) {
            log.error(e+"");
            e.printStackTrace();
        }
        if (response==null){
            return null;
        }
        Map result = response.getData();
        log.info("转变前的数据:{}",JSON.toJSONString(result));
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        // Rows come from the Product key, matching the query name.
        String productJson =data.getString("Product");
        List<JkProduct> productList = JSONObject.parseArray(productJson,JkProduct.class);

        return productList;
    }

    /**
     * 查询产品基础信息//产品管理条件
     * @param limit
     * @param offset
     */
    @Override
    public List<JkProductBasic> pullProductBasic(GraphqlClient graphqlClient, Integer limit, Integer offset) {
        // ProductBasciInfo is the remote query name as spelt here, and the same spelling is used
        // to read the rows back; the two occurrences must stay identical.
        String queryMethodName = "ProductBasciInfo";

        GraphqlQuery query = new DefaultGraphqlQuery(queryMethodName);

        // Braces inside an attribute select nested fields, so
        // Account{AccountName,AccountID,BankAccount{OpenBank,BankName,BankDept{BankDeptName}}}
        // fetches each account with its bank and branch name in the same request, and
        // ProductTagDaily{Status} adds the tag status.
        query.addResultAttributes("ProductID", "ProductFullName", "ProductRecordCode", "ClsType", "OutsourcingInstitution", "ChunkID", "RiskRating", "RaisingAndOpeningRules{ChunkID,ShareConfirm}", "Account{      AccountName,AccountID,BankAccount{OpenBank,BankName,BankDept{BankDeptName}}}","ProductTagDaily{Status}");
        query.addParameter("limit", limit);
        query.addParameter("offset", offset);
        GraphqlResponse response = null;
        try {
            // Without a caller client the method rebuilds one and queries it on each of four
            // passes, one second apart, keeping the last reply.
            if (null==graphqlClient){
                int num=1;
                do {
                    graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                    log.info("开始重试第"+num+"次");
                    response=graphqlClient.doQuery(query);
                    Thread.sleep(1000L);
                    if(num==4){
                        break;
                    }
                    num++;
                }while (true);
            }else{
                response=graphqlClient.doQuery(query);
            }
        } catch (Exception e) {
            log.error(e+"");
            e.printStackTrace();
        }
        if (response==null){
            return null;
        }
        Map result = response.getData();
        log.info("转变前的数据:{}",JSON.toJSONString(result));
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        String productBasicJson =data.getString("ProductBasciInfo");
        List<JkProductBasic> productBasicList = JSONObject.parseArray(productBasicJson,JkProductBasic.class);

        return productBasicList;
    }
    @Override
    public List<JkProductBasic> pullProductBasicSimple(String ProductID,GraphqlClient graphqlClient, Integer limit, Integer offset) {
        // Same remote query as pullProductBasic, narrowed to one ProductID and to five flat
        // attributes, without the nested account and tag data.
        String queryMethodName = "ProductBasciInfo";
        GraphqlQuery query = new DefaultGraphqlQuery(queryMethodName);
        query.addResultAttributes("ProductID", "ProductRecordCode", "ProductFullName", "ClsType", "ChunkID");
        query.addParameter("limit", limit);
        query.addParameter("offset", offset);
        // ProductID P1 gives {'equal':[{'value':['P1'],'key':'ProductID'}]}; limit and offset are
        // still sent with the filter.
        String param = "{'equal':[{'value':['" + ProductID + "'],'key':'ProductID'}]}";
        query.addParameter("filters", param);
        GraphqlResponse response = null;
        try {
            // Four-pass rebuild loop when no client is passed.
            if (null==graphqlClient){
                int num=1;
                do {
                    graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                    log.info("开始重试第"+num+"次");
                    response=graphqlClient.doQuery(query);
                    Thread.sleep(1000L);
                    if(num==4){
                        break;
                    }
                    num++;
                }while (true);
            }else{
                response=graphqlClient.doQuery(query);
            }
        } catch (Exception e) {
            log.error(e+"");
            e.printStackTrace();
        }
        if (response==null){
            return null;
        }
        Map result = response.getData();
        log.info("转变前的数据:{}",JSON.toJSONString(result));
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        String productBasicJson =data.getString("ProductBasciInfo");
        List<JkProductBasic> productBasicList = JSONObject.parseArray(productBasicJson,JkProductBasic.class);

        return productBasicList;
    }
    /**
     * 单个产品大类与风险评级
     * @param productId
     */
    @Override
    public ProductElementTagDaily pullProductElementTagDaily(GraphqlClient client, String  productId) {
        // Builds its own client from the configured URL before anything else, so the loop below is
        // entered only when that build returns null.
        GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
        String queryMethodName = "ProductElementTagDaily";
        GraphqlQuery query = new DefaultGraphqlQuery(queryMethodName);
        query.addResultAttributes("ProductID", "ProductCustodian", "InvestmentStategy", "InvestmentRange", "RiskRating", "ChunkID");

        // The filter carries two equal conditions, the given ProductID and today's TradingDate;
        // for product P1 on day D it reads
        // {'equal':[{'value':['P1'],'key':'ProductID'},{'value':['D'],'key':'TradingDate'}]}.
        String now = DateUtils.getNow("yyyy-MM-dd");
        String param = "{'equal':[{'value':['" + productId + "'],'key':'ProductID'},{'value':['" + now+ "'],'key':'TradingDate'}]}";
        query.addParameter("filters", param);
        // limit 1 asks for one row, matching the single object this method returns.
        query.addParameter("limit", 1);

        GraphqlResponse response = null;
        try {
            if (null==graphqlClient){
                int num=1;
                do {
                    graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                    log.info("开始重试第"+num+"次");
                    if(null!=graphqlClient){
                        response = graphqlClient.doQuery(query);
                    }
                    Thread.sleep(1000L);
                    if(num==4){
                        break;
                    }
                    num++;
                }while (true);
            }else{
                response = graphqlClient.doQuery(query);
            }
        } catch ( Exception e) {
            log.error(e+"");
            e.printStackTrace();
        }
        if(response==null){
            return null;
        }
        Map result = response.getData();
        log.info("转变前的数据:{}",JSON.toJSONString(result));
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        String tagDailyJson =data.getString("ProductElementTagDaily");
        List<ProductElementTagDaily> productElementTagDailies = JSONObject.parseArray(tagDailyJson,ProductElementTagDaily.class);
        // A missing or empty list, for example when no tag row exists for today's date, gives
        // null.
        if(productElementTagDailies!=null    && productElementTagDailies.size() > 0){
            return productElementTagDailies.get(0);
        }
        return null;
    }

    /**
     *
     * 产品净值拉取
     * @param limit
     * @param offset
     */
    @Override
    public List<JkProductNetValue> pullProductNetValue(Integer limit, Integer offset,String syncTime,GraphqlClient graphqlClient) {
        // Pages through product net values, optionally limited to rows whose TS is at or after
        // syncTime.
        String queryMethodName = "ProductNetValue";
        GraphqlQuery query = new DefaultGraphqlQuery(queryMethodName);
        // Date_ and the A, B and C values with their units are requested as flat attributes
        // alongside the base value.
        query.addResultAttributes("ProductId", "NetValue", "Date_", "NetValueA", "NetValueB", "NetValueUnit", "NetValueAUnit", "NetValueBUnit", "TS", "NetValueC", "NetValueCUnit");
        query.addParameter("limit", limit);
        query.addParameter("offset", offset);
        query.addParameter("order", "false");
        // StringUtil.isNotEmpty skips the filter for both null and empty syncTime, so in either
        // case every net value is paged through.
        if (StringUtil.isNotEmpty(syncTime)){
            // no_equal carries a comparison rather than a match: key TS, operator drc '>=' and a
            // single value, not a list; syncTime S gives
            // {'no_equal':[{'key':'TS','drc':'>=','value':'S'}]}.
            String param = "{'no_equal':[{'key':'TS','drc':'>=','value':'" + syncTime + "'}]}";
            query.addParameter("filters", param);
        }
        log.info("产品净值参数：{},{},{}",limit,offset,syncTime);

        GraphqlResponse response = null;
        try {
            // Four-pass rebuild loop when the caller passes no client.
            if (null==graphqlClient){
                int num=1;
                do {
                    graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                    log.info("开始重试第"+num+"次");
                    if(null!=graphqlClient){
                        response = graphqlClient.doQuery(query);
                    }
                    Thread.sleep(1000L);
                    if(num==4){
                        break;
                    }
                    num++;
                }while (true);
            }else{
                response = graphqlClient.doQuery(query);
            }
        } catch ( Exception e) {
            log.error(e+"");
            e.printStackTrace();
        }
        if(response==null){
            return null;
        }
        Map result = response.getData();
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        // A missing ProductNetValue key gives a null list.
        String netValueJson =data.getString("ProductNetValue");
        List<JkProductNetValue> productNetValues = JSONObject.parseArray(netValueJson,JkProductNetValue.class);
        return productNetValues;
    }

    /**
     *产品相关文件
     * @param limit
     * @param offset
     */
    @Override
    public List<JkProductFile> pullProductFile(Integer limit, Integer offset,String syncTime,GraphqlClient graphqlClient) {

        // Pages through product files with the same TS cut-off filter as pullProductNetValue, but
        // here the filter is added for any non-null syncTime.
        String queryMethodName = "UBIQWEB_ProductFiles";
        GraphqlQuery query = new DefaultGraphqlQuery(queryMethodName);
        query.addResultAttributes("InvestorId", "ReportType", "ReportTime", "ProductId", "FilePath", "FileMD5", "TS", "ReportDate");
        query.addParameter("limit", limit);
        query.addParameter("offset", offset);
        query.addParameter("order", "false");
        if (syncTime!=null){
            String param = "{'no_equal':[{'key':'TS','drc':'>=','value':'" + syncTime + "'}]}";
            query.addParameter("filters", param);
        }

        GraphqlResponse response = null;
        try {
            // Null client leads into the four-pass rebuild loop.
            if (null==graphqlClient){
                int num=1;
                do {
                    graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                    log.info("开始重试第"+num+"次");
                    if(null!=graphqlClient){
                        response = graphqlClient.doQuery(query);
                    }
                    Thread.sleep(1000L);
                    if(num==4){
                        break;
                    }
                    num++;
                }while (true);
            }else{
                response = graphqlClient.doQuery(query);
            }
        } catch ( Exception e) {
            log.error(e+"");
            e.printStackTrace();
        }
        if(response==null){
            return null;
        }
        Map result = response.getData();
        log.info("数据：{}",JSON.toJSONString(result));
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        // Rows are read under UBIQWEB_ProductFiles, the same string as the query name.
        String productFiles =data.getString("UBIQWEB_ProductFiles");
        List<JkProductFile> jkProductFiles = JSONObject.parseArray(productFiles,JkProductFile.class);
        return jkProductFiles;
    }

    /**
     *客户交易行为记录
     * @param limit
     * @param offset
     */
    @Override
    public List<JkInvestorActionRecord> investorActionRecord(GraphqlClient graphqlClient,Integer limit, Integer offset,String syncTime) {
        // Pages through investor trade-action records using limit, offset and order only; no
        // filter is built, so every page is drawn from the full record set.
        String queryMethodName = "InvestorActionRecord";
        GraphqlQuery query = new DefaultGraphqlQuery(queryMethodName);
        query.addResultAttributes("ProductId", "SourceId", "FundAccount", "InvestorAction", "ApplyDate", "ApplyShare", "ApplyAmount", "ConfirmDate", "ConfirmShare", "ConfirmAmount", "IsDirectSelling", "RetailerId", "Id", "AccountId", "Commission", "PerformanceFee", "ConfirmNetValue", "Dividend", "Interest", "IsSelf", "Marketing", "RelatedPerson", "Remark", "UpdateTime", "HandPerson", "InitSharesId", "ReduceSharesId", "AddSharesId", "PerformancePayFormula", "CostFormula", "AllocationFormula", "params", "CheckTS", "IsPassCheck");

        GraphqlResponse response = null;
        query.addParameter("limit", limit);
        query.addParameter("offset", offset);
        query.addParameter("order","false");
        try {
            // Four-pass rebuild loop as elsewhere when no client is given.
            if (null==graphqlClient){
                int num=1;
                do {
                    graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                    log.info("开始重试第"+num+"次");
                    if(null!=graphqlClient){
                        response = graphqlClient.doQuery(query);
                    }
                    Thread.sleep(1000L);
                    if(num==4){
                        break;
                    }
                    num++;
                }while (true);
            }else{
                response = graphqlClient.doQuery(query);
            }
        } catch ( Exception e) {
            log.error(e+"");
            e.printStackTrace();
        }
        if(response==null){
            return null;
        }
        Map result = response.getData();
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        // Rows are read under InvestorActionRecord; a missing key gives a null list.
        String actionRecordJson = data.getString("InvestorActionRecord");
        List<JkInvestorActionRecord> investorActionRecords =JSONObject.parseArray(actionRecordJson,JkInvestorActionRecord.class);
        return investorActionRecords;
    }

    /**
     *公告
     * @param limit
     * @param offset
     */
    @Override
    public List<JkNotice> pullNotice(GraphqlClient graphqlClient, Integer limit, Integer offset) {
        // Pages through notices from the UBIQWEB_Proclamation query. There is no fallback loop, so
        // the caller must pass a non-null client, and only IOException is caught, so any other
        // exception reaches the caller.
        String queryMethodName = "UBIQWEB_Proclamation";
        GraphqlQuery query = new DefaultGraphqlQuery(queryMethodName);
        query.addResultAttributes("Id", "Auth", "Author", "TempletDate", "PostDate", "IsTop", "Rating", "Title", "Operator", "IsTemplet", "Templet", "ProductId", "ProductName", "Type", "Detail", "Abstract", "ProclamationType", "Picture");

        GraphqlResponse response = null;
        query.addParameter("limit", limit);
        query.addParameter("offset", offset);
        try {
            response = graphqlClient.doQuery(query);
        } catch (IOException e) {
            log.error(e+"");
            e.printStackTrace();
        }
        // A reply lost to an IOException leaves response null, which becomes a null result.
        if(response==null){
            return null;
        }
        Map result = response.getData();
        System.out.println(JSON.toJSONString(result));
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        // Rows are read under the same UBIQWEB_Proclamation name the query was built with.
        String noticeJson = data.getString("UBIQWEB_Proclamation");
        List<JkNotice> noticeList = JSONObject.parseArray(noticeJson,JkNotice.class);

        return noticeList;
    }
    /**
     * 数据投资策略明细
     * @param productId
     */
    @Override
    public ProductTagDaily pullProductTagDaily(GraphqlClient graphqlClient, String productId) {
        // Reads one investment-strategy row for a product on today's TradingDate, using the
        // caller's client or the four-pass loop when it is null.
        String queryMethodName = "ProductTagDaily";
        GraphqlQuery query = new DefaultGraphqlQuery(queryMethodName);
        query.addResultAttributes("Id", "ProductID", "Strategy");
        GraphqlResponse response = null;
        String now = DateUtils.getNow("yyyy-MM-dd");
        // Same two-condition filter as pullProductElementTagDaily, ProductID plus today's
        // TradingDate as yyyy-MM-dd, with limit 1.
        String param = "{'equal':[{'value':['" + productId + "'],'key':'ProductID'},{'value':['" + now+ "'],'key':'TradingDate'}]}";
        query.addParameter("filters", param);
        query.addParameter("limit", 1);
        try {
            if (null==graphqlClient){
                int num=1;
                do {
                    graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                    log.info("开始重试第"+num+"次");
                    if(null!=graphqlClient){
                        response = graphqlClient.doQuery(query);
                    }
                    Thread.sleep(1000L);
                    if(num==4){
                        break;
                    }
                    num++;
                }while (true);
            }else{
                response = graphqlClient.doQuery(query);
            }
        } catch ( Exception e) {
            log.error(e+"");
            e.printStackTrace();
        }
        if(response==null){
            return null;
        }
        Map result = response.getData();
        log.info("数据投资策略明细:{}",JSON.toJSONString(response.getData()));
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        String tagDailyJson = data.getString("ProductTagDaily");
        List<ProductTagDaily> productTagDailies = JSONObject.parseArray(tagDailyJson,ProductTagDaily.class);
        // Only the first row is returned; an empty or missing list gives null.
        if(productTagDailies!=null && productTagDailies.size() > 0){
            return productTagDailies.get(0);
        }
        return null;
    }


    /**
     * 查询获取银行
     * @param BankNo
     */
    @Override
    public Bank pullBank(String BankNo) {
        // Looks up a bank by BankNo with a client it builds itself. It returns an empty Bank
        // rather than null when no reply arrived, or the reply has no data or no matching row.
        GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
        String queryMethodName = "Bank";
        GraphqlQuery query = new DefaultGraphqlQuery(queryMethodName);
        query.addResultAttributes("BankNo", "BankName");
        log.info("查询银行信息入参BankNo:{}",BankNo);
        // BankNo B gives {'equal':[{'value':['B'],'key':'BankNo'}]}.
        String param = "{'equal':[{'value':['" + BankNo + "'],'key':'BankNo'}]}";
        query.addParameter("filters", param);

        GraphqlResponse response = null;
        try {
            // The client was built a few lines up, so this loop runs only when that build returned
            // null.
            if (null==graphqlClient){
                int num=1;
                do {
                    graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                    log.info("开始重试第"+num+"次");
                    if(null!=graphqlClient){
                        response =  graphqlClient.doQuery(query);
                    }
                    Thread.sleep(1000L);
                    if(num==4){
                        break;
                    }
                    num++;
                }while (true);
            }else{
                response =  graphqlClient.doQuery(query);
            }
        } catch ( Exception e) {
            log.error(e+"");
            e.printStackTrace();
        }
        log.info("查询银行信息出参response:{}",response);
        Map result = Objects.isNull(response) ? null : response.getData();
        // No reply, or a reply without data, yields an empty Bank whose fields are all unset.
        if(Objects.isNull(result) || Objects.isNull(result.get("data"))){
            return new Bank();
        }
        // Each top-level entry of the reply map is logged next to the BankNo, tying the output of
        // one lookup to its input.
        result.forEach((k, v) ->
                log.info("入参" + BankNo + "返回的出参Map:k=" + k + "v=" + v));
        log.info("查询银行信息出参打印JSON:{}",JSON.toJSONString(result));
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        JSONObject bankRow = null;
        // Rows arrive as a JSON array under data.Bank; only the first element is used, even if
        // several banks match the BankNo.
        JSONArray bankArray = data.getJSONArray("Bank");

        if (bankArray.size() > 0) {
            bankRow = bankArray.getJSONObject(0);
        }
        // An empty array leaves bankRow null, which gives an empty Bank as in the no-data case.
        if (null == bankRow) {
            return new Bank();
        }
        // The chosen row is serialised again and parsed through a TypeReference, binding just that
        // one object to Bank.
        String bankJson = bankRow.toJSONString();
        // 自定义泛型类型获取
        return JSON.parseObject(bankJson, new TypeReference<Bank>() {
        });
    }

    /**
     * 查询银行支行
     * @param BankDeptCNAPSCode
     */
    @Override
    public BankDept pullBankDept(String BankDeptCNAPSCode) {
        // Same shape as pullBank, keyed by BankDeptCNAPSCode. It returns an empty BankDept when no
        // reply arrived, the reply has no data or no row matches.
        GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
        String queryMethodName = "BankDept";
        GraphqlQuery query = new DefaultGraphqlQuery(queryMethodName);
        query.addResultAttributes("BankNo", "BankDeptCNAPSCode", "BankDeptName");
        log.info("查询银行支行信息入参BankDeptCNAPSCode:{}",BankDeptCNAPSCode);
        // Branch code C gives {'equal':[{'value':['C'],'key':'BankDeptCNAPSCode'}]}; BankNo comes
        // back with the row to link the branch to its bank.
        String param = "{'equal':[{'value':['" + BankDeptCNAPSCode + "'],'key':'BankDeptCNAPSCode'}]}";
        query.addParameter("filters", param);

        GraphqlResponse response = null;
        try {
            // Entered only if the client built above is null; four passes, one second apart.
            if (null==graphqlClient){
                int num=1;
                do {
                    graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                    log.info("开始重试第"+num+"次");
                    if(null!=graphqlClient){
                        response = graphqlClient.doQuery(query);
                    }
                    Thread.sleep(1000L);
                    if(num==4){
                        break;
                    }
                    num++;
                }while (true);
            }else{
                response =  graphqlClient.doQuery(query);
            }
        } catch ( Exception e) {
            log.error(e+"");
            e.printStackTrace();
        }
        log.info("查询银行支行信息星河出参:{}",response);
        Map result = Objects.isNull(response) ? null : response.getData();
        if (Objects.isNull(result) || Objects.isNull(result.get("data"))) {
            return new BankDept();
        }
        result.forEach((k, v) ->
                log.info("入参" + BankDeptCNAPSCode + "返回的出参Map:k=" + k + "v=" + v));
        log.info("查询银行支行信息出参JSON转化后:{}",JSON.toJSONString(result));
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        JSONObject bankDeptRow = null;
        // Only the first branch in the data.BankDept array is used; an empty array leaves the row
        // null and leads to an empty BankDept.
        JSONArray bankDeptArray = data.getJSONArray("BankDept");

        if (bankDeptArray.size() > 0) {
            bankDeptRow = bankDeptArray.getJSONObject(0);
        }
        if (null == bankDeptRow) {
            return new BankDept();
        }
        // The single row is serialised and parsed back into BankDept through a TypeReference.
        String bankDeptJson = bankDeptRow.toJSONString();
        // 自定义泛型类型获取
        return JSON.parseObject(bankDeptJson, new TypeReference<BankDept>() {
        });

    }

    /**
     * 投资者类型
     *
     */
    @Override
    public List<InvestorType2> pullInvestorType2(GraphqlClient graphqlClient, Integer limit, Integer offset) {
        // Pages through investor type codes with their descriptions. The caller must pass a
        // non-null client, as there is no fallback loop, and only IOException is caught here.
        String queryMethodName = "InvestorType2";
        GraphqlQuery query = new DefaultGraphqlQuery(queryMethodName);
        query.addResultAttributes("InvestorType", "InvestorType2", "Description");

        GraphqlResponse response = null;
        query.addParameter("limit",limit);
        query.addParameter("offset",offset);

        try {
            response = graphqlClient.doQuery(query);
        } catch (IOException e) {
            log.error(e+"");
            e.printStackTrace();
        }

        if (response == null) {
            return null;
        }

        Map result = response.getData();
        System.out.println(JSON.toJSONString(result));

        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        // Rows are read under InvestorType2, the same name as the query.
        String investorType2 = data.getString("InvestorType2");
        List<InvestorType2> investorType2List = JSONObject.parseArray(investorType2, InvestorType2.class);
        return investorType2List;
    }

    /**
     * 投资者正式交易账户接口
     * @param graphqlClient
     * @param limit
     * @param offset
     * @return
     */
    @Override
    public List<InvestorTradeAccount> pullInvestorTradeAccount(GraphqlClient graphqlClient, Integer limit, Integer offset) {
        // Pages through investor trade accounts, each row joining an InvestorId to its bank
        // account, broker and trade account. A non-null client is required, and only IOException
        // is caught.
        String queryMethodName = "InvestorTradeAccount";
        GraphqlQuery query = new DefaultGraphqlQuery(queryMethodName);
        query.addResultAttributes("InvestorId", "BankAccount", "Broker", "TradeAccount");

        GraphqlResponse response = null;
        query.addParameter("limit",limit);
        query.addParameter("offset",offset);

        try {
            response = graphqlClient.doQuery(query);
        } catch (IOException e) {
            log.error(e+"");
            e.printStackTrace();
        }

        if (response == null) {
            return null;
        }

        Map result = response.getData();
        System.out.println(JSON.toJSONString(result));
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        // A missing InvestorTradeAccount key gives a null list.
        String tradeAccountJson = data.getString("InvestorTradeAccount");
        List<InvestorTradeAccount> investorTradeAccountList = JSONObject.parseArray(tradeAccountJson, InvestorTradeAccount.class);
        return investorTradeAccountList;
    }

    /**
     * 托管人列表
     * @param graphqlClient
     * @param limit
     * @param offset
     * @return
     */
    @Override
    public List<Custodian> pullCustodian(GraphqlClient graphqlClient, Integer limit, Integer offset) {
        // Pages through custodians with their id, Name_ and email; a non-null client is required
        // and only IOException is caught.
        String queryMethodName = "Custodian";
        GraphqlQuery query = new DefaultGraphqlQuery(queryMethodName);
        query.addResultAttributes("Id", "Name_", "Email");

        GraphqlResponse response = null;
        query.addParameter("limit",limit);
        query.addParameter("offset",offset);

        try {
            response = graphqlClient.doQuery(query);
        } catch (IOException e) {
            log.error(e+"");
            e.printStackTrace();
        }

        if (response == null) {
            return null;
        }

        Map result = response.getData();
        System.out.println(JSON.toJSONString(result));
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        // Rows are read under Custodian, the same name as the query.
        String custodian = data.getString("Custodian");
        List<Custodian> custodianList = JSONObject.parseArray(custodian, Custodian.class);
        return custodianList;
    }


    /**
     * 产品开放日和开放方式维护接口
     * @param graphqlClient
     * @param limit
     * @param offset
     * @return
     */
    @Override
    public List<TrustFundOpenDay> pullProductDay(GraphqlClient graphqlClient, Integer limit, Integer offset) {
        // Pages through product open days and their open type, then keeps only rows whose
        // OpenSource is the string 0. A non-null client is required and only IOException is
        // caught.
        String queryMethodName = "TrustFundOpenDay";
        GraphqlQuery query = new DefaultGraphqlQuery(queryMethodName);
        query.addResultAttributes("ProductID", "ChunkID", "OpenDate", "OpenType", "OpenSource", "updatetime");

        GraphqlResponse response = null;
        query.addParameter("limit",limit);
        query.addParameter("offset",offset);

        try {
            response = graphqlClient.doQuery(query);
        } catch (IOException e) {
            log.error(e+"");
            e.printStackTrace();
        }

        if (response == null) {
            return null;
        }

        Map result = response.getData();
        System.out.println(JSON.toJSONString(result));
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
        JSONObject data = jsonObject.getJSONObject("data");
        String trustFundOpenDay = data.getString("TrustFundOpenDay");
        List<TrustFundOpenDay> trustFundOpenDayList = JSONObject.parseArray(trustFundOpenDay, TrustFundOpenDay.class);
        // A fresh list is returned, so when parsing gives null or no row passes the result is an
        // empty list rather than null; only a missing reply returns null, from the check above.
        List<TrustFundOpenDay> newList = new ArrayList<>();
        if(trustFundOpenDayList != null && trustFundOpenDayList.size() > 0){
            for(TrustFundOpenDay temp:trustFundOpenDayList){
                // Calling equals on the literal tolerates a null OpenSource: with rows whose
                // OpenSource is 0, 1 and null, only the first is kept. Filtering happens after
                // paging, so a page may hold fewer rows than limit.
                if("0".equals(temp.getOpenSource())){
                    newList.add(temp);
                }
            }
        }
        return newList;
    }



}
