/*
 * Calls the product sync endpoints, and some ProductService methods directly, then checks counts,
 * locks, and the product, setting, template, net value, calendar and file rows. Most tests run
 * /pullProductBasic first because the other syncs attach rows to existing products by jkProductId.
 * withUpstream serves a test's own rows from a local GraphqlStubServer for one call. ThirdConfig
 * settings and planted rows are put back in finally blocks, so later tests see the sample state.
 */
package com.fenveto;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenveto.config.ThirdConfig;
import com.fenveto.service.ProductService;
import com.fenveto.stubs.GraphqlStubServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

/** The product syncs through their endpoints, against the sample rows or a test-local upstream. */
class ProductSyncTest extends SyncTestBase {

    /**
     * Full names of the two sample products; share rows and templates append to them, as in P1 +
     * "-A".
     */
    private static final String P1 = "示例成长一号私募证券投资基金";
    private static final String P2 = "示例稳健二号私募证券投资基金";

    @Autowired
    private ThirdConfig thirdConfig;

    @Autowired
    private ProductService productService;

    @Autowired
    private StringRedisTemplate redis;

    /**
     * Puts the whole reply into the failure message, then returns its data entry.
     */
    private Object data(String path) {
        Map<?, ?> reply = get(path);
        assertThat(reply.get("code")).as(path + " " + reply).isEqualTo(200);
        return reply.get("data");
    }

    /** Runs a call against a stand-in serving only the given rows, then points back at the sample. */
    private <T> T withUpstream(String json, Supplier<T> call) throws Exception {
        // Saves whatever URL is current, so the URL in force before the call is restored rather
        // than always UPSTREAM's.
        String url = thirdConfig.getServiceUrl();
        // Single quotes become double quotes so rows can be written inside Java strings without
        // escaping; as a result no value may contain an apostrophe.
        try (GraphqlStubServer stub = GraphqlStubServer.startWithJson(0, json.replace('\'', '"'))) {
            thirdConfig.setServiceUrl(stub.getUrl());
            return call.get();
        } finally {
            thirdConfig.setServiceUrl(url);
        }
    }

    private Map<String, Object> product(String jkProductId) {
        // queryForMap fails unless exactly one live row has this jkProductId.
        return jdbc.queryForMap("SELECT * FROM product WHERE jkProductId = ? AND isDelete = 0", jkProductId);
    }

    private Object id(String jkProductId) {
        return product(jkProductId).get("productId");
    }

    @Test
    void pullProductBasicWritesMainRows() {
        // 4 product rows: P1001, its share rows A and B, and P1002.
        assertThat(data("/pullProductBasic")).isEqualTo(4);
        Map<String, Object> p1 = product("P1001");
        // A main row has jkShareType "0", fundLevel 0 and a chunkID equal to its jkProductId.
        // P1001, which has share rows, gets isShareFlag 2; P1002, which has none, gets 1.
        assertThat(p1).containsEntry("jkShareType", "0").containsEntry("chunkID", "P1001")
                .containsEntry("productFullName", P1).containsEntry("productName", P1)
                .containsEntry("fundRecordNumber", "SXA001").containsEntry("riskType", 3).containsEntry("productStatus", 3)
                .containsEntry("fundLevel", 0).containsEntry("isShareFlag", 2).containsEntry("shareConfirm", "T+1")
                .containsEntry("raiseName", P1 + "募集专户").containsEntry("raiseAccount", "110902000010001")
                .containsEntry("payAccount", "110902000010001").containsEntry("bankName", "招商银行")
                .containsEntry("raiseBankName", "招商银行北京分行营业部");
        assertThat(p1.get("setDate").toString()).startsWith("2026-03-02");
        assertThat(product("P1002")).containsEntry("jkShareType", "0").containsEntry("riskType", 2)
                .containsEntry("isShareFlag", 1).containsEntry("productFullName", P2);
        assertThat(count("SELECT COUNT(*) FROM product WHERE jkProductId IN ('P1001','P1002') AND isDelete = 0")).isEqualTo(2);
    }

