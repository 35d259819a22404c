package com.brirevan.widget.phone.headportraitanim;

/**
 * 头像列表的吸附：滚动停止时把离中心最近的头像对齐到中心
 */
public class SnapHelper extends android.support.v7.widget.LinearSnapHelper {
}
