/*
 * MyBatis mapper for ProductFile rows: key and condition lookups, selective insert and update, and
 * a separate updateData statement.
 */
package com.fenveto.mapper;

import com.fenveto.entity.ProductFile;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ProductFileMapper {

    ProductFile selectByPrimaryKey(Long id);

    ProductFile selectOneByCondition(ProductFile productFile);

    int insertSelective(ProductFile productFile);

    int updateByPrimaryKeySelective(ProductFile productFile);

    int  updateData(ProductFile productFile);

}
