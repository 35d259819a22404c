/*
 * Shows the update prompt from the version data that UpdateVersion keeps in static fields, and
 * hands the download to UpdateService. onCreate picks the forced layout when updateType is 2. It
 * fills the message with the new version and release notes, and forwards to FirstActivity when no
 * version string is set. Tapping OK checks for a connected Wi-Fi network: with Wi-Fi the download
 * starts at once, without it a second dialog asks first. In forced mode back presses and touches
 * are swallowed, and cancelling kills the process unless UpdateService.Updateing is set.
 */
package com.brirevan.watch.menu.setting.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.watch.FirstActivity;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.init.process.StateManager;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;

public class UpdateMainActivity extends Activity implements View.OnClickListener {

    private static String TAG = UpdateMainActivity.class.getSimpleName();

    private Dialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Type 2 is the forced update. It gets its own layout, and the back key, touch and cancel
        // handlers below all branch on the same value.
        if (UpdateVersion.updateType == 2) {
            setContentView(R.layout.update_dialog_force);
        } else {
            setContentView(R.layout.update_dialog);
        }

        TextView okView = (TextView) findViewById(R.id.update_dialog_ok);
        TextView cancelView = (TextView) findViewById(R.id.update_dialog_cancel);
        TextView messageView = (TextView) findViewById(R.id.update_dialog_message);
        View dividerView = findViewById(R.id.update_dialog_divider);
        dividerView.setBackgroundColor(Color.parseColor("#222222"));

        okView.setText(getResources().getString(R.string.appset_update_ok));
        cancelView.setText(getResources().getString(R.string.appset_update_cancel));

