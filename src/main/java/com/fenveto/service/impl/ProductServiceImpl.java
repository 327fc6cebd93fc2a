/*
 * Synchronizes products, share classes, net values, open days and class types from an upstream
 * GraphQL service into local tables. Each pull pages from offset 0 in steps of the configured page
 * size until a page comes back empty. The basic and net-value pulls hold a per-company lock, flag
 * the company's rows first, clear the flag on each row written, and sweep the rest only after a
 * run with a success and no error. Share classes A, B and C become separate product rows written
 * through the parent's Product object. Their net values are later found through the parent link
 * that the basic pull sets.
 */
package com.fenveto.service.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.util.StringUtil;
import com.fenveto.config.ThirdConfig;
import com.fenveto.dtos.JkProduct;
import com.fenveto.dtos.JkProductBasic;
import com.fenveto.dtos.JkProductNetValue;
import com.fenveto.dtos.ProductElementTagDaily;
import com.fenveto.dtos.ProductTagDaily;
import com.fenveto.dtos.TrustFundOpenDay;
import com.fenveto.entity.BaseCodeListReq;
import com.fenveto.entity.BaseCodeListRsp;
import com.fenveto.entity.LastTemplateInfoRsp;
import com.fenveto.entity.Product;
import com.fenveto.entity.ProductCalendar;
import com.fenveto.entity.ProductDay;
import com.fenveto.entity.ProductNetvalue;
import com.fenveto.entity.ProductSetting;
import com.fenveto.entity.ProductSettingBuilder;
import com.fenveto.entity.SyncDataConfig;
import com.fenveto.entity.SysProductSetting;
import com.fenveto.entity.SysProductSettingRsp;
import com.fenveto.entity.TrusteeShip;
import com.fenveto.enums.CodeListTypeEnum;
import com.fenveto.enums.DoubleTypeEnum;
import com.fenveto.enums.YesOrNoEnum;
import com.fenveto.mapper.ProductCalendarMapper;
import com.fenveto.mapper.ProductDayMapper;
import com.fenveto.mapper.ProductMapper;
import com.fenveto.mapper.ProductNetValueMapper;
import com.fenveto.mapper.SyncDataConfigMapper;
import com.fenveto.mapper.TrusteeShipMapper;
import com.fenveto.service.ProductService;
import com.fenveto.service.ProductSettingRpcService;
import com.fenveto.service.SysCodeListService;
import com.fenveto.service.SysProductSettingService;
import com.fenveto.service.TemplateService;
import com.fenveto.service.ThirdService;
import com.fenveto.utils.CommonUtils;
import com.fenveto.utils.DateUtils;
import com.fenveto.utils.GitUidUtils;
import com.fenveto.utils.JsonUtils;
import com.fenveto.utils.ModelUtils;
import com.fenveto.utils.RedisLock;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Resource;

import org.hibernate.validator.internal.util.StringHelper;
import org.mountcloud.graphql.GraphqlClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StopWatch;

/**
 * @Classname ProductServiceImpl
 * @Description 产品服务接口类
 */
@Service
public class ProductServiceImpl implements ProductService {

    private static final Logger log = LoggerFactory.getLogger(ProductServiceImpl.class);

    /**
     * Issues the upstream queries for products, product basics, share-class rows, tag data, net
     * values and open days. Each call takes a GraphqlClient built from the configured service URL.
     */
    @Autowired
    private ThirdService thirdService;

    @Autowired
    private SysProductSettingService sysProductSettingService;

    @Autowired
    private SysCodeListService sysCodeListService;

    @Autowired
    private TemplateService templateService;

    /**
     * Reads and writes the settings rows in the basic pull only. The other pulls insert settings
     * rows through productMapper instead.
     */
    @Autowired
    private ProductSettingRpcService productSettingRpcService;

    @Autowired
    private ProductMapper productMapper;

    @Autowired
    private ProductNetValueMapper productNetValueMapper;

    /**
     * Holds the last sync time of the net-value pull, stored under the table key
     * "ProductNetValue".
     */
    @Autowired
    private SyncDataConfigMapper syncDataConfigMapper;

    /**
     * Supplies the page size, service URL, company code and the isOrder switch that the pulls
     * read.
     */
    @Autowired
    private ThirdConfig thirdConfig;

    /**
     * Maps an upstream custodian code to a local trusteeship code in fillProductElementTagDaily.
     */
    @Autowired
    private TrusteeShipMapper trusteeShipMapper;

    @Resource
    private ProductCalendarMapper productCalendarMapper;

    @Autowired
    private ProductDayMapper productDayMapper;

    /**
     * Maps upstream strategy keys to display labels. It is filled once in the static block and
     * only read after that. The lookup is case-sensitive, which is why both "CTA" and "cta" are
     * listed. An unknown key yields null.
     */
    private static Map<String, String> investStrategyMap = new HashMap<>();

    /**
     * Maps upstream status strings to local product status codes. Any other status yields null.
     */
    private static Map<String, Integer> productStatusMap = new HashMap<>();

    /**
     * Lock key prefix for the basic pull. The company code is appended, so each company gets its
     * own key.
     */
    private static final String PRODUCT_REDIS_LOCK = "product_redis_lock:";

    /**
     * Same scheme for the net-value pull. The prefix differs from the product one, so a basic pull
     * and a net-value pull of one company use separate keys.
     */
    private static final String PRODUCT_NETVALUE_REDIS_LOCK = "product_netvalue_redis_lock:";

    private static final long LOCK_TIME = 3600; // 锁定时间

    static {
        // Several keys share one label: "indexREL" and "indexABS" both give the index-enhancement
        // label, and "mix" and "multi" both give the multi-strategy label.
        investStrategyMap.put("hedge", "量化对冲策略");
        investStrategyMap.put("CTA", "管理期货策略");
        investStrategyMap.put("cta", "管理期货策略");
        investStrategyMap.put("na", "暂无");
        investStrategyMap.put("timing", "股票多空策略");
        investStrategyMap.put("indexREL", "指数增强策略");
        investStrategyMap.put("indexABS", "指数增强策略");
        investStrategyMap.put("timing-hedge", "择时对冲策略");
        investStrategyMap.put("mix", "多策略");
        investStrategyMap.put("multi", "多策略");
        investStrategyMap.put("fixedincome", "固定收益策略");
        investStrategyMap.put("gpyx", "股票优选策略");
    }

    static {
        // Only these three statuses are mapped. For any other value, pullProductBasicInfo sets
        // productStatus to null.
        productStatusMap.put("being_planned", 1); //拟发行
        productStatusMap.put("operating", 3);
        productStatusMap.put("clearup", 6); //清算
    }

