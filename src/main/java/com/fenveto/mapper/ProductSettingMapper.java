/*
 * Mapper for ProductSetting extension rows, inheriting MyBatis-Plus BaseMapper methods and adding
 * selectByProductId, which takes a ProductSetting, plus selective writes.
 */
package com.fenveto.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.fenveto.entity.ProductSetting;

/**
 * <p>
 * 产品信息扩展信息表 Mapper 接口
 * </p>
 *
 */
public interface ProductSettingMapper extends BaseMapper<ProductSetting> {

    ProductSetting selectByProductId(ProductSetting productSetting);


    int insertSelective(ProductSetting productSetting);

    int updateByPrimaryKeySelective(ProductSetting productSetting);
}
