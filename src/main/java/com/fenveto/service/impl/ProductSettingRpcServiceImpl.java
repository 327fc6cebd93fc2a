/*
 * Reads and writes ProductSetting rows through ProductSettingMapper for RPC callers. getOne first
 * rejects a missing or empty probe, then queries with the probe through selectByProductId. Updates
 * and inserts pass straight through to the mapper's selective methods, and nothing is returned to
 * the caller.
 */
package com.fenveto.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.fenveto.entity.ProductSetting;
import com.fenveto.mapper.ProductSettingMapper;
import com.fenveto.service.ProductSettingRpcService;
import com.fenveto.service.SysCodeListService;
import com.fenveto.service.SysProductSettingService;

import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ProductSettingRpcServiceImpl extends ServiceImpl<ProductSettingMapper, ProductSetting>  implements ProductSettingRpcService {
    private static final Logger log = LoggerFactory.getLogger(ProductSettingRpcServiceImpl.class);

    @Resource
    private SysCodeListService sysCodeListService;

    @Resource
    private SysProductSettingService sysProductSettingService;

    @Resource
    private ProductSettingMapper productSettingMapper;

    /**
     * Returns null without querying when build is null, or when companyCode, productId and
     * isDelete are all null; a probe carrying only signType is treated as empty too.
     */
    @Override
    public ProductSetting getOne(ProductSetting build) {
        if (Objects.isNull(build)) {
            return null;
        }

        if (Objects.isNull(build.getCompanyCode()) &&
                Objects.isNull(build.getProductId()) &&
                Objects.isNull(build.getIsDelete()) ) {
            return null;
        }

        buildQueryWrapper(build);

        return  productSettingMapper.selectByProductId(build);

    }

    /**
     * 读条件拼装
     */
    private LambdaQueryWrapper<ProductSetting>  buildQueryWrapper(ProductSetting build) {

        // Adds an equality condition only for each non-null field among companyCode, productId,
        // isDelete and signType. An all-null probe yields a wrapper with no conditions.
        LambdaQueryWrapper<ProductSetting> queryWrapper = new LambdaQueryWrapper<>();

        if (Objects.nonNull(  build.getCompanyCode() )) {
            queryWrapper.eq(ProductSetting::getCompanyCode, build.getCompanyCode() );
        }

        if (Objects.nonNull( build.getProductId()  )) {
            queryWrapper.eq(ProductSetting::getProductId, build.getProductId() );
        }

        if (Objects.nonNull(  build.getIsDelete() )) {
            queryWrapper.eq(ProductSetting::getIsDelete, build.getIsDelete());
        }

        if (Objects.nonNull( build.getSignType()  )) {
            queryWrapper.eq(ProductSetting::getSignType, build.getSignType());
        }

        return queryWrapper;
    }

    /**
     * Delegates to the mapper and discards its result, so callers cannot see how many rows
     * changed.
     */
    @Override
    public void updateByPrimaryKeySelective(ProductSetting productSetting) {
        productSettingMapper.updateByPrimaryKeySelective(productSetting);
    }

    /**
     * Delegates to the mapper and discards its result, so callers cannot see how many rows were
     * inserted.
     */
    @Override
    public void insertSelective(ProductSetting productSetting) {
        productSettingMapper.insertSelective(productSetting);
    }
}