    @Test
    void shareClassesAreNamedLinkedSetUpAndGoneProductsSwept() {
        // Drops a GONE row left by an earlier run, then plants a live product that the feed lacks,
        // plus a company default setting that main products copy.
        jdbc.update("DELETE FROM product WHERE jkProductId = 'GONE'");
        jdbc.update("INSERT INTO product (productId, jkProductId, jkShareType, companyCode, isDelete) VALUES (1, 'GONE', '0', 1001, 0)");
        jdbc.update("INSERT INTO sys_product_setting (sysProductSettingId, safeRate, standard, standards, frequency, week,"
                + " incomeDisplayStatus, trendChartStatus, otherDay, companyCode, isDelete) VALUES (1, 0.5, 1234, '[1234]', 3, 2, '[1]', '[2]', '[3]', 1001, 0)");
        // The second run is an update run over the rows of the first; the default setting is
        // removed afterwards either way.
        try {
            get("/pullProductBasic");
            get("/pullProductBasic");
        } finally {
            jdbc.update("DELETE FROM sys_product_setting WHERE sysProductSettingId = 1");
        }
        Object main = id("P1001");
        for (String cls : new String[] {"A", "B"}) {
            // Each share row takes its class letter as jkShareType and clsType, appends the letter
            // to chunkID and, with a dash, to both names, has fundLevel 1, and points at the main
            // row through parentProductId.
            assertThat(product("P1001" + cls)).containsEntry("jkShareType", cls).containsEntry("clsType", cls)
                    .containsEntry("chunkID", "P1001" + cls).containsEntry("productFullName", P1 + "-" + cls)
                    .containsEntry("productName", P1 + "-" + cls).containsEntry("fundLevel", 1)
                    .containsEntry("parentProductId", main);
        }
        assertThat(count("SELECT COUNT(*) FROM product WHERE jkProductId LIKE 'P1001%' AND isDelete = 0")).isEqualTo(3);
        // one setting per product row, also after an update run
        assertThat(count("SELECT COUNT(*) FROM product p WHERE jkProductId LIKE 'P100%' AND isDelete = 0 AND"
                + " (SELECT COUNT(*) FROM product_setting s WHERE s.productId = p.productId) = 1")).isEqualTo(4);
        // main rows from the company default, share rows from fixed values
        String setting = "SELECT CONCAT(standard, standards, frequency, week, safeRate * 1e0) FROM product_setting WHERE productId = ?";
        // The main row copies the planted default (standard 1234, standards [1234], frequency 3,
        // week 2, safeRate 0.5); * 1e0 turns the decimal into a double so that 0.5 prints without
        // trailing zeros.
        assertThat(jdbc.queryForObject(setting, String.class, main)).isEqualTo("1234[1234]320.5");
        // Share rows get fixed values, whatever the company default holds.
        assertThat(jdbc.queryForObject(setting, String.class, id("P1001A"))).isEqualTo("4978[4978,3145,39144]250");
        // count reads GONE's isDelete here; 1 means the product missing from the feed was swept.
        assertThat(count("SELECT isDelete FROM product WHERE jkProductId = 'GONE'")).isEqualTo(1);
        jdbc.update("DELETE FROM product WHERE jkProductId = 'GONE'");
    }

    @Test
    void aProductThatFailsIsNotSweptAsGoneUpstream() throws Exception {
        get("/pullProductBasic");
        // Every "R2" in the sample becomes "R"; per the asserts this makes P1002 fail, so the run
        // counts 3 instead of 4.
        String rows = Files.readString(Path.of("stubs/graphql/sample-data.json")).replace("\"R2\"", "\"R\"");
        assertThat(withUpstream(rows, () -> data("/pullProductBasic"))).isEqualTo(3);
        // A product that failed keeps updateFlg 0 and stays live rather than being swept.
        assertThat(product("P1002")).containsEntry("updateFlg", 0);
    }

