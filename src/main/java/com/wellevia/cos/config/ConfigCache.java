/*
 * Keeps one process-wide map of CosConfig by region, reached through getInstance; putConfig skips
 * null configs, replaces any entry under the same region, then passes the config's current time
 * and now to d.a.
 */
package com.wellevia.cos.config;

import com.wellevia.qcloud.a.c.d;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 配置缓存
 */
public final class ConfigCache {

    private static final ConfigCache INSTANCE = new ConfigCache();

    public Map<String, CosConfig> configs = new HashMap<>();

    private ConfigCache() {

    }


    public static ConfigCache getInstance() {
        return INSTANCE;
    }


    public synchronized final void putConfig(String region, CosConfig cosConfig) {
        if (cosConfig == null) {
            return;
        }
        configs.put(region, cosConfig);
        d.a(cosConfig.getCurrentTime(), new Date(), 60);
    }
}
