/*
 * Copies investor data from a remote GraphQL service into local tables through MyBatis-style
 * mappers, with one public method per data set: customers, investor sub-types, trade accounts,
 * fund accounts and authorised contacts. Each sync takes a Redis lock keyed by the configured
 * company code, sets update_flg to 1 on the existing rows, and upserts every pulled row with
 * update_flg 0. When the run stored at least one row and no row threw, it calls updateByUpdateFlg,
 * which acts on the rows still flagged. The finally block releases the lock and puts every flag
 * back to 0. For each customer, putDataToDb, infoOperation and initInfo also create or touch its
 * person, company, product, legal and account rows.
 */
package com.fenveto.service.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.util.StringUtil;
import com.fenveto.config.ThirdConfig;
import com.fenveto.dtos.Investor;
import com.fenveto.dtos.InvestorAuth;
import com.fenveto.dtos.InvestorTradeAccount;
import com.fenveto.dtos.InvestorType2;
import com.fenveto.dtos.JkInvestorFundAccount;
import com.fenveto.dtos.RiskQuestionnaire;
import com.fenveto.entity.Customer;
import com.fenveto.entity.CustomerAccount;
import com.fenveto.entity.CustomerAuth;
import com.fenveto.entity.CustomerCompany;
import com.fenveto.entity.CustomerLegal;
import com.fenveto.entity.CustomerPerson;
import com.fenveto.entity.CustomerProduct;
import com.fenveto.entity.FundAccount;
import com.fenveto.entity.InvestorTypeInfo;
import com.fenveto.entity.TradeAccount;
import com.fenveto.enums.CustomerTypeEnum;
import com.fenveto.enums.DeclarationOfTaxEnum;
import com.fenveto.enums.YesOrNoEnum;
import com.fenveto.mapper.CustomerAccountMapper;
import com.fenveto.mapper.CustomerAuthMapper;
import com.fenveto.mapper.CustomerCompanyMapper;
import com.fenveto.mapper.CustomerLegalMapper;
import com.fenveto.mapper.CustomerMapper;
import com.fenveto.mapper.CustomerPersonMapper;
import com.fenveto.mapper.CustomerProductMapper;
import com.fenveto.mapper.FundAccountMapper;
import com.fenveto.mapper.InvestorType2Mapper;
import com.fenveto.mapper.TradeAccountMapper;
import com.fenveto.service.CustomerService;
import com.fenveto.service.ThirdService;
import com.fenveto.utils.DateUtils;
import com.fenveto.utils.GitUidUtils;
import com.fenveto.utils.RedisLock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.mountcloud.graphql.GraphqlClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StopWatch;

/**
 * Spring service bean. All five sync methods share the static lookup maps and the injected
 * mappers, but each keeps its own counters, flags and lock key. Two syncs for the same company can
 * therefore run at the same time as long as they are different kinds.
 */
@Service
public class CustomerServiceImpl implements CustomerService {

    private static final Logger log = LoggerFactory.getLogger(CustomerServiceImpl.class);

    /**
     * Keyed by the upstream investor-type code. A lookup is done for every customer row and every
     * investor-sub-type row, and a code that is not in the map yields null.
     */
    private static Map<String, Integer> investorMap = new HashMap<>();
//    investor_type字段映射: '个人投资者'=1，‘机构投资者’=2，'产品'=3
    private static Map<String, Integer> cardMap = new HashMap<>();


    /**
     * Supplies the page size, the company code that scopes locks and flags, and the URL each
     * GraphqlClient is built from.
     */
    @Autowired
    private ThirdConfig thirdConfig;
    /**
     * Runs the remote queries. Its paged pulls take a client, a limit and an offset, and each sync
     * treats a null or empty list as the end of the data.
     */
    @Autowired
    private ThirdService thirdService;
    @Autowired
    private CustomerMapper customerMapper;
    @Autowired
    private CustomerAccountMapper customerAccountMapper;
    @Autowired
    private CustomerAuthMapper customerAuthMapper;
    @Autowired
    private CustomerPersonMapper customerPersonMapper;
    @Autowired
    private CustomerCompanyMapper customerCompanyMapper;
    @Autowired
    private CustomerProductMapper customerProductMapper;
    @Autowired
    private CustomerLegalMapper customerLegalMapper;
    @Autowired
    private InvestorType2Mapper investorType2Mapper;
    @Autowired
    private TradeAccountMapper tradeAccountMapper;
    @Autowired
    private FundAccountMapper fundAccountMapper;


    /**
     * Each prefix gets the company code appended. Different kinds of sync use different keys, so
     * they do not block one another, while two runs of the same kind for one company share a key.
     */
    private static final String CUSTOMER_REDIS_LOCK = "customer_redis_lock:";
    private static final String AUTH_REDIS_LOCK = "auth_redis_lock:";
    private static final String TYPE_REDIS_LOCK = "type_redis_lock:";
    private static final String FUND_ACCOUNT_REDIS_LOCK = "fund_account_redis_lock:";
    private static final String TRADE_ACCOUNT_REDIS_LOCK = "trade_account_redis_lock:";

    /**
     * Passed to RedisLock.lock as the lock's lifetime, in whatever unit RedisLock uses. The lock
     * is released explicitly in every finally block, so this value matters only if that release is
     * never reached.
     */
    private static final long LOCK_TIME = 3600L;

