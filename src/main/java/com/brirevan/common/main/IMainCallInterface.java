/*
 * Declares four callbacks: show a fragment by index, finish, or start an activity from an Intent
 * or a Class.
 */
package com.brirevan.common.main;

import android.content.Intent;

public interface IMainCallInterface
{
    void showFragment(int fragmentIndex);
    void finishActivity();
    void startToActivity(Intent intent);
    void startToActivity(Class<?> cls);
}
