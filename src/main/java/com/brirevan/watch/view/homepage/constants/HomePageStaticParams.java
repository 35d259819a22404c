/*
 * Holds a single static enabled flag, which starts as false.
 */
package com.brirevan.watch.view.homepage.constants;

public class HomePageStaticParams {

    public static boolean enabled = false;

}
