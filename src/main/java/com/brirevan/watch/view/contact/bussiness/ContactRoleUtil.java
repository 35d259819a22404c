/*
 * Converts a relation label and its RlType into a numeric role id. The CUSTOM and XUT types return
 * fixed ids without looking at the label. Other labels are matched against the Relation constants
 * and mapped through a position index to role = position + 1.
 */
package com.brirevan.watch.view.contact.bussiness;

import android.text.TextUtils;

public class ContactRoleUtil {

    /**
     * getRole matches these labels exactly, so the text a caller passes must be identical to one
     * of these values.
     */
    interface Relation{
        String MM = "妈妈";
        String BB = "爸爸";
        String JJ = "姐姐";
        String GG = "哥哥";
        String YY = "爷爷";
        String NN = "奶奶";
        String WG = "外公";
        String WP = "外婆";
        String LS = "老师";
        String XUT = "校讯通";
    }

    public enum RlType{
        NORMAL,CUSTOM,XUT;
    }




    /**
     * 关系字符串转成关系id
     */
    public static int getRole(String relation, RlType type){
        // CUSTOM returns 0 and XUT returns 10 whatever the relation text is; a null type falls
        // through to the label matching below.
        if(type == RlType.CUSTOM) return 0;
        if(type == RlType.XUT) return 10;
        // An empty or null relation returns -1, which differs from 0 (CUSTOM or an unmatched
        // label); this check also keeps null out of the String switch below.
        if (TextUtils.isEmpty(relation)) return -1;

        int position = -1;
        switch (relation){
            case Relation.BB:
                position = 0;
                break;
            case Relation.MM:
                position = 1;
                break;
            case Relation.JJ:
                position = 2;
                break;
            case Relation.GG:
                position = 3;
                break;
            case Relation.YY:
                position = 4;
                break;
            case Relation.NN:
                position = 5;
                break;
            case Relation.WG:
                position = 6;
                break;
            case Relation.WP:
                position = 7;
                break;
            case Relation.LS:
                position = 8;
                break;
            case Relation.XUT:
                position = 9;
                break;
        }
        // An unmatched non-empty label keeps position -1, misses every case and returns 0. For
        // example, Relation.YY gives position 4 and then role 5.
        int role = 0;
        switch (position) {
            case 0:
                role = 1;
                break;
            case 1:
                role = 2;
                break;
            case 2:
                role = 3;
                break;
            case 3:
                role = 4;
                break;
            case 4:
                role = 5;
                break;
            case 5:
                role = 6;
                break;
            case 6:
                role = 7;
                break;
            case 7:
                role = 8;
                break;
            case 8:
                role = 9;
                break;
            case 9: //校讯通
                role = 10;
                break;
        }
        return role;
    }
}
