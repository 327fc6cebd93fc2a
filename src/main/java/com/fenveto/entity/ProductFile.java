/*
 * Product document row pointing at an Attachments row through attachmentsId, with a name, a type
 * code, a hash, authority text, publish time and start and top status flags.
 */
package com.fenveto.entity;

import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 产品文件表
 */
@Data
@Accessors(chain = true)
public class ProductFile {

    private Long productFileId;

    private Long productId;

    private Long attachmentsId;

    private String documentName;

    private Integer documentType;

    /**
     * The hash is stored as text.
     */
    private String fileHash;

    private String fileAuthority;

    private Date publishTime;

    private Integer startStatus;

    private Integer topStatus;

    private Long companyCode;

    private Integer isDelete;

    private Date createTime;

    private Date updateTime;
}