    @Test
    void pullProductInfoKeysShareRowsByTheirUpstreamChunk() throws Exception {
        get("/pullProductBasic");
        // One product, P9001, with one share row whose ChunkID is P9001A.
        String feed = "{'Product':[{'ProductID':'P9001','ProductFullName':'F9','ProductName':'F9'}],"
                + "'ProductBasciInfo':[{'ProductID':'P9001','ProductFullName':'F9','ClsType':'A','ChunkID':'P9001A'}]}";
        try {
            assertThat(withUpstream(feed, productService::pullProductInfo)).isEqualTo(1);
            // The share row is found by its ChunkID used as jkProductId, and it gets class letter
            // A.
            assertThat(product("P9001A")).containsEntry("jkShareType", "A").containsEntry("productFullName", "F9");
        } finally {
            // Settings go first, since their subquery finds productIds through the product rows
            // deleted next.
            jdbc.update("DELETE FROM product_setting WHERE productId IN (SELECT productId FROM product WHERE jkProductId LIKE 'P9001%')");
            jdbc.update("DELETE FROM product WHERE jkProductId LIKE 'P9001%'");
        }
    }

    @Test
    void anUpdatedProductGetsTheNextTemplateVersionWithItsQuestions() {
        get("/pullProductBasic");
        Object p2 = id("P1002");
        // Number of versions of P1002's type-1 template so far.
        int before = count("SELECT COUNT(*) FROM product_template WHERE productId = ? AND doubleType = 1", p2);
        assertThat(before).isPositive();
        get("/pullProductBasic");
        // The update run adds version before + 1; for example, with 2 versions, version 3 is named
        // P2 + "OR-3" for type 1 and P2 + "AI-3" for type 2.
        int next = before + 1;
        for (int type = 1; type <= 2; type++) {
            Map<String, Object> t = jdbc.queryForMap("SELECT * FROM product_template WHERE productId = ? AND doubleType = ? AND versionNumber = ?",
                    p2, type, next);
            assertThat(t).containsEntry("templateName", P2 + (type == 1 ? "OR-" : "AI-") + next)
                    .containsEntry("sysWordId", type == 1 ? 1001001L : 1001002L).containsEntry("publishStatus", 1)
                    .containsEntry("isLatestVersion", 1).containsEntry("companyCode", 1001L);
            // The new template's questions are copied from its sysWordId's question list, in
            // questionSort order.
            assertThat(jdbc.queryForList("SELECT questionContent FROM product_question WHERE productTemplateId = ? ORDER BY questionSort",
                    String.class, t.get("productTemplateId"))).containsExactlyElementsOf(jdbc.queryForList(
                    "SELECT questionContent FROM sys_word_question WHERE sysWordId = ? ORDER BY questionSort", String.class, t.get("sysWordId")));
        }
        // Exactly one new type-1 version per run.
        assertThat(count("SELECT COUNT(*) FROM product_template WHERE productId = ? AND doubleType = 1", p2)).isEqualTo(next);
    }

    @Test
    void pullProductNetvalueWritesMainAndShareValues() {
        get("/pullProductBasic");
        // 4 products, counting main and share rows; P1001 and each of its share rows get 3 values,
        // and P1002 gets one.
        assertThat(data("/pullProductNetvalue")).isEqualTo(4);
        assertThat(redis.hasKey("product_netvalue_redis_lock:1001")).isFalse();
        String sql = "SELECT COUNT(*) FROM product_netvalue WHERE productId = ? AND isDelete = 0";
        assertThat(count(sql, id("P1001"))).isEqualTo(3);
        assertThat(count(sql, id("P1001A"))).isEqualTo(3);
        assertThat(count(sql, id("P1001B"))).isEqualTo(3);
        assertThat(count(sql, id("P1002"))).isEqualTo(1);
    }

