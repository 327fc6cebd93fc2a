/*
 * MyBatis mapper for customer rows; three statements are written inline as annotations, and the
 * rest are bound by method name.
 */
package com.fenveto.mapper;

import com.fenveto.entity.Customer;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface CustomerMapper {

    /**
     * Returns the value of the database function Func_GetDefaultInnerCode; the primitive long
     * return needs a non-null result.
     */
    @Select(" SELECT Func_GetDefaultInnerCode() as Id " )
    long getUid();

    Customer selectByPrimaryKey(Long id);

    Customer selectOneByCondition(Customer condition);

    int insertBatch(@Param("entities") List<Customer> customers);

    int insertSelective(Customer customer);

    int updateByPrimaryKeySelective(Customer customer);

    @Update("update customer set flag=1 where sourceType =2")
    void updateCustomerStatus();

    /**
     * Soft-deletes every row whose flag is 1. Run right after updateCustomerStatus, it marks every
     * sourceType 2 customer deleted, along with any row already flagged.
     */
    @Update("update customer set isDelete=1 where flag=1")
    void updateCustomer();

    int updateAllUpdateFlg(@Param("updateFlg") int updateFlg, @Param("companyCode") Long companyCode);

    int updateByUpdateFlg(@Param("companyCode") Long companyCode);
}
