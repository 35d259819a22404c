/*
 * Declares four callbacks: two ways to start an activity, one to show a fragment by position, and
 * one to finish.
 */
package com.brirevan.watch.view.startpage.helper;

import android.content.Intent;

/**
 * Main Activity回调其他Fragment接口
 */
public interface IMainCallInterface {

    void startToActivity(Intent intent);

    void startToActivity(Class<?> pActvityClass);

    void showFragment(int position);

    void finishActivity();

}
