/*
 * Spring calls setApplicationContext once this component is created, and the context is kept in a
 * static field so static helpers such as RedisLock can fetch beans by type; getBean works only
 * after that call.
 */
package com.fenveto.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 持有 Spring 上下文，供静态代码取 bean
 */
@Component
public class ContextUtils implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        context = applicationContext;
    }

    public static <T> T getBean(Class<T> type) {
        return context.getBean(type);
    }
}
