/*
 * Runs data-sync jobs that pull customer, product, net value, share and trade records through the
 * service layer and log how many rows each call reports. Only pullShare and pullNetvalue carry a
 * @Scheduled cron here; the other public methods run only when something calls them. Each method
 * first returns early when DateUtils.isNoWorkDay reports the current date as a non-working day,
 * then wraps every service call in its own try/catch so one failing sync is printed and the
 * following syncs still run.
 */
package com.fenveto.schedule;

import com.fenveto.service.CustomerService;
import com.fenveto.service.ProductFileService;
import com.fenveto.service.ProductService;
import com.fenveto.service.TradeService;
import com.fenveto.utils.DateUtils;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component(" com.fenveto.schedule.ScheduleTask")
public class ScheduleTask {
    private final static Logger log = LoggerFactory.getLogger(ScheduleTask.class);
    @Autowired
    private ProductService productService;
    @Autowired
    private CustomerService customerService;
    @Autowired
    private TradeService tradeService;
    @Autowired
    private ProductFileService productFileService;

    //客户信息
    public void pullData() {
        log.info("开始执行数据同步");
        // The check comes before any sync, so on a non-working day none of the three customer
        // pulls run and nothing beyond the start message is logged.
        if (DateUtils.isNoWorkDay(new Date())) {
            return;
        }
        try {
            Integer num = customerService.pullCustomerInfo();
            log.info("【Investor】{}时已完成客户基本信息数据同步，共同步：{}条,", DateUtils.getNow(), num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Integer num = customerService.customerAuth();
            log.info("【InvestorAPInfo】{}时已完成客户授权数据同步，共同步：{}条", DateUtils.getNow(), num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Integer num = customerService.pullInvestorType2();
            log.info("【InvestorType2】{}时已完成投资者类型2据同步，共同步：{}条", DateUtils.getNow(), num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //产品信息
    public void pullProduct() {
        if (DateUtils.isNoWorkDay(new Date())) {
            return;
        }
        // Captured before the pull so the log line can report both the start and end times of the
        // product sync.
        String beginTime = DateUtils.getNow();
        try {
            Integer num = productService.pullProductInfo();
            log.info("【Product】完成产品基本信息数据同步，共同步：{}条，开始时间：{},结束时间:{}",num,beginTime,DateUtils.getNow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //产品信息
    public void pullProductNetVlaue() {

        if (DateUtils.isNoWorkDay(new Date())) {
            return;
        }
        try {
            Integer num = tradeService.investorActionRecord();
            log.info("【InvestorActionRecord】{}时已完成认申赎数据的同步，共同步：{}条", DateUtils.getNow(), num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Start of the net value window comes from DateUtils.getFirDay with an offset of -21;
            // false is passed as the second flag, whereas the startup runner passes true.
            String beginTime = DateUtils.getFirDay(-21);
            Integer num = productService.pullProductNetValue(beginTime, false);
            log.info("【ProductNetValue】{}时已完成产品净值数据同步，共同步：{}条", DateUtils.getNow(), num);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Integer num = productFileService.pullProductFile();
            log.info("【UBIQWEB_ProductFiles】{}时已完成产品文件数据同步，共同步：{}条", DateUtils.getNow(), num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Spring cron fields are second, minute, hour, day, month, weekday, so this fires at 22:00:00
     * every day; the work-day check inside then skips the rest on non-working days.
     */
    @Scheduled(cron = "0 0 22 * * ?")
    public void pullShare(){

        String day = null;
        if (DateUtils.isNoWorkDay(new Date())) {
            return;
        }
        try {

            // Share holdings are requested for the current date in yyyy-MM-dd form with holder
            // type 1.
            day = DateUtils.format(new Date(), "yyyy-MM-dd");
            Integer num = tradeService.investorHoldShares(day, 1);
            log.info("【InvestorHoldShares】{}时已完成持有人1份额数据的同步，共同步：{}条", DateUtils.getNow(), num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fires at 12:00:00 every day, but returns after logging on non-working days.
     */
    @Scheduled(cron = "0 0 12 * * ?")
    public void pullNetvalue(){
        if (DateUtils.isNoWorkDay(new Date())){//周末
            log.info("周末时间");
            return;
        }
        try {
            // The window starts seven days back: a run on the 10th of a month asks for values from
            // the 3rd onward, formatted yyyy-MM-dd.
            Date date = DateUtils.addDay(new Date(), -7);
            String beginTime = DateUtils.format(date, "yyyy-MM-dd");
            Integer num = productService.pullProductNetValue(beginTime, false);
            log.info("【ProductNetValue】{}时已完成产品净值数据同步，共同步：{}条", DateUtils.getNow(), num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //交易信息
    public void pullData2() {

        if (DateUtils.isNoWorkDay(new Date())){//周末
            log.info("周末时间");
            return;
        }
        try {
            Integer num = tradeService.investorActionRecord();
            log.info("【InvestorActionRecord】{}时已完成认申赎数据的同步，共同步：{}条", DateUtils.getNow(), num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //持有人1份额
        try {

            // On Fridays the holding date comes from getFirDay(0), on other days from
            // getFirDay(-7); both branches request holder type 1.
            if (DateUtils.isWeekFive(new Date())) {//周五
                String day = DateUtils.getFirDay(0);
                Integer num = tradeService.investorHoldShares(day, 1);
                log.info("【InvestorHoldShares】{}时已完成持有人1份额数据的同步，共同步：{}条", DateUtils.getNow(), num);
            } else {
                String day = DateUtils.getFirDay(-7);
                Integer num = tradeService.investorHoldShares(day, 1);
                log.info("【InvestorHoldShares】{}时已完成持有人2份额数据的同步，共同步：{}条", DateUtils.getNow(), num);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String beginTime = DateUtils.getFirDay(-21);
            Integer num = productService.pullProductNetValue(beginTime, false);
            log.info("【ProductNetValue】{}时已完成产品净值数据同步，共同步：{}条", DateUtils.getNow(), num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