    /**
     * Pages through upstream products and writes one parent row with share type "0" per product.
     * Share-class rows are written along the way through fillProductElementTagDaily. There is no
     * per-item catch, so any exception ends the run and propagates to the caller. Returns the
     * number of products written across all pages.
     */
    @Override
    public Integer pullProductInfo() {
        Integer successNum = 0;
        //拉取数据
        Integer limit = thirdConfig.getPageSize();
        //分页接口起始位置,从0开始
        Integer offset = 0;
        while (true) {
            //请求产品数据
            GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
            List<JkProduct> jkProducts = thirdService.pullProduct(graphqlClient, limit, offset);
            if (jkProducts == null || jkProducts.size() == 0) {
                // An empty or null page is the only exit. It returns the number of products
                // handled so far.
                return successNum;
            }
            log.info("【产品数据同步】{}时同步产品数据，共拉取产品数:{}", DateUtils.getNow(), jkProducts.size());
            for (JkProduct jkProduct : jkProducts) {
                Product product = new Product();
                product.setProductFullName(jkProduct.getProductFullName());
                product.setProductName(jkProduct.getProductName());
                if (StringUtil.isNotEmpty(jkProduct.getFoundationDate())) {
                    product.setSetDate(DateUtils.parse(jkProduct.getFoundationDate(), "yyyy-MM-dd"));
                }

                // Two extra queries run per product. The element tags supply risk, custodian and
                // investment range, and the daily tags supply the strategy.
                ProductElementTagDaily productElementTagDaily = thirdService.pullProductElementTagDaily(graphqlClient, jkProduct.getProductId());
                ProductTagDaily productTagDaily = thirdService.pullProductTagDaily(graphqlClient, jkProduct.getProductId());
                // The daily tag's strategy wins over the element tag's, even when it is null. When
                // only the daily tag exists, an empty element tag is created to carry the
                // strategy.
                if (productTagDaily != null) {
                    if (productElementTagDaily == null) {
                        productElementTagDaily = new ProductElementTagDaily();
                    }
                    productElementTagDaily.setInvestmentStategy(productTagDaily.getStrategy());
                }
                // Besides filling fields, this call writes the product's share-class rows, so it
                // must run before the parent row is written below.
                product = fillProductElementTagDaily(jkProduct, product, productElementTagDaily, graphqlClient);
                // The parent row is looked up by upstream id and share type "0". Soft-deleted rows
                // are not excluded from this lookup.
                Product data = productMapper.selectOneByCondition(new Product().setJkProductId(jkProduct.getProductId()).setJkShareType("0"));
                if (data == null) {
                    // A new product gets a fresh uid, publish status 1, default authorities and
                    // isDelete 0. Its fixed-default settings row is inserted before the product
                    // row, under the same product id.
                    product.setCreateTime(new Date()).setProductId(GitUidUtils.getUid()).setPublishStatus(1).setProductAuthority("[3]").setNetValueAuthority("[4]")
                            .setIsDelete(0);
                    productMapper.insertProductSettingSelective(new ProductSetting().setProductId(product.getProductId())
                            .setProductSettingId(GitUidUtils.getUid()).setIsDelete(0).setCreateTime(new Date()).setUpdateTime(new Date()).setSafeRate(BigDecimal.ZERO)
                            .setStandard(4978).setCompanyCode(thirdConfig.getCompanyCode()).setStandards("[4978,3145,39144]").setFrequency(2).setWeek(5));
                    productMapper.insertSelective(product);
                } else {
                    // For an existing row the id is reused. Authorities, publish status and
                    // isDelete are nulled, so the selective update keeps the stored values and a
                    // soft-deleted row stays deleted.
                    product.setProductId(data.getProductId());
                    product.setProductAuthority(null);
                    product.setNetValueAuthority(null);
                    product.setPublishStatus(null);
                    product.setIsDelete(null);
                    productMapper.updateByPrimaryKeySelective(product);
                }
                successNum++;
            }
            // Advances by one page. With a page size of 20, offsets run 0, 20, 40 and so on until
            // a page is empty.
            offset = offset + limit;
        }
    }

