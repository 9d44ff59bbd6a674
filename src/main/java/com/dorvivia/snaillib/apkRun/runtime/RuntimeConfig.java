package com.dorvivia.snaillib.apkRun.runtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvivia.a.util.XorDecoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于保存与插件运行时环境配置的相关参数
 */
public class RuntimeConfig implements Parcelable {

    public static final Parcelable.Creator CREATOR = new RuntimeConfigCreator();
    public boolean allowExternal = true;
    public boolean dexOptimized = true;
    public Map extraMap = new ConcurrentHashMap();
    public boolean persistExtras = false;
    public String processName = XorDecoder.decode("Bg9GRRpsBRJGRkAPaERaRF1WWQ==", "cb61c3db-45a7-4088-9103-a209581417d7");
    public boolean sandboxed = true;

    public int describeContents() {
        return 0;
    }

    private static void writeBoolean(Parcel parcel, boolean flag) {
        if (flag) {
            parcel.writeInt(1);
        } else {
            parcel.writeInt(0);
        }
    }

    static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(processName);
        writeBoolean(parcel, sandboxed);
        writeBoolean(parcel, dexOptimized);
        writeBoolean(parcel, persistExtras);
        if (persistExtras) {
            parcel.writeMap(extraMap);
        }
        writeBoolean(parcel, allowExternal);
    }
}
