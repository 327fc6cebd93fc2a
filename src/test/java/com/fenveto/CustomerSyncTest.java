/*
 * Runs each customer sync endpoint through get and checks its code, its count, that its Redis lock
 * is gone, and the rows it leaves behind. The database is shared between tests, so syncs that
 * attach rows to customers run /hello first, and customers are looked up by investorId. When a
 * test needs other upstream rows, it starts a local GraphqlStubServer, points ThirdConfig's
 * service URL at it, and sets UPSTREAM's URL back in a finally block.
 */
package com.fenveto;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.fenveto.config.ThirdConfig;
import com.fenveto.service.CustomerService;
import com.fenveto.stubs.GraphqlStubServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

/** Each customer sync through its endpoint against the sample rows. */
class CustomerSyncTest extends SyncTestBase {

    /**
     * Used only to read lock keys.
     */
    @Autowired
    private StringRedisTemplate redis;

    /**
     * A shared bean: changing its service URL redirects every later sync in the context, not just
     * this test's calls.
     */
    @Autowired
    private ThirdConfig thirdConfig;

    /**
     * Called directly where a test needs the return value of pull() rather than an HTTP reply.
     */
    @Autowired
    private CustomerService customerService;

    /** Calls a sync endpoint, checks it succeeded and released its lock, returns its count. */
    protected int sync(String path, String lockPrefix) {
        Map<?, ?> answer = get(path);
        assertThat(answer.get("code")).as(path).isEqualTo(200);
        // The lock key is the prefix followed by 1001, the companyCode on the synced rows; it must
        // be gone once a reply has succeeded.
        assertThat(redis.hasKey(lockPrefix + "1001")).as(lockPrefix + " released").isFalse();
        // data is the sync's count, for example 3 for /hello against the sample, where no row is
        // stored for investor 10004.
        return (Integer) answer.get("data");
    }

    /**
     * queryForObject throws unless exactly one live customer has this investorId, so every use
     * also asserts that there is no duplicate.
     */
    protected long customerId(String investorId) {
        return jdbc.queryForObject("SELECT customerId FROM customer WHERE investorId = ? AND isDelete = 0",
                Long.class, investorId);
    }

