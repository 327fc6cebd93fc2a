package com.fenveto.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 上游数据服务配置（application.yml 中 third.*）
 */
@Data
@Component
@ConfigurationProperties(prefix = "third")
public class ThirdConfig {

    /** GraphQL 服务地址 */
    private String serviceUrl;

    /** 每页条数 */
    private Integer pageSize;

    /** 公司编码 */
    private Long companyCode;

    /** 为 1 时不按同步时间增量拉取 */
    private Integer isOrder;

    /** 同步文件保存根目录 */
    private String basePath;
}
