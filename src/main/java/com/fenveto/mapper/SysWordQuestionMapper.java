/*
 * MyBatis-Plus mapper for SysWordQuestion, adding list and delete statements that take a
 * SysWordQuestion as their criteria.
 */
package com.fenveto.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.fenveto.entity.SysWordQuestion;

import java.util.List;

public interface SysWordQuestionMapper extends BaseMapper<SysWordQuestion> {
    List<SysWordQuestion> queryList(SysWordQuestion record);

    int delete(SysWordQuestion record);
}
