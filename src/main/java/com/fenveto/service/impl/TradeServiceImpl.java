/*
 * Copies investor holdings and subscription/redemption/dividend records from a remote GraphQL
 * source, fetched page by page through ThirdService, into local share, trade and dividend tables
 * for the configured company. Each public sync method holds a Redis lock keyed by company code for
 * its whole run. Before writing its first page it sets every update flag of the company to 1. Each
 * row it writes carries flag 0. After a run that stored something without an exception it calls a
 * flag-based mapper step, and in finally it releases the lock and resets all flags to 0.
 */
package com.fenveto.service.impl;

import com.alibaba.fastjson.JSON;
import com.fenveto.config.ThirdConfig;
import com.fenveto.dtos.InvestorHoldShares;
import com.fenveto.dtos.JkInvestorActionRecord;
import com.fenveto.entity.Customer;
import com.fenveto.entity.DividendRecord;
import com.fenveto.entity.Product;
import com.fenveto.entity.ShareRecord;
import com.fenveto.entity.TradeRecord;
import com.fenveto.mapper.CustomerMapper;
import com.fenveto.mapper.DividendRecordMapper;
import com.fenveto.mapper.ProductMapper;
import com.fenveto.mapper.ShareRecordMapper;
import com.fenveto.mapper.TradeRecordMapper;
import com.fenveto.service.ThirdService;
import com.fenveto.service.TradeService;
import com.fenveto.utils.DateUtils;
import com.fenveto.utils.GitUidUtils;
import com.fenveto.utils.RedisLock;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mountcloud.graphql.GraphqlClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StopWatch;

@Service
public class TradeServiceImpl implements TradeService {
    private static final Logger log = LoggerFactory.getLogger(TradeServiceImpl.class);
    /**
     * Maps remote action codes to the integer types stored locally; DC and DI reuse 1 and 2 as
     * dividend types for the dividend table, separate from the trade types 1–9, and a code not
     * listed here maps to null.
     */
    private static Map<String,Integer> actionTypeMap = new HashMap<>();
    static {
        actionTypeMap.put("S",1);
        actionTypeMap.put("P",2);
        actionTypeMap.put("R",3);
        actionTypeMap.put("FI",4);
        actionTypeMap.put("FD",5);
        actionTypeMap.put("NTO",6);
        actionTypeMap.put("NTI",7);
        actionTypeMap.put("I",8);
        actionTypeMap.put("PFD",9);
        actionTypeMap.put("DC",1);
        actionTypeMap.put("DI",2);
    }
    @Autowired
    private ThirdConfig thirdConfig;
    @Autowired
    private ThirdService thirdService;
    @Autowired
    private ShareRecordMapper shareRecordMapper;

    @Autowired
    private TradeRecordMapper tradeRecordMapper;
    @Autowired
    private ProductMapper productMapper;

    @Autowired
    private CustomerMapper customerMapper;

    @Autowired
    private DividendRecordMapper dividendRecordMapper;

    /**
     * Key prefixes; each sync has its own prefix with the company code appended, so the two syncs
     * of one company do not block each other.
     */
    private static final String INVESTOR_ACTION_REDIS_LOCK = "investor_action_redis_lock:";
    private static final String HOLD_SHARE_REDIS_LOCK = "hold_share_redis_lock:";

    /**
     * Passed to RedisLock.lock as the time argument for both locks; its unit is whatever RedisLock
     * expects.
     */
    private static final long LOCK_TIME = 3600;

