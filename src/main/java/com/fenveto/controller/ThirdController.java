/*
 * Exposes GET endpoints that each start a data pull through an injected service and pass the count
 * it returns to ResponseInfo.success. Most methods are thin pass-throughs. The logic lives in the
 * holdings pull, which adds a week-start pull on non-work days, and in pullAll, which chains most
 * pulls in one fixed sequence. Exceptions are not turned into replies here; they propagate to
 * GlobalExceptionHandler, which builds the error ResponseInfo.
 */
package com.fenveto.controller;

import com.fenveto.dtos.ProductElementTagDaily;
import com.fenveto.dtos.ResponseInfo;
import com.fenveto.service.CustomerBankService;
import com.fenveto.service.CustomerService;
import com.fenveto.service.ProductFileService;
import com.fenveto.service.ProductService;
import com.fenveto.service.ThirdService;
import com.fenveto.service.TradeService;
import com.fenveto.service.outsourcingAgencyService;
import com.fenveto.utils.DateUtils;

import java.util.Date;

import org.mountcloud.graphql.GraphqlClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ThirdController {

    @Autowired
    private ThirdService thirdService;
    
    @Autowired
    private CustomerService customerService;
    
    @Autowired
    private ProductService productService;
    
    @Autowired
    private TradeService tradeService;
    
    @Autowired
    private ProductFileService productFileService;
    
    @Autowired
    private CustomerBankService customerBankService;
    
    
    /**
     * Typed as outsourcingAgencyService but used only for the custodian pull, in custodianInfo and
     * in pullAll.
     */
    @Autowired
    private outsourcingAgencyService custodianService;
    
    
    /**
     * Although mapped to hello, this runs the customer-info pull and returns its count; pullAll
     * starts with the same call.
     */
    @GetMapping(value="hello")
    public ResponseInfo hello() {
    	Integer number = customerService.pullCustomerInfo();
    	return ResponseInfo.success(number);
    }
  
    /**
     *   产品基础信息获取
     * @return
     */
    public ResponseInfo pullProduct() {
    	// Calls pullProductInfo, a different service method from the pullProductBasicInfo behind
    	// /pullProductBasic.
    	Integer number = productService.pullProductInfo();
    	return ResponseInfo.success(number);
    }
    
    
    /**
     * 基金基础信息获取
     * @return
     */
    @GetMapping(value="/pullProductBasic")
    public ResponseInfo pullProductBasic() {
    	Integer number = productService.pullProductBasicInfo();
    	return ResponseInfo.success(number);
    }
    
    
    
    /**
     * 基金净值获取
     * @return
     */
    @GetMapping(value="/pullProductNetvalue")
    public ResponseInfo pullProductNetvalue() {
    	// Uses the same arguments as the net-value call in pullAll, so both routes run the same
    	// pull.
    	Integer number = productService.pullProductNetValue(null, false);
    	return ResponseInfo.success(number);
    }
    
    
    public ProductElementTagDaily pullTest(@RequestParam String productId) {
    	// A new client is built against a fixed GraphQL endpoint on every call, and the result is
    	// returned as-is rather than wrapped in ResponseInfo.
    	GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient("http://203.0.113.10:30050/graphql");
    	ProductElementTagDaily prodStyle=thirdService.pullProductElementTagDaily(graphqlClient,productId);
    	return prodStyle;
    }
    
    
    /**
     * 投资者持有份额确认
     * @return
     */
    @GetMapping(value="/pullInvestorHoldShares")
    public ResponseInfo chiyouren() {
    	// On a non-work day the week-start pull's count is overwritten by the today pull below, so
    	// the response always reports today's count.
    	Integer number = 0;
    	String currentdatestr = null;

    	// DateUtils.isNoWorkDay alone decides whether the extra week-start pull runs; on other
    	// days only the today pull happens.
    	if (DateUtils.isNoWorkDay(new Date())) {    //判断是不是周末

			//查询本周第一天
			currentdatestr = DateUtils.getFirDay(0);

			// This call sits outside the try, so if it fails the today pull below never runs and
			// nothing is printed here.
			number = tradeService.investorHoldShares(currentdatestr,1);
    	}
    	try {
			// On a non-work day this runs right after the week-start pull, so
			// tradeService.investorHoldShares is called twice in one request.
			currentdatestr = DateUtils.format(new Date(), "yyyy-MM-dd");
			number = tradeService.investorHoldShares(currentdatestr, 1);
		} catch (Exception e) {
			// A failure is printed and passed on to GlobalExceptionHandler, as the weekend pull's is.
			e.printStackTrace();
			throw e;
		}
    	
    	return ResponseInfo.success(number);
    }
    
    
    
    /**
     * 投资者买入，卖出，分红，撤单
     * @return
     */
    @GetMapping(value="/pullBuy")
    public ResponseInfo buy() {
    	// The service's count is passed straight through; no date or argument is chosen here,
    	// unlike the holdings pull.
    	Integer number = tradeService.investorActionRecord();
    	return ResponseInfo.success(number);
    }
    
    
    /**
     * 投资者信息（风险承受类型等）
     * @return
     */
    @GetMapping(value="/pullCustomerAuth")
    public ResponseInfo customerAuth() {
    	Integer number = customerService.customerAuth();
    	return ResponseInfo.success(number);
    }
    
    
    
    /**
     * 信息披露文件
     * @return
     */
    @GetMapping(value="/pullProductFile")
    public ResponseInfo productFile() {
    	Integer number = productFileService.pullProductFile();
    	return ResponseInfo.success(number);
    }
    
    
    /**
     * 客户银行卡信息
     * @return
     */
    @GetMapping(value="/pullBank")
    public ResponseInfo customerBank() {
    	Integer number = customerBankService.pullCustomerBank();
    	return ResponseInfo.success(number);
    }
    
    
    /**
     * 投资者信息（用于适当性校验）
     * @return
     */
    @GetMapping(value="/pullInvestorType2")
    public ResponseInfo investorType2() {
    	Integer number = customerService.pullInvestorType2();
    	return ResponseInfo.success(number);
    }
    
    
    /**
     * 交易账户
     * @return
     */
    @GetMapping(value="/pullTradeAccountInfo")
    public ResponseInfo tradeAccountInfo() {
    	Integer number = customerService.pullTradeAccountInfo();
    	return ResponseInfo.success(number);
    }
    
    
    /**
     * 私募，托管人信息
     * @return
     */
    @GetMapping(value="/pullCustodianInfo")
    public ResponseInfo custodianInfo() {
    	Integer number = custodianService.pullCustodianInfo();
    	return ResponseInfo.success(number);
    }
    
    
    /**
     * 基金净值获取（daily）
     * @return
     */
    @GetMapping(value="/pullProductDay")
    public ResponseInfo productDay() {
    	// Separate from the net-value pull behind /pullProductNetvalue, and not run by pullAll.
    	Integer number = productService.pullProductDay();
    	return ResponseInfo.success(number);
    }
    
    
    /**
     * 基金类型
     * @return
     */
    @GetMapping(value="/pullProductClsType")
    public ResponseInfo ProductClsType() {
    	Integer number = productService.pullProductClsType();
    	return ResponseInfo.success(number);
    }
    
    
    /**
     * 资产账户
     * @return
     */
    @GetMapping(value="/pullFundAccountInfo")
    public ResponseInfo FundAccountInfo() {
    	Integer number = customerService.pullFundAccountInfo();
    	return ResponseInfo.success(number);
    }

    /**
     * 依次拉取全部数据
     * @return
     */
    @GetMapping(value="/pullAll")
    public ResponseInfo pullAll() {

    	// Pulls run one after another in this order. An exception stops the rest and reaches
    	// GlobalExceptionHandler. pullProductDay, pullProductClsType and
    	// pullFundAccountInfo are not part of this sequence.
    	customerService.pullCustomerInfo();

		productService.pullProductBasicInfo();

		productService.pullProductNetValue(null, false);

		// These steps repeat the holdings logic of /pullInvestorHoldShares, so a change to one
		// should be mirrored in the other.
		Integer number = 0;
		String currentdatestr = null;

		if (DateUtils.isNoWorkDay(new Date())) {    //判断是不是周末

			//查询本周第一天
			currentdatestr = DateUtils.getFirDay(0);

			number = tradeService.investorHoldShares(currentdatestr,1);
		}
		try {
			currentdatestr = DateUtils.format(new Date(), "yyyy-MM-dd");
			number = tradeService.investorHoldShares(currentdatestr, 1);
		} catch (Exception e) {
			// Printed, then rethrown, so pullAll stops here and every later pull is skipped.
			e.printStackTrace();
			throw e;
		}

		// Reached only after the holdings pull or pulls above returned without throwing.
		tradeService.investorActionRecord();

		customerService.customerAuth();

		productFileService.pullProductFile();

		customerBankService.pullCustomerBank();

		customerService.pullInvestorType2();

		customerService.pullTradeAccountInfo();

		custodianService.pullCustodianInfo();
		// A fixed 1 is reported instead of any pull's count; reaching this line means every step
		// returned.
		return ResponseInfo.success(1);
    }
}
