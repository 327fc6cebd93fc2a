/*
 * Holds one upstream announcement with title, author, dates, product id and name, detail and
 * abstract. Every field is text, and fastjson binds them by name.
 */
package com.fenveto.dtos;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;

/**
 * 公告（UBIQWEB_Proclamation）
 */
@Data
public class JkNotice {

    private String id;

    private String auth;

    private String author;

    private String templetDate;

    private String postDate;

    /**
     * isTop and isTemplet are text values, not booleans.
     */
    private String isTop;

    private String rating;

    private String title;

    private String operator;

    private String isTemplet;

    private String templet;

    private String productId;

    private String productName;

    private String type;

    private String detail;

    /**
     * abstract 是关键字，按上游字段名 Abstract 绑定
     */
    @JSONField(name = "Abstract")
    private String abstractText;

    private String proclamationType;

    private String picture;
}