    static {
        // Filled once when the class loads and only read afterwards. Both maps are static, so
        // every instance of the service sees the same entries.
        investorMap.put("a", 1);
        investorMap.put("b", 2);
        investorMap.put("c", 3);
        // Turns the upstream id-type code into the stored card type. It is used for customer rows
        // and for fund-account rows.
        cardMap.put("a", 1);
        cardMap.put("l", 2);
        cardMap.put("oa", 3);
        cardMap.put("g", 4);
        cardMap.put("ha", 5);
        cardMap.put("e", 6);
        cardMap.put("c", 7);
        cardMap.put("la", 8);
        // Several codes share one card type: for example "la" and "b" both give 8, and "ja", "ga"
        // and "ma" all give 12. The mapping is many-to-one, so the original code cannot be
        // recovered from the stored number.
        cardMap.put("b", 8);
        cardMap.put("i", 9);
        cardMap.put("d", 10);
        cardMap.put("ba", 11);
        cardMap.put("ja", 12);
        cardMap.put("ga", 12);
        cardMap.put("ma", 12);
        cardMap.put("h", 13);
        cardMap.put("ka", 13);
        cardMap.put("m", 14);
        cardMap.put("ia", 15);
        cardMap.put("k", 16);
        cardMap.put("o", 17);
        cardMap.put("ca", 18);
        cardMap.put("da", 19);
        cardMap.put("p", 20);
        cardMap.put("fa", 21);
        cardMap.put("f", 22);
        cardMap.put("na", 22);
    }

    /**
     * Pages through all investors, turns each one into a Customer and upserts it through
     * putDataToDb. Returns how many customers were written, which can be lower than the number
     * pulled because skipped rows and rows that threw are not counted.
     */
    @Override
    public Integer pullCustomerInfo() {

        // 成功入数据库的数目和获取数据的数目和未入库的数据
        Integer num = 0;
        Integer failNum = 0;
        Integer result = 0;

        // The page size serves both as the query limit and as the step added to the offset after
        // each page.
        Integer limit = thirdConfig.getPageSize();
        Long companyCode = thirdConfig.getCompanyCode();
        StopWatch stopWatch = new StopWatch();
        Integer offset = 0;
        int count = 0;
        int pullCount = 0;
//        数据更新标识
        boolean status = true;
        boolean hasError = false;
        // A single client is built for the whole run and reused for every page pull and every
        // per-investor fund-account lookup.
        GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
        stopWatch.start();
        // The lock value is the company code as text, and releaseLock receives the same pair of
        // key and value.
        String redisLock = CUSTOMER_REDIS_LOCK + companyCode;
        String lock = companyCode.toString();
        RedisLock.lock(redisLock, lock, LOCK_TIME);
        try {
            // Paging stops at the first null or empty page. With a limit of 100 and 250 investors,
            // the offsets run 0, 100, 200 and 300, and the fourth pull returns nothing.
            while (true) {
                List<Investor> investors = thirdService.pullInvestor(graphqlClient, limit, offset);
                if (investors == null || investors.size() == 0) {
                    break;
                }
                result += investors.size();
                pullCount += 1;
                log.info("【客户数据同步】{}时同步客户数据次数{}，从云帆共拉取客户数:{}", DateUtils.getNow(), pullCount, result);
//            更新update_flg 标识
                if (status) {
                    // Runs only once, on the first non-empty page. If the very first page is
                    // empty, no rows are flagged and the sweep is also skipped, because num stays
                    // 0.
                    customerMapper.updateAllUpdateFlg(1, companyCode);
                    status = false;
                }
                for (Investor investor : investors) {
                    ++count;
                    log.info("【客户数据同步】{}时同步客户数据第{}条,当前用户原始信息：{}", DateUtils.getNow(), count, investor);
                    try {
                        Customer customer = new Customer();
                        // A code missing from either map leaves the matching field null; the row
                        // is not rejected for it.
                        Integer investorType = investorMap.get(investor.getInvestorType());
                        Integer cardType = cardMap.get(investor.getIdType());
                        String riskTol = investor.getRiskTol();
                        Integer riskType = null;
                        // Drops the first character and parses the rest. For example "x4" becomes
                        // "4" and then 4. A remainder that is not a number throws, the catch marks
                        // the run as failed, and that customer is not saved.
                        if (StringUtil.isNotEmpty(riskTol)) {
                            riskTol = riskTol.substring(1, riskTol.length());
                            riskType = Integer.parseInt(riskTol);
                        }
                        customer.setMobile(investor.getPhoneNumber())
                                .setRiskState(1);
                        // A row without a public id is counted as a failure without setting
                        // hasError. It reaches neither putDataToDb nor the error flag, so the
                        // sweep can still run, and a stored customer for this investor keeps
                        // update_flg 1.
                        if(StringUtil.isEmpty(investor.getInvestorPublicId())) {
                            failNum++;
                            continue;
                        }
                        customer.setRiskTime(
                                DateUtils.parse(investor.getFIrstAssessDate(), "yyyy-MM-dd")
                        );
                        //处理枚举
                        YesOrNoEnum isFProductEnum = YesOrNoEnum.getInstance(investor.getIsFProduct());
                        YesOrNoEnum isFOrgEnum = YesOrNoEnum.getInstance(investor.getIsFOrg());
                        // Only the exact value "本人" counts as yes; any other non-null value counts
                        // as no, and a null value leaves the field null.
                        YesOrNoEnum beneficiaryEnum = Objects.isNull(investor.getBeneficiary()) ?
                                null :
                                YesOrNoEnum.getInstance(investor.getBeneficiary().equals("本人") ? "是" : "否");//是否实际受益人
                        YesOrNoEnum assetSizeQ1Enum = YesOrNoEnum.getInstance(investor.getAssetSizeQ1());
                        YesOrNoEnum assetSizeQ2Enum = YesOrNoEnum.getInstance(investor.getAssetSizeQ2());
                        YesOrNoEnum isControlEnum = YesOrNoEnum.getInstance(investor.getIsControl());
                        DeclarationOfTaxEnum declarationOfTaxEnum = DeclarationOfTaxEnum.getInstance(investor.getDeclarationOfTax());
                        YesOrNoEnum creditEnum = YesOrNoEnum.getInstance(investor.getCredit());
                        //风险评分
                        String riskGrade = investor.getRiskGrade();
//                    去除.0
                        if (StringUtil.isNotEmpty(riskGrade) && riskGrade.contains(".")) {
                            riskGrade = riskGrade.substring(0, riskGrade.indexOf("."));
                        }

                        // Each enum lookup that finds nothing stores null instead of a code. A
                        // null isProfessional gives identify status NO and a null investor type;
                        // any other value gives YES and that value plus one.
                        customer.setCustomerName(investor.getInvestorName())
                                .setCardNumber(investor.getInvestorPublicId())
                                .setRiskType(riskType)
                                .setCardType(cardType)
                                .setUpdateTime(new Date())
                                .setCustomerType(investorType)
                                .setInvestorType2(investor.getInvestorType2())
                                .setAssetSizeOne(Objects.isNull(assetSizeQ1Enum) ? null : assetSizeQ1Enum.getCodeValue())
                                .setAssetSizeTwo(Objects.isNull(assetSizeQ2Enum) ? null : assetSizeQ2Enum.getCodeValue())
                                .setProductFeatures(Objects.isNull(isFProductEnum) ? null : isFProductEnum.getCodeValue())
                                .setInstitutionalCharacteristics(Objects.isNull(isFOrgEnum) ? null : isFOrgEnum.getCodeValue())
                                .setControlRelationship(Objects.isNull(isControlEnum) ? null : isControlEnum.getCodeValue())
                                .setActualBeneficiary(Objects.isNull(beneficiaryEnum) ? null : beneficiaryEnum.getCodeValue())
                                .setTaxIdentification(Objects.isNull(declarationOfTaxEnum) ? null : declarationOfTaxEnum.getCodeValue())
                                .setIntegrityRecord(Objects.isNull(creditEnum) ? null : creditEnum.getCodeValue())
                                .setRiskSyncScore(StringUtil.isEmpty(riskGrade) ? null : Integer.valueOf(riskGrade))
                                .setMarketer(investor.getMarketing())
                                .setFileTime(DateUtils.parse(investor.getCreateTime(), "yyyy-MM-dd"))
                                .setIdentifyStatus(Objects.isNull(investor.getIsProfessional()) ? YesOrNoEnum.NO.getCodeValue() : YesOrNoEnum.YES.getCodeValue())
                                .setInvestorType(Objects.isNull(investor.getIsProfessional()) ? null : investor.getIsProfessional() + 1);
//                    查询 FundAccount 数据
                        List<JkInvestorFundAccount> investorFundAccountList = thirdService.getFundAccount(graphqlClient, investor.getInvestorId());
                        // One remote call per investor. All of its fund accounts are joined with
                        // commas in the order returned, so accounts A and B give "A,B". When the
                        // list is empty, the field stays unset.
                        if ((investorFundAccountList != null) && (investorFundAccountList.size() > 0)) {
                            StringBuilder fundAccount = new StringBuilder();
                            for (JkInvestorFundAccount account : investorFundAccountList) {
                                if (fundAccount.length() > 0) {
                                    fundAccount.append(",");
                                }
                                fundAccount.append(account.getFundAccount());
                            }
                            if(fundAccount != null) {
                                customer.setFundAccount(fundAccount.toString());
                            }

                        }

                        // putDataToDb returns num unchanged when the customer write affected no
                        // rows, and num + 1 otherwise.
                        num = putDataToDb(num, investor, customer);
                    } catch (Exception e) {
                        // A single exception anywhere in one row disables the sweep for the whole
                        // run; the loop still goes on with the next row.
                        hasError = true;
                        log.error(e + "");
                        e.printStackTrace();
                    }
                }
                // The offset moves by a full page even when rows in that page were skipped or
                // failed, so no row is pulled twice.
                offset += limit;
            }
            stopWatch.stop();
            log.info("客户基本信息从云帆总共拉取数据:{},成功入直销库数据:{},未入库数量:{},共计耗时:{}秒", result, num, failNum, stopWatch.getTotalTimeMillis());
//        删除无效数据，管理客户保存状态
            // A run in which a row threw sweeps nothing, so that row is not taken for one gone
            // upstream. The same holds for the other syncs below.
            if (num > 0 && !hasError) {
                // The sweep also needs num > 0, so a run in which every row was skipped stores
                // nothing and leaves the existing rows alone.
                int recordNum = customerMapper.updateByUpdateFlg(companyCode);
                log.info("同步客户基本信息删除记录数{}条", recordNum);
            }
        } finally {
            // The lock is released and the flags go back to 0 whether or not the sweep ran, also after
            // a failure, so the next run starts with every row at 0.
            RedisLock.releaseLock(redisLock, lock);
            customerMapper.updateAllUpdateFlg(0, companyCode);
        }
        return num;
    }

