package com.dorvivia.snaillib.apkRun.runtime;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从Parcel中还原 RuntimeConfig，与 RuntimeConfig.writeToParcel 的顺序一致
 */
class RuntimeConfigCreator implements Parcelable.Creator<RuntimeConfig> {

    public RuntimeConfig createFromParcel(Parcel parcel) {
        RuntimeConfig config = new RuntimeConfig();
        config.processName = parcel.readString();
        config.sandboxed = RuntimeConfig.readBoolean(parcel);
        config.dexOptimized = RuntimeConfig.readBoolean(parcel);
        config.persistExtras = RuntimeConfig.readBoolean(parcel);
        if (config.persistExtras) {
            parcel.readMap(config.extraMap, RuntimeConfig.class.getClassLoader());
        }
        config.allowExternal = RuntimeConfig.readBoolean(parcel);
        return config;
    }

    public RuntimeConfig[] newArray(int size) {
        return new RuntimeConfig[size];
    }
}
