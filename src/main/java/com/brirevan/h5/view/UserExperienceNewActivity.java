package com.brirevan.h5.view;

import android.os.Bundle;

import com.brirevan.h5.util.UserExperienceUtil;

/**
 * 使用体验改进计划: the user experience programme's page.
 */
public class UserExperienceNewActivity extends AbstractDsBridgeH5Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openUrl(UserExperienceUtil.getFeedbackUrl(this));
    }
}