    @Test
    void hello() {
        assertThat(sync("/hello", "customer_redis_lock:")).isEqualTo(3);

        Map<String, Object> zhang = jdbc.queryForMap("SELECT * FROM customer WHERE investorId = '10001' AND isDelete = 0");
        // customerType 1 matches CustomerTypeEnum.PERSON, taxIdentification 1 matches
        // DeclarationOfTaxEnum.CHINA, and the 0/1 flags use YesOrNoEnum's codes. companyCode must
        // come back as a Long, because an Integer 1001 would not be equal.
        assertThat(zhang).containsEntry("customerName", "张三").containsEntry("customerType", 1)
                .containsEntry("cardType", 1).containsEntry("cardNumber", "110101199001011234")
                .containsEntry("riskType", 4).containsEntry("riskSyncScore", 62).containsEntry("fundAccount", "FA10001")
                .containsEntry("assetSizeOne", 1).containsEntry("assetSizeTwo", 0).containsEntry("productFeatures", 0)
                .containsEntry("institutionalCharacteristics", 0).containsEntry("controlRelationship", 0)
                .containsEntry("actualBeneficiary", 1).containsEntry("taxIdentification", 1)
                .containsEntry("integrityRecord", 0).containsEntry("identifyStatus", 1).containsEntry("investorType", 1)
                .containsEntry("investorType2", "普通自然人").containsEntry("marketer", "王经理")
                .containsEntry("companyCode", 1001L).containsEntry("sourceType", 2).containsEntry("updateFlg", 0);
        // Only the date part is compared, since the timestamp's text also carries a time.
        assertThat(zhang.get("riskTime").toString()).startsWith("2026-03-10");
        assertThat(zhang.get("fileTime").toString()).startsWith("2026-03-10");
        // A person customer gets one customer_person row with region, job, landline and address,
        // and one live customer_account row.
        assertThat(count("SELECT COUNT(*) FROM customer_person WHERE customerId = ? AND area = '北京市'"
                + " AND duty = '工程师' AND landline = '010-60000001' AND address = '北京市东城区示例路1号'", zhang.get("customerId")))
                .isEqualTo(1);
        assertThat(count("SELECT COUNT(*) FROM customer_account WHERE customerId = ? AND mobile = '13800000001'"
                + " AND email = 'zhangsan@example.com' AND isDelete = 0", zhang.get("customerId"))).isEqualTo(1);
        assertThat(jdbc.queryForMap("SELECT investorType, riskType FROM customer WHERE investorId = '10002' AND isDelete = 0"))
                .containsEntry("investorType", 2).containsEntry("riskType", 3);

        Map<String, Object> company = jdbc.queryForMap("SELECT * FROM customer WHERE investorId = '10003' AND isDelete = 0");
        // customerType 2 matches CustomerTypeEnum.COMPANY; several flags are the opposite of the
        // person's, for example actualBeneficiary 0 against 1.
        assertThat(company).containsEntry("customerType", 2).containsEntry("cardType", 8).containsEntry("riskType", 5)
                .containsEntry("actualBeneficiary", 0).containsEntry("institutionalCharacteristics", 1)
                .containsEntry("controlRelationship", 1).containsEntry("fundAccount", "FA10003");
        Object companyId = company.get("customerId");
        assertThat(count("SELECT COUNT(*) FROM customer_company WHERE customerId = ? AND businessArea = '北京市'"
                + " AND registerArea = '北京市海淀区' AND businessAddress = '北京市海淀区示例大街3号'", companyId)).isEqualTo(1);
        // An institution gets company, legal and account rows but, unlike a person, no
        // customer_person row.
        assertThat(count("SELECT COUNT(*) FROM customer_legal WHERE customerId = ?", companyId)).isEqualTo(1);
        assertThat(count("SELECT COUNT(*) FROM customer_person WHERE customerId = ?", companyId)).isZero();
        assertThat(count("SELECT COUNT(*) FROM customer_account WHERE customerId = ?", companyId)).isEqualTo(1);
        // 10004 has no InvestorPublicId
        assertThat(count("SELECT COUNT(*) FROM customer WHERE investorId = '10004' AND isDelete = 0")).isZero();
    }

    @Test
    void pullCustomerAuth() {
        // Auth rows attach to customers, so customers are synced first; the count of 2 matches the
        // two auth rows checked below.
        sync("/hello", "customer_redis_lock:");
        assertThat(sync("/pullCustomerAuth", "auth_redis_lock:")).isEqualTo(2);
        Map<String, Object> auth = jdbc.queryForMap("SELECT * FROM customer_auth WHERE customerId = ? AND isDelete = 0",
                customerId("10003"));
        assertThat(auth).containsEntry("fullName", "赵六").containsEntry("cardType", 1)
                .containsEntry("cardNumber", "110101198808083456").containsEntry("mobile", "13900000003")
                .containsEntry("workEmail", "zhaoliu@example-tech.com").containsEntry("companyCode", 1001L);
        // The start and end of card validity are separate columns, and only their dates are
        // compared.
        assertThat(auth.get("cardValidStartTime").toString()).startsWith("2020-01-01");
        assertThat(auth.get("cardValidEndTime").toString()).startsWith("2030-01-01");
        assertThat(count("SELECT COUNT(*) FROM customer_auth WHERE customerId = ? AND fullName = '张三' AND isDelete = 0",
                customerId("10001"))).isEqualTo(1);
    }

