/*
 * Derives a default app name from the text after the last dot of a package name.
 */
package com.syrovia.common;

public class PackageUtils {

    /** 包名的最后一段，例如 "com.example.label" 为 "label" */
    public static String getDefaultAppName(String packageName) {
        packageName = StringUtils.nonNull(packageName);
        // With no dot, lastIndexOf gives -1 and the whole name is returned; null becomes "".
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }
}
