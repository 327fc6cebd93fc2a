/*
 * Walks the notice feed page by page, advancing the offset by the configured page size until a
 * page comes back null or empty. It keeps none of the notices and writes nothing. The method
 * returns null whatever the number of pages fetched.
 */
package com.fenveto.service.impl;

import com.fenveto.config.ThirdConfig;
import com.fenveto.dtos.JkNotice;
import com.fenveto.mapper.ProductFileMapper;
import com.fenveto.mapper.ProductMapper;
import com.fenveto.service.NoticeService;
import com.fenveto.service.ThirdService;

import java.util.List;

import org.mountcloud.graphql.GraphqlClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.thymeleaf.TemplateEngine;

/**
 * <p>
 * Notice服务实现
 */
@Service
public class NoticeServiceImpl implements NoticeService {

	private static final Logger log = LoggerFactory.getLogger(NoticeServiceImpl.class);

	@Autowired
	private ThirdConfig thirdConfig;

	@Autowired
	private ThirdService thirdService;

	@Autowired
	private ProductMapper productMapper;

	@Autowired
	private ProductFileMapper productFileMapper;
	
	@Autowired
    private TemplateEngine templateEngine;

	@Override
    public Integer pullNotice() {
	    // The client is built from a fixed address rather than from thirdConfig's service URL, and
	    // one client serves every page.
	    GraphqlClient graphqlClient = GraphqlClient.buildGraphqlClient("http://203.0.113.10:30050/graphql");
        Integer num = 0;
        Integer limit = thirdConfig.getPageSize();
        Integer offset = 0;
        List<JkNotice> noticeList = null;
        do {
            noticeList = thirdService.pullNotice(graphqlClient, limit, offset);
            if (noticeList == null || noticeList.size() == 0) {
                break;
            }
            offset += limit;
        } while (true);
        // Callers receive null, not a count, so an unboxing caller must check for it.
        return null;
    }

}
