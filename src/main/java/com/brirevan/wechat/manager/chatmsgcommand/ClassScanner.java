/*
 * Lists class names from the app's dex file at the package code path, keeping names that contain
 * packagePrefix anywhere and do not fully match excludeRegex. The two wrappers fix the exclude
 * pattern and pass an empty include pattern. Any failure while opening or reading the dex is
 * logged, and whatever was collected so far is returned, possibly an empty list.
 */
package com.brirevan.wechat.manager.chatmsgcommand;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.log.LogUtil;

import dalvik.system.DexFile;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * description：扫描package下的所有类
 */
public class ClassScanner {

    @NonNull
    public static List<String> scanClasses(Context context,String packagePrefix, @NonNull String excludeRegex, @NonNull String includeRegex) {
        List<String> classes = new ArrayList<>();
        try {
            DexFile df = new DexFile(context.getPackageCodePath());
            Enumeration<String> enums = df.entries();
            while (enums.hasMoreElements()) {
                String className = enums.nextElement();
                // contains is a plain substring test, while matches must cover the entire class
                // name.
                if (className.contains(packagePrefix) && !className.matches(excludeRegex)) {
                    classes.add(className);
                }
            }
        } catch (Exception excp) {
            LogUtil.e(excp);
        }
        return classes;
    }

    public static List<String> scanClassesWithExclude(Context context, String packagePrefix,@NonNull String excludeRegex) {
        return scanClasses(context,packagePrefix,excludeRegex,"");
    }

    public static  List<String> scanClassesByPrefix(Context context,String packagePrefix) {
        return scanClasses(context, packagePrefix,".*//$.*","");
    }
}
