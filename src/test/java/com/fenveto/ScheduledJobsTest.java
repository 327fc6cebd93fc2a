/*
 * Checks the application's scheduling and XXL-JOB wiring inside the running context. It covers the
 * cron tasks Spring registered for ScheduleTask and the pool they run on, and what ScheduleTask's
 * two pulls store. It then triggers each DataSyncJob handler through the executor's HTTP port and
 * checks how isNoWorkDay reads job parameters. Expected rows come from the sample feed
 * SyncTestBase serves, and on a non-work day the pull tests expect nothing written.
 */
package com.fenveto;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenveto.job.DataSyncJob;
import com.fenveto.schedule.ScheduleTask;
import com.fenveto.stubs.XxlJobAdminStub;
import com.fenveto.utils.DateUtils;
import com.xxl.job.core.biz.model.ReturnT;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.ScheduledAnnotationBeanPostProcessor;
import org.springframework.scheduling.concurrent.ConcurrentTaskScheduler;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.scheduling.support.ScheduledMethodRunnable;
import org.springframework.test.util.ReflectionTestUtils;

/** ScheduleTask's cron tasks and DataSyncJob's XXL-JOB handlers, through the beans the application wires. */
class ScheduledJobsTest extends SyncTestBase {

    @Autowired
    private ScheduledAnnotationBeanPostProcessor scheduling;

    @Autowired
    private ScheduleTask scheduleTask;

    @Autowired
    private DataSyncJob dataSyncJob;

    /**
     * Read once for each test instance, so the outcome of the pull tests depends on the day the
     * suite runs.
     */
    private final boolean weekend = DateUtils.isNoWorkDay(new Date());

    /**
     * Each endpoint must answer code 200, because the pulls below store rows that refer to
     * customers and products.
     */
    private void customersAndProducts() {
        assertThat(get("/hello").get("code")).isEqualTo(200);
        assertThat(get("/pullProductBasic").get("code")).isEqualTo(200);
    }

    @Test
    void cronTasksAreRegisteredOnTheSixThreadPool() {
        // Keys each cron task by the name of the method it wraps; Collectors.toMap throws on a
        // repeated key, so two cron methods with the same name fail here instead of merging.
        Map<String, String> crons = scheduling.getScheduledTasks().stream()
                .filter(task -> task.getTask() instanceof CronTask)
                .map(task -> (CronTask) task.getTask())
                .collect(Collectors.toMap(task -> ((ScheduledMethodRunnable) task.getRunnable()).getMethod().getName(),
                        CronTask::getExpression));
        // hasSize(2) also rejects any cron task beyond these two.
        assertThat(crons).containsEntry("pullShare", "0 0 22 * * ?").containsEntry("pullNetvalue", "0 0 12 * * ?").hasSize(2);
        // The registrar is a private field read by reflection, and the casts throw
        // ClassCastException unless the scheduler is a ConcurrentTaskScheduler over a
        // ScheduledThreadPoolExecutor.
        ScheduledTaskRegistrar registrar = (ScheduledTaskRegistrar) ReflectionTestUtils.getField(scheduling, "registrar");
        Object pool = ((ConcurrentTaskScheduler) registrar.getScheduler()).getConcurrentExecutor();
        assertThat(((ScheduledThreadPoolExecutor) pool).getCorePoolSize()).isEqualTo(6);
    }

    @Test
    void pullShareStoresTodaysHoldingsOnWorkDaysOnly() {
        customersAndProducts();
        jdbc.update("DELETE FROM share_record");

        // Called on the bean directly, so the cron trigger plays no part.
        scheduleTask.pullShare();

        // Three matches the holding rows in the sample feed, the same count TradeSyncTest expects
        // from the holdings endpoint.
        assertThat(count("SELECT COUNT(*) FROM share_record")).isEqualTo(weekend ? 0 : 3);
    }

    @Test
    void pullNetvalueStoresNetValuesOnWorkDaysOnly() {
        customersAndProducts();
        jdbc.update("DELETE FROM product_netvalue");

        scheduleTask.pullNetvalue();

        int rows = count("SELECT COUNT(*) FROM product_netvalue");
        // On a work day any positive count passes, not one exact number.
        assertThat(weekend ? rows == 0 : rows > 0).as("%d net value rows", rows).isTrue();
    }

