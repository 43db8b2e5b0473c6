/*
 * Process-wide singleton created eagerly at class load. Rule configs are cached in a concurrent
 * map, so threads can read and store them without locking, and a second put for the same id
 * replaces the first.
 */
package com.wellevia.cos.core;

import com.wellevia.cos.config.RuleConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rule configs by unique id, and the settings the game may change after initialization.
 * customConfig is null until initialization.
 */
public final class SdkConfigHolder {

    private static final SdkConfigHolder INSTANCE = new SdkConfigHolder();

    public CustomConfig customConfig;

    private final Map<String, RuleConfig> ruleConfigs = new ConcurrentHashMap<>();

    private SdkConfigHolder() {
    }

    public static SdkConfigHolder getInstance() {
        return INSTANCE;
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so a null id throws NullPointerException
     * here and in putRuleConfig, as does a null config there; an unknown id returns null.
     */
    public RuleConfig getRuleConfig(String uniqueId) {
        return ruleConfigs.get(uniqueId);
    }

    public void putRuleConfig(String uniqueId, RuleConfig ruleConfig) {
        ruleConfigs.put(uniqueId, ruleConfig);
    }

    /**
     * The config server's base URL, the check domain, and the size limits in bytes.
     */
    public static final class CustomConfig {

        public String   domain;
        public String   checkDomain;
        /**
         * 20 * 1024 * 1024 = 20971520 bytes, and the largest limit, 200 MiB, is 209715200, well
         * within int range.
         */
        public int      fileMaxSize = 20 * 1024 * 1024;
        public int      imageMaxSize = 10 * 1024 * 1024;
        public int      videoMaxSize = 200 * 1024 * 1024;
    }
}