    /**
     * 投资人份额数据数据
     * @param syncTime   数据同步时间
     * @param flag  未使用
     */
    @Override
    public Integer investorHoldShares(String syncTime,Integer flag){
        // successNum counts records written, failNum only those skipped for an unknown product,
        // result all records fetched.
        Integer successNum  = 0;
        Integer failNum =  0;
        Integer result = 0;
        // Page size from config; it is both the request limit and the offset step, e.g. 100 gives
        // offsets 0, 100, 200 until a page comes back empty.
        Integer limit = thirdConfig.getPageSize();
        Long companyCode = thirdConfig.getCompanyCode();
        Integer offset = 0;
        boolean status = true;
        // Set by any exception thrown while handling a single record; it alone, not failNum,
        // blocks the final deleteShareRecord call.
        boolean hasError = false;

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        String redisLock = HOLD_SHARE_REDIS_LOCK + companyCode;
        // The company code doubles as the lock value, and the same value is handed to releaseLock
        // in finally.
        String lock = companyCode.toString();
        RedisLock.lock(redisLock,lock, LOCK_TIME);
        try {
            while(true) {
                // A new client is built for every page from the configured service URL.
                GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                List<InvestorHoldShares> list = thirdService.investorHoldShares(graphqlClient, limit, offset, syncTime);
                // The loop ends on the first null or empty page, which covers both an empty source
                // and running past the last page.
                if (list == null || list.size() == 0) break;
                log.info("拉取份额数据:{},时间：{}",list.size(),syncTime);
                // Flags are set to 1 only once, and only after a non-empty first page, so an empty
                // pull changes no flags before finally resets them.
                if(status) {
                    shareRecordMapper.updateAllUpdateFlg(1,companyCode);
                    status = false;
                }
                result += list.size();
                for (InvestorHoldShares investorHoldShares : list) {
                    log.info("【份额数据同步】{}时同步份额数据,当前份额原始信息：{}", DateUtils.getNow(), investorHoldShares);
                    try {
                        ShareRecord shareRecord = new ShareRecord();
                        shareRecord.setCompanyCode(thirdConfig.getCompanyCode());
                        String naturalDate = investorHoldShares.getNaturalDate();
                        Date netTime = null;
                        if (naturalDate != null) {
                            // The holding's natural date is parsed as yyyy-MM-dd and later becomes
                            // the share date on both insert and update.
                            netTime = DateUtils.parse(naturalDate, "yyyy-MM-dd");
                        }

                        shareRecord.setIsDelete(0);
                        shareRecord.setUpdateFlg(0);
                        shareRecord.setTradeAccount(investorHoldShares.getFundAccount());
                        String ts = investorHoldShares.getTS();
                        if (ts != null) {
                            shareRecord.setUpdateTime(DateUtils.parse(ts, "yyyy-MM-dd"));
                        }
                        // Only products with isDelete 0 are matched here, unlike the lookups in
                        // the two record helpers.
                        List<Product> products = productMapper.selectList(new Product()
                                .setJkProductId(investorHoldShares.getProductID())
                                .setIsDelete(0));
                        // A holding whose product is unknown is skipped and counted in failNum
                        // without setting hasError, so the run can still end in deleteShareRecord.
                        if (products == null || products.size() == 0) {
                            log.info("产品不存在：{}", investorHoldShares.getProductID());
                            failNum++;
                            continue;
                        }
                        Product product = null;
                        // With several products for one remote ID, the last one whose share type
                        // is not "0" wins; if every one is "0", product stays null and the
                        // getProductId call below throws, which the catch records as an error.
                        if (products.size() == 1) {
                            product = products.get(0);
                        } else {
                            for (Product data : products) {
                                if (!data.getJkShareType().equals("0")) {
                                    product = data;
                                }
                            }
                        }
                        if (investorHoldShares.getFundAccount() != null) {
                            Customer customer = customerMapper.selectOneByCondition(new Customer()
                                    .setFundAccount(investorHoldShares.getFundAccount()));
                            if (customer != null) {
                                shareRecord.setCustomerId(customer.getCustomerId());
                                shareRecord.setCustomerName(customer.getCustomerName());
                            }
                        }
                        // An existing row is matched by local product ID and trade account, so one
                        // row holds an account's total in one product.
                        ShareRecord data = shareRecordMapper.selectOneByCondition(new ShareRecord()
                                .setProductId(product.getProductId())
                                .setTradeAccount(investorHoldShares.getFundAccount()));
                        BigDecimal shares = investorHoldShares.getShares();
                        shareRecord.setProductId(product.getProductId());
                        shareRecord.setShareSeq(investorHoldShares.getSharesSeq());
                        shareRecord.setProductName(product.getProductName());
                        boolean inserted = false;
                        // A new row gets a fresh UID, the incoming shares and flag 0, so a later
                        // holding for the same account and product in this run adds to it.
                        if (data == null) {
                            if (netTime != null) {
                                shareRecord.setShareDate(netTime);
                            }
                            shareRecord.setTradeShare(shares);
                            inserted = true;
                            shareRecord.setShareRecordId(GitUidUtils.getUid());
                            shareRecord.setCreateTime(new Date());
                            shareRecord.setUpdateTime(new Date());
                            shareRecordMapper.insertSelective(shareRecord);
                        } else {
                            if (netTime != null) {
                                shareRecord.setShareDate(netTime);
                            }
                            // A row already written in this run (flag 0) adds this holding to its total;
                            // a row left from an earlier run (flag 1) takes the incoming shares.
                            if (data.getUpdateFlg() == 0) {
                                // For example, if an earlier-run row holds 300 and this run brings
                                // 100 then 50 for the same account and product, the first write
                                // sets 100 with flag 0 and the second finds flag 0 and stores 150.
                                shares = data.getTradeShare().add(shares);
                            }
                            // The update reuses the found row's key, and updateFlg 0 from above is
                            // written with it.
                            shareRecord.setShareRecordId(data.getShareRecordId());
                            shareRecord.setTradeShare(shares);
                            shareRecord.setUpdateTime(new Date());
                            shareRecordMapper.updateByPrimaryKeySelective(shareRecord);
                        }
                        String message = "更新";
                        if (inserted) {
                            message = "新增";
                        }
                        log.info("【InvestorHoldShares】{}时{}持有人份额数据，数据:{}", DateUtils.getNow(), message, JSON.toJSONString(shareRecord));
                        successNum++;
                    } catch (Exception e) {
                        // The exception is logged and the loop goes on to the next record, but
                        // hasError stays set for the rest of the run.
                        hasError = true;
                        log.error(e + "");
                        e.printStackTrace();
                    }

                }
                // The offset advances by the page size even when records on the page failed, so
                // failed records are not fetched again in this run.
                offset += limit;


            }
            stopWatch.stop();
            log.info("从远航总共拉取数据:{},成功入库数据:{},未入库的数量:{},共计耗时:{}",result,successNum, failNum,stopWatch.getTotalTimeMillis());
            // Runs only when at least one record was stored and none threw, so an empty or partly
            // failed pull does not reach deleteShareRecord. The lock release and the flag reset after
            // it always run, also after a failure.
            if (successNum > 0 && !hasError) {
                shareRecordMapper.deleteShareRecord(companyCode);
            }
        } finally {
            RedisLock.releaseLock(redisLock,lock);
            // Resets the company's flags after the lock is released, so the next run's first page
            // again starts from rows at 0 before it marks them.
            shareRecordMapper.updateAllUpdateFlg(0,companyCode);
        }
        return successNum;
    }
    /**
     * 申赎记录的交易信息
     */
    @Override
    public Integer investorActionRecord(){
        Integer successNum  = 0;
        Integer result = 0;
        Integer limit = thirdConfig.getPageSize();
        Long companyCode = thirdConfig.getCompanyCode();
        boolean status = true;
        boolean hasError = false;
        StopWatch stopWatch = new StopWatch();
        // The default window start is one month before now as a yyyy-MM-dd string, and it is
        // passed to the service with each page.
        String syncTime = DateUtils.format(DateUtils.addMonth(new Date(),-1),"yyyy-MM-dd");

        Integer offset = 0;
        stopWatch.start();

        String redisLock = INVESTOR_ACTION_REDIS_LOCK + companyCode;
        String lock = companyCode.toString();
        RedisLock.lock(redisLock,lock, LOCK_TIME);
        try {
            while (true) {
                GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                // When isOrder is 1, null replaces the date on every page, so the service is
                // called without a date argument.
                if (thirdConfig.getIsOrder() != null && thirdConfig.getIsOrder() == 1){
                    syncTime = null;
                }

                List<JkInvestorActionRecord> list = thirdService.investorActionRecord(graphqlClient, limit, offset, syncTime);
                if (list == null || list.size() == 0) break;
                result += list.size();
                log.info("【申赎记录数据同步】{}时同步申赎记录数据，从远航共拉取申赎记录数:{}",DateUtils.getNow(),result);
                // Both tables are marked 1 once, before any record of the first page is written,
                // and each helper writes its row with flag 0.
                if(status) {
                    dividendRecordMapper.updateAllUpdateFlg(1,companyCode);
                    tradeRecordMapper.updateAllUpdateFlg(1,companyCode);
                    status = false;
                }
                for(JkInvestorActionRecord jkInvestorActionRecord : list){
                    log.info("【申赎记录数据同步】{}时同步申赎记录数据,当前申赎记录原始信息：{}",DateUtils.getNow(),jkInvestorActionRecord);
                    try {
                        // DC and DI records go to the dividend table and all others to the trade
                        // table; a null action also goes to saveActionRecord, where
                        // HashMap.get(null) yields a null trade type.
                        if(jkInvestorActionRecord.getInvestorAction() != null && (jkInvestorActionRecord.getInvestorAction().equals("DC") || jkInvestorActionRecord.getInvestorAction().equals("DI"))){
                            syncTime = saveDividendRecord(jkInvestorActionRecord,syncTime);
                        }else {
                            syncTime = saveActionRecord(jkInvestorActionRecord,syncTime);
                        }
                        // Counted after the helper returns normally, which includes the early
                        // returns where no row was written.
                        successNum++;
                    } catch (Exception e) {
                        // Any exception from a record, such as a non-numeric ID in Long.parseLong,
                        // marks the run as failed but does not stop the paging.
                        hasError = true;
                        log.error(e + "");
                        e.printStackTrace();
                    }

                }
                offset += limit;
            }
            stopWatch.stop();
            log.info("申赎记录数据信息从远航总共拉取数据:{},成功入直销库数据:{},共计耗时:{}",result,successNum,stopWatch.getTotalTimeMillis());
            // The flag-based update runs only if something was counted as stored and nothing threw. The
            // lock is always released and the flags reset to 0 afterwards, also after a failure.
            if (successNum > 0 && !hasError) {
                // Reached only when at least one record returned normally and none threw; finally
                // then resets both tables to flag 0.
                dividendRecordMapper.updateByUpdateFlg(companyCode);
                tradeRecordMapper.updateByUpdateFlg(companyCode);
            }
        } finally {
            RedisLock.releaseLock(redisLock,lock);
            dividendRecordMapper.updateAllUpdateFlg(0,companyCode);
            tradeRecordMapper.updateAllUpdateFlg(0,companyCode);
        }
        return successNum;
    }

