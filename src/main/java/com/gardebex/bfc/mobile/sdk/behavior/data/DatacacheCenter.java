/*
 * Lazily creates one shared holder for a DesUtils instance. If the DesUtils constructor throws,
 * the exception is printed and desUtils stays null.
 */
package com.gardebex.bfc.mobile.sdk.behavior.data;

import com.gardebex.bfc.mobile.sdk.behavior.util.DesUtils;

public class DatacacheCenter {
    private static DatacacheCenter instance;
    public DesUtils desUtils;

    private DatacacheCenter() {
        try {
            desUtils = new DesUtils();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 单例模式
     * @return DatacacheCenter对象
     */
    public static DatacacheCenter getInstance() {
        if (instance == null) {
            synchronized (DatacacheCenter.class) {
                if (instance == null) {
                    instance = new DatacacheCenter();
                }
            }
        }

        return instance;
    }

}