    /**
     * Runs the full product sync under the per-company product lock. Each upstream basic is merged
     * with the tag product of the same id and written as a parent row with its share classes. It
     * gets settings from the company defaults and its templates. After each page, share-class rows
     * are linked to their parents by name. Returns how many basics were written without an
     * exception.
     */
    @Override
    public Integer pullProductBasicInfo() {

        Integer successNum = 0;
        // Set to the size of each page in turn, so the summary log after the loop shows the size
        // of the last non-empty page.
        Integer result = 0;
        //拉取数据
        Integer limit = thirdConfig.getPageSize();
        Long companyCode = thirdConfig.getCompanyCode();
        //分页接口起始位置,从0开始
        Integer offset = 0;

        // status gates the one-time flagging of the company's rows. hasError records any per-item
        // exception and blocks the sweep.
        boolean status = true;
        boolean hasError = false;

        StopWatch stopWatch = new StopWatch();
        // The company defaults are read once, before the lock is taken. They are reused as the
        // template for every settings row built in this run.
        SysProductSettingRsp sysProductSettingRsp = getDefaultProductSetting();
        stopWatch.start();
        // 设置redis key
        String redisLock = PRODUCT_REDIS_LOCK + companyCode;
        // The lock value is the company code as text, and the same value is passed when releasing.
        String lock = companyCode.toString();
        RedisLock.lock(redisLock, lock, LOCK_TIME);
        try {
            while (true) {
                //请求产品数据
                GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                List<JkProductBasic> jkProductBasicList = thirdService.pullProductBasic(graphqlClient, limit, offset);
                // Both lists are read with the same limit and offset. The loop stops when either
                // one comes back null or empty.
                List<JkProduct> jkProductList = thirdService.pullProduct(graphqlClient, limit, offset);
                if (Objects.isNull(jkProductBasicList) || Objects.isNull(jkProductList) || jkProductBasicList.isEmpty() || jkProductList.isEmpty()) {
                    break;
                }
                result = jkProductBasicList.size();
                log.info("【产品数据同步】{}时同步产品数据，共拉取产品数:{}", DateUtils.getNow(), result);

                log.info("【产品数据同步】{}时同步产品标签数据，共拉取产品数:{}", DateUtils.getNow(), jkProductList.size());

                if (status) {
                    // Runs only for the first non-empty page. A run whose first page is empty
                    // flags nothing and, with no successes, sweeps nothing.
                    productMapper.updateAllUpdateFlg(1, companyCode);
                    status = false;
                }

                // Per-item try: one failing product is logged and not counted, and the rest of the
                // page still runs; the run then sweeps nothing (see below).
                for (JkProductBasic jkProductBasic : jkProductBasicList) {
                    try {
                        // The matching tag product is searched only in this page of the tag list.
                        // If no entry with the same id is there, the foundation date below stays
                        // unset.
                        JkProduct filterJkProduct = jkProductList.stream().filter(jkProduct -> Objects.equals(jkProduct.getProductId(), jkProductBasic.getProductId()))
                                .findFirst().orElse(null);
                        Product product = new Product();

                        // Sets the share type, names and fund level from clsType. fillProductBasic
                        // later overwrites the names, fund level and share type for the parent
                        // row. The share type set here is what insertSubProduct reads when a
                        // share-class row's clsType contains none of A, B or C.
                        product = dealProductName(jkProductBasic, product);

                        // Everything set on product before fillProductBasic is carried into each
                        // share-class row that insertSubProduct writes, because it reuses this
                        // object. That covers record code, class type, outsourcing agency, share
                        // confirm, risk type and set date.
                        product.setFundRecordNumber(jkProductBasic.getProductRecordCode()); //产品备案编码
                        product.setClsType(jkProductBasic.getClsType()); //产品分级
                        product.setOutsourcingAgency(jkProductBasic.getOutsourcingInstitution()); //第三方服务机构
                        if (Objects.nonNull(jkProductBasic.getRaisingAndOpeningRules())) {
                            product.setShareConfirm(jkProductBasic.getRaisingAndOpeningRules().getShareConfirm());//打份额时间
                        }
                        String riskTol = jkProductBasic.getRiskRating();
                        Integer riskType = null;
                        if (riskTol != null && !riskTol.equals("")) {
                            // Drops the first character and parses the rest, so "R3" gives 3. A
                            // one-character or non-numeric value throws NumberFormatException. The
                            // per-item catch logs that exception and counts it as an error.
                            riskTol = riskTol.substring(1, riskTol.length());
                            riskType = Integer.parseInt(riskTol);
                        }
                        product.setRiskType(riskType);
                        if (Objects.nonNull(filterJkProduct) && Objects.nonNull(filterJkProduct.getFoundationDate())) {
                            product.setSetDate(DateUtils.parse(filterJkProduct.getFoundationDate(), "yyyy-MM-dd"));
                        }

                        // Writes the share-class rows, then resets the parent's identity fields.
                        // The account and status fields set after this call reach only the parent
                        // row.
                        product = fillProductBasic(jkProductBasic, product, graphqlClient);

                        //开户信息
                        if (Objects.nonNull(jkProductBasic.getAccount())) {
                            //收款户名
                            product.setRaiseName(jkProductBasic.getAccount().getAccountName());
                            //收款账号
                            product.setRaiseAccount(jkProductBasic.getAccount().getAccountID());
                            // Bank details are copied only when the nested bank account, and for
                            // the branch name the bank department, are present.
                            if (Objects.nonNull(jkProductBasic.getAccount().getBankAccount())) {
                                //打款账号
                                product.setPayAccount(jkProductBasic.getAccount().getBankAccount().getOpenBank());
                                //银行名称
                                product.setBankName(jkProductBasic.getAccount().getBankAccount().getBankName());
                                //支行名称
                                if (Objects.nonNull(jkProductBasic.getAccount().getBankAccount().getBankDept())) {
                                    product.setRaiseBankName(jkProductBasic.getAccount().getBankAccount().getBankDept().getBankDeptName());
                                }
                            }
                        }
                        //产品状态
                        if (Objects.nonNull(jkProductBasic.getProductTagDaily()) && !StringHelper.isNullOrEmptyString(jkProductBasic.getProductTagDaily().getStatus())) {
                            product.setProductStatus(productStatusMap.get(jkProductBasic.getProductTagDaily().getStatus()));
                        }
                        // Only live rows count as existing. If the stored row is soft-deleted, a
                        // new parent row with a new uid is inserted.
                        Product data = productMapper.selectOneByCondition(new Product().setJkProductId(jkProductBasic.getProductId()).setJkShareType("0").setIsDelete(0));
                        if (data == null) {
                            product.setCreateTime(new Date()).setProductId(GitUidUtils.getUid());
                            // New parent rows get updateFlg 0, so the sweep after the run leaves
                            // them alone.
                            product.setPublishStatus(1).setProductAuthority("[3]").setNetValueAuthority("[3]").setIsDelete(0).setUpdateFlg(0);

                            // A settings row is built from the company defaults with its own uid
                            // and written before the product. Templates are then saved under the
                            // new product id.
                            ProductSetting productSetting = ProductSettingBuilder.build(product.getProductId(), GitUidUtils.getUid(), sysProductSettingRsp, thirdConfig.getCompanyCode());
                            productSettingRpcService.insertSelective(productSetting);
                            productMapper.insertSelective(product);
                            insertProductTemplate(thirdConfig.getCompanyCode(), product.getProductId(), product.getProductFullName());
                        } else {
                            // updateFlg 0 and isDelete 0 mark the existing row as seen.
                            // Authorities, publish status and appointment status are nulled, so
                            // the selective update keeps their stored values.
                            product.setProductId(data.getProductId());
                            product.setUpdateFlg(0);
                            product.setIsDelete(0);
                            product.setProductAuthority(null);
                            product.setNetValueAuthority(null);
                            product.setPublishStatus(null);
                            product.setAppointmentStatus(null);
                            // Settings are rebuilt from the company defaults, and templates saved
                            // again, only when a settings row already exists. An existing product
                            // without a settings row gets neither.
                            ProductSetting one = productSettingRpcService.getOne(ProductSetting.builder().productId(data.getProductId()).build());
                            if (Objects.nonNull(one)) {
                                ProductSetting productSetting = ProductSettingBuilder.build(product.getProductId(), one.getProductSettingId(), sysProductSettingRsp, thirdConfig.getCompanyCode());
                                productSettingRpcService.updateByPrimaryKeySelective(productSetting);
                                insertProductTemplate(thirdConfig.getCompanyCode(), product.getProductId(), product.getProductFullName());
                            }
                            productMapper.updateByPrimaryKeySelective(product);
                        }
                        successNum++;
                    } catch (Exception e) {
                        // Any exception inside the item marks the run as failed, which later
                        // blocks the sweep. successNum is not incremented for that item.
                        hasError = true;
                        log.error(e + "");
                        e.printStackTrace();
                    }
                }

                // Runs after each page over every live row with fund level YES in the table, not
                // only the rows from this page.
                List<Product> products = productMapper.selectList(new Product().setFundLevel(YesOrNoEnum.YES.getCodeValue()).setIsDelete(0));

                log.info("子基金产品一共有{}条", products.size());
                if (products != null && products.size() > 0) {
                    for (Product product : products) {
                        // The parent name is the text before the first hyphen. "Alpha-A" looks for
                        // a parent named "Alpha", and "X-Y-A" looks for "X".
                        String name = product.getProductFullName().split("-")[0];
                        // The parent must be live and have share type "0". With no match, the row
                        // keeps its current parent id.
                        Product product1 = productMapper.selectOneByCondition(new Product().setProductFullName(name).setJkShareType("0").setIsDelete(0));
                        if (product1 != null) {
                            product.setParentProductId(product1.getProductId());
                            productMapper.updateByPrimaryKeySelective(product);
                        }
                    }
                }
                offset = offset + limit;
            }
            stopWatch.stop();
            log.info("产品基本信息从示例资管总共拉取数据:{},成功入直销库数据:{},共计耗时:{}", result, successNum, stopWatch.getTotalTimeMillis());

            // Rows still flagged 1 are the ones this run never wrote; updateByUpdateFlg acts on them
            // only when at least one product succeeded and none threw, so a run where an item failed
            // leaves them alone and a failed product is not swept as gone upstream. Flags are then
            // cleared for all rows either way, also after a failure.
            if (successNum > 0 && !hasError) {
                productMapper.updateByUpdateFlg(companyCode);
            }
        } finally {
            // 释放锁
            RedisLock.releaseLock(redisLock, lock);
            productMapper.updateAllUpdateFlg(0, companyCode);
        }
        return successNum;
    }

    /**
     * Looks up the company's latest template info. It then saves one ordinary and one AI template
     * under the given product, each with its word and question list.
     */
    private void insertProductTemplate(Long companyCode, Long productId, String productFullName) {
        LastTemplateInfoRsp templateInfoRsp = templateService.queryLastTemplateInfo(companyCode);
        templateService.saveTemplateAndQuestion(companyCode, productId, productFullName, DoubleTypeEnum.ORDINARY, templateInfoRsp.getOrdinaryWord(),
                templateInfoRsp.getOrdinaryQuestionList());
        templateService.saveTemplateAndQuestion(companyCode, productId, productFullName, DoubleTypeEnum.AI, templateInfoRsp.getAiWord(), templateInfoRsp.getAiQuestionList());
    }

