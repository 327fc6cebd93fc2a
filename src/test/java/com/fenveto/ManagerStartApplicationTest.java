/*
 * Loads the application context and checks that the controller, the scheduled task and the job
 * bean exist, and that a job handler named pullCustomer was registered.
 */
package com.fenveto;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.fenveto.controller.ThirdController;
import com.fenveto.job.DataSyncJob;
import com.fenveto.schedule.ScheduleTask;
import com.xxl.job.core.executor.XxlJobExecutor;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

class ManagerStartApplicationTest extends SyncTestBase {

    @Autowired
    private ApplicationContext context;

    @Test
    void contextWiresEveryPart() {
        assertNotNull(context.getBean(ThirdController.class));
        assertNotNull(context.getBean(ScheduleTask.class));
        assertNotNull(context.getBean(DataSyncJob.class));
        // loadJobHandler returns null unless a handler was registered under exactly that name.
        assertNotNull(XxlJobExecutor.loadJobHandler("pullCustomer"));
    }
}
