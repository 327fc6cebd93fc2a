/*
 * Builds the XXL-JOB executor bean from xxl.job.* properties. Spring injects each field before
 * xxlJobExecutor runs, and the method copies them into the executor unchanged.
 */
package com.fenveto.config;

import com.xxl.job.core.executor.impl.XxlJobSpringExecutor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * XXL-JOB 执行器：注册 DataSyncJob 的任务，并在本机启动执行器的内嵌服务
 */
@Configuration
public class XxlJobConfig {

    /**
     * The trailing colon sets an empty default, so admin addresses, access token and ip may be
     * absent and then arrive as empty strings.
     */
    @Value("${xxl.job.admin.addresses:}")
    private String adminAddresses;

    @Value("${xxl.job.accessToken:}")
    private String accessToken;

    /**
     * Without a default, a missing appname, port, logpath or logretentiondays property stops the
     * bean from being created.
     */
    @Value("${xxl.job.executor.appname}")
    private String appname;

    @Value("${xxl.job.executor.ip:}")
    private String ip;

    /**
     * Port and log retention are int fields, so their property text must parse as an integer.
     */
    @Value("${xxl.job.executor.port}")
    private int port;

    @Value("${xxl.job.executor.logpath}")
    private String logPath;

    @Value("${xxl.job.executor.logretentiondays}")
    private int logRetentionDays;

    @Bean
    public XxlJobSpringExecutor xxlJobExecutor() {
        XxlJobSpringExecutor executor = new XxlJobSpringExecutor();
        executor.setAdminAddresses(adminAddresses);
        executor.setAccessToken(accessToken);
        executor.setAppname(appname);
        executor.setIp(ip);
        executor.setPort(port);
        executor.setLogPath(logPath);
        executor.setLogRetentionDays(logRetentionDays);
        return executor;
    }
}
