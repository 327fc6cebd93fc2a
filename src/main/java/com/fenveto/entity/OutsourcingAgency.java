/*
 * Agency row with a local id, custodianId, name and email, the fields a Custodian record carries.
 */
package com.fenveto.entity;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 外包机构（托管）表
 */
@Data
@Accessors(chain = true)
public class OutsourcingAgency {

    private Long id;

    private String custodianId;

    private String name;

    private String custodianEmail;

    private Integer updateFlg;

    private Integer isDelete;
}
