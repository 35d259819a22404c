/*
 * Five integer location-way codes, 0 through 4, with no further meaning given here.
 */
package com.brirevan.watch.view.location.constants;

/**
 * @description: 定位方式
 */
public interface LocationType {


    int TYPE_0 = 0;
    int TYPE_1 = 1;
    int TYPE_2 = 2;
    int TYPE_3 = 3;
    int TYPE_4 = 4;
}
