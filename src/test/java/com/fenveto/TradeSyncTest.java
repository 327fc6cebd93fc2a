/*
 * Drives the trade and holdings sync through its HTTP endpoints and TradeService, then checks the
 * stored rows with SQL. Most tests load customers and products first, call an endpoint, and
 * compare the data count in its answer and the table contents with the sample feed. The others
 * point ThirdConfig's service URL at a local server with crafted rows or broken replies, then
 * restore it in a finally block. ThirdConfig belongs to the application context that later tests
 * reuse, so a URL left changed would send their pulls to a stopped server.
 */
package com.fenveto;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenveto.config.ThirdConfig;
import com.fenveto.service.TradeService;
import com.fenveto.stubs.GraphqlStubServer;
import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Holdings (/pullInvestorHoldShares), trades (/pullBuy), /pullAll and the error answer. */
class TradeSyncTest extends SyncTestBase {

    /**
     * Changing its URL at run time redirects the next pull, which is how these tests swap the
     * upstream.
     */
    @Autowired
    private ThirdConfig thirdConfig;

    @Autowired
    private TradeService tradeService;

    /**
     * Holdings and trades are matched to these customer and product rows, and a trade whose
     * account is unknown is not stored.
     */
    private void customersAndProducts() {
        assertThat(get("/hello").get("code")).isEqualTo(200);
        assertThat(get("/pullProductBasic").get("code")).isEqualTo(200);
    }

    private BigDecimal decimal(String sql, Object... args) {
        return jdbc.queryForObject(sql, BigDecimal.class, args);
    }

    @Test
    void holdingsEndpointStoresTodaysSharesPerProductAndAccountAndDropsUnseenRows() {
        customersAndProducts();
        jdbc.update("DELETE FROM share_record");
        // This row's account never appears in the feed, so a count of 3 afterwards shows the pull
        // removed it instead of keeping it beside today's rows.
        jdbc.update("INSERT INTO share_record (shareRecordId, tradeAccount, tradeShare, companyCode, updateFlg, isDelete)"
                + " VALUES (1, 'FA-GONE', 5, 1001, 0, 0)");

        assertThat(get("/pullInvestorHoldShares").get("data")).isEqualTo(3);

        assertThat(count("SELECT COUNT(*) FROM share_record")).isEqualTo(3);
        // The joins check that the row was linked by upstream ids: product P1001 and investor
        // 10002 for account FA10002.
        Map<String, Object> row = jdbc.queryForMap("SELECT s.*, p.jkProductId, c.investorId FROM share_record s"
                + " JOIN product p ON p.productId = s.productId JOIN customer c ON c.customerId = s.customerId"
                + " WHERE s.tradeAccount = 'FA10002'");
        assertThat(row.get("jkProductId")).isEqualTo("P1001");
        assertThat(row.get("investorId")).isEqualTo("10002");
        assertThat((BigDecimal) row.get("tradeShare")).isEqualByComparingTo("480288.46");
        // SyncTestBase rewrote the sample's holding date to today.
        assertThat(row.get("shareDate").toString()).startsWith(LocalDate.now().toString());
    }

    @Test
    void buyEndpointStoresTradesWithTheirTypeAndDividends() {
        customersAndProducts();

        // Seven actions are stored: trades 900001 to 900005 and dividends 900006 and 900007, in
        // separate tables.
        assertThat(get("/pullBuy").get("data")).isEqualTo(7);

        // customerId IS NOT NULL confirms each trade was matched to a customer.
        assertThat(jdbc.queryForList("SELECT tradeType FROM trade_record WHERE tradeId BETWEEN 900001 AND 900005"
                + " AND isDelete = 0 AND customerId IS NOT NULL ORDER BY tradeId", Integer.class))
                .containsExactly(1, 2, 3, 6, 9);
        assertThat(jdbc.queryForList("SELECT dividendType FROM dividend_record WHERE tradeId IN (900006, 900007)"
                + " AND isDelete = 0 ORDER BY tradeId", Integer.class)).containsExactly(1, 2);
    }

    @Test
    void pullAllAnswersOneAfterRunningThePulls() {
        // Emptied so that the counts below can only come from this run.
        jdbc.update("DELETE FROM share_record");
        jdbc.update("DELETE FROM outsourcing_agency");

        // /pullAll answers 1, not a row count, and the checks below show it ran the holdings,
        // trade and outsourcing agency pulls.
        assertThat(get("/pullAll").get("data")).isEqualTo(1);

        assertThat(count("SELECT COUNT(*) FROM share_record")).isEqualTo(3);
        assertThat(count("SELECT COUNT(*) FROM trade_record WHERE tradeId = 900004 AND isDelete = 0")).isEqualTo(1);
        assertThat(count("SELECT COUNT(*) FROM outsourcing_agency")).isEqualTo(2);
    }

