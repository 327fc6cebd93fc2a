/*
 * MyBatis-Plus service for SysWordQuestion that forwards list and delete requests to baseMapper,
 * using the given object as the condition in both cases.
 */
package com.fenveto.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.fenveto.entity.SysWordQuestion;
import com.fenveto.mapper.SysWordQuestionMapper;
import com.fenveto.service.ISysWordQuestionService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SysWordQuestionServiceImpl extends ServiceImpl<SysWordQuestionMapper,SysWordQuestion> implements ISysWordQuestionService {

    @Override
    public List<SysWordQuestion> queryList(SysWordQuestion sysWordQuestion) {
        return baseMapper.queryList(sysWordQuestion);
    }

    @Override
    public int delete(SysWordQuestion sysWordQuestion) {
        // Returns the mapper's count exactly as reported.
        return baseMapper.delete(sysWordQuestion);
    }
}
