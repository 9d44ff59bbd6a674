package com.dorvivia.snaillib.apkRun.runtime;

import android.content.Intent;

import com.dorvivia.a.util.XorDecoder;
import com.dorvivia.snaillib.apkRun.utils.AppRunInfo;

public final class AppLaunchInfo {

    public String label;
    /**
     * runtime的配置
     */
    public RuntimeConfig config;
    /**
     * 相关的插件包信息
     */
    public AppRunInfo runInfo;

    public AppLaunchInfo() {
        runInfo = new AppRunInfo();
        config = new RuntimeConfig();
    }

    /**
     * remove the internal runtime extras from the {@code intent}.
     *
     * @param intent a runtime-initialized {@code intent} which should be stripped
     */
    public static void stripRuntimeExtras(Intent intent) {
        intent.removeExtra(XorDecoder.decode("ERdYHApdAg0ARF4GGkNVXV0=", "cb61c3db-45a7-4088-9103-a209581417d7"));
        intent.removeExtra(XorDecoder.decode("ERdYHApdAg0AVUUKGktdXF0=", "cb61c3db-45a7-4088-9103-a209581417d7"));
        intent.removeExtra(XorDecoder.decode("ERdYHApdAg0AV1oFUgBEUUxQ", "cb61c3db-45a7-4088-9103-a209581417d7"));
        intent.removeExtra(XorDecoder.decode("ERdYHApdAg0AUFQVVgBEUUxQ", "cb61c3db-45a7-4088-9103-a209581417d7"));
        intent.removeExtra(XorDecoder.decode("ERdYHApdAg0AXVsVUl8ZU1dcSBRBUUdF", "cb61c3db-45a7-4088-9103-a209581417d7"));
        intent.removeExtra(XorDecoder.decode("ERdYHApdAg0AUFAZGkJBRBVITE1Z", "cb61c3db-45a7-4088-9103-a209581417d7"));
        intent.removeExtra(XorDecoder.decode("ERdYHApdAg0ARkAPQ0RZVRVbS14=", "cb61c3db-45a7-4088-9103-a209581417d7"));
        intent.removeExtra(XorDecoder.decode("ChEbWQJFAU9fQVtMXkNSXw==", "cb61c3db-45a7-4088-9103-a209581417d7"));
    }
}
