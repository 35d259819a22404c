/*
 * Three consecutive int constants, 1 to 3, naming ways a button is displayed.
 */
package com.brirevan.watch.view.weichat.activity;

public interface ShowMode {

    //以点赞的形式显示按钮
    int MODE_FIRST = 1;
    //直接以按钮的形式显示
    int MODE_SECOND = MODE_FIRST + 1;
    //直接以七彩的按钮形式显示
    int MODE_THIRD = MODE_SECOND + 1;

}
