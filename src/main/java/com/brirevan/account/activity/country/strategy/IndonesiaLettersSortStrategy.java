/*
 * Orders regions by their letters: the display name is returned unchanged as the sort key. Sort
 * letters and stroke counts are passed straight through to PinyinSortStrategy.
 */
package com.brirevan.account.activity.country.strategy;

import android.content.Context;

import com.brirevan.component.api.account.bean.CountryOrRegion;
import com.brirevan.log.LogUtil;

/**
 * 按字母排序的地区，直接使用名称作为排序依据；
 */
public class IndonesiaLettersSortStrategy extends PinyinSortStrategy {

    // 获取英文首字母 or 拼音
    @Override
    public String getPinyinOrEnglish(CountryOrRegion countryOrRegion) {
        String countryCode = countryOrRegion.getCountryCode();
        String name = countryOrRegion.getName();
        // Logs the country code only for debugging; the code takes no part in the returned key.
        LogUtil.d("CountryOrRegion countryCode : " + countryCode + " ,name:" + name);
        return name;
    }

    @Override
    public String getSortLetters(String string) {
        return super.getSortLetters(string);
    }

    @Override
    public int getStrokeCount(String simpleChinese, Context context) {
        return super.getStrokeCount(simpleChinese, context);
    }

}
