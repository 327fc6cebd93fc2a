/*
 * Exposes scheduled data-sync handlers to XXL-JOB. Each @XxlJob method is registered under its
 * annotation name. When triggered, it calls one or more injected service pull methods that import
 * customer, account, trade, share, product and agency data. Every service call sits in its own
 * try/catch, so an exception is only logged and later steps in the same handler still run. Every
 * handler returns ReturnT.SUCCESS whether or not a step failed. The handlers share no state
 * besides the injected services, and none of them reads the String parameter passed by the
 * scheduler.
 */
package com.fenveto.job;

import com.alibaba.fastjson.JSONObject;
import com.fenveto.service.CustomerBankService;
import com.fenveto.service.CustomerService;
import com.fenveto.service.ProductFileService;
import com.fenveto.service.ProductService;
import com.fenveto.service.TradeService;
import com.fenveto.service.outsourcingAgencyService;
import com.fenveto.utils.DateUtils;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataSyncJob {
   private static final Logger log = LoggerFactory.getLogger(DataSyncJob.class);

   @Autowired
   private ProductService productService;
   @Autowired
   private CustomerService customerService;
   @Autowired
   private TradeService tradeService;
   @Autowired
   private ProductFileService productFileService;
   @Autowired
   private CustomerBankService customerBankService;
   /**
    * Used only by pullCustodianInfo; the field name differs from its type,
    * outsourcingAgencyService.
    */
   @Autowired
   private outsourcingAgencyService custodianService;

   /**
    *  数据同步 -- 投资者账号同步
    */
   @XxlJob("pullCustomer")
   public ReturnT<String> pullCustomer(String param){
      // Reused for the counts of all three steps; each step assigns it before its own log line, so
      // a log never shows a count from an earlier step.
      Integer updateNum ;
      log.info("开始执行Customer数据同步");
      // Base customer data is pulled first, then authorisation, then investor type 2; if one step
      // throws, its stack trace is logged and the next step still runs.
      try {
         updateNum = customerService.pullCustomerInfo();
         log.info("【Investor】{}时已完成客户基本信息数据同步，共同步：{}条,",DateUtils.getNow(),updateNum);
      } catch (Exception e) {
         log.error("",e);
      }
      try {
         updateNum = customerService.customerAuth();
         log.info("【InvestorAPInfo】{}时已完成客户授权数据同步，共同步：{}条",DateUtils.getNow(), updateNum );
      } catch (Exception e) {
         log.error("",e);
      }

      try {
         updateNum = customerService.pullInvestorType2();
         log.info("【InvestorType2】{}时已完成投资者类型2据同步，共同步：{}条",DateUtils.getNow(), updateNum );
      } catch (Exception e) {
         log.error("",e);
      }

      // SUCCESS is returned even when all three steps threw, so failures show only in the error
      // log, not in the job result.
      return ReturnT.SUCCESS;
   }

   /**
    * 数据同步 -- 基金账号同步
    */
   @XxlJob("pullFundAccountInfo")
   public ReturnT<String> pullFundAccountInfo(String params){
      Integer updateNum ;
      log.info("开始执行pullFundAccountInfo数据同步");
      try {
         // The count is logged exactly as the service returns it; if the call throws, no count is
         // logged and the job still reports success.
         updateNum = customerService.pullFundAccountInfo();
         log.info("【pullFundAccountInfo】{}时已完成基金账号数据同步，共同步：{}条",DateUtils.getNow(), updateNum );
      } catch (Exception e) {
         log.error("",e);
      }

      return ReturnT.SUCCESS;
   }

   /**
    *  数据同步 -- 投资者银行账号同步
    */
   @XxlJob("pullCustomerBank")
   public ReturnT<String> pullCustomerBank(String param){
      Integer updateNum ;
      log.info("开始执行CustomerBank数据同步");
      try {
         updateNum = customerBankService.pullCustomerBank();
         log.info("【Investor】{}时已完成客户Bank信息数据同步，共同步：{}条,",DateUtils.getNow(),updateNum);
      } catch (Exception e) {
         log.error("",e);
      }
      return ReturnT.SUCCESS;
   }
   /**
    *  数据同步--交易账户同步
    */
   @XxlJob("pullTradeAccountInfo")
   public ReturnT<String> pullTradeAccountInfo(String param){
      Integer updateNum ;
      log.info("开始执行TradeAccount数据同步");
      try {
         updateNum = customerService.pullTradeAccountInfo();
         log.info("【Investor】{}时已完成客户TradeAccount信息数据同步，共同步：{}条,",DateUtils.getNow(),updateNum);
      } catch (Exception e) {
         log.error("",e);
      }
      return ReturnT.SUCCESS;
   }

   /**
    *  数据同步--托管机构同步
    */
   @XxlJob("pullCustodianInfo")
   public ReturnT<String> pullCustodianInfo(String param){
      Integer updateNum ;
      log.info("开始执行CustodianInfo数据同步");
      try {
         updateNum = custodianService.pullCustodianInfo();
         log.info("【Investor】{}时已完成客户CustodianInfo信息数据同步，共同步：{}条,",DateUtils.getNow(),updateNum);
      } catch (Exception e) {
         log.error("",e);
      }
      return ReturnT.SUCCESS;
   }

   /**
    * 数据同步--同步认/申/赎交易记录、近21天产品净值数据及产品文件
    */
   @XxlJob("pullProductNetVlaue")
   public ReturnT<String> pullProductNetVlaue(String params){
      Integer updateNum ;
      // Trade records, net values and product files are pulled in that order, each in its own try
      // block, so one failure does not skip the rest.
      try {
         updateNum = tradeService.investorActionRecord();
         log.info("【InvestorActionRecord】{}时已完成认申赎数据的同步，共同步：{}条", DateUtils.getNow(), updateNum);
      } catch (Exception e) {
         log.error("", e);
      }

      //近21天同步产品净值
      try {
         // getFirDay is given -21, and its result becomes the first argument of the net value
         // pull, matching the 21-day window named in the Javadoc.
         String fir = DateUtils.getFirDay(-21);
         updateNum = productService.pullProductNetValue(fir,false);
         log.info("【ProductNetValue】{}时已完成产品净值数据同步，共同步：{}条",DateUtils.getNow(), updateNum );
      } catch (Exception e) {
         log.error("",e);
      }

      //产品文件同步接口
      try{
         updateNum = productFileService.pullProductFile();
         log.info("【UBIQWEB_ProductFiles】{}时已完成产品文件数据同步，共同步：{}条",DateUtils.getNow(), updateNum );
      }catch (Exception e) {
         log.error("",e);
      }
      return ReturnT.SUCCESS;
   }
   /**
    * 数据同步--同步当日持有人份额数据
    */
   @XxlJob("pullShare")
   public ReturnT<String> pullShare(String params){
      String fir = null;
      Integer updateNum ;
      try {
         // Today's date, formatted as yyyy-MM-dd, is the share date for the pull; if formatting or
         // the pull throws, the exception is only logged.
         fir = DateUtils.format(new Date(),"yyyy-MM-dd");
         updateNum = tradeService.investorHoldShares(fir,1);
         log.info("【InvestorHoldShares】{}时已完成持有人1份额数据的同步，共同步：{}条", DateUtils.getNow(), updateNum);
      } catch (Exception e) {
         log.error("", e);
      }
      return ReturnT.SUCCESS;
   }

   /**
    * 数据同步--同步近7天产品净值数据
    */
   @XxlJob("pullNetvalue")
   public ReturnT<String> pullNetvalue(String params){
      String fir = null;
      Integer updateNum ;

      try {
         // The time seven days before now is formatted as yyyy-MM-dd and passed with false, the
         // same call shape as the 21-day pull in pullProductNetVlaue.
         Date date = DateUtils.addDay(new Date(),-7);
         fir = DateUtils.format(date,"yyyy-MM-dd");
         updateNum = productService.pullProductNetValue(fir,false);
         log.info("【ProductNetValue】{}时已完成产品净值数据同步，共同步：{}条",DateUtils.getNow(), updateNum );
      } catch (Exception e) {
         log.error("",e);
      }

      return ReturnT.SUCCESS;
   }

   /**
    * 数据同步--产品基本信息
    */
   @XxlJob("pullProductBasicInfo")
   public ReturnT<String> pullProductBasicInfo(String param){
      Integer updateNum ;
      try {
         updateNum = productService.pullProductBasicInfo();
         log.info("【pullProductBasicInfo】{}时已完成产品基本信息的同步，共同步：{}条", DateUtils.getNow(), updateNum);
      } catch (Exception e) {
         log.error("", e);
      }
      return ReturnT.SUCCESS;
   }

   /**
    * Returns true only when params starts with '{', parses as a JSON object, holds an isCheck
    * value equal to "true" in any letter case, and DateUtils reports today as a non-working day.
    * Null, non-JSON or unparsable input, or any other isCheck value, yields false without
    * consulting the calendar. For example, {"isCheck":"false"} returns false on any day.
    */
   public boolean isNoWorkDay(String params) {
      boolean isCheck = false;
      if (params != null && params.startsWith("{")) {
         try {
            JSONObject jsonObject = JSONObject.parseObject(params);
            isCheck = jsonObject.containsKey("isCheck") && "true".equalsIgnoreCase(jsonObject.getString("isCheck"));
         } catch (Exception e) {
            // 参数无法解析时不做工作日校验
         }
      }
      if (isCheck) {
         return DateUtils.isNoWorkDay(new Date());
      } else {
         return false;
      }
   }
   
   /**
    * 数据同步 (产品开放日信息)
    */
   @XxlJob("pullProductDay")
   public ReturnT<String> pullProductDay(String param){
      Integer updateNum ;
      try {
         updateNum = productService.pullProductDay();
         log.info("【pullProductDay】{}时已完成产品开放日信息的同步，共同步：{}条", DateUtils.getNow(), updateNum);
      } catch (Exception e) {
         log.error("", e);
      }
      return ReturnT.SUCCESS;
   }

}