        // newVerStr is filled only by a successful version query. Without it there is nothing to
        // offer, so the activity forwards to FirstActivity and finishes, though the lines below
        // still run before onCreate returns.
        if (UpdateVersion.newVerStr != null) {
            String updateContent = "可更新版本： " + UpdateVersion.newVerStr + "\n";
            // Each release note goes on its own line after one blank line, and a note that can't
            // be read as a string is skipped. Example: version 2.1 with notes [a, b] shows the
            // version line, an empty line, then a and b.
            for (int i = 0; i < UpdateVersion.verRelease.length(); i++) {
                try {
                    updateContent += "\n" + UpdateVersion.verRelease.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            messageView.setText(updateContent);
        } else {
            Intent sIntent = new Intent(UpdateMainActivity.this,
                    FirstActivity.class);
            startActivity(sIntent);
            finish();
        }

        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // In forced mode the state manager's pastChange is called and the application object's
        // exit() runs right after the prompt is set up.
        if (UpdateVersion.updateType == 2) {
            StateManager.getStateManager().pastChange(this);
            ((XtcApplication) this.getApplicationContext()).exit();
        }
    }

    /**
     * Builds and shows a Dialog asking whether to download without Wi-Fi. Its buttons mirror
     * onClick: in forced mode OK goes to the home screen and downloads, and cancel ends the
     * process. The dialog is held in alertDialog so both listeners can dismiss it.
     */
    private void showDownLoadNoWifi() {
        LayoutInflater inflater = this.getLayoutInflater();
        View myloginView = inflater.inflate(R.layout.appset_dialog, null);

        TextView okView = (TextView) myloginView.findViewById(R.id.appset_dialog_ok);
        TextView cancelView = (TextView) myloginView.findViewById(R.id.appset_dialog_cancel);

        TextView titleView = (TextView) myloginView.findViewById(R.id.appset_dialog_title);
        TextView messageView = (TextView) myloginView.findViewById(R.id.appset_dialog_message);
        View dividerView = myloginView.findViewById(R.id.appset_dialog_divider);

        titleView.setText(getResources().getString(R.string.appset_update_title));
        dividerView.setBackgroundColor(Color.parseColor("#222222"));

        messageView.setText(getResources().getString(R.string.appset_update_nowifi));

        okView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // A normal update closes the prompt. A forced one leaves it in place and sends the
                // user to the launcher instead. Both then start the download.
                if (UpdateVersion.updateType != 2) {
                    finish();
                } else {
                    Toast.makeText(UpdateMainActivity.this, "努力升级中...", Toast.LENGTH_SHORT)
                            .show();
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }

                updateVesion(getApplicationContext());
            }
        });

        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UpdateVersion.updateType == 2) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    alertDialog.dismiss();
                    finish();
                }
            }
        });

        alertDialog = new Dialog(UpdateMainActivity.this, R.style.CustomDialog);
        Window window = alertDialog.getWindow();
        window.setContentView(myloginView);
        alertDialog.show();
    }

    /**
     * Scans every network the ConnectivityManager reports and returns true at the first connected
     * one whose type name is WIFI. A missing service or network list gives false.
     */
    private boolean isWiFiActive() {
        boolean isActive = false;
        ConnectivityManager connectivity = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info[] = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo ni : info) {
                    if (ni.getTypeName().equals("WIFI") && ni.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return isActive;
    }

    /**
     * Starts UpdateService, which downloads UpdateVersion.filePath. If a download is already
     * flagged as running, the service is started again, so its getFile can check its thread, and
     * the user is told it is in progress. With no file path nothing starts.
     */
    public void updateVesion(Context context) {
        if (UpdateService.Updateing) {
            Toast.makeText(this, "安装包正在下载..." , Toast.LENGTH_LONG).show();
            context.startService(new Intent(context, UpdateService.class));
            return;
        }
        if (UpdateVersion.filePath != null) {
            context.startService(new Intent(context, UpdateService.class));
            if (UpdateService.Updateing) {
                Toast.makeText(getApplicationContext(),
                        "开始下载儿童手表 ：" + UpdateVersion.newVerStr, Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "下载地址 null", Toast.LENGTH_LONG)
                    .show();

        }
    }

    /**
     * Asks the system to view the file with the MIME type that UpdateService.getMIMEType derives
     * from its extension, so an .apk goes to whatever handles the package-archive type.
     */
    private void openFile(File f) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        String type = UpdateService.getMIMEType(f);
        intent.setDataAndType(Uri.fromFile(f), type);
        startActivity(intent);
    }

    /**
     * Compares the remote content length with the local copy of the same name under
     * UpdateService.SDPATH. The local file is opened and true returned only when both sizes are
     * equal and non-zero. A non-network URL leaves the remote size at 0, so the result is false.
     */
    private Boolean lsFileInSD(String strPath) throws Exception {
        long netfilesize = 0;
        long filesize = 0;
        if (!URLUtil.isNetworkUrl(strPath)) {
            Toast.makeText(this, "错误的URL", Toast.LENGTH_LONG).show();
        } else {
            URL myURL = new URL(strPath);
            URLConnection conn = myURL.openConnection();
            conn.connect();
            netfilesize = conn.getContentLength();
        }

        // The local name is the URL's last path segment, e.g. .../a/app.apk becomes
        // SDPATH/app.apk.
        String fileName = strPath.substring(strPath.lastIndexOf("/") + 1);
        fileName = UpdateService.SDPATH + "/" + fileName;
        File myTempFile = new File(fileName);
        if (myTempFile.exists()) {
            filesize = myTempFile.length();
        }

        Boolean result;
        if (netfilesize == filesize && filesize != 0) {
            openFile(myTempFile);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is considered. In forced mode it is consumed, so
        // the prompt can't be dismissed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (UpdateVersion.updateType == 2) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent mEv) {
        // Forced mode consumes every touch that reaches the activity itself, so those touches have
        // no effect.
        if (UpdateVersion.updateType == 2) {
            return true;
        } else {
            return super.onTouchEvent(mEv);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_dialog_ok: {
                if (isWiFiActive()) {
                    if (UpdateVersion.updateType != 2) {
                        finish();
                    } else {
                        Toast.makeText(this, "努力升级中...", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(intent);
                    }

                    updateVesion(getApplicationContext());
                } else {
                    showDownLoadNoWifi();
                }
                break;
            }

            // A forced update cannot be declined. While a download is flagged as running the user
            // is only told to wait, and otherwise the whole process is killed. A normal update
            // just closes the prompt.
            case R.id.update_dialog_cancel: {
                if (UpdateVersion.updateType == 2) {
                    if (UpdateService.Updateing) {
                        Toast.makeText(this, "请稍等，正在升级中...", Toast.LENGTH_LONG).show();
                    } else {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                } else {
                    finish();
                }
                break;
            }
        }
    }
}
