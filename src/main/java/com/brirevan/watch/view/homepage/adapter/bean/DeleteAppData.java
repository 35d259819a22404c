/*
 * Plain data holder for an app deletion entry: its list position, package name and function name,
 * each with a getter and setter and no checks.
 */
package com.brirevan.watch.view.homepage.adapter.bean;

public class DeleteAppData {
    /**
     * 应用的位置
     */
    private int position;
    /**
     * 应用包名
     */
    private String packName;
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 应用名字
     */
    private String FunctionName;

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getFunctionName() {
        return FunctionName;
    }

    public void setFunctionName(String functionName) {
        FunctionName = functionName;
    }

    /**
     * Prints package name, function name and position in that order.
     */
    @Override
    public String toString() {
        return "DeleteAppData{" +
                "packName='" + packName + '\'' +
                ", FunctionName='" + FunctionName + '\'' +
                ", position=" + position +
                '}';
    }
}
