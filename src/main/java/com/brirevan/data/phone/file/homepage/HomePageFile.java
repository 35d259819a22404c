/*
 * Exposes the home page directory by delegating to PhoneFolderManager.getHomePageDir.
 */
package com.brirevan.data.phone.file.homepage;

import com.brirevan.data.phone.file.PhoneFolderManager;

public class HomePageFile {

    public static String getHomePageDir() {
        return PhoneFolderManager.getHomePageDir();
    }
}