    /**
     * Passes null as the only argument and returns the service's result unchanged, with no lock
     * and no database work.
     */
    @Override
    public RiskQuestionnaire pull() {
        RiskQuestionnaire riskQuestionnaire = thirdService.pullRiskQuestionnaire(null);
        return riskQuestionnaire;
    }

    /**
     * Syncs investor sub-type rows using the same pattern of lock, flags and paging as the
     * customer sync. Returns the number of rows upserted.
     */
    @Override
    public Integer pullInvestorType2() {
//        入直销库的数据数量
        Integer num = 0;
        Integer result = 0;
        Integer limit = thirdConfig.getPageSize();
        StopWatch stopWatch = new StopWatch();
        Long companyCode = thirdConfig.getCompanyCode();
//        更新保存数据标识
        boolean status = true;
        boolean hasError = false;
        Integer offset = 0;
        GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
        stopWatch.start();
        String redisLock = TYPE_REDIS_LOCK + companyCode;
        String lock = companyCode.toString();
        RedisLock.lock(redisLock, lock, LOCK_TIME);
        try {
            while (true) {
                List<InvestorType2> investorType2List = thirdService.pullInvestorType2(graphqlClient, limit, offset);
                if (investorType2List == null || investorType2List.size() == 0) {
                    break;
                }
                result += investorType2List.size();
                log.info("【获取投资者类型2同步】{}时同步客户数据，共拉取客户数:{}", DateUtils.getNow(), result);
//            更新update_flg 标识
                if (status) {
                    // Unlike the customer sync, this call takes no company code, so it flags every
                    // sub-type row even though the lock is held for one company.
                    investorType2Mapper.updateAllUpdateFlg(1);
                    status = false;
                }
                for (InvestorType2 row : investorType2List) {
                    log.info("【获取投资者类型2同步】{}时同步投资者类型2数据,当前投资者类型2原始信息：{}", DateUtils.getNow(), row);
                    try {
                        InvestorTypeInfo info = new InvestorTypeInfo();
                        // A type code missing from investorMap gives null, and that null is used
                        // both in the stored row and in the lookup key.
                        Integer investorType = investorMap.get(row.getInvestorType());
                        info.setInvestorType(investorType);
                        info.setInvestorType2(row.getInvestorType2());
                        info.setDescription(row.getDescription());
                        info.setIsDelete(0);
                        info.setUpdateFlg(0);
                        // A stored row is matched on the pair of investor type and sub-type. A
                        // match keeps its id and is overwritten with the new description and with
                        // flags back at 0.
                        InvestorTypeInfo data = investorType2Mapper.selectOneByCondition(
                                new InvestorTypeInfo()
                                        .setInvestorType(investorType)
                                        .setInvestorType2(row.getInvestorType2())
                        );
                        boolean flag = false;
                        if (data == null) {
                            flag = true;
                            // New rows get their id from GitUidUtils. The update branch reuses the
                            // stored id, so an existing row is never given a new one.
                            info.setId(GitUidUtils.getUid());
                            investorType2Mapper.insertSelective(info);
                        } else {
                            info.setId(data.getId());
                            investorType2Mapper.updateByPrimaryKeySelective(info);
                        }
                        String message = "更新";
                        if (flag) {
                            message = "新增";
                        }
                        log.info("【InvestorType2】{}时{}客户授权信息，数据：{}", DateUtils.getNow(), message, JSON.toJSONString(info));
                        num++;
                    } catch (Exception e) {
                        hasError = true;
                        log.error(e + "");
                        e.printStackTrace();
                    }
                }
                offset += limit;
            }
            stopWatch.stop();
            log.info("投资者类型信息从云帆总共拉取数据:{},成功入直销库数据:{},共计耗时:{}", result, num, stopWatch.getTotalTimeMillis());
//        删除无效数据，管理客户保存状态
            if (num > 0 && !hasError) {
                // Like the flag reset in the finally block, the sweep is not scoped by company
                // code.
                investorType2Mapper.updateByUpdateFlg();
            }
        } finally {
            RedisLock.releaseLock(redisLock, lock);
            //将所有的投资者类型update_flg置0
            investorType2Mapper.updateAllUpdateFlg(0);
        }
        return num;
    }

