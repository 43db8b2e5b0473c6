/*
 * Holds the path, naming and signing fields that both parameter kinds share. Subclasses set the
 * protected fields in their constructors and only getters are public, so callers outside the
 * package and its subclasses can only read them.
 */
package com.wellevia.cos.api.request;

import com.wellevia.cos.config.RuleConfig;

/**
 * Fields shared by upload and download parameters.
 */
public abstract class BaseRequestParam {

    protected String        cosPath;
    protected String        businessFolder;
    protected String        apiType;
    protected String        uniFileName;
    protected RuleConfig    ruleConfig;
    protected String        signResult;

    public String getApiType() {
        return apiType;
    }

    public String getBusinessFolder() {
        return businessFolder;
    }

    public String getCosPath() {
        return cosPath;
    }

    public RuleConfig getRuleConfig() {
        return ruleConfig;
    }

    public String getSignResult() {
        return signResult;
    }

    public String getUniFileName() {
        return uniFileName;
    }
}
