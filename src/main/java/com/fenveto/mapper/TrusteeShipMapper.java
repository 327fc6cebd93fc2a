/*
 * MyBatis mapper offering a single TrusteeShip lookup by example object.
 */
package com.fenveto.mapper;

import com.fenveto.entity.TrusteeShip;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface TrusteeShipMapper {
    TrusteeShip selectOneByCondition(TrusteeShip trusteeShip);
}