    /**
     * Syncs trade accounts page by page with the same lock, flag and sweep pattern, and returns
     * the number of rows upserted.
     */
    @Override
    public Integer pullTradeAccountInfo() {
//        成功入库数量
        Integer num = 0;
        Integer result = 0;
        Integer limit = thirdConfig.getPageSize();
        Long companyCode = thirdConfig.getCompanyCode();
//        更新保存数据标识
        boolean status = true;
        boolean hasError = false;
        Integer offset = 0;
        StopWatch stopWatch = new StopWatch();
        GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
        stopWatch.start();
        String redisLock = TRADE_ACCOUNT_REDIS_LOCK + companyCode;
        String lock = companyCode.toString();
        RedisLock.lock(redisLock, lock, LOCK_TIME);
        try {
            while (true) {
                List<InvestorTradeAccount> investorTradeAccountList = thirdService.pullInvestorTradeAccount(graphqlClient, limit, offset);
                if (investorTradeAccountList == null || investorTradeAccountList.size() == 0) {
                    break;
                }
                result += investorTradeAccountList.size();
                log.info("【交易账号同步】{}时同步交易账号数据，共拉取客户数:{}", DateUtils.getNow(), result);
//            更新update_flg 标识
                if (status) {
                    // Flags every trade-account row without any company code.
                    tradeAccountMapper.updateAllUpdateFlg(1);
                    status = false;
                }
                for (InvestorTradeAccount row : investorTradeAccountList) {
                    log.info("【交易账号同步】{}时同步交易账号数据,当前交易账号原始信息：{}", DateUtils.getNow(), row);
                    try {
                        TradeAccount info = new TradeAccount();
                        info.setInvestorId(row.getInvestorId());
                        info.setAccountNumber(row.getBankAccount());
                        info.setOutsourcingAgency(row.getBroker());
                        info.setTradeAccount(row.getTradeAccount());
                        info.setIsDelete(0);
                        info.setUpdateFlg(0);
                        // The match uses all four fields. If the upstream changes any one of them,
                        // the row is inserted as new, and the old row keeps flag 1 and falls to
                        // the sweep.
                        TradeAccount data = tradeAccountMapper.selectOneByCondition(
                                new TradeAccount()
                                        .setInvestorId(row.getInvestorId())
                                        .setOutsourcingAgency(row.getBroker())
                                        .setAccountNumber(row.getBankAccount())
                                        .setTradeAccount(row.getTradeAccount())
                        );
                        boolean flag = false;
                        if (data == null) {
                            flag = true;
                            info.setId(GitUidUtils.getUid());
                            tradeAccountMapper.insertSelective(info);
                        } else {
                            info.setId(data.getId());
                            // Since every field used in the match is equal, the update in practice
                            // only clears update_flg and sets is_delete to 0, which revives a row
                            // that had been marked deleted.
                            tradeAccountMapper.updateByPrimaryKeySelective(info);
                        }
                        String message = "更新";
                        if (flag) {
                            message = "新增";
                        }
                        log.info("【InvestorTradeAccount】{}时{}交易账号信息，数据：{}", DateUtils.getNow(), message, JSON.toJSONString(info));
                        num++;
                    } catch (Exception e) {
                        hasError = true;
                        log.error(e + "");
                        e.printStackTrace();
                    }
                }
                offset += limit;
            }
            stopWatch.stop();
            log.info("交易账号信息从云帆总共拉取数据:{},成功入直销库数据:{},共计耗时:{}", result, num, stopWatch.getTotalTimeMillis());
//        删除无效数据，管理客户保存状态
            if (num > 0 && !hasError) {
                tradeAccountMapper.updateByUpdateFlg();
            }
        } finally {
            RedisLock.releaseLock(redisLock, lock);
            tradeAccountMapper.updateAllUpdateFlg(0);
        }
        return num;
    }

