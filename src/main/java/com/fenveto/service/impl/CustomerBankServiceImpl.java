/*
 * Copies investors' bank accounts from the third-party GraphQL service into the local customer
 * bank table for the configured company. pullCustomerBank holds a Redis lock per company code and
 * pages the service by offset and page size. For each account it resolves the local customer by
 * investor id, then either inserts a new row through buildData or updates the row matched on
 * customer id, company code and account number. Bank and branch names come from separate
 * thirdService lookups. The updateFlg column carries state across the whole run and is reset to 0
 * after the lock is released.
 */
package com.fenveto.service.impl;

import com.alibaba.fastjson.JSON;
import com.fenveto.config.ThirdConfig;
import com.fenveto.dtos.Bank;
import com.fenveto.dtos.BankDept;
import com.fenveto.dtos.InvestorAccount;
import com.fenveto.entity.Customer;
import com.fenveto.entity.CustomerBank;
import com.fenveto.mapper.CustomerBankMapper;
import com.fenveto.mapper.CustomerMapper;
import com.fenveto.service.CustomerBankService;
import com.fenveto.service.ThirdService;
import com.fenveto.utils.DateUtils;
import com.fenveto.utils.GitUidUtils;
import com.fenveto.utils.RedisLock;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.mountcloud.graphql.GraphqlClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StopWatch;

/**
 * <p>
 * CustomerBank服务实现
 */
@Service
public class CustomerBankServiceImpl implements CustomerBankService {

    private static final Logger log = LoggerFactory.getLogger(CustomerBankServiceImpl.class);

    /**
     * Supplies the page size, company code and service URL read at the start of each run.
     */
    @Autowired
    private ThirdConfig thirdConfig;

    /**
     * Fetches account pages and resolves bank and branch names by bank number and CNAPS code.
     */
    @Autowired
    private ThirdService thirdService;

    @Autowired
    private CustomerMapper customerMapper;

    @Autowired
    private CustomerBankMapper customerBankMapper;

    /**
     * The company code is appended to this prefix, so each company syncs under its own lock key.
     */
    private static final String BANK_REDIS_LOCK = "bank_redis_lock:";

    // 锁定时间
    private static final long LOCK_TIME = 1 * 60 * 60;

