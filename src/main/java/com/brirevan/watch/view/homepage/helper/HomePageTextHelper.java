package com.brirevan.watch.view.homepage.helper;

/**
 * 功能格子的名称：带开关角标的功能留出角标的位置，名称按一项一行的长度省略。
 */
public class HomePageTextHelper {

    public static String getFunctionText(String functionName, int isSwitch) {
        if (functionName == null) {
            return "";
        }
        return HomePageHelper.ellipsizeName(functionName, isSwitch == 1 ? 1 : 2);
    }
}