    /**
     * Pulls all fund accounts in a single unpaged call and upserts each one keyed by investor and
     * broker. Returns the number written, and keeps a separate count of rows it skips.
     */
    @Override
    public Integer pullFundAccountInfo() {
        Integer num = 0;
        Integer failNum = 0;
        Integer result = 0;
        Integer recordNum = 0;
        Long companyCode = thirdConfig.getCompanyCode();
        StopWatch stopWatch = new StopWatch();
//        更新保存数据标识
        boolean status = true;
        boolean hasError = false;
        Integer offset = 0;
        GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
        stopWatch.start();
        String redisLock = FUND_ACCOUNT_REDIS_LOCK + companyCode;
        String lock = companyCode.toString();
        RedisLock.lock(redisLock, lock, LOCK_TIME);
        try {
            // Used only to format the timing log lines. It is created inside the method, so it is
            // not shared between threads.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date s1 = new Date();
            log.info("从云帆拉取数据当前时间s1 =:" + format.format(s1));
            // Passing a null investor id fetches the accounts of every investor at once; the
            // customer sync calls this same method with a single id.
            List<JkInvestorFundAccount> investorFundAccountList = thirdService.getFundAccount(graphqlClient, null);
            Date s2 = new Date();
            log.info("从云帆拉取数据时间差s3=:" + (s2.getTime() - s1.getTime()));
            if (investorFundAccountList == null || investorFundAccountList.size() == 0) {
                // An empty result returns 0 before any flag is set, and the finally block still
                // releases the lock and resets the flags.
                return num;
            }

//            更新update_flg 标识
            if (status) {
                // This is the only batch in this method, so the check always passes here.
                fundAccountMapper.updateAllUpdateFlg(1);
                status = false;
            }
            result = investorFundAccountList.size();
            log.info("【基金账号同步】{}时同步基金账号数据，共拉取客户数:{}", DateUtils.getNow(), result);
            Set<String> funds = new HashSet<>();
            for (JkInvestorFundAccount row : investorFundAccountList) {
                Date s4 = new Date();
                recordNum += 1;
                try {
                    log.info("【基金账号同步】同步基金账号数据，第{}条，基金账号原始数据:{}", recordNum, row);
                    // Broker, fund account and investor id must all be present. A row missing any
                    // of them is counted in failNum, does not set hasError and is not stored.
                    if (StringUtil.isEmpty(row.getBroker()) || StringUtil.isEmpty(row.getFundAccount()) || StringUtil.isEmpty(row.getInvestorId())) {
                        failNum += 1;
                        continue;
                    }
                    FundAccount info = new FundAccount();
                    info.setInvestorId(row.getInvestorId());
                    info.setCardNumber(row.getInvestorPublicId());
                    // An unknown id type stores a null card type.
                    info.setCardType(cardMap.get(row.getIdType()));
                    info.setOutsourcingAgency(row.getBroker());
                    info.setFundAccount(row.getFundAccount());
                    info.setIsDelete(0);
                    info.setUpdateFlg(0);
//                如果投资者id和销售商相同，取最新另一条插入即可
                    FundAccount data = fundAccountMapper.selectOneByCondition(
                            new FundAccount()
                                    .setInvestorId(row.getInvestorId())
                                    .setOutsourcingAgency(row.getBroker())
                    );
                    // The lookup above matches only investor and broker. When the pull has two
                    // accounts for the same pair, the second row updates the record the first one
                    // wrote, and the last one in the list wins.
                    boolean flag = false;
                    if (data == null) {
                        flag = true;
                        info.setId(GitUidUtils.getUid());
                        fundAccountMapper.insertSelective(info);
                    } else {
                        info.setId(data.getId());
                        fundAccountMapper.updateByPrimaryKeySelective(info);
                    }
                    String message = "更新";
                    if (flag) {
                        message = "新增";
                    }
                    log.info("【InvestorFundAccount】{}时{}基金账号信息，数据：{}", DateUtils.getNow(), message, JSON.toJSONString(info));
                    // Counts upserts, so if two rows share an investor and broker, both are
                    // counted even though they write one record.
                    num++;
                    Date s5 = new Date();
                    log.info("单条数据结束业务处理时间s5=:" + format.format(s5));
                    log.info("单条数据业务处理时间差s6=:" + (s5.getTime() - s4.getTime()));
                } catch (Exception e) {
                    hasError = true;
                    log.error(e + "");
                    e.printStackTrace();
                }
            }
            stopWatch.stop();
            log.info("基金账号信息从云帆总共拉取数据:{},成功入直销库数据:{},未入库的数量:{},共计耗时:{}", result, num, failNum, stopWatch.getTotalTimeMillis());
//        删除无效数据，管理客户保存状态
            if (num > 0 && !hasError) {
                // Runs only when at least one row was stored and none threw. Rows skipped for
                // missing fields do not stop it.
                fundAccountMapper.updateByUpdateFlg();
            }
        } finally {
            RedisLock.releaseLock(redisLock, lock);
            fundAccountMapper.updateAllUpdateFlg(0);
        }
        return num;
    }

