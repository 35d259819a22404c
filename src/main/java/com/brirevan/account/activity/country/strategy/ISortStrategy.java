package com.brirevan.account.activity.country.strategy;

import android.content.Context;

import com.brirevan.account.activity.country.CountryOrRegionAdapter;
import com.brirevan.component.api.account.bean.CountryOrRegion;

import java.util.List;

/**
 * 国家或地区列表的排序方式（英文字母、拼音、笔画…）：排序键、分组与侧边索引
 */
public interface ISortStrategy {

    /** 排序用的名称（拼音或英文） */
    String getPinyinOrEnglish(CountryOrRegion countryOrRegion);

    /** 分组字母：名称的首字母，非字母为 "#" */
    String getSortLetters(String string);

    /** 名称首字的笔画数（不按笔画排序时为 0） */
    int getStrokeCount(String simpleChinese, Context context);

    List<CountryOrRegion> getSortedCountryOrRegionList(List<CountryOrRegion> list);

    /** 分组标题 */
    String getSortTitle(Context context, CountryOrRegion countryOrRegion);

    /** 侧边索引要显示的各组 */
    String[] getSideBarSortShowItemArray(Context context, List<CountryOrRegion> list);

    /** 侧边索引某组在列表中的第一个位置，没有为 -1 */
    int getSideBarSortSectionFirstShowPosition(CountryOrRegionAdapter adapter, String item);

    /** position 所在组的序号 */
    int getSectionForPosition(List<CountryOrRegion> list, int position);

    /** 某组的第一个（first 为 true）或最后一个位置，没有为 -1 */
    int getFirstOrLastPositionForSection(List<CountryOrRegion> list, int section, boolean first);
}
