package com.brirevan.contact.activity;

import android.os.Bundle;
import android.view.View;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.contact.R;
import com.brirevan.data.phone.file.contact.ContactFileUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.contact.bussiness.ContactParcelable;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 联系人头像大图：显示联系人保存在本地的头像（好友显示其默认头像），没有时显示默认头像
 */
public class ContactHeadImageZoomActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ContactHeadImageZoomActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_head_image_zoom);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar_contact_head_zoom_top);
        titleBarView.setLeftOnClickListener(this);
        SimpleDraweeView headView = (SimpleDraweeView) findViewById(R.id.iv_contact_head_zoom);

        ContactParcelable contact = getIntent().getParcelableExtra("intent_selete_contact");
        boolean isRemoteFriend = getIntent().getBooleanExtra("intent_is_remote_frient", false);
        if (contact == null) {
            LogUtil.w(TAG, "no contact to show");
            finish();
            return;
        }
        titleBarView.setTitleBarViewTitle(contact.getSalutation());
        if (ContactFileUtil.setContactHeadFile(contact.getContactId(), headView)) {
            return;
        }
        if (isRemoteFriend || contact.getFriendServerId() != null) {
            if (ContactFileUtil.setFriendDefaultHeadFile(contact.getContactId(), headView)) {
                return;
            }
        }
        headView.setActualImageResource(R.drawable.avatar_img_xiaoxunt_default);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void releaseDialogs() {
        // this screen shows no dialog
    }
}
