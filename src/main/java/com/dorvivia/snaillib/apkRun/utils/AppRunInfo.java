package com.dorvivia.snaillib.apkRun.utils;

/**
 * 插件包的运行信息，随 run-info-* 附加数据在进程间传递
 */
public class AppRunInfo {

    /** 插件的包名 */
    public String pkgName;
    /** 插件APK文件 */
    public String apkFile;
    /** 插件代码所在的目录 */
    public String codePath;
    /** 插件的数据目录 */
    public String dataPath;
    /** 插件的本地库目录 */
    public String interCodePath;
    /** 优化后的dex输出目录 */
    public String dexOutPath;
}
