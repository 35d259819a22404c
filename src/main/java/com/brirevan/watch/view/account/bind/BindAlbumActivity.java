/*
 * Shows the pictures of one album folder as a four-column grid and lets the user open a preview of
 * a picture. onCreate binds the views, registers on the EventBus and builds the grid. initData
 * then loads the folder list on an IO thread, from the DataHolder cache or from a fresh
 * AlbumScanner scan, and fills the grid on the main thread. The folder index arrives in the
 * ALBUM_FOLDER_POSITION extra, and onNewIntent reads it again when a new intent arrives. A bus
 * event of type 2 closes the screen, and the title bar's right button posts a type 1 event before
 * closing. MyItemDecoration spaces the grid cells.
 */
package com.brirevan.watch.view.account.bind;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.account.activity.bind.adapter.AlbumContentAdapter;
import com.brirevan.account.activity.bind.bean.AlbumFolder;
import com.brirevan.account.activity.bind.bean.AlbumImage;
import com.brirevan.account.activity.bind.impl.OnBindAlbumItemClickListener;
import com.brirevan.account.activity.bind.utils.AlbumScanner;
import com.brirevan.account.activity.bind.utils.BindAlbumEventBusData;
import com.brirevan.account.activity.bind.utils.DataHolder;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 选择照片类
 */
public class BindAlbumActivity extends BaseActivity {
    /**
     * Intent extra key that holds the index of the folder to show. When the extra is absent,
     * initData reads -1 and leaves the title and the grid untouched.
     */
    public static final String ALBUM_FOLDER_POSITION = "BindAlbumActivity.album_folder_position";

    @Bind(R.id.titleBar_bind_album_top)
    TitleBarView titleBarBindAlbumTop;
    @Bind(R.id.rv_bind_album)
    RecyclerView bindAlbumRecyclerView;

