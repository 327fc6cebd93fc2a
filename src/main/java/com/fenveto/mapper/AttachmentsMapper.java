/*
 * MyBatis mapper for Attachments rows: lookup by id or condition object, selective insert and
 * update, plus updateData.
 */
package com.fenveto.mapper;

import com.fenveto.entity.Attachments;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AttachmentsMapper {

    Attachments selectByPrimaryKey(Long id);

    Attachments selectOneByCondition(Attachments condition);

    int insertSelective(Attachments condition);

    int updateByPrimaryKeySelective(Attachments condition);

    int updateData(Attachments attachments);
}
