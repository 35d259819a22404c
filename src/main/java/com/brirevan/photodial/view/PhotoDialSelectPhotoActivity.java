/*
 * Shows a four-column grid of the device's JPEG and PNG images, newest first, and passes the
 * chosen paths on. onCreate builds the views, then initData reads the incoming "selectImages" list
 * and "fromType" and calls loadPhotos. loadPhotos queries the media store on an RxJava io thread
 * into photoPaths, then signals MyHandler on the main thread, which creates the adapter over
 * photoPaths and selectedImages. Tapping next either opens ManyPhotoEditActivity or returns the
 * selection as a result, depending on fromType. A preview result is trimmed to six paths before it
 * is pushed into the adapter.
 */
package com.brirevan.photodial.view;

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
import android.view.View;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.R;
import com.brirevan.photodial.adapter.PhotoDialSelectAdapter;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class PhotoDialSelectPhotoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PhotoDialSelectPhotoActivity";

    /**
     * Request code that onActivityResult matches to accept a "selectImages" list coming back from
     * a preview screen.
     */
    public static final int REQUEST_CODE_PREVIEW = 100;
    private static final int MSG_SCAN_COMPLETE = 0x001;

    private RecyclerView photoRecyclerView;
    private PhotoDialSelectAdapter photoAdapter;
    private ArrayList<String> selectedImages;
    /**
     * Filled on the io thread by loadPhotos and read on the main thread by MyHandler only after
     * the scan message, so the two never work on it at the same step.
     */
    private List<String> photoPaths = new ArrayList<>();

    /**
     * 1, also the default when the extra is missing, means continue to ManyPhotoEditActivity; any
     * other value means hand the selection back to the caller.
     */
    private int fromType;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_dial_select_photo);
        initView();
        initData();
    }

    private void initData() {
        // Must exist before loadPhotos, because the background scan posts to it; it is created
        // here on the main thread, so its messages are handled there.
        handler = new MyHandler(this);
        selectedImages = getIntent().getStringArrayListExtra("selectImages");
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        fromType = getIntent().getIntExtra("fromType", 1);
        loadPhotos();
    }

    private void initView() {
        photoRecyclerView = (RecyclerView) findViewById(R.id.rv_photo);
        photoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state, dragging or settling, pauses Fresco; only returning to idle
                // resumes it.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    FrescoUtil.pause();
                } else {
                    FrescoUtil.resume();
                }
            }
        });

        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_select_photo);
        titleBarView.setRightOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending message, so a late MSG_SCAN_COMPLETE cannot build
            // an adapter for a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        // Uses the same TAG and "on_destroy" pair that loadPhotos binds its observable with.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    private void loadPhotos() {
        // Without mounted storage there is no scan and photoAdapter stays null, so next then
        // forwards the incoming selectedImages unchanged.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.toastNormal(R.string.baby_dialog_modifyhead_not_memory, Toast.LENGTH_SHORT);
            return;
        }

        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = PhotoDialSelectPhotoActivity.this.getContentResolver();
                String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
                String[] selection_value = {"image/jpeg", "image/png"};
                // A null projection returns all columns; sorting by DATE_MODIFIED descending puts
                // the most recently modified images first.
                Cursor cursor = contentResolver.query(mImageUri, null, selection, selection_value, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                photoPaths.clear();
                // A null cursor skips the loop, leaving photoPaths empty, but the scan message is
                // still sent, so the grid gets an empty adapter.
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    photoPaths.add(path);
                }
                if (cursor != null) cursor.close();
                // There is no observeOn, so the subscriber also runs on the io thread; views may
                // only be touched on the main thread, so the result goes through the handler
                // instead.
                handler.sendEmptyMessage(MSG_SCAN_COMPLETE);
                subscriber.onCompleted();
            }
        })
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    // An exception thrown by the query ends up here, so the scan message is never
                    // sent and the grid keeps no adapter.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "相片表盘图片扫描失败:", e);
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_titleBarView_right) {
            finish();
        } else if (view.getId() == R.id.tv_next) {
            if (fromType == 1) {
                Intent intent = new Intent(this, ManyPhotoEditActivity.class);
                // photoAdapter is null until the scan completes; in that case the incoming
                // selection is forwarded as it came.
                intent.putStringArrayListExtra("selectImages", photoAdapter != null ? photoAdapter.getResultPaths() : selectedImages);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("selectImages", photoAdapter != null ? photoAdapter.getResultPaths() : selectedImages);
                // setResult comes before finish so that the caller receives RESULT_OK together
                // with the list.
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PREVIEW) {
            if (resultCode == RESULT_OK && data != null) {
                // A null list skips the trimming; for example, eight paths lose indexes 0 and 1,
                // leaving the last six.
                List<String> selectedPaths = data.getStringArrayListExtra("selectImages");
                // keep at most 6 photos, dropping the oldest ones
                while (selectedPaths != null && selectedPaths.size() > 6) {
                    if (selectedPaths.size() > 0) {
                        selectedPaths.remove(0);
                    }
                }
                photoAdapter.updateSelectedPaths(selectedPaths);
            } else {
                LogUtil.e(TAG, "onActivityResult --> 预览返回失败");
            }
        }
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * Static and holding only a weak reference, so a queued message does not keep a finished
     * activity reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PhotoDialSelectPhotoActivity> activityRef;

        public MyHandler(PhotoDialSelectPhotoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhotoDialSelectPhotoActivity activity = activityRef.get();
            // The activity has been collected, so the message is dropped.
            if (activity == null) {
                LogUtil.i(TAG, "now SelfPhotoSelectActivity is null!");
                return;
            }
            switch (msg.what) {
                case MSG_SCAN_COMPLETE:
                    // The adapter is created only once the data is ready, and it receives the
                    // activity's own selectedImages list object.
                    activity.photoAdapter = new PhotoDialSelectAdapter(activity, activity.photoPaths, activity.selectedImages);
                    activity.photoRecyclerView.setAdapter(activity.photoAdapter);
                    activity.photoRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
                    break;
                default:
                    LogUtil.w(TAG, "handleMessage: no respnose msg");
                    break;
            }
        }
    }
}
