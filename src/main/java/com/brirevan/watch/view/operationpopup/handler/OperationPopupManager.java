/*
 * Turns a server-described operation popup into an on-screen popup activity and runs whatever its
 * buttons ask for. showPopup first scans the actions for a type-4 special command, which takes
 * over the whole flow; otherwise it picks a two-button or an any-button layout by action count.
 * The layout's callbacks use the shared helpers to fill the banner, the content and an optional
 * timed close, and doAction routes each button to a page, an in-app web page or an external URL.
 * The ring-close command filters the user's watches through an Rx chain, shows a one-button popup
 * naming them, and on confirm pushes sound-off, vibration-on settings per watch. Every path that
 * shows a popup records the popup id as shown before starting the activity.
 */
package com.brirevan.watch.view.operationpopup.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupBean;
import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupEvent;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.ActivityMappingUtil;
import com.brirevan.classmode.util.SchoolForbiddenUtil;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.common.util.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.operationpopup.OperationPopBigDataUtil;
import com.brirevan.watch.view.operationpopup.activity.OperationWebViewActivity;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity7;
import com.brirevan.widget.phone.popup.activity.CustomActivity8;
import com.brirevan.widget.phone.popup.bean.CustomBean7;
import com.brirevan.widget.phone.popup.bean.CustomBean8;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.functions.Func1;

public class OperationPopupManager {
    private static String TAG = "OperationPopupManager";

    /**
     * Behavior-statistics event keys, each counted with the popup id: triggering when a normal
     * popup is dispatched, go when an action button is tapped, close when the close button is
     * tapped. The ring-close popup reports through OperationPopBigDataUtil instead.
     */
    private static final String OPERATIONPOPUPS_TRIGGERING = "OperationPopups_Triggering";

    private static final String OPERATIONPOPUPS_GO = "OperationPopups_Go";

    private static final String OPERATIONPOPUPS_CLOSE = "OperationPopups_Close";

    /**
     * A null bean or an empty action list logs and returns without showing or counting anything.
     * If any action is a type-4 command, that command handles everything and the normal popup and
     * triggering count are skipped. Exactly two actions get the left/right layout; any other count
     * (1, 3, 4...) gets the button-array layout. The triggering event is counted after dispatch
     * even if the chosen show method returned early on a missing title or content.
     */
    public static void showPopup(final Context context, final OperationPopupBean operationPopupBean, final OperationPopupEvent event) {
        if (operationPopupBean == null) {
            LogUtil.e(TAG, "Integral ---> operationPopupBean 为 null");
            return;
        }
        List<OperationPopupBean.ActionsBean> actions = operationPopupBean.getActions();
        if (actions == null || actions.isEmpty()) {
            LogUtil.e(TAG, "Integral ---> actions 为空");
            return;
        }
        boolean hasFixCommandAction = hasFixCommandAction(event, operationPopupBean, actions);
        if (hasFixCommandAction) return;
        switch (actions.size()) {
            case 2:
                showTwoButtonPopup(context, operationPopupBean, event);
                break;
            default:
                showAnyButtonPopup(context, operationPopupBean, event);
                break;
        }
        BehaviorUtil.countEvent(context, OPERATIONPOPUPS_TRIGGERING, operationPopupBean.getId());
    }

    /**
     * Walks the actions in order and stops at the first one of type 4, so only that one is handled
     * even if several are present. For example, actions of types [1, 4, 4] hand only the second
     * action to dealFixCommand and return true.
     */
    private static boolean hasFixCommandAction(final OperationPopupEvent event, final OperationPopupBean operationPopupBean, List<OperationPopupBean.ActionsBean> actions) {
        boolean hasFixCommandAction = false;
        for (OperationPopupBean.ActionsBean action : actions) {
            int type = action.getType();
            if (4 == type) {
                hasFixCommandAction = true;
                dealFixCommand(event, operationPopupBean, action);
                break;
            }
        }
        return hasFixCommandAction;
    }

    /**
     * Only subType 1 (close ring) is handled; any other subType just logs. The caller still
     * returns true, so such a popup is silently not shown.
     */
    private static void dealFixCommand(final OperationPopupEvent event, final OperationPopupBean operationPopupBean, OperationPopupBean.ActionsBean action) {
        LogUtil.w("Integral ---> 只处理 单个特殊需求的 ActionsBean = " + action);
        int subType = action.getSubType();
        switch (subType) {
            case 1: // 关闭响铃
                checkRingOpenedStatus(event, operationPopupBean, action);
                break;
            default:
                LogUtil.w("Integral ---> 未知 subType , return!");
                break;
        }
    }

