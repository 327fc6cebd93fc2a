package com.fenveto.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.fenveto.entity.BaseCodeListRsp;
import com.fenveto.entity.SysCodelist;

import java.util.List;

/**
 * <p>
 * 公共数据字典表 Mapper 接口
 * </p>
 *
 */
public interface SysCodelistMapper extends BaseMapper<SysCodelist> {

    /**
     * 获取集合
     */
    List<BaseCodeListRsp> queryList(SysCodelist condition);
}