    @Test
    void pullInvestorType2() {
        // Two second-level types fall under investorType 1 and one, with its description, under
        // investorType 2; a single query checks all three.
        assertThat(sync("/pullInvestorType2", "type_redis_lock:")).isEqualTo(3);
        assertThat(count("SELECT COUNT(*) FROM investor_type_info WHERE isDelete = 0 AND ((investorType = 1"
                + " AND investorType2 IN ('普通自然人', '专业自然人')) OR (investorType = 2 AND investorType2 = '一般机构'"
                + " AND description = '一般法人或其他组织'))")).isEqualTo(3);
    }

    @Test
    void pullTradeAccountInfo() {
        assertThat(sync("/pullTradeAccountInfo", "trade_account_redis_lock:")).isEqualTo(3);
        assertThat(count("SELECT COUNT(*) FROM trade_account WHERE investorId = '10003' AND isDelete = 0"
                + " AND accountNumber = '110060000018800012345' AND outsourcingAgency = '示例证券股份有限公司'"
                + " AND tradeAccount = 'TA10003'")).isEqualTo(1);
        // Investors 10001 and 10002 get one live trade account each.
        assertThat(count("SELECT COUNT(*) FROM trade_account WHERE investorId IN ('10001', '10002') AND isDelete = 0"))
                .isEqualTo(2);
    }

    @Test
    void pullFundAccountInfo() {
        assertThat(sync("/pullFundAccountInfo", "fund_account_redis_lock:")).isEqualTo(3);
        assertThat(count("SELECT COUNT(*) FROM fund_account WHERE investorId = '10003' AND isDelete = 0"
                + " AND fundAccount = 'FA10003' AND outsourcingAgency = '示例证券股份有限公司'"
                + " AND cardNumber = '91110000MA01ABCD2X' AND cardType = 8")).isEqualTo(1);
        // FA10001 and FA10002 carry cardType 1, while FA10003 carries cardType 8, like the
        // institution's customer row.
        assertThat(count("SELECT COUNT(*) FROM fund_account WHERE fundAccount IN ('FA10001', 'FA10002')"
                + " AND cardType = 1 AND isDelete = 0")).isEqualTo(2);
    }

    @Test
    void pullCustodianInfo() {
        assertThat(sync("/pullCustodianInfo", "custodian_redis_lock:")).isEqualTo(2);
        assertThat(count("SELECT COUNT(*) FROM outsourcing_agency WHERE isDelete = 0 AND ((custodianId = 'C001'"
                + " AND name = '示例证券股份有限公司' AND custodianEmail = 'custody@example-securities.com')"
                + " OR (custodianId = 'C002' AND name = '示例银行股份有限公司'))")).isEqualTo(2);
    }

    @Test
    void pullBank() {
        // Bank rows take a customerId, so customers must exist first.
        sync("/hello", "customer_redis_lock:");
        assertThat(sync("/pullBank", "bank_redis_lock:")).isEqualTo(3);
        assertThat(jdbc.queryForMap("SELECT * FROM customer_bank WHERE customerId = ? AND isDelete = 0", customerId("10002")))
                .containsEntry("accountNumber", "6217000010001234567").containsEntry("accountName", "李四")
                .containsEntry("customerName", "李四").containsEntry("bankName", "中国建设银行")
                .containsEntry("subbranch", "中国建设银行上海黄浦支行").containsEntry("prcptcd", "105290000017")
                .containsEntry("isSynchronous", 1).containsEntry("companyCode", 1001L);
        // Investors 10001 and 10003 share a bank branch in the sample; the two placeholders take
        // their customer ids.
        assertThat(count("SELECT COUNT(*) FROM customer_bank WHERE customerId IN (?, ?) AND isDelete = 0"
                + " AND bankName = '中国工商银行' AND subbranch = '中国工商银行北京东城支行'",
                customerId("10001"), customerId("10003"))).isEqualTo(2);
    }

