/*
 * Contract for QTPayCommon request results: parsed data on success, error entries on failure.
 */
package com.cyrabex.sdk.common;

import java.util.Map;

public interface QTCallBack {
    /**
     * 处理成功返回的数据
     *
     * @param dataMap
     */
    void onSuccess(Map<String, Object> dataMap);

    void onError(Map<String, String> errorMap);
}
