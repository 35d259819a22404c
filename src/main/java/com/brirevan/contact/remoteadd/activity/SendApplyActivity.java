/*
 * Shows a searched watch's name, number and head image and lets the current watch send it a remote
 * friend application. onCreate parses the "searchResult" extra and fills the views, then listens
 * for event types 2, 8 and 5 until onDestroy unregisters them. The send button has two states:
 * send, which calls sendApplyRequest on click, and applied, which is disabled and shows a result
 * line. sendApplyRequest shows the loading dialog and posts the application. Its success and error
 * callbacks dismiss the dialog, update the button and record a behavior event through trackApply.
 * Agree or refuse pushes that match the current watch and the shown watch move the button to a
 * final friend state or back to send.
 */
package com.brirevan.contact.remoteadd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.contact.R;
import com.brirevan.contact.event.RemoteAddData;
import com.brirevan.watch.view.remoteadd.bean.AgreePush;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyParams;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyResult;
import com.brirevan.watch.view.remoteadd.bean.RefusePush;
import com.brirevan.watch.view.remoteadd.bean.SearchResult;
import com.brirevan.contact.remoteadd.service.RemoteAddServiceImpl;
import com.brirevan.contact.remoteadd.util.NameUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

public class SendApplyActivity extends BaseActivity {

  TitleBarView titleBar;

  SimpleDraweeView headImageView;
  TextView nameText;
  TextView numberText;
  TextView sendButton;
  TextView sendResultText;

  /**
   * Parsed from the intent in onCreate. The listener, sendApplyRequest and the push handlers read
   * its watch id to match events and requests to the watch on screen.
   */
  private SearchResult searchResult;
  /**
   * Created at the end of onCreate. It is shown while an application request is pending and
   * dismissed by either callback or by releaseDialogs.
   */
  private LoadingDialog mLoadingDialog;

  private EventListener eventListener = new EventListener() {
    @Override public void onEventDispense(int eventType, final Object data) {
      super.onEventDispense(eventType, data);
      // A null payload is ignored for every event type, before any cast.
      if (null == data) {
        return;
      }
      if (5 == eventType) {
        //解除关联手表
        String watchId = (String) data;
        // Only an unbind of the currently selected watch closes the screen, because
        // sendApplyRequest sends the application from that watch's id.
        if (null != watchId && watchId.equals(AccountInfoApi.getCurrentWatchId(SendApplyActivity.this))) {
          finish();
        } else {
          LogUtil.i("other watch dissolve don`t need operate");
        }
      }else if (8 == eventType) {
        //同意或拒绝添加推送
        RemoteAddData remoteAddData = (RemoteAddData) data;
        // For type 8, a payload type of 3 carries an AgreePush and 4 a RefusePush. Any other
        // payload type is ignored.
        if (remoteAddData.getType() == 3) {
          handleAgreePush((AgreePush)remoteAddData.getData());
        } else if (remoteAddData.getType() == 4) {
          handleRefusePush((RefusePush) remoteAddData.getData());
        }
      }else if (2 == eventType) {
        //修改手表头像
        String watchId = (String) data;
        // Head changes for other watches are ignored.
        if (!watchId.equals(searchResult.getWatchId())) {
          return;
        }
        String filePath = PhoneFolderManager.getHeadImagePath(watchId);
        // The cached image for the path is evicted first, so reloading the same path shows the new
        // file and not the cached image.
        FrescoUtil.evictFromCache(filePath);
        FrescoUtil.with(headImageView).setAsCircle().load(filePath);
      }
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_send_apply);
    initView();
    // onDestroy unregisters this same set of event types.
    EventObserver.register(eventListener, 2, 8,5);
    titleBar.setLeftOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
    //获取从上个页面传过来的数据
    Intent intent = getIntent();
    // When this optional extra is non-empty, it is shown in place of the number inside
    // searchResult.
    String number = intent.getStringExtra("number");
    searchResult = JSONUtil.fromJSON(intent.getStringExtra("searchResult"), SearchResult.class);
    // Without a parsed searchResult, all the remaining setup is skipped, including the views'
    // text, the button state and the loading dialog.
    if (null == searchResult) {
      return;
    }
    //显示数据
    if (TextUtils.isEmpty(searchResult.getName())) {
      nameText.setText(R.string.watch_default_name);
    } else if (searchResult.getName().equals(getString(R.string.watch_default_name))) {
      nameText.setText(searchResult.getName());
    }else {
      String name = NameUtil.maskName(searchResult.getName());
      nameText.setText(name);
    }

    // An 11-digit value is split 3-4-4, so "12345678901" becomes "123 4567 8901". Other lengths
    // are shown unchanged. append keeps any text the layout already has in the view as a prefix.
    if (TextUtils.isEmpty(number)) {
        if (TextUtils.isEmpty(searchResult.getNumber())) {
            numberText.append(getString(R.string.can_not_get_phone_number));
        }else {
            String bindNumber = searchResult.getNumber();
            if (bindNumber.length() == 11) {
                bindNumber = bindNumber.substring(0, 3) + " " + bindNumber.substring(3, 7) + " "
                        + bindNumber.substring(7, 11);
            }
            numberText.append(bindNumber);
        }
    }else {
        if (number.length() == 11) {
            number = number.substring(0, 3) + " " + number.substring(3, 7) + " "
                    + number.substring(7, 11);
        }
        numberText.append(number);
    }

    // Any other type value, including null, shows the send button.
    if ("1".equals(searchResult.getType())) {
      //已经申请过了
      showAlreadyApplied();
    } else {
      showSendButton();
    }

    //显示默认头像
    loadDefaultHead();
    mLoadingDialog = DialogUtil.makeLoadingDialog(this,
            new LoadingDialogBean(ResUtil.getString(this, R.string.remote_add_wait_hint)), false);
    // Not cancelable, so the user cannot dismiss the dialog while the request is pending.
    mLoadingDialog.setCancelable(false);
  }

