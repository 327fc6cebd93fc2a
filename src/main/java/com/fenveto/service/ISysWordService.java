/*
 * Extends the MyBatis-Plus IService for SysWord and adds a single-record lookup taking a SysWord
 * as condition.
 */
package com.fenveto.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.fenveto.entity.SysWord;

/**
 *  Word基础信息
 */
public interface ISysWordService  extends IService<SysWord> {

    SysWord selectOneByCondition(SysWord sysWord);
}
