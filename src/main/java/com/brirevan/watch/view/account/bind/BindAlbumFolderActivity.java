/*
 * Lists the photo album folders and opens the image grid of the chosen folder; on creation it
 * jumps straight to the first folder. initData scans the folders on an IO thread and stores the
 * result in DataHolder. onResume loads the cached list, or scans when the cache is empty, and
 * hands the list to the adapter on the main thread. Tapping a folder starts BindAlbumActivity with
 * that folder's index. Bus events of type 1 or 2 close the screen, and so does the title bar's
 * right button.
 */
package com.brirevan.watch.view.account.bind;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.view.account.bind.adapter.AlbumFolderAdapter;
import com.brirevan.watch.view.account.bind.bean.AlbumFolder;
import com.brirevan.watch.view.account.bind.impl.OnBindAlbumItemClickListener;
import com.brirevan.watch.view.account.bind.utils.AlbumScanner;
import com.brirevan.watch.view.account.bind.utils.BindAlbumEventBusData;
import com.brirevan.watch.view.account.bind.utils.DataHolder;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 选择相册文件夹类
 */
public class BindAlbumFolderActivity extends BaseActivity {

    @Bind(R.id.titleBar_bind_album_folder_top) TitleBarView titleBarBindAlbumFolderTop;
    @Bind(R.id.rv_bind_album_folder) RecyclerView bindAlbumFolderRecyclerView;

    private AlbumFolderAdapter mAlbumFolderAdapter;

    /**
     * The last folder list delivered by onResume; it is replaced on every resume.
     */
    private List<AlbumFolder> mAlbumFolders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_album_folder);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        // The scan in initData runs asynchronously, and the jump below does not wait for it.
        // BindAlbumActivity falls back to its own scan when its cache is empty.
        initData();
        // 直接跳转到第一个相册文件夹
        skipToBindAlbumActivity(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the image grid refreshes the list. On the first
        // resume it can overlap the scan started by initData and scan a second time if the cache
        // is still empty.
        Observable.create(new Observable.OnSubscribe<List<AlbumFolder>>() {
            @Override
            public void call(Subscriber<? super List<AlbumFolder>> subscriber) {
                List<AlbumFolder> albumFolders = DataHolder.getInstance().getAlbumFolderList();
                // 当获取到的数据为空时，重新获取一次
                if (albumFolders != null && albumFolders.size() != 0) {

                } else {
                    albumFolders = AlbumScanner.getInstance().getPhotoAlbum(BindAlbumFolderActivity.this);
                }

                // The list, whether cached or freshly scanned, is saved back so later loads can
                // reuse it.
                DataHolder.getInstance().saveAlbumFolderList(albumFolders);
                subscriber.onNext(albumFolders);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AlbumFolder>>() {
                    @Override
                    public void call(List<AlbumFolder> albumFolders) {
                        mAlbumFolders = albumFolders;
                        // The adapter receives the new list through its own notifyDataSetChanged
                        // overload, which takes the list as an argument.
                        mAlbumFolderAdapter.notifyDataSetChanged(mAlbumFolders);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindAlbumEventBusData(BindAlbumEventBusData eventBusData) {
        if (eventBusData != null) {
            // Both type 1 and type 2 close this screen, whereas BindAlbumActivity reacts only to
            // type 2.
            switch (eventBusData.getType()) {
                case 1:
                    finish();
                    break;
                case 2:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void initView() {
        bindAlbumFolderRecyclerView.setHasFixedSize(true);
        bindAlbumFolderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAlbumFolderAdapter = new AlbumFolderAdapter(this);
        mAlbumFolderAdapter.setItemClickListener(new OnBindAlbumItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // i is the folder's position in the adapter and is passed on as the folder index.
                skipToBindAlbumActivity(i);
            }
        });
        bindAlbumFolderRecyclerView.setAdapter(mAlbumFolderAdapter);

        titleBarBindAlbumFolderTop.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button closes the screen directly and posts no bus event.
                finish();
            }
        });
    }

    private void initData() {
        Observable.create(new Observable.OnSubscribe<List<AlbumFolder>>() {
            @Override
            public void call(Subscriber<? super List<AlbumFolder>> subscriber) {
                // Scans every time and ignores any cached list, unlike onResume.
                List<AlbumFolder> albumFolderList = AlbumScanner.getInstance().getPhotoAlbum(BindAlbumFolderActivity.this);
                subscriber.onNext(albumFolderList);
                subscriber.onCompleted();
            }
        }).map(new Func1<List<AlbumFolder>, Void>() {
                    @Override
                    public Void call(List<AlbumFolder> albumFolderList) {
                        DataHolder.getInstance().saveAlbumFolderList(albumFolderList);
                        return null;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                    }
                });
    }

    /**
     * BindAlbumActivity reads this index from ALBUM_FOLDER_POSITION and calls get on its loaded
     * folder list with it, so the index has to lie within that list.
     */
    public void skipToBindAlbumActivity(int position) {
        Intent intent = new Intent(BindAlbumFolderActivity.this, BindAlbumActivity.class);
        // 文件夹序号
        intent.putExtra(BindAlbumActivity.ALBUM_FOLDER_POSITION, position);
        startActivity(intent);
    }

}
