/*
 * Lets the user pick a JPEG or PNG from the device's media store, or take a new photo, and hands
 * the chosen path back to its caller. On create it checks that external storage is mounted, then
 * queries the images newest-first on an RxJava io thread. It fills photoPaths there and posts
 * MSG_PHOTOS_LOADED to a handler, which builds the four-column grid adapter over that same list.
 * Picking or taking a photo starts a child activity for request code 100. When a child returns
 * result code 100, its photoPath extra is passed on as this activity's own result 100.
 */
package com.brirevan.wechat.view.selfphoto;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 选择照片
 */
public class SelfPhotoSelectActivity extends BaseActivity {

    /**
     * TAG also keys the photo query in RxLifeManager, so onDestroy can cancel that exact
     * subscription.
     */
    private static final String TAG = "SelfPhotoSelectActivity";

    /*
     *  消息
     */
    private static final int MSG_PHOTOS_LOADED = 1;

    RecyclerView recyclerView;

    /**
     * One list instance is cleared and refilled by the background query and then handed as-is to
     * the adapter.
     */
    private List<String> photoPaths = new ArrayList<>();

    private SelfPhotoSelectAdapter adapter;

    /**
     * Created in onCreate on the main thread, so the handler delivers to the main looper and the
     * adapter is built where views may be touched.
     */
    private Handler handler;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_selete_photo);
        recyclerView = findViewById(R.id.gv_chat_selete_photo);
        initListener();
        // The handler must exist before loadPhotos runs, because the background query posts to it
        // when done.
        handler = new MyHandler(this);
        loadPhotos(); //加载图片的逻辑
    }

    private void initListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fresco loading is paused while the grid is dragged or flinging and resumed only
                // once it is idle.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    FrescoUtil.pause();
                } else {
                    FrescoUtil.resume();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping queued messages stops a late MSG_PHOTOS_LOADED from building an adapter for
            // a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        if (adapter != null) {
            // The adapter stays null when the query never finished, for example when storage was
            // not mounted.
            adapter.destroy();
        }
        // Uses the same TAG and event key that loadPhotos bound with, so a query still running is
        // cancelled.
        RxLifeManager.getInstance().cancelSubscribe(TAG,"on_destroy");
    }

    /**
     * 拿到所有照片的URL
     */
    private void loadPhotos() {
        String state = Environment.getExternalStorageState();
        //检查 SD 卡是否装入
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.toastNormal(R.string.baby_dialog_modifyhead_not_memory,0);
            return ;
        }
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();
                // The two placeholders are bound to the JPEG and PNG MIME types below, so other
                // image types are left out.
                String where = MediaStore.Images.Media.MIME_TYPE + "=? or "+ MediaStore.Images.Media.MIME_TYPE + "=?"; //查询的条件
                String[] whereArgs = new String[]{"image/jpeg","image/png"};
                // Descending modification date puts the newest images first in the grid.
                String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
                // A null projection returns every column; the cursor may be null, which the loop
                // and the close both guard against.
                Cursor mImageCursor = mContentResolver.query(mImageUri, null, where, whereArgs, sortOrder);
                photoPaths.clear();
                while (mImageCursor != null && mImageCursor.moveToNext()) {
                    // The DATA column holds the image's file path, which the adapter and send
                    // screen read from.
                    String path = mImageCursor.getString(mImageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    photoPaths.add(path);
                }
                if (mImageCursor != null) {
                    mImageCursor.close();
                }
                // Completion goes through the handler rather than onNext, because the adapter must
                // be created on the main thread.
                handler.sendEmptyMessage(MSG_PHOTOS_LOADED);
                subscriber.onCompleted();
            }
        }).compose(RxLifeManager.getInstance().bindLifeEvent(TAG,"on_destroy"))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }


    /**
     * 合并多个list到一个list中并返回
     */
    private List<String> mergeValues(HashMap<String, List<String>> map) {
        // An empty map gives null, not an empty list; otherwise the lists are joined in HashMap
        // iteration order.
        if (map.size() == 0) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            list.addAll(entry.getValue());
        }
        return list;
    }

    @Override
    protected void releaseDialogs() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is acted on; SelfPhotoSendActivity returns it with the chosen path,
        // and any other code, such as a cancel, leaves the grid open.
        if (resultCode == 100){
            String path = data.getStringExtra("photoPath");
            LogUtil.d(TAG,"onActivityResult: "+path);
            Intent intent = new Intent();
            intent.putExtra("photoPath",path);
            setResult(100,intent);
            finish();
        }
    }

    /**
     * Static and holding only a weak reference, so a queued message does not keep the activity
     * alive.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<SelfPhotoSelectActivity> activityRef;

        public MyHandler(SelfPhotoSelectActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SelfPhotoSelectActivity activity = activityRef.get();
            if (activity == null) {
                LogUtil.i(TAG, "now SelfPhotoSelectActivity is null!");
                return;
            }
            switch (msg.what) {
                case MSG_PHOTOS_LOADED:
                    // The adapter wraps activity.photoPaths directly, so it sees exactly what the
                    // query collected.
                    activity.adapter = new SelfPhotoSelectAdapter(activity, activity.photoPaths);
                    activity.recyclerView.setAdapter(activity.adapter);
                    activity.recyclerView.setLayoutManager(new GridLayoutManager(activity,4));
                    break;
                default:
                    LogUtil.w(TAG, "handleMessage: no respnose msg");
                    break;
            }
        }
    }
}