    /**
     * Requires both title and content; they are read again inside onCreate. Actions 0 and 1 become
     * the left and right buttons. The layout bean gets empty title and content strings because
     * initContent fills the real content once the activity exists.
     */
    private static void showTwoButtonPopup(final Context context, final OperationPopupBean bean, final OperationPopupEvent event) {
        if (bean.getContent() == null || bean.getTitle() == null) {
            LogUtil.e(TAG, "Integral ---> bean 异常");
            return;
        }

        final OperationPopupBean.ActionsBean actionBeanLeft = bean.getActions().get(0);
        final OperationPopupBean.ActionsBean actionBeanRight = bean.getActions().get(1);

        CustomBean7 popupBean7 = new CustomBean7(0, null, R.drawable.ic_operation_popup_banner,
              "", "", Gravity.CENTER, "", Gravity.CENTER, actionBeanLeft.getTitle(), actionBeanRight.getTitle(), new CustomBean7.OnClickListener() {
            // Runs when the popup activity is created, which is the first moment its views exist.
            // The banner comes from the event (it may be null), then content is chosen between web
            // and text, then the optional auto-close timer starts.
            @Override
            public void onCreate(CustomActivity7 activity, HashMap map) {
                LogUtil.v(TAG, "Integral ---> activity onCreate map = " + map);

                initBanner(activity.ivBanner, event.getBannerBitmap());
                initContent(activity, bean.getTitle(), bean.getContent());
                initClosePattern(activity, bean);
            }

            @Override
            public void onCloseButtonClick(CustomActivity7 activity, View view) {
                activity.finish();
                BehaviorUtil.countEvent(context, OPERATIONPOPUPS_CLOSE, bean.getId());
            }

            // The action runs before the go event is counted. Depending on the action type,
            // doAction either finishes the popup itself or hands it to the popup manager.
            @Override
            public void onLeftClick(CustomActivity7 activity, View view) {
                doAction(activity, actionBeanLeft);
                BehaviorUtil.countEvent(context, OPERATIONPOPUPS_GO, bean.getId());
            }

            @Override
            public void onRightClick(CustomActivity7 activity, View view) {
                doAction(activity, actionBeanRight);
                BehaviorUtil.countEvent(context, OPERATIONPOPUPS_GO, bean.getId());
            }

            @Override
            public boolean onBackPressed(CustomActivity7 activity) {
                return false;
            }

            @Override
            public void onDestroy(PopupBaseActivity activity) {
            }
        });
        // The popup is marked as shown before the start call, so the record is written even if the
        // popup activity never appears.
        saveHasShown(context, bean);
        PopupActivityManager.startActivity(context, popupBean7);
    }

    /**
     * Builds one button per action. Button index i is labelled from actions.get(i), and
     * onButtonClick maps the tapped index back to the same list, so the labels and the behaviour
     * stay aligned. For example, three actions give three buttons, and tapping index 2 runs the
     * third action.
     */
    private static void showAnyButtonPopup(final Context context, final OperationPopupBean bean, final OperationPopupEvent event) {
        if (bean.getContent() == null || bean.getTitle() == null) {
            LogUtil.e("Integral ---> bean 异常");
            return;
        }

        final List<OperationPopupBean.ActionsBean> actions = bean.getActions();

        int size = actions.size();
        final String[] buttonTexts = new String[size];
        for (int i = 0; i < size; i++) {
            buttonTexts[i] = actions.get(i).getTitle();
        }

        LogUtil.i("Integral ---> showAnyButtonPopup buttonTexts == " + Arrays.toString(buttonTexts));
        CustomBean8 popupBean8 = new CustomBean8(0, null, R.drawable.ic_operation_popup_banner,
              "", "", Gravity.CENTER, "", Gravity.CENTER, buttonTexts, true, new CustomBean8.OnClickListener() {
            @Override
            public void onCreate(CustomActivity8 activity, HashMap map) {
                LogUtil.v(TAG, "Integral ---> activity onCreate 结束 ," + "map = " + map);

                initBanner(activity.ivBanner, event.getBannerBitmap());
                initContent(activity, bean.getTitle(), bean.getContent());
                initClosePattern(activity, bean);
            }

            @Override
            public void onCloseButtonClick(CustomActivity8 activity, View view) {
                activity.finish();
                BehaviorUtil.countEvent(context, OPERATIONPOPUPS_CLOSE, bean.getId());
            }

            @Override
            public void onButtonClick(CustomActivity8 activity, int index, View view) { // 界面底部按钮的点击事件
                OperationPopupBean.ActionsBean actionsBean = actions.get(index);
                doAction(activity, actionsBean);
                BehaviorUtil.countEvent(context, OPERATIONPOPUPS_GO, bean.getId());
            }

            @Override
            public boolean onBackPressed(CustomActivity8 activity) {
                return false;
            }

            @Override
            public void onDestroy(PopupBaseActivity activity) {
            }
        });
        saveHasShown(context, bean);
        PopupActivityManager.startActivity(context, popupBean8);
    }

