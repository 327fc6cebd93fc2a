package com.fenveto;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * MapperScan registers every MyBatis mapper interface in com.fenveto.mapper as a Spring bean.
 */
@SpringBootApplication
@MapperScan("com.fenveto.mapper")
public class ManagerStartApplication {

    public static void main(String[] args) {
		SpringApplication.run(ManagerStartApplication.class, args);
    }
}