    /**
     * Builds the defaults for new settings rows from the company's stored system setting, or from
     * ProductSettingBuilder.build4Sys when none exists. The result is copied into a response
     * object. Its three JSON string fields are parsed into Integer lists, and it also carries the
     * company's product-series code list.
     */
    private SysProductSettingRsp getDefaultProductSetting() {
        Long companyCode = thirdConfig.getCompanyCode();
        SysProductSetting sysProductSetting = sysProductSettingService.getCompanySysProductSetting(companyCode);
        if (sysProductSetting == null) {
            sysProductSetting = ProductSettingBuilder.build4Sys(companyCode);
        }
        SysProductSettingRsp rsp = (SysProductSettingRsp) ModelUtils.copy(sysProductSetting, new SysProductSettingRsp());
        rsp.setIncomeDisplayStatus(JsonUtils.json2List(sysProductSetting.getIncomeDisplayStatus(), Integer.class));
        rsp.setTrendChartStatus(JsonUtils.json2List(sysProductSetting.getTrendChartStatus(), Integer.class));
        rsp.setOtherDay(JsonUtils.json2List(sysProductSetting.getOtherDay(), Integer.class));
        List<BaseCodeListRsp> productSeries = sysCodeListService
                .queryBaseList(BaseCodeListReq.builder().type(CodeListTypeEnum.PRODUCT_SERIES.getType()).companyCode(companyCode).build());
        rsp.setProductSeries(productSeries);
        return rsp;
    }

    /**
     * Fills risk, custodian code, strategy and investment range from the element tags when they
     * are present, then sets the fixed fields. It writes share-class rows through insertSubProduct
     * and afterwards restores the parent's names, share type and upstream id.
     */
    private Product fillProductElementTagDaily(JkProduct jkProduct, Product product, ProductElementTagDaily productElementTagDaily, GraphqlClient graphqlClient) {
        if (productElementTagDaily != null) {
            String riskRating = productElementTagDaily.getRiskRating();
            if (StringUtil.isNotEmpty(riskRating)) {
                // Drops the first character and uses the rest only if it is numeric. "R4" gives 4,
                // while "Rx" leaves riskType unset.
                String riskType = riskRating.substring(1, riskRating.length());
                if(CommonUtils.isNumeric(riskType)) {
                    product.setRiskType(Integer.parseInt(riskType));
                }
            }
            // Fallback investment code, used when there is no custodian or no trusteeship row
            // matches it.
            Long code = 8888L;
            if (StringUtil.isNotEmpty(productElementTagDaily.getProductCustodian())) {
                TrusteeShip trusteeShip = trusteeShipMapper.selectOneByCondition(new TrusteeShip().setJkCode(productElementTagDaily.getProductCustodian()));
                if (trusteeShip != null) {
                    code = trusteeShip.getTrusteeshipCode();
                }
            }
            product.setInvestment(code);

            if (StringUtil.isNotEmpty(productElementTagDaily.getInvestmentStategy())) {
                // Looked up in investStrategyMap, so an unmapped key sets null.
                product.setInvestStrategy(investStrategyMap.get(productElementTagDaily.getInvestmentStategy()));
            }
            product.setInvestRange(productElementTagDaily.getInvestmentRange());
        }

        // These fixed fields are set before insertSubProduct runs, so the share-class rows get
        // them too.
        product.setUpdateTime(new Date()).setCompanyCode(thirdConfig.getCompanyCode()).setCurrency("人民币").setAppointmentStatus(0);
        // insertSubProduct reuses this object for every share-class row, overwriting names, share
        // type, upstream id and product id. The next lines put the parent's values back. The
        // caller replaces the product id it leaves behind.
        Integer isShareFlag = insertSubProduct(jkProduct, product, graphqlClient);
        product.setProductFullName(jkProduct.getProductFullName());
        product.setProductName(jkProduct.getProductName());
        product.setJkShareType("0");
        product.setJkProductId(jkProduct.getProductId());
        product.setIsShareFlag(isShareFlag);
        return product;
    }

    /**
     * 同步产品基本信息
     *
     * @param jkProductBasic
     * @param product
     * @return
     */
    private Product fillProductBasic(JkProductBasic jkProductBasic, Product product, GraphqlClient graphqlClient) {
        // Sets the fixed fields, then writes share-class rows through insertSubProduct. Afterwards
        // it restores the parent's names, upstream id and chunk id and forces share type "0" and
        // fund level NO, because the share-class loop leaves its last class on the shared object.
        // Both name fields take the upstream full name.
        product.setUpdateTime(new Date()).setIsDelete(0).setCompanyCode(thirdConfig.getCompanyCode()).setCurrency("人民币").setPublishStatus(1)
                .setProductAuthority("[3]").setNetValueAuthority("[3]").setAppointmentStatus(0);
        Integer isShareFlag = insertSubProduct(jkProductBasic, product, graphqlClient);
        product.setProductFullName(jkProductBasic.getProductFullName());
        product.setProductName(jkProductBasic.getProductFullName());
        product.setOutsourcingAgency(jkProductBasic.getOutsourcingInstitution());
        product.setChunkID(jkProductBasic.getChunkID());
        product.setJkShareType("0");
        product.setJkProductId(jkProductBasic.getProductId());
        product.setIsShareFlag(isShareFlag);
        // Clears the class type copied in by the caller and by the share-class loop, so the
        // parent's selective write sends no class type.
        product.setClsType(null);
        //子基金标志
        product.setFundLevel(YesOrNoEnum.NO.getCodeValue());
        return product;
    }

    /**
     * 处理产品名称
     *
     * @param jkProductBasic
     * @return
     */
    private Product dealProductName(JkProductBasic jkProductBasic, Product product) {
        // Checks A, then B, then C by substring, so a clsType containing several letters takes the
        // first in that order: "AB" gives "A". For example, full name "Alpha" with clsType "B"
        // yields "Alpha-B" and fund level YES. An empty clsType, or one with none of the letters,
        // keeps the plain name and fund level NO.
        String ClsType = jkProductBasic.getClsType();
        if (StringUtil.isNotEmpty(ClsType)) {

            if (ClsType.contains("A")) {
                product.setJkShareType("A");
            } else if (ClsType.contains("B")) {
                product.setJkShareType("B");
            } else if (ClsType.contains("C")) {
                product.setJkShareType("C");
            } else {
                product.setJkShareType("0");
            }

            if ("0".equals(product.getJkShareType())) {
                product.setProductName(jkProductBasic.getProductFullName());
                product.setProductFullName(jkProductBasic.getProductFullName());
                product.setFundLevel(YesOrNoEnum.NO.getCodeValue());
            } else {
                product.setProductName(jkProductBasic.getProductFullName() + "-" + product.getJkShareType());
                product.setProductFullName(jkProductBasic.getProductFullName() + "-" + product.getJkShareType());
                product.setFundLevel(YesOrNoEnum.YES.getCodeValue());
            }
        } else {
            product.setProductName(jkProductBasic.getProductFullName());
            product.setProductFullName(jkProductBasic.getProductFullName());
            product.setFundLevel(YesOrNoEnum.NO.getCodeValue());
        }
        return product;
    }