    @Test
    void netValuePairingFridayRuleSkipsAndSyncTime() throws Exception {
        get("/pullProductBasic");
        // Three P1001 rows (a Friday row with A and C values, the day before, and one without
        // Date_) plus a row for the unknown product NOPE.
        String rows = "{'ProductNetValue':[{'ProductId':'P1001','Date_':'2026-12-18','NetValue':2.2,'NetValueUnit':2.1,"
                + "'NetValueA':2.4,'NetValueAUnit':2.3,'NetValueC':9,'NetValueCUnit':9,'TS':'2026-12-18 18:00:00'},"
                + "{'ProductId':'P1001','Date_':'2026-12-17','NetValue':2.0,'NetValueUnit':1.9,'TS':'2026-12-18 18:00:00'},"
                + "{'ProductId':'P1001','NetValue':3,'NetValueUnit':3,'TS':'2026-12-18 18:00:00'},"
                + "{'ProductId':'NOPE','Date_':'2026-12-18','NetValue':4,'NetValueUnit':4,'TS':'2026-12-18 18:00:00'}]}";
        try {
            // Only P1001's two dated rows count, giving 2; the start time passed in is stored as
            // the table's syncTime.
            assertThat(withUpstream(rows, () -> productService.pullProductNetValue("2000-01-01 00:00:00", false))).isEqualTo(2);
            assertThat(jdbc.queryForObject("SELECT syncTime FROM sync_data_config WHERE syncTable = 'ProductNetValue'", String.class))
                    .isEqualTo("2000-01-01 00:00:00");
            // acumulateNetValue comes from NetValue and netValue from NetValueUnit; * 1e0 prints
            // 2.0 as 2.
            String sql = "SELECT CONCAT(acumulateNetValue * 1e0, '/', netValue * 1e0, '/', isShowNetvalue) FROM product_netvalue"
                    + " WHERE productId = ? AND netDate = ? AND isDelete = 0";
            // The Friday value is shown (isShowNetvalue 1); the day before, a Thursday, is stored
            // but not shown.
            assertThat(jdbc.queryForObject(sql, String.class, id("P1001"), "2026-12-18")).isEqualTo("2.2/2.1/1");
            assertThat(jdbc.queryForObject(sql, String.class, id("P1001"), "2026-12-17")).isEqualTo("2/1.9/0");
            // Share A takes NetValueA and NetValueAUnit; share B gets nothing from these rows, and
            // the C values and the undated row are stored nowhere.
            assertThat(jdbc.queryForObject(sql, String.class, id("P1001A"), "2026-12-18")).isEqualTo("2.4/2.3/1");
            assertThat(count("SELECT COUNT(*) FROM product_netvalue WHERE productId = ? AND netDate >= '2026-12-17'", id("P1001B"))).isZero();
            assertThat(count("SELECT COUNT(*) FROM product_netvalue WHERE jkProductId = 'NOPE' OR netValue IN (3, 9)")).isZero();
            // the sample's values were not in this run: swept
            assertThat(count("SELECT COUNT(*) FROM product_netvalue WHERE productId = ? AND netDate < '2026-12-17' AND isDelete = 0",
                    id("P1001"))).isZero();

            // With isOrder set to 1, the endpoint run stores the current time as syncTime, and the
            // sample's values come back.
            thirdConfig.setIsOrder(1);
            assertThat(data("/pullProductNetvalue")).isEqualTo(4);
            assertThat(jdbc.queryForObject("SELECT syncTime FROM sync_data_config WHERE syncTable = 'ProductNetValue'", String.class))
                    .startsWith(LocalDate.now().toString());
            assertThat(jdbc.queryForObject(sql, String.class, id("P1001"), "2026-12-11")).isEqualTo("1.06/1.05/1");
            assertThat(jdbc.queryForObject(sql, String.class, id("P1001B"), "2026-12-11")).isEqualTo("1.055/1.045/1");
            // After the sample run, P1001 has a single shown value.
            assertThat(count("SELECT COUNT(*) FROM product_netvalue WHERE productId = ? AND isShowNetvalue = 1 AND isDelete = 0",
                    id("P1001"))).isEqualTo(1);
        } finally {
            // Restores isOrder and clears syncTime so that other tests start from the sample
            // state.
            thirdConfig.setIsOrder(0);
            jdbc.update("UPDATE sync_data_config SET syncTime = NULL WHERE syncTable = 'ProductNetValue'");
        }
    }

