/*
 * Turns on Spring scheduling and hands every scheduled task one shared pool of six threads, so up
 * to six scheduled jobs can run at the same time.
 */
package com.fenveto.config;

import java.util.concurrent.Executors;

import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;

@Configuration
@EnableScheduling
public class ScheduleConfig implements SchedulingConfigurer {
    @Override
    public void configureTasks(ScheduledTaskRegistrar scheduledTaskRegistrar) {
        // 设定一个长度为 6 的定时任务线程池
        scheduledTaskRegistrar.setScheduler(Executors.newScheduledThreadPool(6));
    }
}
