/*
 * MyBatis-Plus service for SysWord that forwards a condition lookup to
 * baseMapper.selectOneByCondition and returns its result unchanged.
 */
package com.fenveto.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.fenveto.entity.SysWord;
import com.fenveto.mapper.SysWordMapper;
import com.fenveto.service.ISysWordService;

import org.springframework.stereotype.Service;

@Service
public class SysWordServiceImpl extends ServiceImpl<SysWordMapper,SysWord> implements ISysWordService {
    @Override
    public SysWord selectOneByCondition(SysWord sysWord) {
        return baseMapper.selectOneByCondition(sysWord);
    }
}
