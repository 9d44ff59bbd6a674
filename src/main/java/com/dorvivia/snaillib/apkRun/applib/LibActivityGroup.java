package com.dorvivia.snaillib.apkRun.applib;

import android.app.ActivityGroup;

/**
 * 插件ActivityGroup的基类；运行时读取 mSingleActivityMode，为宿主建立相同模式的本地Activity管理器
 */
public class LibActivityGroup extends ActivityGroup {

    private boolean mSingleActivityMode;

    public LibActivityGroup() {
        this(true);
    }

    public LibActivityGroup(boolean singleActivityMode) {
        super(singleActivityMode);
        mSingleActivityMode = singleActivityMode;
    }
}