  private void initView() {
    titleBar = (TitleBarView) findViewById(R.id.send_apply_nav);
    headImageView = (SimpleDraweeView) findViewById(R.id.search_friend_head_iv);
    nameText = (TextView) findViewById(R.id.send_apply_name);
    numberText = (TextView) findViewById(R.id.send_apply_number);
    sendButton = (TextView) findViewById(R.id.send_apply_send);
    sendResultText = (TextView) findViewById(R.id.send_apply_send_result);
  }

    private void loadDefaultHead() {
        FrescoUtil.with(headImageView).setAsCircle().load(R.drawable.bab_head);
    }

    private void sendApplyRequest() {
        String watchId = AccountInfoApi.getCurrentWatchId(this);
        // The sender's bind number is captured once, so that both callbacks report the same value
        // to trackApply.
        final String cw = AccountInfoApi.getCurrentWatch(SendApplyActivity.this).getBindNumber();
        DialogUtil.showDialog(this.mLoadingDialog);
        ApplyParams params = new ApplyParams();
        params.setWatchId(watchId);
        params.setFriendId(searchResult.getWatchId());
        // Results are observed on the main thread because both callbacks change views and dialogs.
        RemoteAddServiceImpl.getRemoteAddService(this).sendApply(params).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object o) {
                handleApplyResult((ApplyResult) o);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                DialogUtil.dismissDialog(mLoadingDialog);
                handleApplyError(codeWapper);
                // A failure is tracked only when a CodeWapper is present, using its serverCode as
                // the event code.
                if (null != codeWapper) {
                    trackApply(cw, searchResult.getBindNumber(), codeWapper.serverCode);
                }
            }

