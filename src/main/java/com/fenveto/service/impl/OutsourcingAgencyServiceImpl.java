/*
 * Copies custodian records from the third-party GraphQL service into the outsourcing agency table.
 * It uses the same lock, mark and sweep scheme as the customer bank sync: the first non-empty page
 * sets every update flag to 1, and each saved row clears its own flag. The stale-row sweep runs
 * only after a run that saved at least one row and had no failures. Rows are matched on custodian
 * id, and the method returns how many were saved.
 */
package com.fenveto.service.impl;

import com.alibaba.fastjson.JSON;
import com.fenveto.config.ThirdConfig;
import com.fenveto.dtos.Custodian;
import com.fenveto.entity.OutsourcingAgency;
import com.fenveto.mapper.OutsourcingAgencyMapper;
import com.fenveto.service.ThirdService;
import com.fenveto.service.outsourcingAgencyService;
import com.fenveto.utils.DateUtils;
import com.fenveto.utils.GitUidUtils;
import com.fenveto.utils.RedisLock;

import java.util.List;

import org.mountcloud.graphql.GraphqlClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StopWatch;

@Service
public class OutsourcingAgencyServiceImpl implements outsourcingAgencyService {
	
	private static final Logger log = LoggerFactory.getLogger(OutsourcingAgencyServiceImpl.class);
	

	@Autowired
	private ThirdConfig thirdConfig;

	@Autowired
	private ThirdService thirdService;

	@Autowired
	private OutsourcingAgencyMapper outsourcingAgencyMapper;

	/**
	 * The company code is appended to this prefix to form the lock key, and its string form is the
	 * lock value.
	 */
	private static final String CUSTODIAN_REDIS_LOCK = "custodian_redis_lock:";

	// 锁定时间
	private static final long LOCK_TIME = 1 * 60 * 60;

	/**
	 * The flag calls pass no company code, unlike the lock key, so the mark, sweep and reset are
	 * issued for the table without a company argument.
	 */
	@Override
	public Integer pullCustodianInfo() {
		Integer num = 0;
		Integer result = 0;
		Integer limit = thirdConfig.getPageSize();
		Long companyCode = thirdConfig.getCompanyCode();
		boolean status = true;
		boolean hasError = false;
		Integer offset = 0;
		OutsourcingAgency info;
		StopWatch stopWatch = new StopWatch();
		// Built once before the lock and reused for every page.
		GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
		stopWatch.start();
		String redisLock = CUSTODIAN_REDIS_LOCK + companyCode;
		String lock = companyCode.toString();
		RedisLock.lock(redisLock, lock, LOCK_TIME);
		try {
			while (true) {
				// Only a null or empty page ends the loop; with limit 50, offsets 0, 50, 100 and
				// so on are fetched until one returns nothing.
				List<Custodian> custodianList = thirdService.pullCustodian(graphqlClient, limit, offset);
				if (custodianList == null || custodianList.size() == 0) {
					break;
				}
				result = result + custodianList.size();
				// Logs this page's size; the running total is kept in result.
				log.info("【获取托管数据同步】{}时同步托管数据，共拉取托管数:{}", DateUtils.getNow(),custodianList.size());
				if (status) {
	                // Marking waits until the first page is known to hold data, so an empty
	                // service leaves rows unmarked.
	                outsourcingAgencyMapper.updateAllUpdateFlg(1);
	                status = false;
	            }
				for (Custodian row : custodianList) {
	                try {
	                	// A fresh entity for each custodian, so nothing from the previous
	                	// iteration leaks into it.
	                	info = new OutsourcingAgency();
	                	info.setCustodianId(row.getId());
	                	info.setName(row.getName_());
	                	info.setCustodianEmail(row.getEmail());
	                	info.setIsDelete(0);
	                	// Clearing the flag on save keeps this row out of the stale-row sweep.
	                	info.setUpdateFlg(0);
	                    // 检查数据是否存在
	                	OutsourcingAgency data = outsourcingAgencyMapper.selectOneByCondition(new OutsourcingAgency().setCustodianId(row.getId()));
	                    boolean flag = false;
	                    if (data == null) {
	                    	flag = true;
	                        // A new row gets a fresh uid as its key.
	                        info.setId(GitUidUtils.getUid());
	                        outsourcingAgencyMapper.insertSelective(info);
	                    } else {
	                    	// Reusing the stored id makes the update target the existing row.
	                    	info.setId(data.getId());
	                    	outsourcingAgencyMapper.updateByPrimaryKeySelective(info);
	                    }
	                    String message = "更新";
	                    if (flag) {
	                        message = "新增";
	                    }
	                    log.info("【Custodian】{}时{}托管信息，数据：{}", DateUtils.getNow(), message, JSON.toJSONString(info));
	                    // Counted only after the insert or update returned without an exception.
	                    num++;
	                } catch (Exception e) {
	                    // One failing custodian blocks the sweep but the loop moves on to the
	                    // next.
	                    hasError = true;
	                    log.error(e + "");
	                    e.printStackTrace();
	                }
				}
				// Advances by the page size whether or not any row on this page failed.
				offset += limit;
			}
			stopWatch.stop();
	        // 同步成功后记录日志
	        log.info("托管信息从星河总共拉取数据:{},成功入直销库数据:{},共计耗时:{}", result, num,
	                        stopWatch.getTotalTimeMillis());
	        // 处理本次未更新的数据
	        if (num > 0 && !hasError) {
	        	// Runs only when at least one row was saved and none threw; flags are reset to 0 either
	        	// way.
	        	outsourcingAgencyMapper.updateByUpdateFlg();
	        }
		} finally {
			// 解锁分布式锁
			RedisLock.releaseLock(redisLock, lock);
			// 重置更新标记
			outsourcingAgencyMapper.updateAllUpdateFlg(0);
		}
		// Excludes custodians whose save threw.
		return num;
	}

}