    private AlbumContentAdapter mAlbumContentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_album);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // initView must run before initData, because the main-thread callback in initData calls
        // setImages on the adapter that initView creates.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent inside initData return the new folder
        // position instead of the one from the first launch.
        setIntent(intent);
        initData();
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onBindAlbumEventBusData(BindAlbumEventBusData eventBusData) {
        if (eventBusData != null) {
            switch (eventBusData.getType()) {
                case 2:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void initData() {
        Observable.create(new Observable.OnSubscribe<List<AlbumFolder>>() {
            @Override
            public void call(Subscriber<? super List<AlbumFolder>> subscriber) {
                // A non-empty cached list is reused, and a null or empty cache triggers a full
                // scan. Either result is written back to DataHolder, so the next load can skip the
                // scan.
                List<AlbumFolder> albumFolders = DataHolder.getInstance().getAlbumFolderList();
                // 当获取到的数据为空时，重新获取一次
                if (albumFolders != null && albumFolders.size() != 0) {

                } else {
                    albumFolders = AlbumScanner.getInstance().scanAlbums(BindAlbumActivity.this);
                }

                DataHolder.getInstance().setAlbumFolderList(albumFolders);
                subscriber.onNext(albumFolders);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AlbumFolder>>() {
                    @Override
                    public void call(List<AlbumFolder> albumFolderList) {
                        // For example, an extra of 2 selects albumFolderList.get(2), records 2 in
                        // DataHolder as the current folder, shows that folder's name as the title
                        // and hands its photos to the adapter.
                        int position = getIntent().getIntExtra(ALBUM_FOLDER_POSITION, -1);
                        if (position != -1) {
                            DataHolder.getInstance().setAlbumFolderPosition(position);
                            AlbumFolder albumFolder = albumFolderList.get(position);
                            titleBarBindAlbumTop.setTitleBarViewTitle(albumFolder.getName());
                            List<AlbumImage> albumImages = albumFolder.getPhotos();
                            // The toast does not stop the flow: a folder without photos still
                            // passes its null or empty list to setImages.
                            if (albumImages == null || albumImages.size() <= 0) {
                                ToastUtil.toastNormal(R.string.bind_album_not_find_pictures,
                                        Toast.LENGTH_SHORT);
                            }
                            mAlbumContentAdapter.setImages(albumImages);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The scan failed, so no pictures can be shown.
                        ToastUtil.toastNormal(R.string.bind_album_not_find_pictures,
                                Toast.LENGTH_SHORT);
                    }
                });
    }

    private void initView() {
        // 设置RecyclerView
        bindAlbumRecyclerView.setHasFixedSize(true);
        // Four columns in the default vertical orientation, so MyItemDecoration always takes its
        // vertical branch for this grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        bindAlbumRecyclerView.setLayoutManager(layoutManager);
        // The horizontal and vertical gaps use the same 2.0 value, converted by
        // SizeConvertUtil.dpTopx.
        int leftRight = SizeConvertUtil.dpTopx(this, 2.0F);
        int topBottom = SizeConvertUtil.dpTopx(this, 2.0F);
        MyItemDecoration decoration = new MyItemDecoration(leftRight, topBottom);
        bindAlbumRecyclerView.addItemDecoration(decoration);
        mAlbumContentAdapter = new AlbumContentAdapter(BindAlbumActivity.this);
        mAlbumContentAdapter.setItemClickListener(new OnBindAlbumItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is the index of the clicked cell within the current folder's image
                // list.
                skipToBindAlbumPreviewActivity(position);
            }
        });
        bindAlbumRecyclerView.setAdapter(mAlbumContentAdapter);

        titleBarBindAlbumTop.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a type 1 event on the default bus before closing; this activity's own
                // handler does nothing for type 1.
                EventBus.getDefault().post(new BindAlbumEventBusData(1, null));
                finish();
            }
        });
    }

    private void skipToBindAlbumPreviewActivity(int position) {
        Intent intent = new Intent(BindAlbumActivity.this, BindAlbumPreviewActivity.class);
        // The key is a literal string rather than a shared constant, so it has to match the key
        // the preview screen reads.
        intent.putExtra("BindAlbumPreviewActivity.album_preview_position", position);
        startActivity(intent);
    }

    /**
     * Gives every cell a left and a top offset, and adds a right offset only to the last column
     * and a bottom offset only to the last row. Neighbouring cells therefore share a single gap,
     * and the outer edges get the same gap.
     */
    private class MyItemDecoration extends RecyclerView.ItemDecoration {
        private int leftRight = 0;
        private int topBottom = 0;

        MyItemDecoration(int leftRight, int topBottom) {
            this.leftRight = leftRight;
            this.topBottom = topBottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 获取布局信息类
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

            int itemCount = layoutManager.getItemCount();
            // 余数
            int divisor = itemCount % layoutManager.getSpanCount();

            // The adapter position is used, so the row and column tests follow the item's place in
            // the data.
            int position = parent.getChildAdapterPosition(view);

            // 垂直
            if(layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {

                // 如果Item能够整除
                if(divisor == 0) {
                    // 如果是最后一行，额外偏移
                    boolean isLastRow = position > itemCount - layoutManager.getSpanCount() - 1;

                    if(isLastRow) { outRect.bottom = topBottom; }
                }

                // 如果不能整除
                else {
                    // 如果是最后一行，额外偏移
                    boolean isLastRow = position > itemCount - divisor - 1;
                    if(isLastRow) { outRect.bottom = topBottom; }
                }

                // 是否最后一列
                boolean isLastSpan = (position + 1) % layoutManager.getSpanCount() == 0;
                if(isLastSpan) {
                    outRect.right = leftRight;
                }

                // Top and left are set for every cell, whatever its row or column.
                outRect.top = topBottom;
                outRect.left = leftRight;

            } else { // 水平

                // 如果Item能够整除
                if(divisor == 0) {
                    // 如果是最后一行，额外偏移
                    boolean isLastRow = position > itemCount - layoutManager.getSpanCount() - 1;

                    // The horizontal branch uses the same position tests but swaps the edges: the
                    // last group gets the right offset, and each position that ends a span group
                    // gets the bottom offset.
                    if(isLastRow) { outRect.right = leftRight; }
                }

                // 如果不能整除
                else {
                    // 如果是最后一行，额外偏移
                    boolean isLastRow = position > itemCount - divisor - 1;
                    if(isLastRow) { outRect.right = leftRight; }
                }

                // 是否最后一列
                boolean isLastSpan = (position + 1) % layoutManager.getSpanCount() == 0;
                if(isLastSpan) {
                    outRect.bottom = topBottom;
                }

                outRect.top = topBottom;
                outRect.left = leftRight;
            }

        }
    }

}
