/*
 * One calendar date for a product, carrying a productDayId, an Integer open-day type and the date
 * itself as a Date.
 */
package com.fenveto.entity;

import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 产品开放日日历表
 */
@Data
@Accessors(chain = true)
public class ProductCalendar {

    private Long productCalendarId;

    private Long productId;

    private Long productDayId;

    private Date period;

    private Integer openDayType;

    private Long companyCode;

    private Integer isDelete;

    private Date createTime;

    private Date updateTime;
}
