package com.brirevan.account.activity.country.strategy;

import android.content.Context;

import com.brirevan.account.activity.country.utils.stroke.bean.Stroke;
import com.brirevan.account.activity.country.utils.stroke.utils.StrokeUtils;
import com.brirevan.component.api.account.bean.CountryOrRegion;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 繁体中文：按名称首字的笔画数分组排序，组号为笔画数
 */
public class StrokeSortStrategy extends EnglishLettersSortStrategy {

    @Override
    public int getStrokeCount(String simpleChinese, Context context) {
        if (simpleChinese == null || simpleChinese.isEmpty()) {
            return 0;
        }
        Stroke stroke = StrokeUtils.getInstance(context).getStroke(simpleChinese.substring(0, 1));
        return stroke == null || stroke.getStrokeCount() == null ? 0 : stroke.getStrokeCount();
    }

    @Override
    public List<CountryOrRegion> getSortedCountryOrRegionList(List<CountryOrRegion> list) {
        Collections.sort(list, new Comparator<CountryOrRegion>() {
            @Override
            public int compare(CountryOrRegion o1, CountryOrRegion o2) {
                int byStroke = groupOf(o1) - groupOf(o2);
                return byStroke != 0 ? byStroke : String.valueOf(o1.getName()).compareTo(String.valueOf(o2.getName()));
            }
        });
        return list;
    }

    @Override
    public String getSortTitle(Context context, CountryOrRegion countryOrRegion) {
        return String.valueOf(groupOf(countryOrRegion));
    }

    @Override
    protected int groupOf(CountryOrRegion countryOrRegion) {
        return countryOrRegion.getStrokeCount() == null ? 0 : countryOrRegion.getStrokeCount();
    }
}