    /**
     * Mark-and-sweep sync for one company. The first non-empty page flags all existing rows with
     * updateFlg = 1, and every saved account resets its row to 0. After paging, updateByUpdateFlg
     * handles rows still flagged unless an account threw, then all flags return to 0, also after a
     * failure. Returns the number of rows inserted or updated.
     */
    @Override
    public Integer pullCustomerBank() {
        // Counts accounts inserted or updated without an exception; this is the value returned.
        Integer num = 0;
        // Counts accounts skipped because no non-deleted Customer has their investor id; it is
        // only logged.
        Integer failNum = 0;
        // Running total of accounts fetched across all pages.
        Integer result = 0;
        Integer limit = thirdConfig.getPageSize();
        Long companyCode = thirdConfig.getCompanyCode();
        // Stays true until the first non-empty page, so rows are marked once per run and not at
        // all when the first page is empty.
        boolean status = true;
        // Set by any exception in a single account; it blocks the stale-row sweep but does not
        // stop paging.
        boolean hasError = false;
        Integer offset = 0;
        // Reassigned for every account before it is read, so no value carries over between
        // accounts.
        CustomerBank data = null;
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        String redisLock = BANK_REDIS_LOCK + companyCode;
        String lock = companyCode.toString();
        // Taken before the try; the company code string is the value that releaseLock later
        // receives for the same key.
        RedisLock.lock(redisLock, lock, LOCK_TIME);
        try {
            while (true) {
                // A new client is built for every page from the configured service URL.
                GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                List<InvestorAccount> investorAccounts = thirdService.pullCustomerBank(graphqlClient, limit, offset);
                // Only a null or empty page ends paging, not a short one. With limit 100 and 250
                // accounts, offsets 0, 100 and 200 return 100, 100 and 50, and offset 300 returns
                // nothing.
                if (investorAccounts == null || investorAccounts.size() == 0) {
                    break;
                }
                if (status) {
                    // Marking waits until data is known to exist, so a service that returns
                    // nothing leaves existing rows unmarked.
                    customerBankMapper.updateAllUpdateFlg(1, companyCode);
                    status = false;
                }
                result = result + investorAccounts.size();
                CustomerBank customerBank = null;
                // Logs the running total rather than this page's size; after pages of 100 and 50
                // it prints 150.
                log.info("【银行客户卡数据同步】{}时同步客户银行卡数据，共拉取客户银行卡数:{}", DateUtils.getNow(), result);
                for (InvestorAccount investorAccount : investorAccounts) {
                    log.info("【客户银行卡数据同步】{}时同步客户银行卡数据,当前客户银行卡原始信息：{}", DateUtils.getNow(), investorAccount);
                    try {
                        // The configured company code overwrites the account's own, which scopes
                        // the row lookup below to this company.
                        investorAccount.setCompanyCode(thirdConfig.getCompanyCode());
                        // 存在投资者ID时，获取客户信息
                        if (investorAccount.getInvestorId() != null) {
                            // Only non-deleted customers match; when the investor id is null this
                            // lookup is skipped and the account's own customer id and name are
                            // used.
                            Customer customer = customerMapper.selectOneByCondition(
                                            new Customer().setInvestorId(investorAccount.getInvestorId()).setIsDelete(0));
                            // A skipped account does not set hasError, and its existing bank row
                            // is left with flag 1, so a sweep that runs will include it.
                            if (customer == null) {
                                failNum++;
                                continue;
                            }
                            // The local customer's id and name replace whatever the account
                            // carried, so the row lookup and the saved customer name follow the
                            // local record.
                            investorAccount.setCustomerId(customer.getCustomerId());
                            investorAccount.setInvestorName(customer.getCustomerName());
                        }
                        // 根据用户ID和银行账户查询客户银行卡数据
                        data = customerBankMapper.selectOneByCondition(
                                new CustomerBank().setCustomerId(investorAccount.getCustomerId())
                                        .setCompanyCode(investorAccount.getCompanyCode())
                                        .setAccountNumber(investorAccount.getBankAccount()));
                        // True only on the insert path; it picks the 新增 or 更新 wording in the log
                        // below.
                        boolean flag = false;
                        if (data == null) {
                            log.info("【客户银行卡数据同步】用户新增数据处理：", investorAccount);
                            flag = true;
                            // buildData gives the new row a fresh uid and create/update times set to
                            // now.
                            customerBank = new CustomerBank();
                            // 组装银行卡信息
                            data = buildData(customerBank, investorAccount);
                        
            				//获取银行名称
        					if(StringUtils.isNotEmpty(investorAccount.getBankNo())) {
        						// Looked up only when a bank number is present; a null result or a
        						// blank name leaves the new row's bank name unset.
        						Bank bank = thirdService.pullBank(investorAccount.getBankNo());
        						if(Objects.nonNull(bank) && StringUtils.isNotEmpty(bank.getBankName())) {
        							data.setBankName(bank.getBankName());
        						}
        					}
        					//获取支行名称
        					if(StringUtils.isNotEmpty(investorAccount.getOpenBankCNAPSCode())) {
        						// The CNAPS code is already stored as prcptcd by buildData; this
        						// lookup only adds the branch name.
        						BankDept bankDept = thirdService.pullBankDept(investorAccount.getOpenBankCNAPSCode());
        						if(Objects.nonNull(bankDept) && StringUtils.isNotEmpty(bankDept.getBankDeptName())) {
        							data.setSubbranch(bankDept.getBankDeptName());
        						}
        					}
                            // 数据入库
                            customerBankMapper.insertAllBatch(data);
                        } else {
                            log.info("【客户银行卡数据同步】用户更新数据处理：", investorAccount);
                            // Same lookups as the insert path, but a missing or blank name leaves
                            // the stored value in place.
                            if(StringUtils.isNotEmpty(investorAccount.getBankNo())) {
        						Bank bank = thirdService.pullBank(investorAccount.getBankNo());
        						if(Objects.nonNull(bank) && StringUtils.isNotEmpty(bank.getBankName())) {
        							data.setBankName(bank.getBankName());
        						}
        					}
        					//获取支行名称
        					if(StringUtils.isNotEmpty(investorAccount.getOpenBankCNAPSCode())) {
        						BankDept bankDept = thirdService.pullBankDept(investorAccount.getOpenBankCNAPSCode());
        						if(Objects.nonNull(bankDept) && StringUtils.isNotEmpty(bankDept.getBankDeptName())) {
        							data.setSubbranch(bankDept.getBankDeptName());
        						}
        					}
                            // 检查客户银行卡ID
                            if (data.getCustomerBankId() == null) {
                                // Gives the stored row an id when it has none, before the
                                // primary-key update.
                                data.setCustomerBankId(GitUidUtils.getUid());
                            }
                            // 设置银行账户和姓名
                            data.setAccountNumber(investorAccount.getBankAccount());
                            data.setAccountName(investorAccount.getAccountName());
                            // Marks the row as synchronised, matching what buildData sets for new
                            // rows.
                            data.setIsSynchronous(1);
                            data.setCustomerName(investorAccount.getInvestorName());
                            data.setPrcptcd(investorAccount.getOpenBankCNAPSCode());
                            data.setUpdateTime(new Date());
                            // Clearing the mark here keeps this row out of the stale-row sweep.
                            data.setUpdateFlg(0);
                            // A row matched here is always saved with isDelete 0.
                            data.setIsDelete(0);

                            // 通过主键有选择地更新数据
                            customerBankMapper.updateByPrimaryKeySelective(data);
                        }
                        String message = "更新";
                        if (flag) {
                            message = "新增";
                        }
                        log.info("【InvestorAccount】{}时{}同步客户银行卡信息，数据：{}", DateUtils.getNow(), message,
                                        JSON.toJSONString(data));
                        // Reached only after the insert or update returned; an exception skips
                        // this increment.
                        num++;
                    } catch (Exception e) {
                        // The catch keeps one bad account from stopping the page or the remaining
                        // pages.
                        hasError = true;
                        log.error(e + "");
                        e.printStackTrace();
                    }
                }
                // Advances by the page size whether or not accounts on this page failed.
                offset += limit;
            }

            // Reached only when the loop ends normally; an exception from a page fetch goes
            // straight to finally.
            stopWatch.stop();
            // 同步成功后记录日志
            log.info("客户银行卡信息从星河总共拉取数据:{},成功入直销库数据:{},未入库的数量:{},共计耗时:{}", result, num, failNum,
                            stopWatch.getTotalTimeMillis());
            // 处理本次未更新的数据
            if (num > 0 && !hasError) {
                // The sweep runs only if at least one row was saved and no account threw, so an account
                // that failed is not swept as stale. Otherwise the run just resets the flags below
                // without touching any rows.
                customerBankMapper.updateByUpdateFlg(companyCode);
            }
        } finally {
            // 解锁分布式锁
            RedisLock.releaseLock(redisLock, lock);
            // 重置更新标记
            customerBankMapper.updateAllUpdateFlg(0, companyCode);
        }
        // Excludes skipped and failed accounts; with 250 fetched, 3 without a customer and 1
        // throwing, it returns 246.
        return num;
    }