    /**
     * 分红记录
     */
    private String saveDividendRecord(JkInvestorActionRecord jkInvestorActionRecord,String syncTime) {

        DividendRecord dividendRecord = new DividendRecord();
        // The remote ID is parsed as a long trade ID and later used to find an existing dividend
        // row; a non-numeric ID throws to the caller.
        dividendRecord.setFundAcco(jkInvestorActionRecord.getFundAccount())
                .setDividendType(actionTypeMap.get(jkInvestorActionRecord.getInvestorAction()))
                .setIsDelete(0)
                .setUpdateFlg(0)
                .setCompanyCode(thirdConfig.getCompanyCode())
                .setTradeId(Long.parseLong(jkInvestorActionRecord.getId()));
        if(jkInvestorActionRecord.getApplyDate()  != null) {
            dividendRecord.setRegisterDate(DateUtils.parse(jkInvestorActionRecord.getApplyDate(),"yyyy-MM-dd"));

        }
        // The performance fee is stored as push money for both dividend kinds.
        dividendRecord.setPushMoney(jkInvestorActionRecord.getPerformanceFee());

        //现金分红
        if(jkInvestorActionRecord.getInvestorAction().equals("DC")) {
            dividendRecord.setConfirmDate(DateUtils.parse(jkInvestorActionRecord.getConfirmDate(), "yyyy-MM-dd"));
            dividendRecord.setTradeShare(jkInvestorActionRecord.getConfirmShare());
            dividendRecord.setTradeMoney(jkInvestorActionRecord.getDividend());
        }
        if(jkInvestorActionRecord.getInvestorAction().equals("DI")) {
            dividendRecord.setSecondDate(DateUtils.parse(jkInvestorActionRecord.getConfirmDate(), "yyyy-MM-dd"));
            dividendRecord.setSecondNetValue(jkInvestorActionRecord.getConfirmNetValue());
            dividendRecord.setSecondShare(jkInvestorActionRecord.getConfirmShare());
            dividendRecord.setSecondMoney(jkInvestorActionRecord.getDividend());
        }
        // This lookup has no isDelete filter, so deleted products can match here.
        List<Product> products = productMapper
                .selectList(new Product()
                        .setJkProductId(jkInvestorActionRecord.getProductId()));
        Product product = null;
        // With no product the method returns without saving, and the caller still counts the
        // record as a success.
        if(products == null || products.size() == 0) {
            log.info("产品信息不存在");
            return syncTime;
        }
        // Same choice as in the share sync, but an all-"0" list leaves product null and the
        // dividend is still saved without product fields.
        if (products.size() == 1){
            product = products.get(0);
        }else {
            for (Product data : products){
                if (!data.getJkShareType().equals("0")){
                    product = data;
                }
            }
        }
        if(product != null) {
            dividendRecord.setProductId(product.getProductId());
            dividendRecord.setProductName(product.getProductName());
        }
        // A missing customer does not stop the dividend from being saved; only the customer fields
        // stay empty.
        Customer customer = customerMapper
                .selectOneByCondition(new Customer()
                        .setFundAccount(jkInvestorActionRecord.getFundAccount())
                );
        if (customer != null) {
            dividendRecord.setCustomerId(customer.getCustomerId());
            dividendRecord.setCustomerName(customer.getCustomerName());
        }

        // Existing dividends are matched by trade ID alone.
        DividendRecord data = dividendRecordMapper.selectOneByCondition(new DividendRecord()
                .setTradeId(Long.parseLong(jkInvestorActionRecord.getId())));
        dividendRecord.setUpdateTime(new Date());
        boolean flag = false;
        // Both paths write flag 0, so a dividend seen in this run differs from the rows set to 1
        // at the start.
        if(data == null){
            flag = true;
            dividendRecord.setCreateTime(new Date());
            dividendRecord.setDividendRecordId(GitUidUtils.getUid());
            dividendRecord.setUpdateFlg(0);
            dividendRecordMapper.insertSelective(dividendRecord);
        }else {
            dividendRecord.setDividendRecordId(data.getDividendRecordId());
            dividendRecord.setUpdateFlg(0);
            dividendRecordMapper.updateByPrimaryKeySelective(dividendRecord);
        }
        String message =  "更新";
        if(flag){
            message = "新增";
        }
        log.info("【InvestorActionRecord】{}时{}分红份额数据，数据:{}",DateUtils.getNow(),message, JSON.toJSONString(dividendRecord));
        // The syncTime passed in is always returned as is, so the caller's window does not change
        // between records.
        return syncTime;
    }
    /**
     * 转换成本地的结果
     */
    private String saveActionRecord(JkInvestorActionRecord jkInvestorActionRecord,String syncTime){
        TradeRecord tradeRecord = new TradeRecord();
        // The trade type comes from actionTypeMap, so an unlisted or null action leaves it null
        // and skips both type-specific blocks below.
        tradeRecord.setTradeAccount(jkInvestorActionRecord.getFundAccount())
                .setTradeType(actionTypeMap.get(jkInvestorActionRecord.getInvestorAction()))
                .setUpdateFlg(0)
                .setIsDelete(0)
                .setCompanyCode(thirdConfig.getCompanyCode())
                .setTradeId(Long.parseLong(jkInvestorActionRecord.getId()));
        if(jkInvestorActionRecord.getApplyDate() != null) {
            tradeRecord.setTradeApplyTime(DateUtils.parse(jkInvestorActionRecord.getApplyDate(), "yyyy-MM-dd"));
        }
        if(jkInvestorActionRecord.getConfirmDate() != null){
            tradeRecord.setTradeTime(DateUtils.parse(jkInvestorActionRecord.getConfirmDate(), "yyyy-MM-dd"));
        }
        // Trade money starts as the confirmed amount and reward as the performance fee; the blocks
        // below may overwrite them for types 6, 7 and 9.
        tradeRecord.setTradeApplyShare(jkInvestorActionRecord.getApplyShare())
                .setTradeApplyMoney(jkInvestorActionRecord.getApplyAmount())
                .setTradeMoney(jkInvestorActionRecord.getConfirmAmount())
                .setTradeShare(jkInvestorActionRecord.getConfirmShare())
                .setDealer(jkInvestorActionRecord.getRetailerId())
                .setTradeFare(jkInvestorActionRecord.getCommission())
                .setReward(jkInvestorActionRecord.getPerformanceFee())
                .setTradeNetValue(jkInvestorActionRecord.getConfirmNetValue())
        ;
        //类型 6、7（NTO、NTI）：无确认金额时按份额乘净值计算
        if (tradeRecord.getTradeType() != null){
            // For types 6 and 7 a positive confirmed amount is kept; otherwise money is share
            // times net value when both are positive, e.g. 1000 shares at 1.2 give 1200, and zero
            // in any other case.
            if (tradeRecord.getTradeType()== 6|| tradeRecord.getTradeType()== 7){
                BigDecimal confirmShare = jkInvestorActionRecord.getConfirmShare();
                BigDecimal confirmNetValue = jkInvestorActionRecord.getConfirmNetValue();
                BigDecimal confirmAmount = jkInvestorActionRecord.getConfirmAmount();
                log.info("交易类型：{},金额：{}，份额：{}，净值：{}",tradeRecord.getTradeType(),confirmAmount,confirmShare,confirmNetValue);

                if (jkInvestorActionRecord.getConfirmAmount() != null && confirmAmount.compareTo(BigDecimal.ZERO) == 1){

                    tradeRecord.setTradeMoney(confirmAmount);
                }else if (confirmNetValue != null && confirmNetValue.compareTo(BigDecimal.ZERO) == 1 && confirmShare != null && confirmShare.compareTo(BigDecimal.ZERO) == 1) {
                    log.info("进入乘机1");
                    tradeRecord.setTradeMoney(confirmShare.multiply(confirmNetValue));
                }else {
                    tradeRecord.setTradeMoney(BigDecimal.ZERO);
                }
            }
        }
        //类型 9（PFD）：业绩报酬
        if (tradeRecord.getTradeType() != null){
            // For type 9 a positive fee becomes the trade money, while reward keeps the same fee
            // from above; otherwise reward becomes share times net value, e.g. 500 × 1.1 = 550, or
            // zero, and trade money stays the confirmed amount.
            if (tradeRecord.getTradeType()== 9){
                BigDecimal confirmShare = jkInvestorActionRecord.getConfirmShare();
                BigDecimal confirmNetValue = jkInvestorActionRecord.getConfirmNetValue();
                BigDecimal reward = jkInvestorActionRecord.getPerformanceFee();


                log.info("交易类型：{},金额：{}，份额：{}，净值：{}",tradeRecord.getTradeType(),reward,confirmShare,confirmNetValue);
                if (reward != null &&   reward.compareTo(BigDecimal.ZERO) == 1){

                    tradeRecord.setTradeMoney(reward);
                }else if (confirmNetValue != null && confirmNetValue.compareTo(BigDecimal.ZERO) == 1 &&  confirmShare != null && confirmShare.compareTo(BigDecimal.ZERO) == 1) {
                    log.info("进入乘机2");
                    tradeRecord.setReward(confirmShare.multiply(confirmNetValue));
                }else {
                    tradeRecord.setReward(BigDecimal.ZERO);
                }
            }
        }
        List<Product> products = productMapper
                .selectList(new Product()
                .setJkProductId(jkInvestorActionRecord.getProductId()));
        Product product = null;
        // As in the dividend helper, an unknown product returns without saving, yet the caller
        // counts a success.
        if(products == null || products.size() == 0) {
            log.info("产品信息不存在");
            return syncTime;
        }
        // Several matches resolve to the last product with a share type other than "0"; if none
        // qualifies, the trade is saved without product fields.
        if (products.size() == 1){
            product = products.get(0);
        }else {
            for (Product data : products){
                if (!data.getJkShareType().equals("0")){
                    product = data;
                }
            }
        }
        if(product != null) {
            tradeRecord.setProductId(product.getProductId());
            tradeRecord.setProductName(product.getProductName());
        }
        Customer customer = customerMapper
                .selectOneByCondition(new Customer()
                .setFundAccount(jkInvestorActionRecord.getFundAccount())
                );
        // Unlike dividends, a trade with no local customer for its fund account is not saved at
        // all.
        if(customer != null) {
            tradeRecord.setCustomerId(customer.getCustomerId());
            tradeRecord.setCustomerName(customer.getCustomerName());
        }else {
            log.info("客户信息不存在");
            return syncTime;
        }
        // Existing trades are matched by trade ID alone, so the same remote ID updates one row.
        TradeRecord data = tradeRecordMapper.selectOneByCondition(new TradeRecord()
                .setTradeId(Long.parseLong(jkInvestorActionRecord.getId())));
        boolean flag = false;
        // A new trade gets a fresh UID and flag 0, as set on tradeRecord above.
        if(data == null){
            flag = true;
            tradeRecord.setUpdateFlg(0);
            tradeRecord.setTradeRecordId(GitUidUtils.getUid());
            tradeRecordMapper.insertSelective(tradeRecord);
        }else {
            // The update writes tradeRecord under the found row's key, and tradeRecord carries
            // updateFlg 0 from its builder chain.
            tradeRecord.setTradeRecordId(data.getTradeRecordId());
            data.setUpdateFlg(0);
            tradeRecordMapper.updateByPrimaryKeySelective(tradeRecord);
        }
        String message =  "更新";
        if(flag){
            message = "新增";
        }
        log.info("【InvestorActionRecord】{}时{}认申赎份额数据，数据:{}",DateUtils.getNow(),message, JSON.toJSONString(tradeRecord));
        return syncTime;
    }
}
