package com.brirevan.watch.view.homepage.constants;

/**
 * A system function of the old home's grid: its package, icon, name and page data type
 * (1: a page with a switch, 2: a plain page).
 */
public class FunctionResource {

    private String packName;
    private int icon;
    private String functionName;
    private int pageDataType;

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public int getIconRes() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setPageDataType(int pageDataType) {
        this.pageDataType = pageDataType;
    }

    /**
     * @return 1 when the function's page is a switch (page data type 1), else 0
     */
    public int getIsSwitch() {
        return pageDataType == 1 ? 1 : 0;
    }
}
