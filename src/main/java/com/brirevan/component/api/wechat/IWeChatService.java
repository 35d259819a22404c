package com.brirevan.component.api.wechat;

import android.content.Context;
import android.content.Intent;
import com.brirevan.common.base.HomeBaseFragment;

/**
 * 微聊服务: the family chat of the watches.
 */
public interface IWeChatService {

    HomeBaseFragment newChatDialogListFragment();

    boolean clearCache();

    Intent getStartChatActivityIntent(Context context);
}

