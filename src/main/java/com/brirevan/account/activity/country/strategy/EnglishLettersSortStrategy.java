package com.brirevan.account.activity.country.strategy;

import android.content.Context;

import com.brirevan.account.activity.country.CountryOrRegionAdapter;
import com.brirevan.component.api.account.bean.CountryOrRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 按英文名称首字母分组排序；组号为首字母的字符值
 */
public class EnglishLettersSortStrategy implements ISortStrategy {

    @Override
    public String getPinyinOrEnglish(CountryOrRegion countryOrRegion) {
        return countryOrRegion.getName();
    }

    @Override
    public String getSortLetters(String string) {
        if (string == null || string.isEmpty()) {
            return "#";
        }
        String first = string.substring(0, 1).toUpperCase(Locale.ENGLISH);
        return first.matches("[A-Z]") ? first : "#";
    }

    @Override
    public int getStrokeCount(String simpleChinese, Context context) {
        return 0;
    }

    @Override
    public List<CountryOrRegion> getSortedCountryOrRegionList(List<CountryOrRegion> list) {
        Collections.sort(list, new Comparator<CountryOrRegion>() {
            @Override
            public int compare(CountryOrRegion o1, CountryOrRegion o2) {
                int byGroup = groupOf(o1) - groupOf(o2);
                return byGroup != 0 ? byGroup : String.valueOf(o1.getPinyinName()).compareToIgnoreCase(String.valueOf(o2.getPinyinName()));
            }
        });
        return list;
    }

    @Override
    public String getSortTitle(Context context, CountryOrRegion countryOrRegion) {
        return countryOrRegion.getSortLetters();
    }

    @Override
    public String[] getSideBarSortShowItemArray(Context context, List<CountryOrRegion> list) {
        List<String> items = new ArrayList<>();
        for (CountryOrRegion countryOrRegion : list) {
            String title = getSortTitle(context, countryOrRegion);
            if (!items.contains(title)) {
                items.add(title);
            }
        }
        return items.toArray(new String[0]);
    }

    @Override
    public int getSideBarSortSectionFirstShowPosition(CountryOrRegionAdapter adapter, String item) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(getSortTitle(null, (CountryOrRegion) adapter.getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(List<CountryOrRegion> list, int position) {
        return groupOf(list.get(position));
    }

    @Override
    public int getFirstOrLastPositionForSection(List<CountryOrRegion> list, int section, boolean first) {
        int found = -1;
        for (int i = 0; i < list.size(); i++) {
            if (groupOf(list.get(i)) == section) {
                if (first) {
                    return i;
                }
                found = i;
            }
        }
        return found;
    }

    /** 组号："#" 排在所有字母之后 */
    protected int groupOf(CountryOrRegion countryOrRegion) {
        String letters = countryOrRegion.getSortLetters();
        return letters == null || "#".equals(letters) ? Character.MAX_VALUE : letters.charAt(0);
    }
}