    /**
     * 比较相差某些字段差异
     * 
     * @param data
     * @param investorAccount
     * @return
     */
    public boolean comparativeData(CustomerBank data, InvestorAccount investorAccount) {
        // StringUtils.equals treats two nulls as equal, so a missing account number on both sides
        // still counts as a match.
        if (StringUtils.equals(data.getAccountNumber(), investorAccount.getBankAccount())
                        && StringUtils.equals(data.getAccountName(), investorAccount.getAccountName())
                        && Integer.valueOf(1) == data.getIsSynchronous()) {
            return true;
        }
        return false;
    }

    /**
     * 组装bank数据
     * 
     * @param data
     * @param investorAccount
     */
    public CustomerBank buildData(CustomerBank data, InvestorAccount investorAccount) {
        // Uses the configured company code, matching what pullCustomerBank wrote onto the account.
        data.setCompanyCode(thirdConfig.getCompanyCode());
        data.setAccountNumber(investorAccount.getBankAccount());
        data.setAccountName(investorAccount.getAccountName());
        data.setCustomerId(investorAccount.getCustomerId());
        data.setIsSynchronous(1);
        // Each call draws a new uid, so the row gets a fresh primary key.
        data.setCustomerBankId(GitUidUtils.getUid());
        data.setCustomerName(investorAccount.getInvestorName());
        data.setCreateTime(new Date());
        data.setUpdateTime(new Date());
        data.setPrcptcd(investorAccount.getOpenBankCNAPSCode());
        data.setIsDelete(0);
        // A new row starts unmarked, so the sweep at the end of the same run leaves it alone.
        data.setUpdateFlg(0);
        return data;
    }

}
