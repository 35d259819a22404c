/*
 * Displays the picture attached to the current watch's locally stored location. It looks the
 * location up asynchronously through the location service. If the location has a non-empty image
 * URL, it fetches a decoded bitmap through the Fresco image pipeline and then swaps the views on
 * the UI thread. A non-null bitmap shows the picture in the scroll view. A null bitmap shows the
 * empty and default views instead. A missing watch id, a missing location or image, and a failed
 * fetch are only logged.
 */
package com.brirevan.location.view.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.location.R;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.log.LogUtil;

/**
 * 手表上传的位置照片
 */
public class ShowLocationPicActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ShowLocationPicActivity";

    private ScrollView scrollView;
    private ImageView locationPicView;
    private TitleBarView titleBarView;
    private View emptyView;
    private ImageView defaultPicView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_location_pic);
        initView();
        initData();
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.tbv_location_picture_top);
        scrollView = (ScrollView) findViewById(R.id.sv_shop_picture);
        locationPicView = (ImageView) findViewById(R.id.iv_location_pic);
        emptyView = findViewById(R.id.empty_view);
        // The empty view's height is set to 23% of the screen height, truncated to an int. For
        // example, a 1920-pixel screen gives 441.
        emptyView.getLayoutParams().height = (int)(ScreenUtil.getScreenHeight(this) * 0.23f);
        defaultPicView = (ImageView) findViewById(R.id.iv_default);
        titleBarView.setLeftOnClickListener(this);
    }

    private void initData() {
        String watchId = AccountInfoApi.getCurrentWatchId(this);
        if (!TextUtils.isEmpty(watchId)) {
            LocationService service = LocationServiceImpl.getLocationService(this);
            // When the lookup returns a location with a non-empty image URL, the picture is
            // loaded. Any exception thrown while starting the load is caught and logged, so the
            // screen simply keeps its initial views.
            service.getLocalLocationAsync(watchId, new LocationFunListener.DBLocationResultListener() {
                @Override
                public void getDBResult(DBLocation dbLocation) {
                    LogUtil.d(TAG, "dbLocation:" + dbLocation);
                    if (dbLocation != null && !TextUtils.isEmpty(dbLocation.getImg())) {
                        try {
                            loadPicture(dbLocation.getImg());
                        } catch (Exception e) {
                            LogUtil.e(TAG, e);
                        }
                    }
                }
            });
        } else {
            LogUtil.e(TAG, "watchId is empty");
        }
    }

    /**
     * Requests the image with progressive rendering enabled and subscribes for a decoded bitmap.
     */
    private void loadPicture(String url) {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
        // `CallerThreadExecutor` delivers the callbacks on whatever thread produces the result.
        // This is why `showPicture` moves the view updates onto the UI thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                showPicture(bitmap);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                LogUtil.d(TAG, "load picture fail");
            }

        }, CallerThreadExecutor.getInstance());

    }

    /**
     * Posts the view changes to the UI thread. A non-null bitmap shows the picture and hides the
     * empty and default views. Null does the reverse.
     */
    private void showPicture(final Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    locationPicView.setImageBitmap(bitmap);
                    emptyView.setVisibility(View.GONE);
                    defaultPicView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    defaultPicView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the left title icon is handled, and it leaves the screen.
        if (id == R.id.iv_titleBarView_left) {
            back(null);
        }
    }

    @Override
    protected void releaseDialogs() {
    }
}
