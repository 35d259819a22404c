package com.brirevan.account.activity.country.strategy;

import com.brirevan.common.util.CharacterParser;
import com.brirevan.component.api.account.bean.CountryOrRegion;

/**
 * 按中文名称的拼音首字母分组排序
 */
public class PinyinSortStrategy extends EnglishLettersSortStrategy {

    @Override
    public String getPinyinOrEnglish(CountryOrRegion countryOrRegion) {
        return CharacterParser.getInstance().toPinyin(countryOrRegion.getName(), "");
    }
}
