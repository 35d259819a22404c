/*
 * Embeds the daily exercise content in a home page tab, creating DailyExerciseController with mode
 * 1 instead of 0 and forwarding lifecycle callbacks, clicks and activity results to it.
 */
package com.brirevan.dailyexercise.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.common.base.Computor;
import com.brirevan.common.base.HomeBaseFragment;

/**
 * description：健康运动的 Fragment
 */
public class DailyExerciseFragment extends HomeBaseFragment implements View.OnClickListener {

    private DailyExerciseController controller;

    public static DailyExerciseFragment newInstance() {
        Computor.compute("DailyExerciseFragment.newInstance");
        return new DailyExerciseFragment();
    }

    @Override
    public View createView(Context context, ViewGroup container, Bundle savedInstanceState) {
        // The controller is created here, so createView has to run before bindView or any
        // lifecycle forward, which would otherwise reach a null controller.
        controller = new DailyExerciseController();
        // The context is cast to Activity, so this fragment only works where the given context is
        // an Activity.
        return controller.createView((Activity) context, 1);
    }

    @Override
    public void bindView(View v) {
        controller.bindView();
    }

    @Override
    public void refreshBindWatch() {
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        controller.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        controller.onDestroy();
    }

    @Override
    public void onClick(View v) {
        controller.onClick(v);
    }

    /**
     * Not an override: activity results reach the controller only when the host calls this method.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent){
        controller.onActivityResult(requestCode, resultCode, intent);
    }

}