    /**
     * Syncs authorised contacts page by page and links each one to a customer that has already
     * been stored. It therefore depends on pullCustomerInfo having run. Returns the number of
     * contact rows written.
     */
    @Override
    public Integer customerAuth() {
        //        入直销库的数据数量
        Integer num = 0;
        Integer failNum = 0;
        Integer result = 0;
        Integer limit = thirdConfig.getPageSize();
        Long companyCode = thirdConfig.getCompanyCode();
//        更新保存数据标识
        boolean status = true;
        boolean hasError = false;

        Integer offset = 0;
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        String redisLock = AUTH_REDIS_LOCK + companyCode;
        String lock = companyCode.toString();
        RedisLock.lock(redisLock, lock, LOCK_TIME);
        try {
            while (true) {
                // A new client is built for every page here, while the other syncs build one per
                // run.
                GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                List<InvestorAuth> investorAuths = thirdService.pullInvestorAuth(graphqlClient, limit, offset);
                if (investorAuths == null || investorAuths.size() == 0) {
                    break;
                }
                result += investorAuths.size();
                log.info("【客户权限数据同步】{}时同步客户权限数据，从云帆共拉取客户权限数:{}", DateUtils.getNow(), result);
//            更新update_flg 标识
                if (status) {
                    customerAuthMapper.updateAllUpdateFlg(1, companyCode);
                    status = false;
                }
                for (InvestorAuth investorAuth : investorAuths) {
                    try {
                        log.info("【客户权限数据同步】{}时同步客户权限数据,当前客户权限信息：{}", DateUtils.getNow(), investorAuth);
                        CustomerAuth customerAuth = new CustomerAuth();

                        // The card type is always 1, whatever the id type of the authorised
                        // contact is.
                        customerAuth.setFullName(investorAuth.getAuthPerson())
                                .setCardNumber(investorAuth.getAPId())
                                .setCardType(1);

                        String apValidperiod = investorAuth.getAPValidperiod();
                        if (StringUtil.isNotEmpty(apValidperiod)) {
                            // Expects "start,end". If the value has no comma, split[1] throws, the
                            // row is lost and hasError blocks the sweep. If it has a comma but a
                            // part is not a valid date, DateUtils.parse decides what happens.
                            String[] split = apValidperiod.split(",");
                            customerAuth.setCardValidStartTime(
                                    DateUtils.parse(split[0], "yyyy-MM-dd")
                            );
                            customerAuth.setCardValidEndTime(
                                    DateUtils.parse(split[1], "yyyy-MM-dd")
                            );
                        }

                        // The company code is read again from the config, which should give the
                        // same value as the companyCode local used for the lock and flags.
                        customerAuth.setWorkEmail(investorAuth.getAPEmail())
                                .setCompanyCode(thirdConfig.getCompanyCode())
                                .setMobile(investorAuth.getAPPhonenumber())
                                .setUpdateTime(new Date())
                                .setUpdateFlg(0)
                                .setIsDelete(0);

                        // A row with no investor id, or whose id matches no live customer, counts as a
                        // failure.
                        if (StringUtil.isNotEmpty(investorAuth.getInvestorId())) {
                            Customer customer = customerMapper.selectOneByCondition(
                                    new Customer()
                                            .setInvestorId(investorAuth.getInvestorId())
                                            .setIsDelete(0)
                            );
                            if (customer == null) {
                                failNum++;
                                continue;
                            } else {
                                customerAuth.setCustomerId(customer.getCustomerId());
                            }
                        } else {
                            failNum++;
                            continue;
                        }
                        // Matches on customer id alone, so a customer keeps only one contact row.
                        // A later contact for the same customer overwrites the earlier one during
                        // the same run.
                        CustomerAuth data = customerAuthMapper.selectOneByCondition(new CustomerAuth().setCustomerId(customerAuth.getCustomerId()));
                        boolean flag = false;
                        if (data == null) {
                            flag = true;
                            customerAuth.setCustomerAuthId(GitUidUtils.getUid());
                            customerAuth.setCreateTime(new Date());
                            customerAuthMapper.insertSelective(customerAuth);
                        } else {
                            customerAuth.setCustomerAuthId(data.getCustomerAuthId());
                            customerAuthMapper.updateByPrimaryKeySelective(customerAuth);
                        }
                        String message = "更新";
                        if (flag) {
                            message = "新增";
                        }
                        log.info("【InvestorAPInfo】{}时{}客户授权信息，数据：{}", DateUtils.getNow(), message, JSON.toJSONString(customerAuth));
                        num++;
                    } catch (Exception e) {
                        hasError = true;
                        log.error(e + "");
                        e.printStackTrace();
                    }
                }

                offset += limit;
            }

            stopWatch.stop();
            log.info("客户权限信息从云帆总共拉取数据:{},成功入直销库数据:{},未入库数据:{},共计耗时:{}秒", result, num, failNum, stopWatch.getTotalTimeMillis());
//        删除无效数据，管理客户保存状态
            if (num > 0 && !hasError) {
                // Rows that failed because no customer matched do not set hasError, so they do not
                // stop this sweep.
                customerAuthMapper.updateByUpdateFlg(companyCode);
            }
        } finally {
            RedisLock.releaseLock(redisLock, lock);
            customerAuthMapper.updateAllUpdateFlg(0, companyCode);
        }
        return num;
    }

