/*
 * Groups integer and string constants by feature in nested interfaces, whose fields are implicitly
 * public static final.
 */
package com.brirevan.common.funsupport;

public interface SupportConstant {


    interface ClassMode{
        int TIME_TYPE_TH = 1;
        int TIME_TYPE_ID = 2;
        int TIME_TYPE_CN = 3;


    }

    /**
     * The first three entries have the same values as ClassMode, plus a fourth value, 4, that
     * ClassMode does not define.
     */
    interface SchoolGuard{
        int TIME_TYPE_TH = 1;
        int TIME_TYPE_ID = 2;
        int TIME_TYPE_CN = 3;
        int TIME_TYPE_HK = 4;
    }

    interface LocationExplainType{
        int LOCATION_NO_EXPLAIN = 1;
        int LOCATION_NORMAL_EXPLAIN = 2;
        int LOCATION_WITH_INDOOR_EXPLAIN = 3;
    }

    /**
     * The numbers are not in declaration order, since THAI is 1 and ENGLISH is 2; the next unused
     * value is 5.
     */
    interface LanguageIndex{
        int S_CHINESE = 0;
        int ENGLISH = 2;
        int T_CHINESE = 3;
        int THAI = 1;
        int INDONESIAN = 4;
    }

    /**
     * Locale-style language tags; the names match LanguageIndex, but nothing here links the two
     * sets.
     */
    interface WatchLanguage{
        String S_CHINESE = "zh-CN";
        String ENGLISH = "en";
        String T_CHINESE = "zh-HK";
        String THAI = "th";
        String INDONESIAN = "in-ID";
    }

    interface SeriesType{
        int Y_SERIES = 0;
        int Z_SERIES = 1;
        int F_SERIES = 2;
        int IDI_SERIES = 3;
        int GL_SERIES = 4;
    }

    interface BindConstant{
        String BIND_TITLE = "bind_title";
        String BIND_SUBTITLE = "bind_subtitle";
    }
}
