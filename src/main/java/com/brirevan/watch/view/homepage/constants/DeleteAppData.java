/*
 * Plain holder for a package name, a function name and a position. Its toString lists all three
 * for logging, labelling the function name "FunctionName".
 */
package com.brirevan.watch.view.homepage.constants;

public class DeleteAppData {
    private String packName;
    private String functionName;
    //位置
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getPackName() {

        return packName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionName() {
        return functionName;
    }

    @Override
    public String toString() {
        return "DeleteAppData{" +
                "packName='" + packName + '\'' +
                ", FunctionName='" + functionName + '\'' +
                ", position=" + position +
                '}';
    }
}
