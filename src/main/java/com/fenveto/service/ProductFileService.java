/*
 * Declares the product file sync and textProductFile, both returning Integer.
 */
package com.fenveto.service;

/**
 * 产品文件
 */
public interface ProductFileService {

    /**
     * 产品文件同步
     *
     * @return
     */
    Integer pullProductFile();

    Integer textProductFile();
    
}
