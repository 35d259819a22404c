package com.brirevan.im.core.app.store;

import android.content.Context;

import com.brirevan.im.core.app.bean.AccountBean;

/**
 * The account that is on line in the IM, kept in AppPreference. getAccount never gives null: with
 * no account stored, its ids are empty.
 */
public class AccountStore {

    public static AccountBean getAccount(Context context) {
        AppPreference preference = AppPreference.getInstance(context);
        AccountBean account = new AccountBean();
        account.setBusinessId(preference.getString("business_id", null));
        account.setBusinessToken(preference.getString("business_token", null));
        account.setImAccountId(preference.getLong("im_account_id", 0));
        account.setImAccountToken(preference.getString("im_account_token", null));
        account.setState(preference.getInt("im_account_state", 0));
        return account;
    }

    public static void saveAccount(Context context, AccountBean account) {
        AppPreference preference = AppPreference.getInstance(context);
        preference.putString("business_id", account.getBusinessId());
        preference.putString("business_token", account.getBusinessToken());
        preference.putLong("im_account_id", account.getImAccountId());
        preference.putString("im_account_token", account.getImAccountToken());
        preference.putInt("im_account_state", account.getState());
    }

    public static void clearAccount(Context context) {
        AppPreference preference = AppPreference.getInstance(context);
        preference.remove("business_id");
        preference.remove("business_token");
        preference.remove("im_account_id");
        preference.remove("im_account_token");
        preference.remove("im_account_state");
    }
}
