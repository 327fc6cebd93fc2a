/*
 * Describes one product file: investor, product, report type and dates, stored path, file name and
 * MD5.
 */
package com.fenveto.dtos;

import lombok.Data;

/**
 * 产品相关文件（UBIQWEB_ProductFiles）
 */
@Data
public class JkProductFile {

    private String investorId;

    private String reportType;

    private String reportTime;

    private String productId;

    private String filePath;

    /**
     * The MD5 hash is kept as the text received.
     */
    private String fileMD5;

    private String tS;

    private String reportDate;

    private String fileName;
}