    /**
     * Customers are synced first, since the auth and bank syncs attach rows to existing customers.
     */
    private void syncAll() {
        sync("/hello", "customer_redis_lock:");
        sync("/pullCustomerAuth", "auth_redis_lock:");
        sync("/pullInvestorType2", "type_redis_lock:");
        sync("/pullTradeAccountInfo", "trade_account_redis_lock:");
        sync("/pullFundAccountInfo", "fund_account_redis_lock:");
        sync("/pullBank", "bank_redis_lock:");
        sync("/pullCustodianInfo", "custodian_redis_lock:");
    }

    /**
     * Plants rows that the feed lacks between two full runs, then checks that customers keep their
     * ids, that planted rows are soft-deleted, and that no updateFlg stays nonzero.
     */
    @Test
    void unseenRowsAreSweptAndASecondRunUpdatesTheSameRows() {
        // table, key column, stale rows the feed no longer has (a live customer for 10004 too, whose feed row
        // has no InvestorPublicId)
        String[][] tables = {
                {"customer", "customerId", "(customerId, investorId, companyCode, updateFlg, isDelete)"
                        + " VALUES (9000001, '99999', 1001, 0, 0), (9000002, '10004', 1001, 0, 0)"},
                {"customer_auth", "customerAuthId", "(customerAuthId, customerId, companyCode, updateFlg, isDelete)"
                        + " VALUES (9000001, 9000001, 1001, 0, 0)"},
                {"investor_type_info", "id", "(id, investorType, investorType2, updateFlg, isDelete) VALUES (9000001, 1, 'x', 0, 0)"},
                {"trade_account", "id", "(id, investorId, updateFlg, isDelete) VALUES (9000001, '99999', 0, 0)"},
                {"fund_account", "id", "(id, investorId, updateFlg, isDelete) VALUES (9000001, '99999', 0, 0)"},
                {"customer_bank", "customerBankId", "(customerBankId, customerId, companyCode, updateFlg, isDelete)"
                        + " VALUES (9000001, 9000001, 1001, 0, 0)"},
                {"outsourcing_agency", "id", "(id, custodianId, updateFlg, isDelete) VALUES (9000001, 'C999', 0, 0)"},
                {"customer_person", "customerPersonId", null}, {"customer_company", "customerCompanyId", null},
                {"customer_legal", "customerLegalId", null}, {"customer_account", "customerAccountId", null}};
        for (String[] t : tables) {
            // Removes rows planted by an earlier run of this test; the sync only soft-deletes
            // them, so the same ids would otherwise still be present.
            jdbc.update("DELETE FROM " + t[0] + " WHERE " + t[1] + " IN (9000001, 9000002)");
        }
        syncAll();
        // Taken before the second run to show that run updates customers in place rather than
        // recreating them.
        List<Long> customers = List.of(customerId("10001"), customerId("10002"), customerId("10003"));
        List<Integer> before = new ArrayList<>();
        for (String[] t : tables) {
            // Counted before planting: after the second run each table must hold exactly these
            // rows plus its planted ones, which shows the run added no duplicates.
            before.add(count("SELECT COUNT(*) FROM " + t[0]));
            if (t[2] != null) {
                jdbc.update("INSERT INTO " + t[0] + " " + t[2]);
            }
        }
        syncAll();
        assertThat(List.of(customerId("10001"), customerId("10002"), customerId("10003"))).isEqualTo(customers);
        for (int i = 0; i < tables.length; i++) {
            String[] t = tables[i];
            // Planted rows per table are 2 for customer (99999 and the live 10004 row), 1 for each
            // other planted table, and 0 for the four side tables; a table counted at 10 with one
            // planted row must end at 11.
            int stale = t[2] == null ? 0 : t[0].equals("customer") ? 2 : 1;
            assertThat(count("SELECT COUNT(*) FROM " + t[0])).as(t[0] + " rows").isEqualTo(before.get(i) + stale);
            if (stale > 0) {
                // Every planted row must be soft-deleted, including the 10004 customer, whose feed
                // row has no InvestorPublicId.
                assertThat(count("SELECT COUNT(*) FROM " + t[0] + " WHERE " + t[1] + " IN (9000001, 9000002) AND isDelete = 1"))
                        .as(t[0] + " swept").isEqualTo(stale);
                // No row of the table, swept or live, may keep a nonzero updateFlg.
                assertThat(count("SELECT COUNT(*) FROM " + t[0] + " WHERE updateFlg <> 0")).as(t[0] + " flags").isZero();
            }
        }
    }

