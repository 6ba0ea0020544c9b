package com.pridevio;

import java.util.HashMap;

/**
 * 统计事件数据回调接口
 */
public interface StatsCallback {

    /**
     * 统计分析SDK
     */
    void reportEvent(String event, HashMap<String, String> params, ReportCallback cb);

}