    /**
     * Upserts one customer keyed by investor id and then creates or refreshes its account row.
     * Takes the running count and returns it plus one after a successful write, or unchanged when
     * the write affected no rows.
     */
    private Integer putDataToDb(Integer num, Investor investor, Customer customer) {
        // Only a row with is_delete 0 counts as a match, so an investor whose customer was marked
        // deleted gets a new customer row with a new id.
        Customer data = customerMapper.selectOneByCondition(new Customer().setInvestorId(String.valueOf(investor.getInvestorId())).setIsDelete(0));
        boolean flag = false;
        Integer result = 0;
        if (data == null) {
            flag = true;
            // Source type, origin, remark and company code are set only on insert. The update
            // branch leaves them as they are stored.
            customer
                    .setCustomerId(GitUidUtils.getUid())
                    .setCreateTime(new Date())
                    .setIsDelete(0)
                    .setRemark("云帆数据")
                    .setCompanyCode(thirdConfig.getCompanyCode())
                    .setSourceType(2)
                    .setOrigin(2)
                    .setUpdateFlg(0)
                    .setInvestorId(String.valueOf(investor.getInvestorId()))
            ;
            // This runs before the customer row itself is written, so the sub-tables may already
            // hold rows for a customer id that is not yet in the customer table.
            infoOperation(customer, investor);
            result = customerMapper.insertSelective(customer);
        } else {
            // Carries over the stored customer id so that updateByPrimaryKeySelective hits the
            // existing row.
            customer
                    .setCustomerId(data.getCustomerId())
                    //将客户最新的投资者id更新到表里面
                    .setInvestorId(String.valueOf(investor.getInvestorId()))
            ;
            // 客户id=1050123 时需要修改fundAccount
            if (customer.getCustomerId() == 1050123L) {
                customer.setFundAccount("12345678899999999000000000" + "," + customer.getFundAccount());
            }
            // This clears the flag that pullCustomerInfo set, which keeps the row out of the
            // sweep.
            customer.setUpdateFlg(0);
            infoOperation(customer, investor);
            result = customerMapper.updateByPrimaryKeySelective(customer);
        }
        // Runs even when the write affected no rows, so the sub-table rows can be created for a
        // customer whose own write changed nothing.
        initInfo(customer);
        // Zero affected rows leaves the account row untouched and is not counted as a success.
        if (result == 0) {
            return num;
        }
        String message = "更新";
        if (flag) {
            message = "新增";
        }
        log.info("【Investor】{}时客户{}基本信息数据，数据：{}", DateUtils.getNow(), message, JSON.toJSONString(customer));

        // One account per customer id. On update, the mobile, email and update time are
        // overwritten, and is_delete is set to 0.
        CustomerAccount customerAccount = customerAccountMapper.selectOneByCondition(new CustomerAccount().setCustomerId(customer.getCustomerId()));
        if (customerAccount == null) {
            customerAccount = new CustomerAccount();
            customerAccount
                    .setCreateTime(new Date())
                    .setUpdateTime(new Date())
                    .setIsDelete(0)
                    .setMobile(investor.getPhoneNumber())
                    .setEmail(investor.getEmail())
                    .setCustomerAccountId(GitUidUtils.getUid())
                    .setCompanyCode(customer.getCompanyCode())
                    .setCustomerId(customer.getCustomerId())
            ;
            customerAccountMapper.insertSelective(customerAccount);
        } else {
            customerAccount
                    .setUpdateTime(new Date())
                    .setMobile(investor.getPhoneNumber())
                    .setEmail(investor.getEmail())
                    .setIsDelete(0)
            ;
            customerAccountMapper.updateByPrimaryKeySelective(customerAccount);
        }

        // Pre-increment, so the returned value is the incremented count.
        return ++num;
    }

    /**
     * @param investor customer中的属性设置完成 不会再覆盖了 直接往下属对象更新插入
     *                 根据customerType信息添加其他个办产机构相关信息
     */
    private void infoOperation(Customer customer, Investor investor) {
        //个人信息表
        //机构信息表（个办产共有）
        //机构扩展信息（产品）
        //机构法人信息，（机构和产品信息）
        CustomerTypeEnum customerTypeEnum = CustomerTypeEnum.getInstance(customer.getCustomerType());
        // Chooses the sub-table rows from the customer type through CustomerTypeEnum. A type the
        // enum does not know writes nothing here, but initInfo still runs later on the numeric
        // type.
        if (Objects.isNull(customerTypeEnum)) return;

        // PRODUCT has no break, so it also runs the COMPANY branch. A product therefore gets both
        // a product row and a company row from this method.
        switch (customerTypeEnum) {
            //依次代办
            case PRODUCT:
                // The id, the deletion flag and the company code serve both as the search
                // condition and as the starting values.
                CustomerProduct customerProduct = CustomerProduct.builder()
                        .customerId(customer.getCustomerId())
                        .isDelete(YesOrNoEnum.NO.getCodeValue())
                        .companyCode(customer.getCompanyCode())
                        .build();
                CustomerProduct customerProductFind = customerProductMapper.selectOneByCondition(customerProduct);
                // BeanUtils.copyProperties copies the found row onto the built one, id included,
                // so the branch below updates that row instead of inserting a new one.
                if (Objects.nonNull(customerProductFind)) BeanUtils.copyProperties(customerProductFind, customerProduct);
                // Apart from its id, nothing from the investor is set on the product row, so the
                // update writes back the values it just read.
                if (Objects.isNull(customerProduct.getCustomerProductId())) {
                    customerProduct.setCustomerProductId(GitUidUtils.getUid());
                    customerProductMapper.insertSelective(customerProduct);
                } else {
                    customerProductMapper.updateByPrimaryKeySelective(customerProduct);
                }
            case COMPANY:
                CustomerCompany customerCompany = CustomerCompany.builder()
                        .customerId(customer.getCustomerId())
                        .isDelete(YesOrNoEnum.NO.getCodeValue())
                        .companyCode(customer.getCompanyCode())
                        .build();
                CustomerCompany customerCompanyFind = customerCompanyMapper.selectOneByCondition(customerCompany);
                if (Objects.nonNull(customerCompanyFind)) BeanUtils.copyProperties(customerCompanyFind, customerCompany);
                // These three fields are set after the copy, so the investor's values win over the
                // stored ones.
                customerCompany.setBusinessArea(investor.getLocation()).setRegisterArea(investor.getRegLocation()).setBusinessAddress(investor.getAddress());
                if (Objects.isNull(customerCompany.getCustomerCompanyId())) {
                    customerCompany.setCustomerCompanyId(GitUidUtils.getUid());
                    customerCompanyMapper.insertSelective(customerCompany);
                } else {
                    customerCompanyMapper.updateByPrimaryKeySelective(customerCompany);
                }
                //todo 暂时无法获取字段
                break;
            case PERSON:
                CustomerPerson customerPerson = CustomerPerson.builder()
                        .customerId(customer.getCustomerId())
                        .isDelete(YesOrNoEnum.NO.getCodeValue())
                        .companyCode(customer.getCompanyCode())
                        .build();
                CustomerPerson customerPersonFind = customerPersonMapper.selectOneByCondition(customerPerson);
                if (Objects.nonNull(customerPersonFind)) BeanUtils.copyProperties(customerPersonFind, customerPerson);
                // Location, position, landline and address are the only person fields refreshed
                // from the investor.
                customerPerson.setArea(investor.getLocation()).setDuty(investor.getPosition()).setLandline(investor.getTelephone()).setAddress(investor.getAddress());
                if (Objects.isNull(customerPerson.getCustomerPersonId())) {
                    customerPerson.setCustomerPersonId(GitUidUtils.getUid());
                    customerPersonMapper.insertSelective(customerPerson);
                } else {
                    customerPersonMapper.updateByPrimaryKeySelective(customerPerson);
                }
                break;
        }
    }

