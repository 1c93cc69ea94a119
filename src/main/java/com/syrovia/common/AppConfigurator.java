package com.syrovia.common;

/**
 * 应用程序的配置。
 */
public class AppConfigurator {

    /** 设置调试标志；debug 为 null 时由版本决定（开发版本为调试） */
    public static void configure(Boolean debug) {
        DzApplication.debugFlag = debug != null ? debug : DzApplication.isDevelopBuild();
    }
}
