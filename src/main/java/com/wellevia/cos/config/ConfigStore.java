/*
 * Singleton store of CosConfig keyed by name, like ConfigCache but with a private map read only
 * through getConfig, so reads and writes share the instance lock.
 */
package com.wellevia.cos.config;

import com.wellevia.qcloud.a.c.d;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 配置缓存
 */
public final class ConfigStore {

    private static final ConfigStore INSTANCE = new ConfigStore();

    private Map<String, CosConfig> configs = new HashMap<>();

    public String label;

    private ConfigStore() {

    }


    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null when nothing was stored under that name.
     */
    public synchronized final CosConfig getConfig(String name) {
        return configs.get(name);
    }

    /**
     * A null config leaves any existing entry in place.
     */
    public synchronized final void putConfig(String name, CosConfig cosConfig) {
        if (cosConfig == null) {
            return;
        }

        configs.put(name, cosConfig);
        d.a(cosConfig.getCurrentTime(), new Date(), 60);
    }
}
