/*
 * Pulls product-file records page by page from a remote GraphQL source through ThirdService and
 * stores each new one as a ProductFile row plus an Attachments row pointing at a local copy of the
 * file. pullProductFile holds a Redis lock keyed by company code for the whole run. It walks pages
 * by offset until an empty page, resolves the owning Product, and skips any record whose MD5 hash
 * is already stored; saveAttachment does the copying and the attachment insert. textProductFile
 * walks the same pages but only copies files and writes no rows. Copies land under the configured
 * base path in a per-company, per-day syncfile folder.
 */
package com.fenveto.service.impl;

import com.alibaba.fastjson.JSON;
import com.fenveto.config.ThirdConfig;
import com.fenveto.dtos.JkProductFile;
import com.fenveto.entity.Attachments;
import com.fenveto.entity.Product;
import com.fenveto.entity.ProductFile;
import com.fenveto.entity.SyncDataConfig;
import com.fenveto.mapper.AttachmentsMapper;
import com.fenveto.mapper.ProductFileMapper;
import com.fenveto.mapper.ProductMapper;
import com.fenveto.mapper.SyncDataConfigMapper;
import com.fenveto.service.ProductFileService;
import com.fenveto.service.ThirdService;
import com.fenveto.utils.DateUtils;
import com.fenveto.utils.FileUtils;
import com.fenveto.utils.GitUidUtils;
import com.fenveto.utils.RedisLock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.List;

import org.mountcloud.graphql.GraphqlClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StopWatch;

/**
 * 产品文件业务实现类
 */
@Service
public class ProductFileServiceImpl implements ProductFileService {
    private static final Logger log = LoggerFactory.getLogger(ProductFileServiceImpl.class);

    @Autowired
    private ThirdService thirdService;
    @Autowired
    private ThirdConfig thirdConfig;
    @Autowired
    private ProductFileMapper productFileMapper;
    @Autowired
    private AttachmentsMapper attachmentsMapper;
    @Autowired
    private SyncDataConfigMapper syncDataConfigMapper;
    @Autowired
    private ProductMapper productMapper;

    /**
     * Prefix of the Redis lock key; the company code is appended, so runs for different companies
     * use different keys.
     */
    private static final String PRODUCT_FILE_REDIS_LOCK = "product_file_redis_lock:";
    /**
     * 60 * 60 = 3600, passed to RedisLock.lock as the lock time.
     */
    private static final long LOCK_TIME = 60 * 60L;


