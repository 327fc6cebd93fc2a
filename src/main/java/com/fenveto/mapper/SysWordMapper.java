/*
 * MyBatis-Plus mapper for SysWord with an extra single-record lookup by example.
 */
package com.fenveto.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.fenveto.entity.SysWord;

public interface SysWordMapper extends BaseMapper<SysWord> {

    SysWord selectOneByCondition(SysWord obj);

}
