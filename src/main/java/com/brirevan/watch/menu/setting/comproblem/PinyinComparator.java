package com.brirevan.watch.menu.setting.comproblem;

import com.brirevan.common.util.CharacterParser;

import java.util.Comparator;

/**
 * Orders provinces by the first pinyin letter of their names (sortLetters), those under "#" last,
 * and provinces of the same letter by the pinyin of their whole names.
 */
public class PinyinComparator implements Comparator<ProvinceEntity> {

    @Override
    public int compare(ProvinceEntity o1, ProvinceEntity o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            CharacterParser parser = CharacterParser.getInstance();
            return parser.getSelling(o1.getProvinceName()).compareTo(parser.getSelling(o2.getProvinceName()));
        }
        if (o1.getSortLetters().equals("#")) {
            return 1;
        }
        if (o2.getSortLetters().equals("#")) {
            return -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
