/*
 * Attaches the home map screen's click and touch handlers to the views of an inflated layout. bind
 * looks up each id in source and forwards ten of them to the target's onClickEventHandle and five
 * to its onTouchEventHandle. Every listener captures target, so the fragment receives the view
 * that fired and decides the action by its id. unbind releases nothing, because bind stores no
 * view references on the target.
 */
package com.brirevan.watch.view.homepage.fragment;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * HomeContentForChildFragment 的控件事件绑定
 */
public class HomeContentForChildFragment$$ViewBinder<T extends HomeContentForChildFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * 执行绑定方法
     * @param finder 查找控制器
     * @param target 绑定的目标控件
     * @param source 源的布局文件
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, since each view is needed only long enough to
        // attach its listener.
        View view;
        // findRequiredView fails with an exception when the id is absent from source; the text
        // argument names the handler method in that failure.
        view = (View) finder.findRequiredView(source, R.id.homepage_location_img_btn, "method 'onClickEventHandle'");
        // DebouncingOnClickListener drops extra clicks that arrive while an earlier one is still
        // being handled, so a fast double tap opens one screen, not two.
        view.setOnClickListener(
                new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View v) {
                        // Every clickable view goes to the same handler, which switches on
                        // v.getId(); adding a click id here also needs a matching case there.
                        target.onClickEventHandle(v);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.rl_homepage_rightmenu, "method 'onClickEventHandle'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View v) {
                        target.onClickEventHandle(v);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.homepage_phone_img_btn, "method 'onClickEventHandle'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View v) {
                        target.onClickEventHandle(v);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.civ_homepage_head, "method 'onClickEventHandle'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View v) {
                        target.onClickEventHandle(v);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.homepage_chat_img_btn, "method 'onClickEventHandle'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View v) {
                        target.onClickEventHandle(v);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.btn_homepage_message_child, "method 'onClickEventHandle'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View v) {
                        target.onClickEventHandle(v);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.rl_homepage_class_forbidden, "method 'onClickEventHandle'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View v) {
                        target.onClickEventHandle(v);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.rl_homepage_school_guard, "method 'onClickEventHandle'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View v) {
                        target.onClickEventHandle(v);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.rl_homepage_wear_check, "method 'onClickEventHandle'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View v) {
                        target.onClickEventHandle(v);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.rl_homepage_daily_exercise, "method 'onClickEventHandle'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View v) {
                        target.onClickEventHandle(v);
                    }
                });
        // From here on the views get touch listeners rather than click listeners, so the fragment
        // sees every MotionEvent, including down, move and up.
        view = (View) finder.findRequiredView(source, R.id.rl_homepage_first, "method 'onTouchEventHandle'");
        // A plain View.OnTouchListener is used for touches; no debouncing applies, because the
        // target must see every event of a gesture.
        view.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The boolean from the fragment is passed back to the view system: true
                        // consumes the touch, false lets the view and its parents handle it as
                        // usual.
                        return target.onTouchEventHandle(v, event);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.iv_home_little_map, "method 'onTouchEventHandle'");
        view.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return target.onTouchEventHandle(v, event);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.homepage_third_layout, "method 'onTouchEventHandle'");
        view.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return target.onTouchEventHandle(v, event);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.homepage_forth_layout, "method 'onTouchEventHandle'");
        view.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return target.onTouchEventHandle(v, event);
                    }
                });
        // homepage_first_hint is wired like the others, but the fragment's handler has no case for
        // it and returns false, so its touches are not consumed.
        view = (View) finder.findRequiredView(source, R.id.homepage_first_hint, "method 'onTouchEventHandle'");
        view.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return target.onTouchEventHandle(v, event);
                    }
                });
    }

    /**
     * 执行取消绑定的操作
     * @param target 绑定的目标控件
     */
    @Override
    public void unbind(T target) {

    }
}
