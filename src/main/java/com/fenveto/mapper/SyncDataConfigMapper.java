/*
 * MyBatis mapper that reads one SyncDataConfig by example and updates it, returning a boxed
 * Integer.
 */
package com.fenveto.mapper;

import com.fenveto.entity.SyncDataConfig;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SyncDataConfigMapper {


    SyncDataConfig selectOneSyncDataConfig(SyncDataConfig syncDataConfig);

    Integer updateSyncDataConfig(SyncDataConfig syncDataConfig);
}
