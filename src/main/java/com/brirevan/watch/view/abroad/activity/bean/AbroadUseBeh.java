/*
 * String keys for behavior statistics: the module name plus the click events that the abroad-use
 * screens pass to BehaviorUtil.clickEvent.
 */
package com.brirevan.watch.view.abroad.activity.bean;

public class AbroadUseBeh {
    public static final String MODULE_ABROAD  = "abroad_use";
    public static final String ABROAD_USE_MODE_CLICK  = "abroad_use_activity_more_click";

    public static final String ABROAD_FEEDBAK  = "Abroad_Feekback";
    public static final String ABROAD_MY_FEEDBACK  = "Abroad_MyFeekback";



}