    @Test
    void pullProductDayKeepsEveryOpenDayOfTheRun() {
        get("/pullProductBasic");
        // a row swept in an earlier run, of a product that came back
        jdbc.update("INSERT INTO product (productId, jkProductId, chunkID, jkShareType, companyCode, isDelete) VALUES (2, 'P1002', 'P1002', '0', 1001, 1)");
        try {
            // Still 3 with the swept P1002 duplicate present; P1002's rule, checked below,
            // attaches to its live row.
            assertThat(data("/pullProductDay")).isEqualTo(3);
        } finally {
            jdbc.update("DELETE FROM product WHERE productId = 2");
        }
        // P1001 keeps both sample open days in its calendar and one product_day row per trade
        // type.
        assertThat(jdbc.queryForList("SELECT DATE_FORMAT(period, '%Y-%m-%d') FROM product_calendar WHERE productId = ? ORDER BY period",
                String.class, id("P1001"))).containsExactly("2026-12-25", "2026-12-28");
        assertThat(jdbc.queryForList("SELECT tradeTypes FROM product_day WHERE productId = ? ORDER BY tradeTypes", String.class,
                id("P1001"))).containsExactly("[1]", "[2]");
        assertThat(jdbc.queryForList("SELECT tradeTypes FROM product_day WHERE productId = ?", String.class, id("P1002")))
                .containsExactly("[1]");
    }

    @Test
    void openDayTypesGiveTradeTypesAndReplaceEarlierRules() throws Exception {
        get("/pullProductBasic");
        get("/pullProductDay");
        // P1001 has OpenTypes 1 and 3 on one day, P1002 has OpenType 4, and NOPE is unknown; 3
        // rows are counted.
        String rows = "{'TrustFundOpenDay':[{'ProductID':'P1001','ChunkID':'P1001','OpenDate':'2027-01-05','OpenType':'1','OpenSource':'0','updatetime':'2026-12-20 09:00:00'},"
                + "{'ProductID':'P1001','ChunkID':'P1001','OpenDate':'2027-01-05','OpenType':'3','OpenSource':'0','updatetime':'2026-12-20 09:00:00'},"
                + "{'ProductID':'P1002','ChunkID':'P1002','OpenDate':'2027-01-06','OpenType':'4','OpenSource':'0','updatetime':'2026-12-20 09:00:00'},"
                + "{'ProductID':'NOPE','ChunkID':'NOPE','OpenDate':'2027-01-07','OpenType':'1','OpenSource':'0','updatetime':'2026-12-20 09:00:00'}]}";
        assertThat(withUpstream(rows, () -> data("/pullProductDay"))).isEqualTo(3);
        Object p1 = id("P1001");
        // Types 1 and 3 together give P1001 the tradeTypes [1] and [2], both under openType 1.
        assertThat(jdbc.queryForList("SELECT tradeTypes FROM product_day WHERE productId = ? AND openType = 1 ORDER BY tradeTypes",
                String.class, p1)).containsExactly("[1]", "[2]");
        // OpenType 4 gives [2], and P1002's earlier [1] rule is gone.
        assertThat(jdbc.queryForList("SELECT tradeTypes FROM product_day WHERE productId = ?", String.class, id("P1002")))
                .containsExactly("[2]");
        // P1001's calendar now holds a single row, the new open day, with openDayType 1 and linked
        // to its [1] rule.
        Map<String, Object> cal = jdbc.queryForMap("SELECT * FROM product_calendar WHERE productId = ?", p1);
        assertThat(cal.get("period").toString()).startsWith("2027-01-05");
        assertThat(cal).containsEntry("openDayType", 1).containsEntry("productDayId",
                jdbc.queryForObject("SELECT productDayId FROM product_day WHERE productId = ? AND tradeTypes = '[1]'", Long.class, p1));
        assertThat(count("SELECT COUNT(*) FROM product_calendar WHERE productId = ?", id("P1002"))).isEqualTo(1);
    }