    //处理分级产品
    private Integer insertSubProduct(JkProduct jkProduct, Product product, GraphqlClient graphqlClient) {
        // Writes one product row per share class A, B or C, keyed by the class's chunk id and
        // share type. Returns 2 when upstream returned any share rows, otherwise 1. Only the first
        // page of share rows is read, and rows whose clsType is empty or lacks A, B and C are not
        // written.
        String jkProductId = null;
        Integer isShareFlag = 1;

        //拉取数据
        Integer limit = thirdConfig.getPageSize();
        //分页接口起始位置,从0开始
        Integer offset = 0;

        List<JkProductBasic> jkProductBasicList = thirdService.pullProductBasicSimple(jkProduct.getProductId(), graphqlClient, limit, offset);
        if (jkProductBasicList != null && jkProductBasicList.size() > 0) {
            isShareFlag = 2;
            for (JkProductBasic jkProductBasic : jkProductBasicList) {
                boolean flag = false;
                jkProductId = jkProductBasic.getChunkID();
                String ClsType = jkProductBasic.getClsType();
                if (StringUtil.isEmpty(ClsType)) {
                    continue;
                }

                Product product1 = null;
                // Names are set before the class check. A row that is not written therefore still
                // leaves its full name on the shared object, and the caller resets it afterwards.
                product.setProductName(jkProductBasic.getProductFullName());
                product.setProductFullName(jkProductBasic.getProductFullName());

                if (ClsType.contains("A")) {
                    flag = true;
                    product.setJkShareType("A");
                    // Lookups in this overload do not filter on isDelete.
                    product1 = productMapper.selectOneByCondition(new Product().setJkProductId(jkProductId).setJkShareType("A"));

                } else if (ClsType.contains("B")) {
                    flag = true;
                    product.setJkShareType("B");
                    product1 = productMapper.selectOneByCondition(new Product().setJkProductId(jkProductId).setJkShareType("B"));

                } else if (ClsType.contains("C")) {
                    flag = true;
                    product.setJkShareType("C");
                    product1 = productMapper.selectOneByCondition(new Product().setJkProductId(jkProductId).setJkShareType("C"));
                }
                if (flag) {
                    product.setJkProductId(jkProductId);
                    if (Objects.isNull(product1)) {
                        // New share rows get a uid, publish status 1 and default authorities. A
                        // fixed-default settings row is inserted after the product row.
                        product.setProductId(GitUidUtils.getUid()).setPublishStatus(1)
                                .setProductAuthority("[3]").setNetValueAuthority("[4]").setIsDelete(0);

                        productMapper.insertSelective(product);

                        productMapper.insertProductSettingSelective(new ProductSetting().setProductId(product.getProductId())
                                .setProductSettingId(GitUidUtils.getUid()).setIsDelete(0).setCreateTime(new Date()).setUpdateTime(new Date())
                                .setStandard(4978).setStandards("[4978,3145,39144]").setCompanyCode(thirdConfig.getCompanyCode()).setFrequency(2).setSafeRate(BigDecimal.ZERO).setWeek(5));
                        product.setIsShareFlag(isShareFlag);
                    } else {
                        // Existing share rows keep their stored authorities, publish status and
                        // isDelete, because these are nulled before the selective update.
                        product.setIsShareFlag(isShareFlag);
                        product.setProductId(product1.getProductId());
                        product.setProductAuthority(null);
                        product.setNetValueAuthority(null);
                        product.setIsDelete(null);
                        product.setPublishStatus(null);
                        productMapper.updateByPrimaryKeySelective(product);
                    }
                }
            }
        }
        return isShareFlag;
    }

    //处理分级产品
    private Integer insertSubProduct(JkProductBasic jkProductBasic1, Product product, GraphqlClient graphqlClient) {
        // Does the same share-class write as the other overload, with these differences. Lookups
        // match only live rows, and the returned flag is 2 only when more than one share row came
        // back. Names get a "-A", "-B" or "-C" suffix with fund level YES, and class type and
        // chunk id are stored. Every written row gets updateFlg 0, so the basic pull's sweep keeps
        // it.
        String jkProductId = null;
        Integer isShareFlag = 1;

        //拉取数据
        Integer limit = thirdConfig.getPageSize();
        //分页接口起始位置,从0开始
        Integer offset = 0;

        List<JkProductBasic> jkProductBasicList = thirdService.pullProductBasicSimple(jkProductBasic1.getProductId(), graphqlClient, limit, offset);
        if (jkProductBasicList != null && jkProductBasicList.size() > 0) {
            // For example, one share row returns 1 and three share rows return 2.
            if (jkProductBasicList.size() > 1) {
                isShareFlag = 2;
            }
            for (JkProductBasic jkProductBasic : jkProductBasicList) {
                boolean flag = false;
                jkProductId = jkProductBasic.getChunkID();
                String ClsType = jkProductBasic.getClsType();
                if (StringUtil.isEmpty(ClsType)) {
                    continue;
                }

                Product product1 = null;

                if (ClsType.contains("A")) {
                    flag = true;
                    product.setJkShareType("A");
                    product1 = productMapper.selectOneByCondition(new Product().setJkProductId(jkProductId).setJkShareType("A").setIsDelete(0));

                } else if (ClsType.contains("B")) {
                    flag = true;
                    product.setJkShareType("B");
                    product1 = productMapper.selectOneByCondition(new Product().setJkProductId(jkProductId).setJkShareType("B").setIsDelete(0));

                } else if (ClsType.contains("C")) {
                    flag = true;
                    product.setJkShareType("C");
                    product1 = productMapper.selectOneByCondition(new Product().setJkProductId(jkProductId).setJkShareType("C").setIsDelete(0));
                }

                // Uses the share type just set. For a row with none of A, B or C, it uses whatever
                // the object held before: the value from dealProductName or from an earlier row of
                // this loop. Such a row is not written, since flag stays false.
                if (StringUtil.isNotEmpty(product.getJkShareType())) {
                    if ("0".equals(product.getJkShareType())) {
                        product.setProductName(jkProductBasic.getProductFullName());
                        product.setProductFullName(jkProductBasic.getProductFullName());
                        product.setFundLevel(YesOrNoEnum.NO.getCodeValue());
                    } else {
                        product.setProductName(jkProductBasic.getProductFullName() + "-" + product.getJkShareType());
                        product.setProductFullName(jkProductBasic.getProductFullName() + "-" + product.getJkShareType());
                        product.setFundLevel(YesOrNoEnum.YES.getCodeValue());
                    }
                } else {
                    product.setProductName(jkProductBasic.getProductFullName());
                    product.setProductFullName(jkProductBasic.getProductFullName());
                    product.setFundLevel(YesOrNoEnum.NO.getCodeValue());
                }


                if (flag) {
                    product.setJkProductId(jkProductId);
                    product.setClsType(ClsType);
                    product.setChunkID(jkProductBasic.getChunkID());
                    // A new share row does not get settings from the company defaults; it gets the
                    // fixed-default settings row instead.
                    if (Objects.isNull(product1)) {
                        product.setProductId(GitUidUtils.getUid());
                        product.setUpdateFlg(0);
                        product.setIsDelete(0);
                        productMapper.insertSelective(product);

                        productMapper.insertProductSettingSelective(new ProductSetting().setProductId(product.getProductId())
                                .setProductSettingId(GitUidUtils.getUid()).setIsDelete(0).setCreateTime(new Date()).setUpdateTime(new Date())
                                .setStandard(4978).setStandards("[4978,3145,39144]").setCompanyCode(thirdConfig.getCompanyCode()).setFrequency(2).setSafeRate(BigDecimal.ZERO).setWeek(5));
                        product.setIsShareFlag(isShareFlag);
                    } else {
                        // Existing share rows keep their stored authorities and publish status,
                        // because these are nulled. updateFlg 0 marks them as seen.
                        product.setIsShareFlag(isShareFlag);
                        product.setProductId(product1.getProductId());
                        product.setProductAuthority(null);
                        product.setNetValueAuthority(null);
                        product.setPublishStatus(null);
                        product.setUpdateFlg(0);
                        productMapper.updateByPrimaryKeySelective(product);
                    }
                }
            }
        }
        log.info("jkProductBasic1.getProductId()为 {} 的isFlagShare为 {}", jkProductBasic1.getProductId(), isShareFlag);
        return isShareFlag;
    }

