/*
 * Maps each server environment to its API base URL, taken from ConstValue constants. getEnvUrl
 * returns the URL fixed when the constant was built.
 */
package com.cyrabex.sdk.common;

import com.cyrabex.sdk.base.ConstValue;

/**
 * 服务器环境
 */
public enum QTEnviroment {
    /** 开发环境 */
    DEV(ConstValue.DEV),
    /** qa测试环境 */
    QA(ConstValue.QA),
    /** 沙箱测试环境 */
    SANDBOX(ConstValue.sandbox),
    /** 正式环境 */
    WORK(ConstValue.api);

    private final String envUrl;

    QTEnviroment(String envUrl) {
        this.envUrl = envUrl;
    }

    /** 环境对应的接口根地址 */
    public String getEnvUrl() {
        return envUrl;
    }
}
