/*
 * MyBatis mapper for Product rows, covering single and list lookups, single and batch inserts,
 * selective updates, and company-scoped update-flag statements.
 */
package com.fenveto.mapper;

import com.fenveto.entity.Product;
import com.fenveto.entity.ProductSetting;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ProductMapper {


    Product selectByPrimaryKey(Long id);

    Product selectOneByCondition(Product condition);

    List<Product> selectList(Product condition);

    /**
     * The list is bound under the name entities, and the int result is the inserted row count.
     */
    int insertBatch(@Param("entities") List<Product> products);

    int insertSelective(Product product);

    int updateByPrimaryKeySelective(Product product);

    /**
     * Writes a ProductSetting through this mapper, alongside ProductSettingMapper.insertSelective.
     */
    int insertProductSettingSelective(ProductSetting productSetting);

    int updateAllUpdateFlg(@Param("updateFlg")int updateFlg,@Param("companyCode") Long companyCode);

    int deleteProduct();

    int updateByUpdateFlg(@Param("companyCode") Long companyCode);
}
