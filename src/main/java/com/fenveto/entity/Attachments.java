/*
 * Stored attachment row with file name, URL, source id and company code.
 */
package com.fenveto.entity;

import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 附件表
 */
@Data
@Accessors(chain = true)
public class Attachments {

    private Long attachmentsId;

    private Long sourceId;

    private String fileName;

    private String fileUrl;

    private Long companyCode;

    private Integer isDelete;

    private Date updateTime;
}