    @Test
    void pullProductClsTypeUpdatesExistingRowsOnly() throws Exception {
        get("/pullProductBasic");
        int rows = count("SELECT COUNT(*) FROM product");
        assertThat(data("/pullProductClsType")).isEqualTo(2);
        // P1002 gets clsType X and a different name, while NOPE has no product row.
        String feed = "{'Product':[{'ProductID':'P1002'},{'ProductID':'NOPE'}],'ProductBasciInfo':["
                + "{'ProductID':'P1002','ChunkID':'P1002','ClsType':'X','ProductFullName':'x'},{'ProductID':'NOPE','ChunkID':'NOPE','ClsType':'A'}]}";
        try {
            // Only P1002 counts: its clsType is updated, its name is left alone, and no row is
            // added for NOPE.
            assertThat(withUpstream(feed, () -> data("/pullProductClsType"))).isEqualTo(1);
            assertThat(product("P1002")).containsEntry("clsType", "X").containsEntry("productFullName", P2);
            assertThat(count("SELECT COUNT(*) FROM product")).isEqualTo(rows);
        } finally {
            // Resets clsType to NULL for later tests.
            jdbc.update("UPDATE product SET clsType = NULL WHERE jkProductId = 'P1002'");
        }
    }

    @Test
    void pullProductFileCopiesTheFileOnce() throws Exception {
        get("/pullProductBasic");
        String md5 = "8210ac9db23e0c3218bede4f79c0d406";
        // Attachments go first, since their subquery finds file ids through the product_file rows
        // deleted next.
        jdbc.update("DELETE FROM attachments WHERE sourceId IN (SELECT productFileId FROM product_file WHERE fileHash IN (?, 'older'))", md5);
        jdbc.update("DELETE FROM product_file WHERE fileHash IN (?, 'older')", md5);
        assertThat(data("/pullProductFile")).isEqualTo(1);
        // The copy lands under basePath, then the company code 1001, syncfile and today's date.
        String path = "/1001/syncfile/" + LocalDate.now() + "/monthly-report.txt";
        assertThat(Files.readString(Path.of(thirdConfig.getBasePath() + path)))
                .isEqualTo(Files.readString(Path.of("stubs/graphql/files/monthly-report.txt")));
        Map<String, Object> file = jdbc.queryForMap("SELECT * FROM product_file WHERE fileHash = ?", md5);
        // The row belongs to P1001 and records the file's name and hash.
        assertThat(file).containsEntry("productId", id("P1001")).containsEntry("documentName", "monthly-report.txt")
                .containsEntry("documentType", 3).containsEntry("isDelete", 0);
        assertThat(file.get("publishTime").toString()).startsWith(LocalDate.now().toString());
        // The attachment links back through sourceId and serves the same relative path under
        // /jkfunds.
        assertThat(jdbc.queryForMap("SELECT * FROM attachments WHERE attachmentsId = ?", file.get("attachmentsId")))
                .containsEntry("sourceId", file.get("productFileId")).containsEntry("fileUrl", "/jkfunds" + path);
        // one a page, newest first: the same file again and a file of an unknown product are not stored, an older new one is
        String row = "{'ProductId':'%s','FilePath':'stubs/graphql/files/monthly-report.txt','FileMD5':'%s','TS':'" + LocalDate.now() + " %s'}";
        String feed = "{'UBIQWEB_ProductFiles':[" + String.format(row, "P1001", md5, "12:00:00") + ","
                + String.format(row, "NOPE", "other", "12:00:00") + "," + String.format(row, "P1001", "older", "11:00:00") + "]}";
        // Saved and restored around the run, because ThirdConfig is shared.
        Integer pageSize = thirdConfig.getPageSize();
        thirdConfig.setPageSize(1);
        try {
            // 1 across the three pages.
            assertThat(withUpstream(feed, () -> data("/pullProductFile"))).isEqualTo(1);
        } finally {
            thirdConfig.setPageSize(pageSize);
        }
        // 2 files: the first copy and the older one.
        assertThat(count("SELECT COUNT(*) FROM product_file WHERE fileHash IN (?, 'other', 'older')", md5)).isEqualTo(2);
        // The repeated file created no second attachment.
        assertThat(count("SELECT COUNT(*) FROM attachments WHERE sourceId = ?", file.get("productFileId"))).isEqualTo(1);
    }
}
