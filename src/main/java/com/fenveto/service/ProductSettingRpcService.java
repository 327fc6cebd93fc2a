package com.fenveto.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.fenveto.entity.ProductSetting;

/**
 * 产品基础信息配置
 */
public interface ProductSettingRpcService extends IService<ProductSetting> {

	/**
	 * 根据条件查询
	 * 
	 * @param query
	 * @return
	 */
	ProductSetting getOne(ProductSetting query);

	/**
	 * 更新产品配置
	 * 
	 * @param param
	 */
	void updateByPrimaryKeySelective(ProductSetting param);

	/**
	 * 新增产品配置
	 * 
	 * @param param
	 */
	void insertSelective(ProductSetting param);

}
