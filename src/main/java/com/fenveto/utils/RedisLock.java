/*
 * lock stores value under key with set-if-absent and an expiry, so a holder that stops still loses
 * the lock after the given seconds. releaseLock deletes the key only while it still holds the
 * caller's value, so a lock that expired and was retaken with another value is left alone. Both
 * methods fetch StringRedisTemplate through ContextUtils on every call.
 */
package com.fenveto.utils;

import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * 基于 Redis 的简单锁
 */
public class RedisLock {

    /**
     * key 不存在时写入 value 并设过期秒数，写入成功返回 true
     */
    public static boolean lock(String key, String value, long seconds) {
        Boolean ok = template().opsForValue().setIfAbsent(key, value, seconds, TimeUnit.SECONDS);
        // Boolean.TRUE.equals turns a null reply into false.
        return Boolean.TRUE.equals(ok);
    }

    /**
     * key 仍为该 value 时删除
     */
    public static void releaseLock(String key, String value) {
        StringRedisTemplate template = template();
        if (value.equals(template.opsForValue().get(key))) {
            template.delete(key);
        }
    }

    private static StringRedisTemplate template() {
        return ContextUtils.getBean(StringRedisTemplate.class);
    }
}