    @Test
    void eachHandlerTriggeredOnTheExecutorWritesItsRows() throws Exception {
        // handler, tables emptied (or rows marked old) first, a count that is 0 unless all its syncs wrote
        String[][] jobs = {
            {"pullCustomer", "UPDATE customer SET updateTime = '2000-01-01';DELETE FROM customer_auth;DELETE FROM investor_type_info",
                "(SELECT COUNT(*) FROM customer WHERE updateTime > '2001-01-01') * (SELECT COUNT(*) FROM customer_auth)"
                    + " * (SELECT COUNT(*) FROM investor_type_info)"},
            {"pullProductBasicInfo", "UPDATE product SET updateTime = '2000-01-01'",
                "(SELECT COUNT(*) FROM product WHERE updateTime > '2001-01-01')"},
            {"pullFundAccountInfo", "DELETE FROM fund_account", "(SELECT COUNT(*) FROM fund_account)"},
            {"pullCustomerBank", "DELETE FROM customer_bank", "(SELECT COUNT(*) FROM customer_bank)"},
            {"pullTradeAccountInfo", "DELETE FROM trade_account", "(SELECT COUNT(*) FROM trade_account)"},
            {"pullCustodianInfo", "DELETE FROM outsourcing_agency", "(SELECT COUNT(*) FROM outsourcing_agency)"},
            {"pullProductNetVlaue", "DELETE FROM trade_record;DELETE FROM product_netvalue;DELETE FROM product_file;DELETE FROM attachments",
                "(SELECT COUNT(*) FROM trade_record) * (SELECT COUNT(*) FROM product_netvalue) * (SELECT COUNT(*) FROM product_file)"},
            {"pullShare", "DELETE FROM share_record", "(SELECT COUNT(*) FROM share_record)"},
            {"pullNetvalue", "DELETE FROM product_netvalue", "(SELECT COUNT(*) FROM product_netvalue)"},
            {"pullProductDay", "DELETE FROM product_day;DELETE FROM product_calendar",
                "(SELECT COUNT(*) FROM product_day) * (SELECT COUNT(*) FROM product_calendar)"},
        };
        String executor = "http://127.0.0.1:" + EXECUTOR_PORT;
        for (String[] job : jobs) {
            // The statements are split on semicolons and run in order as one batch, so no setup
            // statement may contain a semicolon itself.
            jdbc.batchUpdate(job[1].split(";"));

            // Goes through the executor's HTTP port rather than the bean, so the handler is also
            // found by its registered name.
            ReturnT<String> answer = XxlJobAdminStub.trigger(executor, job[0], null, 60_000);

            assertThat(answer.getCode()).as(job[0] + ": " + answer.getMsg()).isEqualTo(ReturnT.SUCCESS_CODE);
            // The expression multiplies counts, for example 5 customers times 0 auth rows times 2
            // types gives 0, so one empty table fails the job; rows dated 2000 by setup count only
            // once the handler has rewritten them.
            assertThat(count("SELECT " + job[2])).as(job[0]).isPositive();
        }
    }

    @Test
    void isNoWorkDayChecksOnlyWhenParamsAskForIt() {
        // Null, text that is not JSON, an explicit false and truncated JSON all return false
        // rather than throwing.
        assertThat(dataSyncJob.isNoWorkDay(null)).isFalse();
        assertThat(dataSyncJob.isNoWorkDay("isCheck")).isFalse();
        assertThat(dataSyncJob.isNoWorkDay("{\"isCheck\":false}")).isFalse();
        assertThat(dataSyncJob.isNoWorkDay("{\"isCheck\":")).isFalse();
        // The string "TRUE" and the boolean true both turn the check on, and the answer then
        // matches the weekend field.
        assertThat(dataSyncJob.isNoWorkDay("{\"isCheck\":\"TRUE\"}")).isEqualTo(weekend);
        assertThat(dataSyncJob.isNoWorkDay("{\"isCheck\":true}")).isEqualTo(weekend);
    }
}
