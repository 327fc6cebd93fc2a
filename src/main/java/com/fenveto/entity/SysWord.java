/*
 * Company template header with double type, publish status and latest flag; sysWordId is the
 * MyBatis-Plus key.
 */
package com.fenveto.entity;

import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;

/**
 * 企业双录模板表
 */
@Data
public class SysWord {

    @TableId
    private Long sysWordId;

    private Integer doubleType;

    private Integer publishStatus;

    private Integer isLatestVersion;

    private Long companyCode;

    private Integer isDelete;
}
