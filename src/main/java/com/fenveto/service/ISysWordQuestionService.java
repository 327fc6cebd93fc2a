/*
 * Extends the MyBatis-Plus IService for SysWordQuestion, adding a list query and a delete, both
 * taking a SysWordQuestion argument.
 */
package com.fenveto.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.fenveto.entity.SysWordQuestion;

import java.util.List;

/**
 * Word普通字段
 */
public interface ISysWordQuestionService extends IService<SysWordQuestion>{
    
    List<SysWordQuestion> queryList(SysWordQuestion sysWordQuestion);
    
    int delete(SysWordQuestion sysWordQuestion);

}