    /**
     * Pulls net values since the given or stored sync time under the per-company net-value lock.
     * It writes one row per product and date for the parent, plus one for each share class that
     * has a value and a linked row, then saves the sync time. Returns the count of values whose
     * parent row was written. Values skipped for a missing date or product go into failNum.
     */
    @Override
    public Integer pullProductNetValue(String pullTime, boolean flag) {

        Integer successNum = 0;
        Integer failNum = 0;
        Integer result = 0;
        //拉取数据
        Integer limit = thirdConfig.getPageSize();
        Long companyCode = thirdConfig.getCompanyCode();
        //分页接口起始位置,从0开始
        Integer offset = 0;
        String syncTime = null;

        boolean status = true;
        boolean hasError = false;

        // 设置redis key
        String redisLock = PRODUCT_NETVALUE_REDIS_LOCK + companyCode;
        String lock = companyCode.toString();
        RedisLock.lock(redisLock, lock, LOCK_TIME);
        try {
            StopWatch stopWatch = new StopWatch();

            // A non-empty pullTime overrides the stored sync time. Otherwise the time saved under
            // "ProductNetValue" is used, and if none is stored syncTime stays null.
            if (StringUtil.isNotEmpty(pullTime)) {
                syncTime = pullTime;
            } else {
                SyncDataConfig syncDataConfig = syncDataConfigMapper.selectOneSyncDataConfig(new SyncDataConfig().setSyncTable("ProductNetValue"));
                if (syncDataConfig != null && StringUtil.isNotEmpty(syncDataConfig.getSyncTime())) {
                    syncTime = syncDataConfig.getSyncTime();
                }
            }
            stopWatch.start();
            while (true) {
                //请求产品数据
                GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                // With isOrder equal to 1, null is passed instead of the sync time on every page.
                // After the loop, the stored time is then set to the current time.
                if (thirdConfig.getIsOrder() != null && thirdConfig.getIsOrder() == 1) {
                    syncTime = null;
                }
                List<JkProductNetValue> productNetValues = thirdService.pullProductNetValue(limit, offset, syncTime, graphqlClient);
                if (productNetValues == null || productNetValues.size() == 0) {
                    break;
                }
                result = productNetValues.size();
                log.info("【产品净值数据同步】{}时同步净值数据，从示例资管共拉取净值数:{}", DateUtils.getNow(), result);

                // Same mark-and-sweep as the product sync, applied to this company's net-value rows:
                // flagged 1 before the first page, set to 0 on each write, swept afterwards only if
                // something succeeded and nothing threw.
                if (status) {
                    productNetValueMapper.updateAllUpdateFlg(1, companyCode);
                    status = false;
                }

                for (JkProductNetValue jkProductNetValue : productNetValues) {
                    try {
                        log.info("【产品净值数据同步】{}时同步净值数据,当前净值原始信息：{}", DateUtils.getNow(), jkProductNetValue);

                        ProductNetvalue productNetvalue = new ProductNetvalue();

                        // The upstream netValue goes to the accumulated value and netValueUnit to
                        // the unit net value. The A, B and C values use the same pairing.
                        productNetvalue.setAcumulateNetValue(jkProductNetValue.getNetValue());
                        productNetvalue.setNetValue(jkProductNetValue.getNetValueUnit());
                        // The value is skipped before any lookup and counted as failed. It neither
                        // sets hasError nor blocks the sweep.
                        if (StringUtil.isEmpty(jkProductNetValue.getDate_())) {
                            failNum++;
                            continue;
                        }
                        productNetvalue.setNetDate(DateUtils.parse(jkProductNetValue.getDate_(), "yyyy-MM-dd"));
                        productNetvalue.setIsDelete(0);
                        productNetvalue.setCompanyCode(thirdConfig.getCompanyCode());
                        productNetvalue.setUpdateTime(new Date());
                        // updateFlg 0 marks this row as seen for the sweep. The share-class rows
                        // written from this object inherit it.
                        productNetvalue.setUpdateFlg(0);
                        // isShowNetvalue is 1 only when DateUtils.isWeekFive holds for the net
                        // date; otherwise it is 0.
                        boolean weekFive = DateUtils.isWeekFive(productNetvalue.getNetDate());
                        if (weekFive) {
                            productNetvalue.setIsShowNetvalue(1);
                        } else {
                            productNetvalue.setIsShowNetvalue(0);
                        }
                        // Finds all live products with this upstream id. If there are none, the
                        // value is skipped and counted as failed.
                        List<Product> products = productMapper.selectList(new Product().setJkProductId(jkProductNetValue.getProductId()).setIsDelete(0));
                        if (products == null || products.size() == 0) {
                            log.info("产品不存在：{}", jkProductNetValue.getProductId());
                            failNum++;
                            continue;
                        }

                        Product product = null;
                        // With several matches, the last one whose share type is "0" is taken. If
                        // none has "0", product stays null and the next lookup throws
                        // NullPointerException. The per-item catch logs it and sets hasError.
                        if (products.size() == 1) {
                            product = products.get(0);
                        } else {
                            for (Product data2 : products) {
                                if (data2.getJkShareType().equals("0")) {
                                    product = data2;
                                }
                            }
                        }

                        // Upsert keyed by product id and net date, so pulling the same date again
                        // updates the existing row.
                        ProductNetvalue data = productNetValueMapper.selectOneByCondition(new ProductNetvalue().setProductId(product.getProductId()).setNetDate(productNetvalue.getNetDate()));
                        productNetvalue.setProductId(product.getProductId());
                        String message = "更新";
                        if (data == null) {
                            message = "新增";
                            // createTime and the upstream id are set only when a new row is
                            // inserted.
                            productNetvalue.setCreateTime(new Date());
                            productNetvalue.setJkProductId(jkProductNetValue.getProductId());
                            productNetvalue.setProductNetvalueId(GitUidUtils.getUid());
                            productNetValueMapper.insertSelective(productNetvalue);
                        } else {
                            productNetvalue.setUpdateTime(new Date());
                            productNetvalue.setProductNetvalueId(data.getProductNetvalueId());
                            productNetValueMapper.updateByPrimaryKeySelective(productNetvalue);
                        }
                        log.info("【ProductNetValue】{}时{}产品净值数据，数据：{}", DateUtils.getNow(), message, JSON.toJSONString(productNetvalue));

                        // Must follow the parent write, because it overwrites this object's
                        // values, product id, upstream id and row id for each share class.
                        // successNum counts the upstream value once, however many share rows are
                        // written.
                        insertSubProductNetvalue(productNetvalue, jkProductNetValue);
                        successNum++;
                    } catch (Exception e) {
                        hasError = true;
                        log.error(e + "");
                        e.printStackTrace();
                    }
                }
                offset = offset + limit;
            }
            stopWatch.stop();
            log.info("产品净值数据信息从示例资管总共拉取数据:{},成功入直销库数据:{},未入直销库数据:{},共计耗时:{}", result, successNum, failNum, stopWatch.getTotalTimeMillis());
            // Saved only when the loop finishes without an escaping exception. Without isOrder 1,
            // the time used for the pull is written back, which is null when none was set.
            if (thirdConfig.getIsOrder() != null && thirdConfig.getIsOrder() == 1) {
                syncDataConfigMapper.updateSyncDataConfig(new SyncDataConfig().setSyncTable("ProductNetValue").setSyncTime(DateUtils.getNow()));
            } else {
                syncDataConfigMapper.updateSyncDataConfig(new SyncDataConfig().setSyncTable("ProductNetValue").setSyncTime(syncTime));
            }
            if (successNum > 0 && !hasError) {
                productNetValueMapper.updateByUpdateFlg(companyCode);
            }
        } finally {
            // 释放锁
            RedisLock.releaseLock(redisLock, lock);
            // Clears the flags of all the company's net-value rows after the lock is released,
            // whether or not the loop threw.
            productNetValueMapper.updateAllUpdateFlg(0, companyCode);
        }
        return successNum;
    }