    /**
     * 创建文件
     * @param content 内容
     */
    private synchronized void appendFileNotFound(String content) {
        // Appends the content plus CRLF to /data/service/file_not.txt, creating the parent folder
        // first; synchronized so that callers in this instance do not interleave their writes.
        String outputStr = "/data/service/";
        String fileNameTemp = "file_not.txt";
        outputStr = outputStr + fileNameTemp;
        File file = new File(outputStr);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos;
        try {
            // The second argument true opens the file in append mode, so earlier lines are kept.
            fos = new FileOutputStream(file,true);
            // 防止中文乱码问题，字符集这里设置为UTF-8
            OutputStreamWriter osw = new OutputStreamWriter(fos, "utf-8");
            osw.write(content);
            osw.write("\r\n");
            osw.close();
        } catch (Exception e) {
            log.error(e + "");
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of records newly inserted in this run. Records that fail a check add to
     * failNum, which is only logged. Records whose hash already exists, or that throw, are counted
     * in neither total.
     */
    @Override
    public Integer pullProductFile() {
        Integer successNum = 0;
        Integer failNum = 0;
        Integer result = 0;
        Integer limit = thirdConfig.getPageSize();
        Long companyCode = thirdConfig.getCompanyCode();
        Integer offset = 0;
        String syncTime = null;
        StopWatch stopWatch = new StopWatch();
        // The value DateUtils.getFirDay gives for -14 becomes the syncTime filter sent with every
        // page request, unless isOrder is 1.
        syncTime = DateUtils.getFirDay(-14);
        stopWatch.start();
        // The key is the prefix plus the company code, and the value is the company code as a
        // string; the same pair must reach releaseLock in the finally block.
        String redisLock = PRODUCT_FILE_REDIS_LOCK + companyCode;
        String lock = companyCode.toString();
        // 加锁
        RedisLock.lock(redisLock, lock, LOCK_TIME);
        try {
            while (true) {
                // A new client is built from the service URL for each page.
                GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
                // When isOrder is 1, the time filter is cleared and every page is requested
                // without syncTime. The null check avoids unboxing a null Integer.
                if (thirdConfig.getIsOrder() != null && thirdConfig.getIsOrder() == 1) {
                    syncTime = null;
                }
                List<JkProductFile> jkProductFiles = thirdService.pullProductFile(limit, offset, syncTime,graphqlClient);
                // Paging ends at the first null or empty page. With limit 100, the requests use
                // offsets 0, 100, 200 and so on until one comes back empty.
                if (jkProductFiles == null || jkProductFiles.size() == 0) {
                    break;
                }
                // result is a running total of records received across all pages, not of records
                // saved.
                result = result + jkProductFiles.size();
                log.info("【产品文件数据同步】{}时同步产品文件数据，共拉产品文件数:{}", DateUtils.getNow(), result);
                for (JkProductFile jkProductFile : jkProductFiles) {
                    log.info("【产品文件数据同步】{}时同步产品文件数据,当前产品文件原始信息：{}", DateUtils.getNow(), jkProductFile);
                    // Each record has its own try, so an exception is logged and the loop moves on
                    // to the next record without touching either counter.
                    try {
                        ProductFile productFile = new ProductFile();
                        if (jkProductFile == null) {
                            log.info("文件对象不存在:{}", JSON.toJSONString(jkProductFile));
                            failNum++;
                            continue;
                        }
                        String filePath = jkProductFile.getFilePath();
                        if (filePath == null) {
                            log.info("这个文件路径不存在，对象:{}", JSON.toJSONString(jkProductFile));
                            failNum++;
                            continue;
                        }
                        // Fixed defaults for every synced file: not deleted, authority "[3]",
                        // document type 3, start status 1 and top status 0. The MD5 is stored as
                        // fileHash and is also what the duplicate check below matches on.
                        productFile.setIsDelete(0).setCompanyCode(thirdConfig.getCompanyCode()).setFileAuthority("[3]")
                                .setDocumentType(3).setStartStatus(1).setTopStatus(0)
                                .setFileHash(jkProductFile.getFileMD5())
                                .setUpdateTime(new Date());
                        // The publish time comes from TS; syncTime stays the filter of every page.
                        String ts = jkProductFile.getTS();
                        String publishTime = syncTime;
                        if (ts != null) {
                            // Every "T" in TS becomes a space before the value is parsed with the
                            // yyyy-MM-dd pattern. When TS is null, the syncTime filter string is
                            // parsed instead.
                            publishTime = jkProductFile.getTS().replaceAll("T", " ");
                        }
                        productFile.setPublishTime(DateUtils.parse(publishTime, "yyyy-MM-dd"));
                        // The document name is the text after the last '/', so "a/b/report.pdf"
                        // gives "report.pdf". With no '/', lastIndexOf returns -1 and the whole
                        // path is kept.
                        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                        productFile.setDocumentName(fileName);
                        Product product = new Product();
                        // Looks up non-deleted local products whose JkProductId equals the
                        // record's product id. Finding none counts as a failure and skips the
                        // record.
                        List<Product> products = productMapper.selectList(product.setJkProductId(jkProductFile.getProductId()).setIsDelete(0));
                        if (products == null || products.size() == 0) {
                            log.info("产品不存在：{}",jkProductFile.getProductId());
                            failNum++;
                            continue;
                        }
                        product = null;
                        // A single match is used directly. With several matches, the last one
                        // whose JkShareType is not "0" wins; if all are "0", product stays null
                        // and the file is saved without a product id.
                        if (products.size() == 1) {
                            product = products.get(0);
                        } else {
                            for (Product data : products) {
                                if (!data.getJkShareType().equals("0")) {
                                    product = data;
                                }
                            }
                        }
                        if (product != null) {
                            productFile.setProductId(product.getProductId());
                        }
                        // The duplicate check uses only the file hash as its condition. An
                        // existing row means nothing is saved for this record.
                        ProductFile data = productFileMapper.selectOneByCondition(new ProductFile().setFileHash(jkProductFile.getFileMD5()));
                        Long attachmentId = null;
                        String message = "新增";
                        if (data == null) {
                            productFile.setCreateTime(new Date());
                            // The id is generated before the attachment is saved because the
                            // attachment row stores it as its sourceId.
                            Long productFileId = GitUidUtils.getUid();
                            productFile.setProductFileId(productFileId);
                            // saveAttachment returns null when the source file is missing or the
                            // copy did not produce a file. The product file row is still inserted,
                            // with a null attachmentsId, and counted as a success.
                            attachmentId = saveAttachment(jkProductFile, productFileId, attachmentId);
                            productFile.setAttachmentsId(attachmentId);
                            productFileMapper.insertSelective(productFile);
                            successNum++;
                        } else {
                            // 文件已存在，不再保存，也不计入成功数
                            message = "已存在";
                        }
                        log.info("【UBIQWEB_ProductFiles】{}时{}月报文件数据，数据:{}", DateUtils.getNow(), message, JSON.toJSONString(productFile));
                    } catch (Exception e) {
                        log.error(e + "");
                        e.printStackTrace();
                    }
                }
                // The offset advances by one page size only after the whole page has been
                // processed.
                offset = offset + limit;
            }
            stopWatch.stop();
            log.info("产品文件数据信息从远山总共拉取数据:{},成功入直销库数据:{},有问题的数据:{},stopWatch.getTotalTimeMillis()", result, successNum,failNum,stopWatch.getTotalTimeMillis());
        } finally {
            // Releases the lock with the same key and value that were used to take it.
            RedisLock.releaseLock(redisLock, lock);
        }
        return successNum;
    }

    /**
     * Walks the pages with a null syncTime and copies each file into the sync folder without
     * writing rows. successNum counts pages, not files. The method returns after the 4th page, at
     * the first empty page, or returns null as soon as one copy's destination does not exist.
     */
    @Override
    public Integer textProductFile() {
        Integer successNum = 0;
        Integer limit = thirdConfig.getPageSize();
        Integer offset = 0;
        String syncTime = null;
        GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient(thirdConfig.getServiceUrl());
        SyncDataConfig syncDataConfig = null;
        if (syncDataConfig != null && syncDataConfig.getSyncTime() != null) {
            syncTime = syncDataConfig.getSyncTime();
        }
        while (true) {
            List<JkProductFile> jkProductFiles = thirdService.pullProductFile(limit, offset, syncTime,graphqlClient);
            log.info("共拉取数据：{}",jkProductFiles == null ? 0 : jkProductFiles.size());
            if (jkProductFiles == null || jkProductFiles.size() == 0) {
                break;
            }
            for (JkProductFile jkProductFile : jkProductFiles) {
                log.info("数据：{}",JSON.toJSONString(jkProductFile));
                // Records without a file path are skipped before any copy is tried.
                if(jkProductFile.getFilePath() == null){
                    log.info("这个数据有点假");
                    continue;
                }
                ProductFile productFile = new ProductFile();
                productFile.setIsDelete(0).setCompanyCode(thirdConfig.getCompanyCode()).setFileAuthority("[3]")
                        .setDocumentType(3).setStartStatus(1).setTopStatus(0).setDocumentName(jkProductFile.getFileName()).setFileHash(jkProductFile.getFileMD5())
                        .setUpdateTime(new Date());
                // The publish time is set only when ReportDate is neither null nor an empty
                // string.
                if(jkProductFile.getReportDate() != null && !jkProductFile.getReportDate().equals("")){
                    productFile.setPublishTime(DateUtils.parse(jkProductFile.getReportDate(), "yyyy-MM-dd"));
                }
                String filePath = jkProductFile.getFilePath();
                log.info("文件读取过来的路径是：{}",filePath);
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                log.info("文件名称：{}",fileName);
                File sourceFile = new File(filePath);
                // A missing source file is only logged; the copy is still attempted, and the
                // destination check below decides the outcome.
                if (!sourceFile.exists()) {
                    log.info("文件不存在呢，路径为:{}",filePath);
                }
                // The destination is the base path plus /<companyCode>/syncfile/<today as
                // yyyy-MM-dd>/<fileName>, the same layout that saveAttachment uses.
                String path = "/" + thirdConfig.getCompanyCode() + "/syncfile/" + DateUtils.format(new Date(), "yyyy-MM-dd") + "/" + fileName;
                File destinationFile = FileUtils.copyFile(sourceFile, thirdConfig.getBasePath() + path);
                if (!destinationFile.exists()) {
                    log.info("文件重写失败，保存不了啊，对象:{}", JSON.toJSONString(jkProductFile));
                    return null;
                }
                log.info("文件写入成功");
            }
            offset += limit;
            successNum++;
            // After the 4th page, the method returns 4 even if more pages remain.
            if(successNum == 4){
                return successNum;
            }
        }
        return successNum;
    }

    /**
     * Copies the record's file to the per-company, per-day sync folder and inserts an Attachments
     * row whose URL is "/jkfunds" plus that relative path, with sourceId linking it to the product
     * file. It returns the new id, or null when the source is absent or the copy did not produce a
     * file. A non-null attachmentId skips the copy and the insert and is returned unchanged.
     */
    private Long saveAttachment(JkProductFile jkProductFile, Long productFileId, Long attachmentId) {
        Attachments attachments = new Attachments();
        if (attachmentId == null) {
            // The id is generated before the file checks, so an early null return simply discards
            // it.
            attachmentId = GitUidUtils.getUid();
            String filePath = jkProductFile.getFilePath();
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            String path = "/" + thirdConfig.getCompanyCode() + "/syncfile/" + DateUtils.format(new Date(), "yyyy-MM-dd") + "/" + fileName;
            File destinationFile = FileUtils.copyFile(file, thirdConfig.getBasePath() + path);
            if (!destinationFile.exists()) {
                return null;
            }
            // The stored file name comes from the record's FileName, while the folder path uses
            // the name cut from FilePath; the two can differ.
            attachments.setIsDelete(0).setUpdateTime(new Date()).setCompanyCode(thirdConfig.getCompanyCode()).setFileName(jkProductFile.getFileName())
                    .setFileUrl("/jkfunds" + path).setSourceId(productFileId)
                    .setAttachmentsId(attachmentId);
            attachmentsMapper.insertSelective(attachments);
        }
        log.info("文件----：{},文件名称：{}", attachments.getAttachmentsId(), jkProductFile.getFileName());
        return attachmentId;
    }

}
