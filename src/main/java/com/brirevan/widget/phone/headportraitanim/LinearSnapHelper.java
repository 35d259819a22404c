package com.brirevan.widget.phone.headportraitanim;

/**
 * 横向线性列表的居中吸附，见 SnapHelper
 */
public class LinearSnapHelper extends SnapHelper {
}
