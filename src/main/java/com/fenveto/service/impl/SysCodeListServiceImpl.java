/*
 * Looks up code-list entries by turning a request into a SysCodelist filter and running the
 * mapper's queryList on it.
 */
package com.fenveto.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.fenveto.entity.BaseCodeListReq;
import com.fenveto.entity.BaseCodeListRsp;
import com.fenveto.entity.SysCodelist;
import com.fenveto.enums.YesOrNoEnum;
import com.fenveto.mapper.SysCodelistMapper;
import com.fenveto.service.SysCodeListService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

@Component
@Service
public class SysCodeListServiceImpl extends ServiceImpl<SysCodelistMapper, SysCodelist> implements SysCodeListService {
    private static final Logger log = LoggerFactory.getLogger(SysCodeListServiceImpl.class);

    /**
     * Copies type, codeText and companyCode from req, which must not be null, and always sets
     * isDelete to YesOrNoEnum.NO's code value, whatever the request holds. The entity is built
     * with its builder.
     */
    @Override
    public List<BaseCodeListRsp> queryBaseList(BaseCodeListReq req) {
        return baseMapper.queryList(SysCodelist.builder()
                .type(req.getType())
                .codeText(req.getCodeText())
                .companyCode(req.getCompanyCode())
                .isDelete(YesOrNoEnum.NO.getCodeValue())
                .build());
    }
}