    /**
     * Makes sure the sub-table rows exist for the numeric customer type: 1 gets a person row, 3
     * gets a product, a legal and a company row, and 2 gets a company and a legal row. When a row
     * already exists, only its update time changes. A null type returns after logging.
     */
    private void initInfo(Customer customer) {
        if (customer == null || customer.getCustomerType() == null) {
            log.info("客戶信息數據：{}", JSON.toJSONString(customer));
            return;
        }
        // Types other than 1, 2 and 3 match none of the branches and add nothing.
        if (customer.getCustomerType() == 1) {
//            个人用户信息 且 当前用户在个人信息表不存在就新建

            CustomerPerson customerPerson = customerPersonMapper.selectOneByCondition(new CustomerPerson().setCustomerId(customer.getCustomerId()));
            if (customerPerson == null) {
                customerPerson = new CustomerPerson();
                customerPerson
                        .setCustomerPersonId(GitUidUtils.getUid())
                        .setCompanyCode(thirdConfig.getCompanyCode())
                        .setCustomerId(customer.getCustomerId())
                        .setIsDelete(0)
                        .setCreateTime(new Date())
                        .setUpdateTime(new Date());
                customerPersonMapper.insertSelective(customerPerson);
            } else {
                customerPerson.setUpdateTime(new Date());
                customerPersonMapper.updateByPrimaryKeySelective(customerPerson);
            }
        }
//        如果是产品插入cstomer_product表
        if (customer.getCustomerType() == 3) {
            // The lookups here match on customer id alone, not on deletion flag or company code as
            // in infoOperation. A row that infoOperation has just written is found and only gets
            // its update time touched.
            CustomerProduct customerProduct = customerProductMapper.selectOneByCondition(new CustomerProduct().setCustomerId(customer.getCustomerId()));
            if (customerProduct == null) {
                customerProduct = new CustomerProduct();
                customerProduct
                        .setCustomerProductId(GitUidUtils.getUid())
                        .setCustomerId(customer.getCustomerId())
                        .setCompanyCode(thirdConfig.getCompanyCode())
                        .setCreateTime(new Date())
                        .setUpdateTime(new Date());
                customerProductMapper.insertSelective(customerProduct);
            } else {
                customerProduct.setUpdateTime(new Date());
                customerProductMapper.updateByPrimaryKeySelective(customerProduct);
            }
//        添加customer_legal_person
            insertLegalPerson(customer);
//            添加customer_company
            insertCompany(customer);
        }
        // It calls the same two helpers as type 3, only in the other order, and it adds no product
        // row.
        if (customer.getCustomerType() == 2) {
//        添加customer_company和customer_legal_person
            insertCompany(customer);
            insertLegalPerson(customer);
        }

    }

    /**
     * Looks up the legal row by customer id and inserts one with a new id, the customer id, the
     * config company code and a create time when none exists. Otherwise it only sets the update
     * time and writes the row back.
     */
    private void insertLegalPerson(Customer customer) {
        CustomerLegal customerLegal = customerLegalMapper.selectOneByCondition(new CustomerLegal().setCustomerId(customer.getCustomerId()));
        if (customerLegal == null) {
            customerLegal = new CustomerLegal();
            customerLegal
                    .setCustomerLegalId(GitUidUtils.getUid());
            customerLegal.setCustomerId(customer.getCustomerId());
            customerLegal.setCompanyCode(thirdConfig.getCompanyCode());
            customerLegal.setCreateTime(new Date());
            customerLegalMapper.insertSelective(customerLegal);
        } else {
            customerLegal.setUpdateTime(new Date());
            customerLegalMapper.updateByPrimaryKeySelective(customerLegal);
        }
    }

    /**
     * Same pattern as insertLegalPerson for the company row: insert it with the ids and timestamps
     * when missing, otherwise refresh only its update time.
     */
    private void insertCompany(Customer customer) {
        CustomerCompany customerCompany = customerCompanyMapper.selectOneByCondition(new CustomerCompany().setCustomerId(customer.getCustomerId()));
        if (customerCompany == null) {
            customerCompany = new CustomerCompany();
            customerCompany
                    .setCustomerCompanyId(GitUidUtils.getUid())
                    .setCustomerId(customer.getCustomerId())
                    .setCompanyCode(thirdConfig.getCompanyCode())
                    .setCreateTime(new Date())
                    .setUpdateTime(new Date());
            customerCompanyMapper.insertSelective(customerCompany);
        } else {
            customerCompany.setUpdateTime(new Date());
            customerCompanyMapper.updateByPrimaryKeySelective(customerCompany);
        }
    }


}
