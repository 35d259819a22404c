/*
 * Fills a wheel picker with text items for one kind of value, chosen by the style passed to the
 * constructor. The constructor builds the string list once through the matching Create method. The
 * base text adapter then takes the item count and each index's text from that list. Items are
 * drawn with wheel_item_layout, and the text goes into its wheel_name view.
 */
package com.brirevan.watch.babyinfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.watch.R;
import com.brirevan.watch.common.view.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelAdapter extends AbstractWheelTextAdapter {
    public static int STYLE_HOUR = 0;
    public static int STYLE_MINUTE = 1;
    public static int STYLE_YEAR = 2;
    public static int STYLE_MONTH = 3;
    public static int STYLE_DAY = 4;
    public static int STYLE_TALL = 5;
    public static int STYLE_WEIGHT = 6;
    public static int STYLE_GRADE = 7;
    public static int STYLE_LIGHT_TIME = 8;
    List<String> WheelString;
    /**
     * Constructor
     */
    public WheelAdapter(Context context,int Style) {
        // The text view id given here is 0; the real one is supplied through setItemTextResource
        // at the end of the constructor.
        super(context, R.layout.wheel_item_layout, 0);
        // Only one list is built, and wheel index i shows item i of that list.
        if(Style == STYLE_HOUR )//初始化小时
            CreateHourString();
        else if(Style == STYLE_MINUTE)//初始化分钟
            CreateMinuteString();
        else if(Style == STYLE_YEAR)//初始化年
            CreateYearString();
        else if(Style == STYLE_MONTH)//初始化月
            CreateMonthString();
        else if(Style == STYLE_DAY)//初始化日
            CreateDayString();
        else if(Style == STYLE_TALL)//初始化身高
            CreateTallString();
        else if(Style == STYLE_WEIGHT)//初始化体重
            CreateWeightString();
        else if(Style == STYLE_GRADE)//初始化年级
            CreateGradeString();
        else if(Style == STYLE_LIGHT_TIME)//初始化手表亮屏时间
            CteateLightTime();
        setItemTextResource(R.id.wheel_name);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    @Override
    public int getItemsCount() {
        return WheelString.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return WheelString.get(index);
    }

    /**
     * 创建小时的滚轮
     * */
    void CreateHourString(){
        String temp;
        WheelString = new ArrayList<>();
        // Hours 0 to 23 without padding, so the index equals the hour.
        for(int i = 0 ; i < 24; i ++){
            temp = ""+i;
            WheelString.add(temp);
        }
    }
    /**
     * 创建分钟滚轮
     * */
    void CreateMinuteString(){
        String temp;
        WheelString = new ArrayList<>();
        // Minutes are padded to two digits, so 5 becomes "05"; the index equals the minute.
        for(int i = 0 ; i < 60; i ++){
            temp = "" + i;
            if(i < 10) temp = "0" + temp;
            WheelString.add(temp);
        }
    }
    /**
     * 创建年滚轮
     * */
    void CreateYearString(){
        WheelString = new ArrayList<>();
        String str ;
        // Years 1980 to 2019, which is 40 items. Index = year - 1980, so 2005 is index 25.
        for(int i = 1980 ; i < 2020 ; i ++){
            str = "" + i;
            WheelString.add(str);
        }
    }
    /**
     * 创建月滚轮
     * */
    void CreateMonthString(){
        WheelString = new ArrayList<>();
        String str;
        // Months 01 to 12, so index = month - 1.
        for(int i = 1; i <= 12; i++){
            str = "" + i;
            if(i < 10) {
                str = "0" + str;
            }
            WheelString.add(str);
        }
    }
    /**
     * 创建天滚轮
     * */
    void CreateDayString(){
        WheelString = new ArrayList<>();
        String str;
        // Always 31 days, padded to two digits, whatever the month; index = day - 1.
        for(int i = 1; i <= 31; i++){
            str = "" + i;
            if(i < 10 )
                str = "0" + str;
            WheelString.add(str);
        }
    }

    /**
     * 创建身高滚轮
     * */
    void CreateTallString(){
        WheelString = new ArrayList<>();
        // Heights 0 to 199 cm, so the index equals the height.
        for(int i = 0; i < 200; i++) //身高
            WheelString.add(i + "cm");
    }

    /**
     * 创建体重滚轮
     * */
    void CreateWeightString(){
        WheelString = new ArrayList<>();
        String str;
        // Weights 20 to 119 in jin. Two-digit values get three spaces before the unit, so 20 reads
        // "20   斤" while 100 reads "100斤". Index = weight - 20.
        for(int i = 20; i < 120; i++){
            str = "" + i;
            if(i < 100)
            str += "   ";
            str += "斤";
            WheelString.add(str); //体重
        }
    }
    /**
     * 创建年级滚轮
     * */
    void CreateGradeString(){
        // Twelve levels: not at school, three kindergarten classes, preschool, primary years one
        // to six, then other. The index is the position in this list.
        WheelString = new ArrayList<>();
        WheelString.add("未上学");
        WheelString.add("幼儿园小班");
        WheelString.add("幼儿园中班");
        WheelString.add("幼儿园大班");
        WheelString.add("学前班");
        WheelString.add("小学一年级");
        WheelString.add("小学二年级");
        WheelString.add("小学三年级");
        WheelString.add("小学四年级");
        WheelString.add("小学五年级");
        WheelString.add("小学六年级");
        WheelString.add("其他");
    }
    /**
     * 创建手表亮屏时间
     * */
    void CteateLightTime(){
        // Six screen-on durations in seconds: index 0 is 5 s and index 5 is 60 s.
        WheelString = new ArrayList<>();
        WheelString.add("5秒");
        WheelString.add("10秒");
        WheelString.add("15秒");
        WheelString.add("20秒");
        WheelString.add("30秒");
        WheelString.add("60秒");
    }
}
