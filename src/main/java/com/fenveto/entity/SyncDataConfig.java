/*
 * syncTime is kept as text per table name, not as a Date.
 */
package com.fenveto.entity;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 数据同步配置表：每张同步表的上次同步时间
 */
@Data
@Accessors(chain = true)
public class SyncDataConfig {

    private String syncTable;

    private String syncTime;
}