            // Success path: dismiss the dialog, switch to the applied state and track with the
            // fixed code "000001".
            private void handleApplyResult(ApplyResult result) {
                super.onNext(result);
                DialogUtil.dismissDialog(mLoadingDialog);
                showAlreadyApplied();
                trackApply(cw,searchResult.getBindNumber(), "000001");
            }
        });
    }

    /**
     * Records a "MakeFriends_AddInfo" event in the "remote_add" category. The relation comes from
     * the shared store key "contactMeRelation", and method is always "Search".
     */
    private void trackApply(String bindNumber, String friendBindNumber, String code) {
        String relation =
                ShareToolManger.getDefaultInstance(this).getString("contactMeRelation");
        HashMap<String, String> map = new HashMap<>(5);
        map.put("relation", relation);
        map.put("bindNumber", bindNumber);
        map.put("friendBindNumber",friendBindNumber);
        map.put("method", "Search");
        map.put("code", code);
        BehaviorUtil.customEvent(this.getApplicationContext(), "MakeFriends_AddInfo",
                "remote_add", null, map);
    }

  private void handleApplyError(CodeWapper codeWapper) {
    // A null wrapper shows nothing. So do codes not listed below.
    if (null == codeWapper) {
      return;
    }
    switch (codeWapper.code) {
      case 1013:
        //手表版本过低，不支持远程添加
        ToastUtil.toastNormal(R.string.remote_add_apply_app_not_support, ToastUtil.LENGTH_SHORT);
        break;
      // This code switches the screen to the applied state instead of showing a toast.
      case 1105:
        //已申请
        showAlreadyApplied();
        break;
      case 1111:
        //自己好友已满
        ToastUtil.toastNormal(R.string.remote_add_search_self_full, ToastUtil.LENGTH_SHORT);
        break;
      case 1130:
        //好友已满
        ToastUtil.toastNormal(R.string.remote_add_search_friend_full, ToastUtil.LENGTH_SHORT);
        break;
      case 1003:
        //网络似乎出了问题，请重试
        ToastUtil.toastNormal(R.string.net_error, ToastUtil.LENGTH_SHORT);
        break;
      case 1104:
        //提示操作失败
        ToastUtil.toastNormal(R.string.operation_fail, ToastUtil.LENGTH_SHORT);
        break;
      default:
        break;
    }
  }

  /**
   * The click listener is set again on each call, so the button sends even if it was never wired
   * before.
   */
  private void showSendButton() {
    sendButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
    sendButton.setText(getString(R.string.remote_add_apply_send_apply));
    sendButton.setClickable(true);
    sendResultText.setVisibility(View.INVISIBLE);
    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        sendApplyRequest();
      }
    });
  }

  /**
   * The button is set to the disabled applied state and the result line is shown. The admin name
   * is formatted into the result string, and a null name becomes "" so that the text never shows
   * "null".
   */
  private void showAlreadyApplied() {
    sendButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
    sendButton.setText(getString(R.string.remote_add_apply_already_apply));
    sendButton.setClickable(false);
    sendResultText.setVisibility(View.VISIBLE);
    String adminName = searchResult.getAdminName();
    if (null == adminName) {
      adminName = "";
    }
    sendResultText.setText(
        String.format(getString(R.string.remote_add_apply_apply_result), adminName));
  }


  @Override protected void onDestroy() {
    super.onDestroy();
    EventObserver.unRegister(eventListener, 2, 8, 5);
  }

  /**
   * Dismisses the loading dialog when the base class releases dialogs, so it is not left showing
   * after the screen ends.
   */
  @Override protected void releaseDialogs() {
    DialogUtil.dismissDialog(mLoadingDialog);
  }

  private void handleAgreePush(AgreePush agreePush) {
    // The push must name the current watch as sender and the shown watch as friend. Pushes for any
    // other pair leave the screen unchanged.
    if (agreePush.getWatchId().equals(AccountInfoApi.getCurrentWatchId(this))
        && agreePush.getFriendId().equals(searchResult.getWatchId())) {
      sendButton.setText(getString(R.string.remote_add_apply_result_already_friend));
      sendButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
      sendButton.setClickable(false);
      // The result line is hidden with GONE, unlike showSendButton, which uses INVISIBLE.
      sendResultText.setVisibility(View.GONE);
    }
  }

  /**
   * A refusal enables sending again and sets the click listener, since the screen may have opened
   * in the applied state without one.
   */
  private void handleRefusePush(RefusePush refusePush) {
    // The same sender and friend check as handleAgreePush.
    if (refusePush.getWatchId().equals(AccountInfoApi.getCurrentWatchId(this))
        && refusePush.getFriendId().equals(searchResult.getWatchId())) {
      sendButton.setText(getString(R.string.remote_add_apply_send_apply));
      sendButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
      sendButton.setClickable(true);
      sendButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          sendApplyRequest();
        }
      });
      sendResultText.setVisibility(View.GONE);
    }
  }
}