    @Test
    void rowsWithoutTheirKeysAreSkippedAndAProductInvestorGetsItsRows() throws Exception {
        sync("/hello", "customer_redis_lock:");
        // OrderedField keeps each object's keys in file order when the edited feed is written out
        // again.
        JSONObject feed = JSON.parseObject(Files.readString(Path.of("stubs/graphql/sample-data.json")), Feature.OrderedField);
        // A product investor: InvestorType and IdType 'c' with RiskTol 'C3' become customerType 3,
        // cardType 7 and riskType 3, as asserted below.
        feed.getJSONArray("Investor").add(JSON.parseObject("{InvestorId: 10005, InvestorName: '示例一号私募基金',"
                + " InvestorType: 'c', InvestorPublicId: 'SX0001', IdType: 'c', RiskTol: 'C3'}"));
        // An authorisation for 77777, an investor with no customer, so it must not be stored.
        feed.getJSONArray("InvestorAPInfo").add(JSON.parseObject("{InvestorId: '77777', AuthPerson: '无名氏',"
                + " APValidperiod: '2020-01-01,2030-01-01'}"));
        // after the first row's, there is one authorisation that a row without investor must not take
        feed.getJSONArray("InvestorAPInfo").add(1, JSON.parseObject("{AuthPerson: '无名者', APValidperiod: '2020-01-01,2030-01-01'}"));
        // Empties customer_auth so that the check below sees only the rows this run writes.
        jdbc.update("DELETE FROM customer_auth");
        // Each of these fund accounts lacks something: an unknown investor with no broker, one
        // with no fund account, one with no investor. None may be stored.
        feed.getJSONArray("InvestorFundAccount").addAll(JSON.parseArray("[{FundAccount: 'FAX1', InvestorId: '10009'},"
                + " {Broker: 'B', InvestorId: '10009'}, {FundAccount: 'FAX3', Broker: 'B'}]"));
        // A bank account of 77777, which has no customer, so it must be skipped.
        feed.getJSONArray("InvestorAccount").add(JSON.parseObject("{BankAccount: '999', InvestorId: '77777', BankNo: '102'}"));
        try (GraphqlStubServer other = GraphqlStubServer.startWithJson(0, feed.toJSONString())) {
            thirdConfig.setServiceUrl(other.getUrl());
            // 4 means the sample's three customers plus product investor 10005; 10004 is still
            // skipped.
            assertThat(sync("/hello", "customer_redis_lock:")).isEqualTo(4);
            Map<String, Object> product = jdbc.queryForMap("SELECT * FROM customer WHERE investorId = '10005' AND isDelete = 0");
            assertThat(product).containsEntry("customerType", 3).containsEntry("cardType", 7).containsEntry("riskType", 3);
            // A product investor gets exactly one row in each of these four side tables.
            for (String side : new String[] {"customer_product", "customer_company", "customer_legal", "customer_account"}) {
                assertThat(count("SELECT COUNT(*) FROM " + side + " WHERE customerId = ?", product.get("customerId")))
                        .as(side).isEqualTo(1);
            }
            assertThat(count("SELECT COUNT(*) FROM customer WHERE investorId = '10004' AND isDelete = 0")).isZero();
            // Still 2: neither added authorisation is counted or stored.
            assertThat(sync("/pullCustomerAuth", "auth_redis_lock:")).isEqualTo(2);
            assertThat(count("SELECT COUNT(*) FROM customer_auth WHERE fullName IN ('无名氏', '无名者')")).isZero();
            // Still 3, the sample's count: the three added fund accounts are not counted.
            assertThat(sync("/pullFundAccountInfo", "fund_account_redis_lock:")).isEqualTo(3);
            assertThat(count("SELECT COUNT(*) FROM fund_account WHERE investorId = '10009' OR fundAccount = 'FAX3'")).isZero();
            assertThat(sync("/pullBank", "bank_redis_lock:")).isEqualTo(3);
            assertThat(count("SELECT COUNT(*) FROM customer_bank WHERE accountNumber = '999'")).isZero();
        } finally {
            // Points back at the sample and resyncs, so 10005 is swept and later tests see the
            // usual customers.
            thirdConfig.setServiceUrl(UPSTREAM.getUrl());
            sync("/hello", "customer_redis_lock:");
        }
        assertThat(count("SELECT COUNT(*) FROM customer WHERE investorId = '10005' AND isDelete = 0")).isZero();
    }

