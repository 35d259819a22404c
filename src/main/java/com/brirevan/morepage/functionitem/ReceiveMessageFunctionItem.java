/*
 * Menu toggle for receiving a watch's messages, with a red point for new messages.
 * refreshSwitchState queries the stored switch record for the signed-in phone number and the
 * item's watch on an IO thread and hands it to applyMsgSwitch on the main thread. applyMsgSwitch
 * maps collection note 1 to on, and any other value or a missing record to off. applySwitchValue
 * then updates the state for the current watch and posts an item event whenever the value differs.
 * While attached, EventBus events for the current watch set the red point or start a fresh switch
 * query.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.receivemsg.ReceiveMsgApi;
import com.brirevan.component.api.receivemsg.bean.DbReceiveMsgSwitch;
import com.brirevan.component.api.receivemsg.event.ReceiveMsgSwitchEvent;
import com.brirevan.component.api.receivemsg.event.ReceiveWatchMsgRedPointEvent;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;
import com.brirevan.morepage.manager.ActivityStarter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * {@link com.brirevan.morepage.functionitem.ReceiveMessageFunctionItem}
 * 接收消息的功能项组件
 *
 */
public class ReceiveMessageFunctionItem extends AbstractFunctionItem {

  public ReceiveMessageFunctionItem(Context context) {
    super(context);
    refreshSwitchState();
    // Sets the red point right away, while the switch query started just before may still be
    // running.
    onInit();
  }

  @Override
  protected void refreshSwitchState() {
    String phoneNumber = AccountInfoApi.getMobileId(mContext);
    // Without both a phone number and a watch id nothing is queried and the current state stays as
    // it is.
    if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(watchId)) {
      return;
    }
    ReceiveMsgApi.queryReceiveMsgSwitchObser(mContext, phoneNumber, watchId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<DbReceiveMsgSwitch>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            // Errors are only logged and leave the switch state unchanged.
            LogUtil.e("onError:" + e.toString());
          }

          @Override
          public void onNext(DbReceiveMsgSwitch dbReceiveMsgSwitch) {
            handleSwitchResult(dbReceiveMsgSwitch);
          }

          public void handleSwitchResult(DbReceiveMsgSwitch switchDb) {
            // Reads the watchId field when the result arrives, so a watch change during the query
            // applies the result under the new id.
            applyMsgSwitch(watchId, switchDb);
          }
        });
  }

  private void applyMsgSwitch(String watchId, DbReceiveMsgSwitch dbReceiveMsgSwitch) {
    int switchStatus = 0;
    if (dbReceiveMsgSwitch != null) {
      // Example: a collection note of 1 gives switch 1; 0 or any other value leaves it at 0.
      int msgState = dbReceiveMsgSwitch.getCollectionNote();
      LogUtil.d("msgState:" + msgState);
      switch (msgState){
        case 1:
          switchStatus = 1;
          break;
        default:
          break;
      }
      LogUtil.d("receiveMessageSwitch:" + switchStatus);
      applySwitchValue(watchId, switchStatus);
    } else {
      LogUtil.i("DbReceiveMsgSwitch=null");
      // A missing record counts as off.
      applySwitchValue(watchId, 0);
    }
  }

  private void applySwitchValue(String watchId, int switchStatus) {
    // An equal value does nothing and posts no event.
    if (switchStatus != getSwitchState()) {
      // The state is only set when the id is non-empty and matches the current watch.
      if(!TextUtils.isEmpty(watchId) && watchId.equals(AccountInfoApi.getCurrentWatchId(mContext))){
        setSwitchState(switchStatus);
      }

      // Posted even when the set above was skipped, in which case it carries the unchanged state.
      postItemEvent(1, getPackageName(), watchId, getSwitchState());
    }
  }

  @Override
  protected void initItemConfig() {
    boolean switchStatusNeed = true;
    int iconResOpen = R.drawable.more_sms_icon;
    int iconResClose = R.drawable.more_sms_icon_close;
    int titleRes = R.string.more_fun_receive_message;
    setIconResIds(switchStatusNeed, iconResOpen, iconResClose, titleRes);
  }

  @Override
  protected void onWatchAccountTableChanged() {

  }

  @Override
  public void dealWatchChanged() {
    refreshSwitchState();
    onInit();
  }

  @Override
  protected String getDefaultPackageName() {
    return "com.brirevan.receive.message";
  }

  @Override
  protected int getDefaultFuncType() {
    return 0;
  }

  @Override
  protected void onInit() {
    // Checks for new messages on the item's watchId field.
    setShowRedPoint(ReceiveMsgApi.hasNewMsg(mContext, watchId));
  }

  @Override
  protected void onAttach() {
    super.onAttach();
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDetach() {
    super.onDetach();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveWatchMsgRedPointEvent(ReceiveWatchMsgRedPointEvent event) {
    String watchId = event.getWatchId();
    if (!AccountInfoApi.isCurrentWatch(mContext, watchId)) {
      return;
    }

    // The red point follows the event's flag, and event type 3 with that value lets the list
    // redraw the point.
    setShowRedPoint(event.getHadNew());
    postItemSwitchEvent(3, getPackageName(), watchId,
        isShowRedPoint());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveMsgSwitchEvent(ReceiveMsgSwitchEvent event) {
    String watchId = event.getWatchId();
    if (!AccountInfoApi.isCurrentWatch(mContext, watchId)) {
      return;
    }

    // The event is only a trigger, so the switch value is reloaded through the async query.
    refreshSwitchState();
  }

  @Override
  public void onItemClick(Bundle bundle) {
    super.onItemClick(bundle);
    ActivityStarter.startReceiveMsgActivity(mContext);
  }
}