    @Test
    void failedRepliesReachTheExceptionHandler() throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        // Answers every request with whatever reply holds at that moment, so a single server on a
        // free port serves both bad answers.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            byte[] body = reply.get().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        String url = thirdConfig.getServiceUrl();
        thirdConfig.setServiceUrl("http://127.0.0.1:" + broken.getAddress().getPort() + "/graphql");
        try {
            // no data: a null pointer, NULL_ERROR
            reply.set("{\"errors\":[{\"message\":\"down\"}]}");
            // The code is read from the ResponseInfo body.
            assertThat(get("/pullBuy").get("code")).isEqualTo(501);
            // rows that are no list: any other failure, FAILURE
            reply.set("{\"data\":{\"InvestorActionRecord\":\"down\"}}");
            assertThat(get("/pullBuy").get("code")).isEqualTo(500);
        } finally {
            thirdConfig.setServiceUrl(url);
            broken.stop(0);
        }
    }

    @Test
    void aFailedHoldingsPullAnswersAFailure() throws Exception {
        // Spoils only the holdings list of the full sample, so the failure comes from holdings
        // alone.
        JSONObject feed = JSON.parseObject(Files.readString(Path.of("stubs/graphql/sample-data.json")));
        feed.put("InvestorHoldShares", "down");
        String url = thirdConfig.getServiceUrl();
        try (GraphqlStubServer upstream = GraphqlStubServer.startWithJson(0, feed.toJSONString())) {
            thirdConfig.setServiceUrl(upstream.getUrl());
            assertThat(get("/pullInvestorHoldShares").get("code")).isNotEqualTo(200);
            // /pullAll fails as well, so a holdings failure inside it does not turn into its usual
            // answer of 1.
            assertThat(get("/pullAll").get("code")).isNotEqualTo(200);
        } finally {
            thirdConfig.setServiceUrl(url);
        }
    }

    @Test
    void holdingsOfOneRunAddUpAndReplaceThoseOfAnEarlierRun() throws Exception {
        customersAndProducts();
        // Two lots with the same product, account and day, holding 100 and 50 shares.
        String lot = "{\"ProductID\":\"P1001\",\"NaturalDate\":\"" + LocalDate.now()
                + "\",\"FundAccount\":\"FA10001\",\"Shares\":%s}";
        String rows = "{\"InvestorHoldShares\":[" + String.format(lot, "100") + "," + String.format(lot, "50") + "]}";
        String url = thirdConfig.getServiceUrl();
        try (GraphqlStubServer upstream = GraphqlStubServer.startWithJson(0, rows)) {
            thirdConfig.setServiceUrl(upstream.getUrl());
            for (int run = 0; run < 2; run++) {
                // Each run returns 2 for the two feed rows and stores 100 + 50 = 150, so the
                // second run replaced the first run's row instead of reaching 300.
                assertThat(tradeService.investorHoldShares(LocalDate.now().toString(), 1)).isEqualTo(2);
                assertThat(decimal("SELECT tradeShare FROM share_record WHERE tradeAccount = 'FA10001'"))
                        .isEqualByComparingTo("150");
            }
        } finally {
            thirdConfig.setServiceUrl(url);
        }
    }

    /**
     * Numeric arguments go in unquoted, so passing "null" produces a JSON null.
     */
    private static String action(String id, String action, String account, String amount, String share,
                                 String netValue, String fee, String dividend) {
        return String.format("{\"Id\":\"%s\",\"ProductId\":\"P1001\",\"FundAccount\":\"%s\",\"InvestorAction\":\"%s\","
                + "\"ApplyDate\":\"2026-12-01\",\"ConfirmDate\":\"2026-12-02\",\"ConfirmAmount\":%s,\"ConfirmShare\":%s,"
                + "\"ConfirmNetValue\":%s,\"PerformanceFee\":%s,\"Dividend\":%s}",
                id, account, action, amount, share, netValue, fee, dividend);
    }

    @Test
    void tradeMoneyAndDividendRules() throws Exception {
        customersAndProducts();
        get("/pullBuy");
        String rows = String.join(",",
                action("910001", "NTO", "FA10001", "null", "1000", "1.2345", "null", "null"),
                action("910002", "NTO", "FA10001", "500", "1000", "1.2", "null", "null"),
                action("910003", "NTI", "FA10001", "0", "1000", "2", "null", "null"),
                action("910010", "NTI", "FA10001", "null", "1000", "null", "null", "null"),
                action("910004", "PFD", "FA10001", "70", "100", "1.5", "80", "null"),
                action("910005", "PFD", "FA10001", "70", "100", "1.5", "0", "null"),
                action("910006", "PFD", "FA10001", "70", "100", "null", "null", "null"),
                action("910007", "S", "FA-UNKNOWN", "100", "100", "1", "null", "null"),
                action("910008", "DC", "FA10002", "null", "300", "null", "null", "30"),
                action("910009", "DI", "FA10003", "null", "400", "1.1", "null", "44"));
        String url = thirdConfig.getServiceUrl();
        try (GraphqlStubServer upstream = GraphqlStubServer.startWithJson(0, "{\"InvestorActionRecord\":[" + rows + "]}")) {
            thirdConfig.setServiceUrl(upstream.getUrl());
            // All ten rows count toward data, including 910007, which is not stored.
            assertThat(get("/pullBuy").get("data")).isEqualTo(10);
        } finally {
            thirdConfig.setServiceUrl(url);
        }
        String money = "SELECT tradeMoney FROM trade_record WHERE tradeId = ?";
        String reward = "SELECT reward FROM trade_record WHERE tradeId = ?";
        // NTO/NTI: share x net value without a confirm amount, a positive one wins, else 0
        assertThat(decimal(money, 910001)).isEqualByComparingTo("1234.5");
        assertThat(decimal(money, 910002)).isEqualByComparingTo("500");
        // 910003's amount of 0 is not positive, so 1000 x 2 = 2000.
        assertThat(decimal(money, 910003)).isEqualByComparingTo("2000");
        // 910010 has neither a confirm amount nor a net value.
        assertThat(decimal(money, 910010)).isEqualByComparingTo("0");
        // PFD: a positive fee becomes the money; else the reward is share x net value, or 0
        assertThat(decimal(money, 910004)).isEqualByComparingTo("80");
        assertThat(decimal(reward, 910004)).isEqualByComparingTo("80");
        // 910005's fee of 0 leaves the confirm amount of 70 as money, and its reward is 100 x 1.5
        // = 150.
        assertThat(decimal(money, 910005)).isEqualByComparingTo("70");
        assertThat(decimal(reward, 910005)).isEqualByComparingTo("150");
        assertThat(decimal(reward, 910006)).isEqualByComparingTo("0");
        // The range ends at 910006, which leaves 910010 out: the NTO rows give 6, the NTI row 7
        // and the PFD rows 9.
        assertThat(jdbc.queryForList("SELECT tradeType FROM trade_record WHERE tradeId BETWEEN 910001 AND 910006"
                + " ORDER BY tradeId", Integer.class)).containsExactly(6, 6, 7, 9, 9, 9);
        // a trade whose customer is unknown is not stored
        assertThat(count("SELECT COUNT(*) FROM trade_record WHERE tradeId = 910007")).isZero();
        // DC: type 1 with confirm date, share and money; DI: type 2 with the second* fields
        Map<String, Object> dc = jdbc.queryForMap("SELECT * FROM dividend_record WHERE tradeId = 910008");
        assertThat(dc.get("dividendType")).isEqualTo(1);
        assertThat(dc.get("confirmDate").toString()).startsWith("2026-12-02");
        assertThat((BigDecimal) dc.get("tradeShare")).isEqualByComparingTo("300");
        assertThat((BigDecimal) dc.get("tradeMoney")).isEqualByComparingTo("30");
        assertThat(dc.get("secondDate")).isNull();
        // The name comes from the stored customer of account FA10002, since the feed carries no
        // name.
        assertThat(dc.get("customerName")).isEqualTo("李四");
        Map<String, Object> di = jdbc.queryForMap("SELECT * FROM dividend_record WHERE tradeId = 910009");
        assertThat(di.get("dividendType")).isEqualTo(2);
        assertThat(di.get("secondDate").toString()).startsWith("2026-12-02");
        assertThat((BigDecimal) di.get("secondNetValue")).isEqualByComparingTo("1.1");
        assertThat((BigDecimal) di.get("secondShare")).isEqualByComparingTo("400");
        assertThat((BigDecimal) di.get("secondMoney")).isEqualByComparingTo("44");
        // Each dividend type fills only its own columns, leaving the other type's date null.
        assertThat(di.get("confirmDate")).isNull();
        // the sample's rows, not in this pull, are marked deleted
        assertThat(count("SELECT COUNT(*) FROM trade_record WHERE tradeId = 900001 AND isDelete = 0")).isZero();
    }
}