    /**
     * Pulls open days in one transaction, so an unchecked exception rolls back every delete and
     * write of the run. Each open day is attached to the live product with the same upstream id
     * and chunk id. Days without such a product are skipped and not counted. Returns the number of
     * open days written.
     */
    @Override
    @Transactional
    public Integer pullProductDay() {
        Integer num = 0;
        //拉取数据
        Integer limit = thirdConfig.getPageSize();
        //分页接口起始位置,从0开始
        Integer offset = 0;
        //请求产品数据
        GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
        // Products whose earlier open days this run has cleared: each once, so every open day of
        // this run stays
        Set<Long> cleared = new HashSet<>();
        while (true) {
            List<TrustFundOpenDay> trustFundOpenDayList = thirdService.pullProductDay(graphqlClient, limit, offset);
            if (trustFundOpenDayList == null || trustFundOpenDayList.size() == 0) {
                return num;
            }
            log.info("【获取开放日数据同步】{}时同步开放日数据，共拉取开放日数:{}", DateUtils.getNow(), trustFundOpenDayList.size());
            for (TrustFundOpenDay row : trustFundOpenDayList) {
                Product product = productMapper.selectOneByCondition(new Product().setJkProductId(row.getProductID()).setChunkID(row.getChunkID()).setIsDelete(0));
                if (product != null) {
                    //清除原有的开放日数据
                    if (cleared.add(product.getProductId())) {
                        // Clears only open-day type 1 entries and rules. Type 0 ones stay and are
                        // updated in place.
                        deleteProductDayInfo(product);
                    }
                    //获取产品每天开放日   规则
                    ProductDay day = initProductDay(row, product);
                    //每天开放日info
                    ProductCalendar info = new ProductCalendar();
                    // The calendar entry takes its date from openDate. It is linked to the rule
                    // through productDayId.
                    info.setPeriod(DateUtils.parse(row.getOpenDate(), "yyyy-MM-dd"));
                    info.setCompanyCode(thirdConfig.getCompanyCode());
                    info.setProductId(product.getProductId());
                    info.setProductDayId(day.getProductDayId());

                    String openSource = row.getOpenSource();
                    // openSource "0" gives type 1 and "1" gives type 0. Any other value leaves
                    // openDayType unset.
                    if ("0".equals(openSource)) {
                        //申购
                        info.setOpenDayType(1);
                    } else if ("1".equals(openSource)) {
                        //赎回
                        info.setOpenDayType(0);
                    }
                    // Both timestamps come from the upstream update time, also when the row is
                    // updated.
                    info.setCreateTime(row.getUpdatetime());
                    info.setUpdateTime(row.getUpdatetime());
                    info.setIsDelete(0);

                    // Looked up by product and date only. A type 0 and a type 1 open day on the
                    // same date therefore share one row, and the later one overwrites its type and
                    // rule link.
                    ProductCalendar data = productCalendarMapper.selectOneByCondition(new ProductCalendar().setProductId(product.getProductId()).setPeriod(info.getPeriod()));
                    boolean flag = false;
                    if (data == null) {
                        flag = true;
                        info.setProductCalendarId(GitUidUtils.getUid());
                        productCalendarMapper.insertSelective(info);
                    } else {
                        info.setProductCalendarId(data.getProductCalendarId());
                        productCalendarMapper.updateByPrimaryKeySelective(info);
                    }
                    String message = "更新";
                    if (flag) {
                        message = "新增";
                    }
                    log.info("【productCalendar】{}时{}开放日信息，数据：{}", DateUtils.getNow(), message, JSON.toJSONString(info));

                    num++;
                }
            }
            offset = offset + limit;
        }
    }

    /**
     * Only updates clsType on live rows that already exist, matched by jk id and chunk id; nothing
     * is inserted.
     */
    @Override
    public Integer pullProductClsType() {
        // Pages like the basic pull. Both lists must be non-empty to continue, so the tag page
        // also decides when reading stops, though only the basics are used. Returns the number of
        // rows updated.
        Integer num = 0;
        //拉取数据
        Integer limit = thirdConfig.getPageSize();
        //分页接口起始位置,从0开始
        Integer offset = 0;
        getDefaultProductSetting();
        while (true) {
            //请求产品数据
            GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
            List<JkProductBasic> jkProductBasicList = thirdService.pullProductBasic(graphqlClient, limit, offset);
            List<JkProduct> jkProductList = thirdService.pullProduct(graphqlClient, limit, offset);
            if (Objects.isNull(jkProductBasicList) || Objects.isNull(jkProductList) || jkProductBasicList.isEmpty() || jkProductList.isEmpty()) {
                return num;
            }

            log.info("【产品数据同步】{}时同步产品数据，共拉取产品数:{}", DateUtils.getNow(), jkProductBasicList.size());

            log.info("【产品数据同步】{}时同步产品标签数据，共拉取产品数:{}", DateUtils.getNow(), jkProductList.size());

            for (JkProductBasic jkProductBasic : jkProductBasicList) {
                // Rows are matched by upstream id and chunk id and must be live. Basics without a
                // match are ignored.
                Product product = productMapper.selectOneByCondition(new Product().setJkProductId(jkProductBasic.getProductId()).setChunkID(jkProductBasic.getChunkID()).setIsDelete(0));
                if (product != null) {
                    product.setClsType(jkProductBasic.getClsType());
                    // The whole loaded row is written back with the new clsType. A null clsType is
                    // not sent by the selective update.
                    productMapper.updateByPrimaryKeySelective(product);

                    String message = "更新";
                    log.info("【ProductBasciInfo】{}时{}产品分级数据，数据：{}", DateUtils.getNow(), message, JSON.toJSONString(product));

                    num++;
                }

            }
            offset = offset + limit;
        }

    }

    /**
     * 删除开放日设置规则信息
     *
     * @param product
     */
    private void deleteProductDayInfo(Product product) {
        // Deletes the product's type 1 calendar entries and type 1 day rules. The returned counts
        // are used only for the log.
        int caNum = productCalendarMapper.delete(new ProductCalendar().setProductId(product.getProductId())
                .setOpenDayType(1));

        int dayNum = productDayMapper.delete(new ProductDay().setProductId(product.getProductId()).setOpenType(1));
        log.info("产品id为{},清除日历数据{}条,清除开放日规则数据{}条", product.getProductId(), caNum, dayNum);
    }

