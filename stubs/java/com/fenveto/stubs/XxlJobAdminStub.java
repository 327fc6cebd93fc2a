// Stand-in for the XXL-JOB admin (the scheduler server that triggers the executor's handlers; it is
// not rebuilt), for tests and manual runs only.
package com.fenveto.stubs;

import com.xxl.job.core.biz.client.ExecutorBizClient;
import com.xxl.job.core.biz.model.IdleBeatParam;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.biz.model.TriggerParam;
import com.xxl.job.core.enums.ExecutorBlockStrategyEnum;
import com.xxl.job.core.glue.GlueTypeEnum;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the XXL-JOB admin, for tests and manual runs only; not part of the service.
 * <p>
 * Triggers a named BEAN handler, with optional params, on an executor's embedded server the way
 * the admin does: POST /run with a TriggerParam, through xxl-job-core's own ExecutorBizClient.
 * The executor runs the job in a job thread of its own; {@link #trigger} then polls /idleBeat
 * until that thread is idle, so the job has finished when it returns.
 * <p>
 * Run: {@code java -cp <test classpath> com.fenveto.stubs.XxlJobAdminStub <address> <handler> [params]},
 * address as the admin has it, e.g. http://127.0.0.1:9999
 */
public class XxlJobAdminStub {

    private static final AtomicInteger JOB_IDS = new AtomicInteger();

    private static final AtomicLong LOG_IDS = new AtomicLong(System.currentTimeMillis());

    /** Triggers handler on the executor at address and waits, up to timeoutMillis, until it has run. */
    public static ReturnT<String> trigger(String address, String handler, String params, long timeoutMillis)
            throws InterruptedException {
        ExecutorBizClient executor = new ExecutorBizClient(address, null);
        TriggerParam trigger = new TriggerParam();
        trigger.setJobId(JOB_IDS.incrementAndGet());
        trigger.setExecutorHandler(handler);
        trigger.setExecutorParams(params);
        trigger.setExecutorBlockStrategy(ExecutorBlockStrategyEnum.SERIAL_EXECUTION.name());
        trigger.setGlueType(GlueTypeEnum.BEAN.name());
        trigger.setLogId(LOG_IDS.incrementAndGet());
        trigger.setLogDateTime(System.currentTimeMillis());
        trigger.setBroadcastTotal(1);
        ReturnT<String> answer = executor.run(trigger);
        if (answer.getCode() != ReturnT.SUCCESS_CODE) {
            return answer;
        }
        // idle twice in a row: the job thread may have taken the trigger but not yet be marked running
        long end = System.currentTimeMillis() + timeoutMillis;
        int idle = 0;
        while (idle < 2) {
            if (System.currentTimeMillis() > end) {
                return new ReturnT<>(ReturnT.FAIL_CODE, handler + " still running after " + timeoutMillis + " ms");
            }
            Thread.sleep(200);
            idle = executor.idleBeat(new IdleBeatParam(trigger.getJobId())).getCode() == ReturnT.SUCCESS_CODE ? idle + 1 : 0;
        }
        return answer;
    }

    public static void main(String[] args) throws InterruptedException {
        if (args.length < 2 || args.length > 3) {
            System.err.println("usage: XxlJobAdminStub <executor address> <handler> [params]");
            System.exit(2);
        }
        ReturnT<String> answer = trigger(args[0], args[1], args.length > 2 ? args[2] : null, 600_000);
        System.out.println(args[1] + ": " + answer);
        System.exit(answer.getCode() == ReturnT.SUCCESS_CODE ? 0 : 1);
    }
}