    /**
     * The banner bitmap may be absent, in which case the drawable passed to the layout bean stays
     * in place.
     */
    private static void initBanner(ImageView imageView, Bitmap bannerBitmap) {
        if (bannerBitmap != null) { // 可能都拿不到 ,所以 null
            imageView.setImageBitmap(bannerBitmap);
        }
    }

    /**
     * A non-empty HTML URL takes priority over plain text; text is shown only when the URL is null
     * or empty. The title text is used only in the text branch, since the web page carries its own
     * layout. With neither present the content area is left as it is.
     */
    private static void initContent(PopupBaseActivity activity, OperationPopupBean.TitleBean title, OperationPopupBean.ContentBean content) {
        String txt = content.getText();
        String url = content.getHtmlUrl();
        LogUtil.v("Integral ---> txt = " + txt + " ,url = " + url);
        if (!TextUtils.isEmpty(url)) { // url 优先
            showWebView(activity, url);
        } else if (!TextUtils.isEmpty(txt)) {
            showText(activity, title.getText(), txt);
        } else {
            LogUtil.w("Integral ---> 没有更多展示方式了");
        }
    }

    /**
     * Only showType 2 closes itself. A background thread sleeps showTime seconds, for example
     * showTime 5 sleeps 5000 ms, and then finishes the activity whether or not the user has
     * already acted. Any other showType leaves the popup open until the user closes it.
     */
    private static void initClosePattern(final PopupBaseActivity activity, final OperationPopupBean bean) {
        int showType = bean.getShowType();
        if (showType == 2) { // 时长自动关闭
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int showTime = bean.getShowTime();
                    SystemClock.sleep(showTime * 1000);
                    LogUtil.w("Integral ---> " + showTime + " s时间到 , finish!");
                    activity.finish();
                }
            }).start();
        }
    }

    /**
     * Each layout class exposes its own title and content views, so the activity is cast to
     * whichever of the two it is. Any other PopupBaseActivity subclass is left untouched.
     */
    private static void showText(PopupBaseActivity activity, String title, String text) {
        if (activity instanceof CustomActivity8) {
            CustomActivity8 customActivity8 = (CustomActivity8) activity;
            customActivity8.tvTitle.setText(title);
            customActivity8.tvContent.setText(text);
            customActivity8.showTextView();
        } else if (activity instanceof CustomActivity7) {
            CustomActivity7 customActivity7 = (CustomActivity7) activity;
            customActivity7.tvTitle.setText(title);
            customActivity7.tvContent.setText(text);
            customActivity7.showTextView();
        }
    }

    /**
     * Same dispatch as showText: the WebView is configured and the web area is made visible on
     * whichever of the two layouts is present.
     */
    private static void showWebView(PopupBaseActivity activity, String url) {
        if (activity instanceof CustomActivity8) {
            CustomActivity8 customActivity8 = (CustomActivity8) activity;
            setWebView(customActivity8.webViewContent, url);
            customActivity8.showWebview();
        } else if (activity instanceof CustomActivity7) {
            CustomActivity7 customActivity7 = (CustomActivity7) activity;
            setWebView(customActivity7.webViewContent, url);
            customActivity7.showWebview();
        }
    }

    /**
     * Cache-first loading serves a cached copy when one exists and goes to the network only
     * otherwise; JavaScript and file access are turned on. Setting a plain WebViewClient keeps
     * link navigation inside this WebView rather than handing it to a browser.
     */
    private static void setWebView(WebView webView, String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * Types 1 to 3 open a page, an in-app web page or an external link. Every other type,
     * including 4 if it ever reached here, only closes the popup.
     */
    private static void doAction(PopupBaseActivity activity, OperationPopupBean.ActionsBean actionsBean) {
        int type = actionsBean.getType();
        switch (type) {
            case 1: // 跳到 某页面
                LogUtil.i("Integral ---> 跳转到 某界面 ===");
                // 某界面跳转
                jumpToActivity(activity, actionsBean.getAndroidController());
                break;
            case 2: // 打开内部 网页
                LogUtil.i("Integral ---> 跳转到 内部url ===");
                jumpToUrlInside(activity, actionsBean.getUrl());
                break;
            case 3: // 打开第三方 网页
                LogUtil.i("Integral ---> 跳转到 外部url ===");
                jumpToUrlOutside(actionsBean.getUrl(), activity);
                break;
            default: // 没有任何操作
                LogUtil.i("Integral ---> 没有任何操作 , JUST CLOSE");
                activity.finish();
                break;
        }
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW for it, then closes the popup.
     */
    private static void jumpToUrlOutside(String url, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        activity.finish();
    }

    /**
     * Passes the URL under the extra key operation_url_inside, which OperationWebViewActivity
     * reads. The popup manager receives the intent with true before the start call, instead of the
     * popup finishing itself here.
     */
    private static void jumpToUrlInside(PopupBaseActivity activity, String url) {
        Intent intent = new Intent(activity, OperationWebViewActivity.class);
        intent.putExtra("operation_url_inside", url);
        PopupActivityManager.wannaFinishCurrentPopActivity(activity, intent, true);
        activity.startActivity(intent);
    }

    /**
     * A controller naming ClassModeActivity is swapped for WatchSetClassDisableTimeActivity when
     * the app does not support multiple class modes. The name is then loaded by reflection. Any
     * exception, such as ClassNotFoundException for an unknown name, falls through to the
     * mapping-table lookup, which receives the possibly swapped name.
     */
    private static void jumpToActivity(PopupBaseActivity activity, String controller) {
        if ("com.brirevan.watch.view.baby.activity.ClassModeActivity".equals(controller)) {
            boolean supportMultiClassMode = FunSupportUtil.isSupportMultiClassMode(activity);
            if (!supportMultiClassMode) {
                controller = "com.brirevan.watch.view.baby.activity.WatchSetClassDisableTimeActivity";
            }
        }
        LogUtil.i(TAG, "Integral ---> 跳转到指定的界面 ========== name : " + controller);
        try {
            Intent intent = new Intent(activity, Class.forName(controller));
            PopupActivityManager.wannaFinishCurrentPopActivity(activity, intent, true);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.w("Integral ---> 1 ---> 找不到该页面");
            tryAnotherJump(activity, controller); // 再次尝试跳转
        }
    }

    /**
     * Second attempt: ActivityMappingUtil resolves the controller string to an intent. If that
     * also throws, a can-not-find-page toast is the only feedback, and the popup is left open.
     */
    private static void tryAnotherJump(PopupBaseActivity activity, String controller) {
        try {
            Intent intent = ActivityMappingUtil.getActivityIntent(activity, controller);
            PopupActivityManager.wannaFinishCurrentPopActivity(activity, intent, true);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.w("Integral ---> 2 ---> 找不到该页面 !");
            ToastUtil.toastNormal(R.string.can_not_find_page, Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }

    /**
     * Loads all watches asynchronously and narrows them in three steps: supported models, then
     * watches without class mode on, then watches with call or message sound still on. Only a
     * non-empty result shows the ring-close popup. onError and onCompleted do nothing, so a failed
     * load shows nothing.
     */
    public static void checkRingOpenedStatus(final OperationPopupEvent event, final OperationPopupBean operationPopupBean, final OperationPopupBean.ActionsBean actionBean) {
        StateManager.getStateManager().
              getAllWatchesAsync(XtcApplication.getContext())
              .map(getJustYSeriesFuc())
              .map(getClassModeNotOpenFunc())
              .map(checkRingWatchesFunc())
              .subscribe(new Subscriber<List<WatchAccount>>() {
                  @Override
                  public void onCompleted() {
                  }

                  @Override
                  public void onError(Throwable e) {
                  }

                  @Override
                  public void onNext(List<WatchAccount> watchAccounts) {
                      // No watch passed every filter, so there is nothing to switch off and no
                      // popup is shown.
                      if (watchAccounts.size() == 0) {
                          LogUtil.w("Integral ---> 没有手表 开启 声音提醒 , return!");
                          return;
                      }
                      List<String> names = new ArrayList<>();
                      List<String> watchIds = new ArrayList<>();
                      for (WatchAccount account : watchAccounts) {
                          names.add(account.getName());
                          watchIds.add(account.getWatchId());
                      }
                      LogUtil.w("Integral ---> 手表名称 = " + names);
                      showRingClosePopupActivity(event, names, watchIds, operationPopupBean, actionBean);
                  }
              });
    }

    /**
     * Keeps only watches whose inner model is one of the four listed strings. A null input yields
     * an empty list rather than an error, so the later steps still receive a list.
     */
    private static Func1<List<WatchAccount>, List<WatchAccount>> getJustYSeriesFuc() {
        return new Func1<List<WatchAccount>, List<WatchAccount>>() {
            @Override
            public List<WatchAccount> call(List<WatchAccount> watchAccounts) {
                List<WatchAccount> ySeriesWatches = new ArrayList<>();
                if (watchAccounts != null) {
                    for (WatchAccount watchAccount : watchAccounts) {
                        String watchModel = watchAccount.getInnerModel();
                        boolean isYSeries = "Y01".equals(watchModel) || "Y02".equals(watchModel) || "I6".equals(watchModel) || "I2C".equals(watchModel);
                        if (isYSeries) {
                            ySeriesWatches.add(watchAccount);
                        }
                    }
                }
                return ySeriesWatches;
            }
        };
    }

    /**
     * Drops every watch for which SchoolForbiddenUtil reports class mode on, keeping and logging
     * the rest.
     */
    private static Func1<List<WatchAccount>, List<WatchAccount>> getClassModeNotOpenFunc() {
        return new Func1<List<WatchAccount>, List<WatchAccount>>() {
            @Override
            public List<WatchAccount> call(List<WatchAccount> watchAccounts) {
                List<WatchAccount> classModeNotOpen = new ArrayList<>();
                if (watchAccounts != null) {
                    for (WatchAccount watchAccount : watchAccounts) {
                        boolean openClassMode = SchoolForbiddenUtil.isOpenClassMode(XtcApplication.getContext(), watchAccount);
                        if (!openClassMode) { // 上课禁用没有开启
                            LogUtil.w("Integral ---> " + watchAccount.getName() + " 未开启上课禁用!");
                            classModeNotOpen.add(watchAccount);
                        }
                    }
                }
                return classModeNotOpen;
            }
        };
    }

    /**
     * A watch is kept when JudgeChecked returns false for its ring-sound switch, its message-sound
     * switch, or both. Either one alone is enough to make the watch a candidate for closing.
     */
    private static Func1<List<WatchAccount>, List<WatchAccount>> checkRingWatchesFunc() {
        return new Func1<List<WatchAccount>, List<WatchAccount>>() {
            @Override
            public List<WatchAccount> call(List<WatchAccount> watchAccounts) {
                List<WatchAccount> ringWatches = new ArrayList<>();
                if (watchAccounts != null) {
                    for (WatchAccount watchAccount : watchAccounts) {
                        boolean ringOpened = !BabyInfoDataConvertUtils.JudgeChecked(watchAccount.getRingSoundSwitch());
                        boolean ringMsgOpened = !BabyInfoDataConvertUtils.JudgeChecked(watchAccount.getMsgSoundSwitch());
                        if (ringOpened || ringMsgOpened) {
                            ringWatches.add(watchAccount);
                        }
                    }
                }
                return ringWatches;
            }
        };
    }

    /**
     * A single-element array holds the popup start time because the anonymous listener can assign
     * to an array slot but not to a captured local. Each big-data call passes this start time
     * together with the watch ids.
     */
    private static void showRingClosePopupActivity(final OperationPopupEvent event, List<String> names, final List<String> watchIds, final OperationPopupBean operationPopupBean, final OperationPopupBean.ActionsBean action) {
        if (operationPopupBean.getContent() == null || operationPopupBean.getTitle() == null) {
            LogUtil.e("Integral ---> showRingClosePopupActivity bean 异常");
            return;
        }

        final long[] startTime = new long[1];
        final Context context = XtcApplication.getContext();

        String nameContent;
        StringBuilder nameBuilder = new StringBuilder();
        // Joins the names with the enumeration comma, so ["A","B","C"] becomes "A、B、C". The popup
        // content text is then appended directly after the last name.
        for (int i = 0; i < names.size(); i++) {
            nameBuilder.append(names.get(i));
            if (i != names.size() - 1) nameBuilder.append("、");
        }
        nameContent = nameBuilder.toString();

        String title = operationPopupBean.getTitle().getText();
        String content = nameContent + operationPopupBean.getContent().getText();
        // The popup has exactly one button, labelled with the type-4 action's title, so the button
        // index in onButtonClick is always 0 and is ignored.
        String[] buttonTexts = {action.getTitle()};
        CustomBean8 popupBean8 = new CustomBean8(0, null, R.drawable.ic_operation_popup_banner,
              title, content, Gravity.CENTER, "", Gravity.CENTER, buttonTexts, true, new CustomBean8.OnClickListener() {
            @Override
            public void onCreate(CustomActivity8 activity, HashMap map) {
                startTime[0] = System.currentTimeMillis();
                initBanner(activity.ivBanner, event.getBannerBitmap());
                initClosePattern(activity, operationPopupBean);
            }

            @Override
            public void onCloseButtonClick(CustomActivity8 activity, View view) {
                OperationPopBigDataUtil.oneStepCloseRingCloseBtnClick(startTime[0], watchIds);
                activity.finish();
            }

            // Reports the tap, closes the popup, and then sends one settings update per watch id.
            // The updates run without the popup, so their success or failure is only logged.
            @Override
            public void onButtonClick(CustomActivity8 activity, int index, View view) { // 界面底部按钮的点击事件
                LogUtil.w("Integral ---> 关闭对应手表的声音！");
                OperationPopBigDataUtil.oneStepCloseRingBottomBtnClick(startTime[0], watchIds);
                activity.finish();
                for (String id : watchIds) { // 关闭对应手表的声音
                    closeRingAndOpenVibration(id);
                }
            }

            @Override
            public boolean onBackPressed(CustomActivity8 activity) {
                return false;
            }

            // Called on destroy whichever way the popup closed, so the display period is reported
            // for the close button, the bottom button and the auto-close timer alike.
            @Override
            public void onDestroy(PopupBaseActivity activity) {
                OperationPopBigDataUtil.oneStepCloseRingPeriod(startTime[0], watchIds);
            }
        });
        saveHasShown(context, operationPopupBean);
        PopupActivityManager.startActivity(context, popupBean8);
    }

    /**
     * Sends a partial WatchAccount carrying only the watch id and the four switches: both sound
     * switches 0 and both vibration switches 1. As the inline comment says, 0 means off and 1
     * means on.
     */
    public static void closeRingAndOpenVibration(String watchId) {
        WatchAccount baby = new WatchAccount();
        baby.setWatchId(watchId);
        baby.setRingSoundSwitch(0); // 设置为 关 ,1 开
        baby.setRingVibrationSwitch(1);
        baby.setMsgSoundSwitch(0);
        baby.setMsgVibrationSwitch(1);
        UpdateBabyManager.updateBabyInfo(XtcApplication.getContext(), baby, 4,
              new UpdateBabyManager.OnUpdateBabyInfoListener() {
                  @Override
                  public void onSuccess(WatchAccount watchAccount) {
                      LogUtil.w("Integral ---> 设置成功");
                  }

                  @Override
                  public void onFail(CodeWapper codeWapper) {
                      LogUtil.w("Integral ---> 设置失败");
                  }
              });
    }

    /**
     * Stores a shown flag keyed by the popup id in shared storage.
     */
    private static void saveHasShown(Context context, OperationPopupBean bean) {
        SharedTool.getInstance(context).saveHasShowOperationPopup(bean.getId(), true);
    }
}
