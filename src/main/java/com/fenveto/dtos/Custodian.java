/*
 * Lombok derives getName_ and setName_ from the trailing-underscore field name.
 */
package com.fenveto.dtos;

import lombok.Data;

/**
 * 托管人（Custodian）
 */
@Data
public class Custodian {

    private String id;

    private String name_;

    private String email;
}
