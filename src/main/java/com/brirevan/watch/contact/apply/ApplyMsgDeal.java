package com.brirevan.watch.contact.apply;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.watch.R;
import com.brirevan.watch.account.service.MobileWatchDao;
import com.brirevan.watch.contact.ContactDeal;
import com.brirevan.watch.util.JSONUtil;

import org.json.JSONObject;

/**
 * The pushes of an application to bind a watch: to the admin, the application (14), which opens
 * the approval screen; to the applicant, the admin's answer (15). Their data is the JSON of the
 * binding: "id", "mobileId", "watchId", "salutation" and "type" (3 waiting, 4 refused, 0 or 1
 * bound); the watch is the push's tag when the data does not name it.
 */
public class ApplyMsgDeal {

    private static final String TAG = "ApplyMsgDeal";

    /**
     * Binding types: an application waiting for the admin, and a refused one.
     */
    static final int TYPE_APPLY = 3;
    static final int TYPE_REFUSE = 4;

    /**
     * Plays the raw sound once.
     */
    public static void playSound(Context context, int resId) {
        MediaPlayer player = MediaPlayer.create(context, resId);
        if (player == null) {
            Log.e(TAG, "can not play sound " + resId);
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    /**
     * The alarm of an SOS message.
     */
    public static void playSosSound(Context context) {
        playSound(context, R.raw.alarm);
    }

    /**
     * (14) A mobile applies to bind the watch of which this one is admin: the application is kept
     * with the watch's bindings and, unless it was answered already, the approval screen opens.
     */
    public static void dealApplyMessage(Context context, String data, String watchId) {
        MobileWatch apply = parse(data, watchId);
        if (apply == null || apply.getMobileId() == null || apply.getWatchId() == null) {
            return;
        }
        if (apply.getBindType() == null) {
            apply.setBindType(TYPE_APPLY);
        }
        if (apply.getMobileWatchId() != null) {
            new MobileWatchDao(context).insertMobileWatch(apply);
        }
        playSound(context, R.raw.ask_request);
        ApplyQueqeManager manager = ApplyQueqeManager.getManager();
        if (manager.add(apply) || manager.isWait(apply)) {
            ApplyBean bean = new ApplyBean();
            bean.setMobileId(apply.getMobileId());
            bean.setWatchId(apply.getWatchId());
            bean.setName(apply.getRelation());
            Intent intent = new Intent(context, ApplyApproveActivity.class);
            intent.putExtra("apply_message", JSONUtil.toJSON(bean));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * (15) The admin answered this mobile's application: a refusal opens the refusal screen, an
     * approval binds the watch.
     */
    public static void dealApplyBackMessage(Context context, String data, String watchId) {
        MobileWatch answer = parse(data, watchId);
        if (answer == null || answer.getBindType() == null) {
            return;
        }
        if (answer.getBindType() == TYPE_REFUSE) {
            Intent intent = new Intent(context, ApplyRefuseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (answer.getBindType() != TYPE_APPLY) {
            ContactDeal.dealBind(context, data, answer.getWatchId());
        }
    }

    private static MobileWatch parse(String data, String watchId) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            MobileWatch mw = new MobileWatch();
            mw.setMobileWatchId(json.isNull("id") ? null : json.getString("id"));
            mw.setMobileId(json.isNull("mobileId") ? null : json.getString("mobileId"));
            mw.setWatchId(json.isNull("watchId") ? watchId : json.getString("watchId"));
            mw.setRelation(json.isNull("salutation") ? null : json.getString("salutation"));
            mw.setBindType(json.isNull("type") ? null : json.getInt("type"));
            return mw;
        } catch (Exception e) {
            Log.e(TAG, "not an application: " + data);
            return null;
        }
    }
}