    @Test
    void upstreamFailuresReleaseTheLocksAndFailedBankLookupsLeaveTheNames() throws Exception {
        sync("/hello", "customer_redis_lock:");
        JSONObject feed = JSON.parseObject(Files.readString(Path.of("stubs/graphql/sample-data.json")), Feature.OrderedField);
        // Bank and BankDept hold the string down instead of rows; the asserts below rely on such a
        // key making that query fail.
        feed.put("Bank", "down");
        feed.put("BankDept", "down");
        // Each row holds an endpoint, its lock prefix and the feed key it reads; the third column
        // builds a feed in which every key is down.
        String[][] syncs = {{"/hello", "customer_redis_lock:", "Investor"}, {"/pullCustomerAuth", "auth_redis_lock:", "InvestorAPInfo"},
                {"/pullInvestorType2", "type_redis_lock:", "InvestorType2"},
                {"/pullTradeAccountInfo", "trade_account_redis_lock:", "InvestorTradeAccount"},
                {"/pullFundAccountInfo", "fund_account_redis_lock:", "InvestorFundAccount"},
                {"/pullBank", "bank_redis_lock:", "InvestorAccount"}, {"/pullCustodianInfo", "custodian_redis_lock:", "Custodian"}};
        JSONObject down = new JSONObject();
        for (String[] s : syncs) {
            down.put(s[2], "down");
        }
        String gone;
        try (GraphqlStubServer bankDown = GraphqlStubServer.startWithJson(0, feed.toJSONString());
                GraphqlStubServer allDown = GraphqlStubServer.startWithJson(0, down.toJSONString())) {
            thirdConfig.setServiceUrl(bankDown.getUrl());
            // The bank sync still handles all 3 accounts when only the name lookups fail.
            assertThat(sync("/pullBank", "bank_redis_lock:")).isEqualTo(3);
            thirdConfig.setServiceUrl(allDown.getUrl());
            for (String[] s : syncs) {
                // A failed upstream gives a non-200 code, and the lock must be released even then.
                assertThat(get(s[0]).get("code")).as(s[0]).isNotEqualTo(200);
                assertThat(redis.hasKey(s[1] + "1001")).as(s[1] + " released").isFalse();
            }
            // Keeps the URL of a server that closes when the try block ends, so nothing listens
            // there afterwards.
            gone = allDown.getUrl();
        } finally {
            thirdConfig.setServiceUrl(UPSTREAM.getUrl());
        }
        thirdConfig.setServiceUrl(gone);
        try {
            // pull() returns null when the upstream cannot be reached at all.
            assertThat(customerService.pull()).isNull();
        } finally {
            thirdConfig.setServiceUrl(UPSTREAM.getUrl());
        }
        // The failed name lookups in the earlier pullBank did not blank the stored bank name of
        // 10002.
        assertThat(count("SELECT COUNT(*) FROM customer_bank WHERE customerId = ? AND bankName = '中国建设银行' AND isDelete = 0",
                customerId("10002"))).isEqualTo(1);
    }
}
