/*
 * Runs once at application startup as a Spring Boot CommandLineRunner, executing a chosen subset
 * of the sync steps that ScheduleTask also covers plus bank card, trade account, custodian,
 * product element, open day, class type and fund account pulls. stepType picks a single step by
 * its number, or every step in listed order when it is 0. Apart from the second holdings call, no
 * step catches exceptions, so a failing service call propagates out of run and the later steps are
 * skipped.
 */
package com.fenveto.schedule;

import com.fenveto.service.CustomerBankService;
import com.fenveto.service.CustomerService;
import com.fenveto.service.ProductFileService;
import com.fenveto.service.ProductService;
import com.fenveto.service.TradeService;
import com.fenveto.service.outsourcingAgencyService;
import com.fenveto.utils.DateUtils;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(value = 1)
public class TaskRunner implements CommandLineRunner {
    private final static Logger log = LoggerFactory.getLogger(TaskRunner.class);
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
    @Autowired
    private outsourcingAgencyService custodianService;
    /**
     * The literal 999 is injected as stepType; since the branches test 0, 1, 2 and 4 through 15,
     * that value selects none of them.
     */
    @Value("999")
    private Integer stepType;

    @Override
    public void run(String... args) throws Exception {
        //客户信息
        if (stepType == 1 || stepType == 0) {
            Integer num = customerService.pullCustomerInfo();
            log.info("【Investor】{}时已完成客户基本信息数据同步，共同步：{}条", DateUtils.getNow(), num);
        }
        if (stepType == 2 || stepType == 0) {
            Integer num = customerService.customerAuth();
            log.info("【InvestorAPInfo】{}时已完成客户授权数据同步，共同步：{}条", DateUtils.getNow(), num);
        }

        if (stepType == 4 || stepType == 0) {
            // Unlike the scheduled pulls, this one starts 180 days back via getBeginTime(-180) and
            // passes true as the second flag.
            Integer num = productService.pullProductNetValue(DateUtils.getBeginTime(-180), true);
            log.info("【ProductNetValue】{}时已完成产品净值数据同步，共同步：{}条", DateUtils.getNow(), num);
        }
        if (stepType == 5 || stepType == 0) {
            Integer num = tradeService.investorActionRecord();
            log.info("【InvestorActionRecord】{}时已完成认申赎数据的同步，共同步：{}条", DateUtils.getNow(), num);
        }

        //持有人1份额
        if (stepType == 6 || stepType == 0) {
            String day = null;
            // On a non-working day holdings are first pulled for getFirDay(0) outside any try, so
            // a failure there aborts run; on working days only the today-dated pull below happens.
            if (DateUtils.isNoWorkDay(new Date())){//周末
                day = DateUtils.getFirDay(0);
                Integer num = tradeService.investorHoldShares(day, 1);
                log.info("【InvestorHoldShares】{}时已完成持有人2份额数据的同步，共同步：{}条", DateUtils.getNow(), num);
            }
            // Whenever step 6 reaches this point the pull uses today's yyyy-MM-dd date, and its
            // exceptions are printed rather than rethrown so steps 7 onward still run.
            try {
                day = DateUtils.format(new Date(), "yyyy-MM-dd");
                Integer num = tradeService.investorHoldShares(day, 1);
                log.info("【InvestorHoldShares】{}时已完成持有人1份额数据的同步，共同步：{}条", DateUtils.getNow(), num);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (stepType == 7 || stepType == 0) {
            Integer num = productFileService.pullProductFile();
            log.info("【UBIQWEB_ProductFiles】{}时已完成产品文件数据同步，共同步：{}条", DateUtils.getNow(), num);
        }
        if (stepType == 8 || stepType == 0) {
            Integer num = customerBankService.pullCustomerBank();
            log.info("【BankCardSynchronization】{}时已完成银行卡数据同步，共同步：{}条", DateUtils.getNow(), num);
        }
        if (stepType == 9 || stepType == 0) {
            Integer num = customerService.pullInvestorType2();
            log.info("【InvestorType2】{}时已完成投资者类型2数据同步，共同步：{}条", DateUtils.getNow(), num);
        }
        if (stepType == 10 || stepType == 0) {
            Integer num = customerService.pullTradeAccountInfo();
            log.info("【InvestorTradeAccount】{}时已完成交易账号数据同步，共同步：{}条", DateUtils.getNow(), num);
        }
        if (stepType == 11 || stepType == 0) {
            Integer num = custodianService.pullCustodianInfo();
            log.info("【Custodian】{}时已完成托管数据同步，共同步：{}条", DateUtils.getNow(), num);
        }
        if (stepType == 12 || stepType == 0) {
            Integer num = productService.pullProductBasicInfo();
            log.info("【ProductBasicInfo】{}时已完成产品要素信息数据同步，共同步：{}条", DateUtils.getNow(), num);
        }
        if (stepType == 13 || stepType == 0) {
            Integer num = productService.pullProductDay();
            log.info("【TrustFundOpenDay】{}时已完成产品开放日数据同步，共同步：{}条", DateUtils.getNow(), num);
        }
        if (stepType == 14 || stepType == 0) {
            Integer num = productService.pullProductClsType();
            log.info("【ProductBasicInfo】{}时已完成产品分级类型修改同步，共同步：{}条", DateUtils.getNow(), num);
        }
        if (stepType == 15 || stepType == 0) {
            Integer num = customerService.pullFundAccountInfo();
            log.info("【InvestorFundAccount】{}时已完成基金账号修改同步，共同步：{}条", DateUtils.getNow(), num);
        }
    }
}