    /**
     * 组装productDayInfo
     *
     * @param row
     * @param product
     * @return
     */
    private ProductDay initProductDay(TrustFundOpenDay row, Product product) {
        // Builds and writes the rule for one open day. Returns the stored row for the final trade
        // types, so the caller can use its productDayId.
        ProductDay day = new ProductDay();
        day.setProductId(product.getProductId());
        day.setProductName(product.getProductName());
        //0申购，1赎回
        String openSource = row.getOpenSource();
        // Uses the same openSource mapping as the calendar entry: "0" gives type 1 and "1" gives
        // type 0.
        if ("0".equals(openSource)) {
            //申购
            day.setOpenType(1);
        } else if ("1".equals(openSource)) {
            //赎回
            day.setOpenType(0);
        }
        day.setCompanyCode(thirdConfig.getCompanyCode());
        //启用状态:0未开始,1进行中,2终止
        day.setStartStatus(1);
        day.setIsDelete(0);
        day.setCreateTime(row.getUpdatetime());
        day.setUpdateTime(row.getUpdatetime());

        // The rule is looked up by product and trade types once they are set.
        ProductDay productDay;
        boolean flag = false;

        List<Integer> tradeType = new ArrayList<>();
        //1 申实，3 认购，2 申购，4 存续
        if ("1".equals(row.getOpenType())) {
            tradeType.add(1);
            day.setTradeTypes(tradeType.toString());
            productDay = productDayMapper.selectOneByCondition(new ProductDay().setProductId(product.getProductId()).setTradeTypes(day.getTradeTypes()));
            flag = dealProductDay(productDay, day, flag);
            // day keeps the ids from the "[1]" write. The next dealProductDay replaces them with
            // fresh uids or with the "[2]" rule's own ids.
            tradeType.clear();
            tradeType.add(2);
            day.setTradeTypes(tradeType.toString());
        } else if ("3".equals(row.getOpenType())) {
            tradeType.add(1);
            day.setTradeTypes(tradeType.toString());
        } else {
            tradeType.add(2);
            day.setTradeTypes(tradeType.toString());
        }

        productDay = productDayMapper.selectOneByCondition(new ProductDay().setProductId(product.getProductId()).setTradeTypes(day.getTradeTypes()));
        // flag stays true if either write inserted; it only picks the word used in the log.
        flag = dealProductDay(productDay, day, flag);

        String message = "更新";
        if (flag) {
            message = "新增";
        }
        log.info("【productDay】{}时{}开放日规则信息，数据：{}", DateUtils.getNow(), message, JSON.toJSONString(productDay));

        // Read again by product and final trade types, so the caller gets the row's ids whether it
        // was inserted or updated.
        return productDayMapper.selectOneByCondition(new ProductDay().setProductId(product.getProductId()).setTradeTypes(day.getTradeTypes()));
    }

    /**
     * 更新直销库的日交易数据
     *
     * @param productDay 查询的结果
     * @param day        要新增或更新的数据
     * @param flag       false 更新 true 新增
     * @return 新增时为 true，否则为传入的 flag
     */
    private boolean dealProductDay(ProductDay productDay, ProductDay day, boolean flag) {
        // A new rule gets fresh uids for both id and productDayId; otherwise the given rule is
        // updated under its own ids.
        if (productDay == null) {
            flag = true;
            day.setId(GitUidUtils.getUid());
            day.setProductDayId(GitUidUtils.getUid());
            productDayMapper.insertSelective(day);
        } else {
            day.setId(productDay.getId());
            day.setProductDayId(productDay.getProductDayId());
            productDayMapper.updateByPrimaryKeySelective(day);
        }
        return flag;
    }


    /**
     * 同步分级产品净值数据
     *
     * @param productNetvalue     主产品的净值数据
     * @param jkProductNetValue   拉取的原始净值数据
     */
    private void insertSubProductNetvalue(ProductNetvalue productNetvalue, JkProductNetValue jkProductNetValue) {
        // Captured before the blocks run. Each share row that is found overwrites
        // productNetvalue's product id, and the next share class must still be looked up by the
        // parent.
        Long productId = productNetvalue.getProductId();
        String message = "更新";
        // A share class is handled only when its accumulated value is present. Its row is found
        // through the parent link that the basic pull sets. The object is reused, so fields not
        // set here, such as date, company, flags and show flag, come from the parent's value.
        if (jkProductNetValue.getNetValueA() != null) {
            productNetvalue.setNetValue(jkProductNetValue.getNetValueAUnit());
            productNetvalue.setAcumulateNetValue(jkProductNetValue.getNetValueA());
            // If no live share row of this class links to the parent, nothing is written. The
            // object still holds this class's values, though.
            Product product = productMapper.selectOneByCondition(new Product().setParentProductId(productId).setJkShareType("A").setIsDelete(0));
            if (product != null) {
                productNetvalue.setProductId(product.getProductId());
                productNetvalue.setJkProductId(product.getJkProductId());
                // Upsert by share row and net date, the same as for the parent.
                ProductNetvalue data = productNetValueMapper.selectOneByCondition(new ProductNetvalue().setProductId(product.getProductId()).setNetDate(productNetvalue.getNetDate()));
                if (data == null) {
                    message = "新增";
                    productNetvalue.setProductNetvalueId(GitUidUtils.getUid());
                    productNetValueMapper.insertSelective(productNetvalue);
                } else {
                    message = "更新";
                    productNetvalue.setProductNetvalueId(data.getProductNetvalueId());
                    productNetValueMapper.updateByPrimaryKeySelective(productNetvalue);
                }
                log.info("同步A类分级产品【ProductNetValue】{}时{}产品净值数据，数据：{}", DateUtils.getNow(), message, JSON.toJSONString(productNetvalue));
            }
        }
        // Class B repeats the A steps against the parent id captured above.
        if (jkProductNetValue.getNetValueB() != null) {
            log.info("净值0：{}", jkProductNetValue.getNetValueB());
            productNetvalue.setNetValue(jkProductNetValue.getNetValueBUnit());
            productNetvalue.setAcumulateNetValue(jkProductNetValue.getNetValueB());
            Product product = productMapper.selectOneByCondition(new Product().setParentProductId(productId).setJkShareType("B").setIsDelete(0));
            if (product != null) {
                productNetvalue.setProductId(product.getProductId());
                productNetvalue.setJkProductId(product.getJkProductId());
                ProductNetvalue data = productNetValueMapper.selectOneByCondition(new ProductNetvalue().setProductId(product.getProductId()).setNetDate(productNetvalue.getNetDate()));
                if (data == null) {
                    message = "新增";
                    productNetvalue.setProductNetvalueId(GitUidUtils.getUid());
                    productNetValueMapper.insertSelective(productNetvalue);
                } else {
                    message = "更新";
                    productNetvalue.setProductNetvalueId(data.getProductNetvalueId());
                    productNetValueMapper.updateByPrimaryKeySelective(productNetvalue);
                }
                log.info("同步B类分级产品【ProductNetValue】{}时{}分级产品净值数据，数据：{}", DateUtils.getNow(), message, JSON.toJSONString(productNetvalue));

            }
        }

        // Class C repeats the same steps. After this the object holds the ids of the last class
        // written, which the caller does not use again.
        if (jkProductNetValue.getNetValueC() != null) {
            productNetvalue.setNetValue(jkProductNetValue.getNetValueCUnit());
            productNetvalue.setAcumulateNetValue(jkProductNetValue.getNetValueC());
            Product product = productMapper.selectOneByCondition(new Product().setParentProductId(productId).setJkShareType("C").setIsDelete(0));
            if (product != null) {
                productNetvalue.setProductId(product.getProductId());
                productNetvalue.setJkProductId(product.getJkProductId());
                ProductNetvalue data = productNetValueMapper.selectOneByCondition(new ProductNetvalue().setProductId(product.getProductId()).setNetDate(productNetvalue.getNetDate()));
                if (data == null) {
                    message = "新增";
                    productNetvalue.setProductNetvalueId(GitUidUtils.getUid());
                    productNetValueMapper.insertSelective(productNetvalue);
                } else {
                    message = "更新";
                    productNetvalue.setProductNetvalueId(data.getProductNetvalueId());
                    productNetValueMapper.updateByPrimaryKeySelective(productNetvalue);
                }
                log.info("同步C类分级产品【ProductNetValue】{}时{}分级产品净值数据，数据：{}", DateUtils.getNow(), message, JSON.toJSONString(productNetvalue));

            }
        }
    }
}
