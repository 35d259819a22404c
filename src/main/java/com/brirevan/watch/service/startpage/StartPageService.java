/*
 * Declares the asynchronous start-page fetch and the preference key under which its parameters are
 * saved as JSON.
 */
package com.brirevan.watch.service.startpage;

/**
 * 启动页相关接口
 */

public interface StartPageService
{


    final static String START_PAGE_PARAMS = "startPageParams";
    void getStartPageParamsFromWebAsync();


}
