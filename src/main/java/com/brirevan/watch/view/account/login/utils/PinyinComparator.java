/*
 * Sorts country or region entries so that a "@" sort letter comes first, "#" comes last, and all
 * others compare by pinyin name.
 */
package com.brirevan.watch.view.account.login.utils;

import com.brirevan.watch.dao.account.areacode.CountryOrRegion;

import java.util.Comparator;

/**
 * 按拼音对国家或地区列表进行排序
 */
public class PinyinComparator implements Comparator<CountryOrRegion> {

    @Override
    public int compare(CountryOrRegion o1, CountryOrRegion o2) {
        if ((o1.getSortLetters().equals("@") && !o2.getSortLetters().equals("@"))
                || (o2.getSortLetters().equals("#") && !o1.getSortLetters().equals("#"))) {
            return -1;
        } else if ((o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("#"))
                || (o2.getSortLetters().equals("@") && !o1.getSortLetters().equals("@"))) {
            return 1;
        } else {
            // Used for two ordinary letters or a shared marker; for example "@" against "@" falls
            // through to comparing the names.
            return (o1.getPinyinName()).compareTo(o2.getPinyinName());
        }
    }


}
