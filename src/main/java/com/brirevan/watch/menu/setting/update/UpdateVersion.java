/*
 * Asks the server for the latest version and stores the answer in public static fields that
 * UpdateMainActivity and UpdateService read. getlatestVer posts a JSON body with the device, the
 * current version name and the account id to version/latest, but only when an account is signed
 * in. The callback picks a Handler by flag: HomePageActivity's for 2, and the calling MainSetting
 * context's otherwise. It reports the outcome through message codes. The update screen and the
 * download service rely on these fields being filled by a successful call.
 */
package com.brirevan.watch.menu.setting.update;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.params.BaseParams;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.R;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.watch.menu.setting.main.MainSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersion {

    private static String TAG = "updateVersion";

    /**
     * These fields are filled together on a successful reply, and newVerStr stays null until then,
     * which UpdateMainActivity uses to tell whether an update is known. updateType 2 marks a
     * forced update.
     */
    public static String newVerStr;
    public static String verTitle;
    public static JSONArray verRelease = new JSONArray();
    public static String filePath;
    public static int fileSize;
    public static int updateType;

    /**
     * flag selects the target handler and the message codes: 0 and 1 for a settings screen, 2 for
     * the home page.
     */
    public static void getlatestVer(Context context, int flag) {
        NetController netController = new NetController(context, "");
        getlatestVerFromWeb(context, netController, flag);
    }

    public static void getlatestVerFromWeb(final Context context, NetController nc, final int flag) {
        BaseParams params = new BaseParams();
        params.url = "version/latest";
        final AccountManager accountManager = AccountManager.getManager(context);

        MobileAccount mobAccount = accountManager.getCurrentAccount();
        // Without a current account no request is sent, and no handler receives a message.
        if (null != mobAccount) {
            String mobileId =  mobAccount.getId();
            params.data = getWebVerParam("A", context.getResources().getString(R.string.version_name), mobileId);

            BaseCallBack GetVerCallback = new BaseCallBack() {
                public void result_back(BaseResult result) {
                    Log.d(TAG, "GetVerCallback:" + result.code);
                    Log.d(TAG, "result.:" + result.data);
                    Handler myHandler;
                    // For any flag other than 2 the context has to be a MainSetting, since its
                    // mVersionHandler is used.
                    if (flag == 2) {
                        myHandler = HomePageActivity.handler;
                    } else {
                        myHandler = ((MainSetting) context).mVersionHandler;
                    }

                    // Any code other than 000001 sends message 3, whatever the flag.
                    if (!result.code.equals("000001")) {
                        myHandler.sendMessage(myHandler.obtainMessage(3, ""));
                    } else {
                        // A missing payload or the literal text null means no newer version. Only
                        // flag 0 is told, with message 0.
                        if (result.data != null && !result.data.equals("null")) {

                            try {
                                JSONObject dataJson = new JSONObject(result.data);
                                // releaseNote is itself a JSON string inside the payload, so it is
                                // parsed a second time for its title and release list.
                                JSONObject dataJson1 = new JSONObject(dataJson.getString("releaseNote"));
                                // The fields are assigned one by one. A parse error part way
                                // leaves the earlier fields updated and the later ones with their
                                // previous values.
                                filePath = dataJson.getString("filePath");
                                newVerStr = dataJson.getString("version");
                                updateType = dataJson.getInt("type");
                                verTitle = dataJson1.getString("title");
                                verRelease = dataJson1.getJSONArray("release");
                                fileSize = dataJson.getInt("size");
                                Log.d(TAG, "updateVersion.filePath:" + filePath);
                                Log.d(TAG, "updateVersion.newVerStr:" + newVerStr);
                                Log.d(TAG, "updateVersion.verTitle:" + verTitle);
                                for (int i = 0; i < verRelease.length(); i++) {
                                    Log.d(TAG, "updateVersion.verRelease:" + verRelease.getString(i));
                                }

                                // Success codes are 1 for flag 0, 4 for flag 1 and 8 for flag 2. A
                                // parse failure reports 2, and only for flag 0.
                                if (flag == 0) {
                                    myHandler.sendMessage(myHandler.obtainMessage(1, ""));
                                } else if (flag == 1) {
                                    myHandler.sendMessage(myHandler.obtainMessage(4, ""));
                                } else if (flag == 2) {
                                    myHandler.sendMessage(myHandler.obtainMessage(8, ""));
                                }
                            } catch (Exception e) {
                                if (flag == 0) {
                                    myHandler.sendMessage(myHandler.obtainMessage(2, ""));
                                }
                                e.printStackTrace();
                            }

                        } else {
                            if (flag == 0) {
                                myHandler.sendMessage(myHandler.obtainMessage(0, ""));
                            }

                        }

                    }
                }
            };
            nc.doPostRequest(GetVerCallback, params);
        }
    }

    /**
     * Builds the request body, e.g. {"device":"A","version":<version name>,"mobileId":<account
     * id>}.
     */
    private static String getWebVerParam(String platform, String version, String mobileId) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("device", platform);
            jo.put("version", version);
            jo.put("mobileId", mobileId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "push message:" + jo.toString());
        return jo.toString();
    }
}
