package com.brirevan.photodial.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.DialConstant;
import com.brirevan.photodial.R;
import com.brirevan.photodial.adapter.ManyPhotoEditAdapter;
import com.brirevan.photodial.bean.ManyPhotoBean;
import com.brirevan.photodial.service.PhotoDialService;
import com.brirevan.photodial.service.impl.PhotoDialServiceImpl;
import com.brirevan.photodial.util.DialFolder;
import com.brirevan.photodial.util.DialUtil;
import com.brirevan.photodial.util.PhotoSelectUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 多图表盘编辑页: 收集照片 (拍照、相册, 或一个已有表盘的照片), 每张照片在 PhotoModifyNewActivity
 * 里裁剪, 保存时把照片放进表盘文件夹并存库, 然后回到表盘列表。
 * <p>
 * 入口: "selectImages" 相册选中的图片路径; "isTakePhoto" 相机拍到 {@link DialFolder#getTempDir()}
 * 的照片; "photoDialId" 与 "type" 2 编辑已有表盘。
 */
public class ManyPhotoEditActivity extends BaseActivity implements View.OnClickListener,
        ManyPhotoEditAdapter.ManyPhotoItemListener {

    private static final String TAG = "ManyPhotoEditActivity";
    private static final int REQUEST_TAKE_PHOTO = 100;
    private static final int REQUEST_SELECT_PHOTO = 101;
    private static final int REQUEST_MODIFY_PHOTO = 102;

    private TitleBarView titleBarView;
    private ManyPhotoEditAdapter adapter;
    private final List<ManyPhotoBean> photoList = new ArrayList<>();
    private PhotoDialService photoDialService;
    /**
     * 编辑已有表盘时的表盘 id, 新建时为空
     */
    private String editDialId;
    private boolean saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_many_photo_edit);
        photoDialService = PhotoDialServiceImpl.getService(this);
        initView();
        initData(getIntent());
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.tbv_many_photo_edit);
        titleBarView.setLeftOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_photo);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ManyPhotoEditAdapter(this, photoList, this);
        recyclerView.setAdapter(adapter);
    }

    private void initData(Intent intent) {
        if (intent.getIntExtra("type", 0) == 2 && !TextUtils.isEmpty(intent.getStringExtra("photoDialId"))) {
            editDialId = intent.getStringExtra("photoDialId");
            loadDialPhotos(editDialId);
        } else if (intent.getBooleanExtra("isTakePhoto", false)) {
            addTakenPhoto();
        } else {
            updateAlbumPhotos(intent.getStringArrayListExtra("selectImages"));
        }
    }

    /**
     * 读出已有表盘的照片 (数据库不能在主线程访问)
     */
    private void loadDialPhotos(final String photoId) {
        Observable.create(new Observable.OnSubscribe<List<ManyPhotoBean>>() {
            @Override
            public void call(Subscriber<? super List<ManyPhotoBean>> subscriber) {
                DbPhotoDial dial = photoDialService.getPhotoDialFromDB(photoId);
                List<ManyPhotoBean> beans = dial == null ? null : (List<ManyPhotoBean>) JSONUtil.toCollection(
                        dial.getPhotoInfo(), ArrayList.class, ManyPhotoBean.class);
                subscriber.onNext(beans == null ? new ArrayList<ManyPhotoBean>() : beans);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ManyPhotoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "loadDialPhotos fail", e);
                    }

                    @Override
                    public void onNext(List<ManyPhotoBean> beans) {
                        photoList.clear();
                        photoList.addAll(beans);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 相机照片每次写到同一个临时文件, 先复制到这张照片自己的临时文件夹
     */
    private void addTakenPhoto() {
        if (photoList.size() >= DialConstant.MAX_PHOTO_COUNT) {
            return;
        }
        ManyPhotoBean bean = new ManyPhotoBean(UUIDUtil.getUUID());
        File origin = new File(DialFolder.getTempDialDir(bean.getId()) + DialConstant.ORIGIN_DIR_NAME);
        if (!FileUtils.copyFile(new File(DialFolder.getTempDir()), origin)) {
            LogUtil.e(TAG, "addTakenPhoto --> copy fail");
            return;
        }
        bean.setOriginPath(origin.getAbsolutePath());
        photoList.add(bean);
        adapter.notifyDataSetChanged();
    }

    /**
     * 相册的选择结果: 取消选中的相册照片移除, 新选中的加在后面
     */
    private void updateAlbumPhotos(List<String> selectedPaths) {
        List<String> paths = selectedPaths == null ? new ArrayList<String>() : new ArrayList<>(selectedPaths);
        List<String> albumPaths = getAlbumPaths();
        for (Iterator<ManyPhotoBean> it = photoList.iterator(); it.hasNext(); ) {
            ManyPhotoBean bean = it.next();
            if (albumPaths.contains(bean.getOriginPath()) && !paths.contains(bean.getOriginPath())) {
                it.remove();
            }
        }
        paths.removeAll(albumPaths);
        for (String path : paths) {
            if (photoList.size() >= DialConstant.MAX_PHOTO_COUNT) {
                break;
            }
            ManyPhotoBean bean = new ManyPhotoBean(UUIDUtil.getUUID());
            bean.setOriginPath(path);
            photoList.add(bean);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 来自相册的照片 (原图不在表盘或临时文件夹里)
     */
    private ArrayList<String> getAlbumPaths() {
        ArrayList<String> paths = new ArrayList<>();
        String dialDir = new File(DialConstant.PHOTO_DIAL_FILES_DIR).getAbsolutePath();
        String tempDir = new File(DialConstant.TEMP_DIR).getAbsolutePath();
        for (ManyPhotoBean bean : photoList) {
            String path = new File(bean.getOriginPath()).getAbsolutePath();
            if (!path.startsWith(dialDir) && !path.startsWith(tempDir)) {
                paths.add(bean.getOriginPath());
            }
        }
        return paths;
    }

    @Override
    public void onAddClick() {
        PhotoSelectUtil.showSelectPhotoDialog(this, getAlbumPaths(), 2);
    }

    @Override
    public void onPhotoClick(ManyPhotoBean manyPhotoBean) {
        Intent intent = new Intent(this, PhotoModifyNewActivity.class);
        intent.putExtra("manyPhotoBean", manyPhotoBean);
        startActivityForResult(intent, REQUEST_MODIFY_PHOTO);
    }

    @Override
    public void onPhotoDelete(ManyPhotoBean manyPhotoBean) {
        removePhoto(manyPhotoBean.getId());
    }

    private void removePhoto(String id) {
        for (Iterator<ManyPhotoBean> it = photoList.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().getId(), id)) {
                it.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left || id == R.id.tv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_save) {
            save();
        }
    }

    /**
     * 每张照片都裁剪过才能保存; 没裁剪的照片先打开裁剪页
     */
    private void save() {
        if (saving) {
            return;
        }
        if (CollectionUtil.isEmpty(photoList)) {
            ToastUtil.toastNormal(R.string.photo_dial_add_guide_text, Toast.LENGTH_SHORT);
            return;
        }
        for (ManyPhotoBean bean : photoList) {
            if (!new File(bean.getModifyPath()).exists() || !new File(bean.getPreviewPath()).exists()) {
                onPhotoClick(bean);
                return;
            }
        }
        saving = true;
        final String photoId = TextUtils.isEmpty(editDialId) ? UUIDUtil.getUUID() : editDialId;
        final List<ManyPhotoBean> photos = new ArrayList<>(photoList);
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(saveDial(photoId, photos));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        saving = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "save fail", e);
                        saving = false;
                    }

                    @Override
                    public void onNext(Boolean saved) {
                        if (!saved) {
                            ToastUtil.toastNormal(R.string.sync_failed, Toast.LENGTH_SHORT);
                            return;
                        }
                        Intent intent = new Intent(ManyPhotoEditActivity.this, PhotoDialNewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * 照片依次放进表盘文件夹 (all_background、preview_main、origin, 第 i 张加后缀 i),
     * 表盘以未同步状态 (-1) 存库
     */
    boolean saveDial(String photoId, List<ManyPhotoBean> photos) {
        File staging = new File(DialFolder.getTempDialDir(photoId + "_save"));
        FileUtils.deleteDir(staging);
        List<ManyPhotoBean> saved = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            ManyPhotoBean photo = photos.get(i);
            String suffix = i == 0 ? "" : String.valueOf(i);
            File modify = new File(staging, DialConstant.ALL_BACKGROUND_NAME + suffix);
            File preview = new File(staging, DialConstant.PREVIEW_MAIN_NAME + suffix);
            File origin = new File(staging, DialConstant.ORIGIN_DIR_NAME + suffix);
            if (!FileUtils.copyFile(new File(photo.getModifyPath()), modify)
                    || !FileUtils.copyFile(new File(photo.getPreviewPath()), preview)) {
                LogUtil.e(TAG, "saveDial --> copy fail, photo : " + photo);
                return false;
            }
            // 原图缺失时表盘照样保存, 以后不能再编辑 (ManyPhotoUtil.isNoOriginPhoto)
            FileUtils.copyFile(new File(photo.getOriginPath()), origin);
            ManyPhotoBean bean = new ManyPhotoBean(photo.getId());
            bean.setPhotoDialId(photoId);
            bean.setModifyPath(DialFolder.getAllBackgroundFile(photoId, i).getAbsolutePath());
            bean.setPreviewPath(DialFolder.getPreviewFile(photoId, i).getAbsolutePath());
            bean.setOriginPath(DialFolder.getOriginFile(photoId, i).getAbsolutePath());
            bean.setDisplayRectF(photo.getDisplayRectF());
            saved.add(bean);
        }
        File dialDir = new File(DialFolder.getDialPath(photoId));
        FileUtils.deleteDir(dialDir);
        FileUtils.createOrExistsDir(dialDir.getParentFile());
        if (!staging.renameTo(dialDir)) {
            LogUtil.e(TAG, "saveDial --> move to dial dir fail");
            return false;
        }
        DbPhotoDial dial = photoDialService.getPhotoDialFromDB(photoId);
        if (dial == null) {
            dial = new DbPhotoDial();
            dial.setPhotoId(photoId);
            dial.setName(DialUtil.getDefaultDialName(this));
            dial.setWatchId(AccountInfoApi.getCurrentWatchId(this));
            dial.setMobileId(AccountInfoApi.getMobileId(this));
            dial.setSalution(AccountInfoApi.getCurrentRelationShip(this));
            dial.setCreateTime(System.currentTimeMillis());
        }
        dial.setSource("");
        dial.setZipFilePath("");
        dial.setStatus(-1);
        dial.setThumbPicPath(saved.get(0).getPreviewPath());
        dial.setPhotoInfo(JSONUtil.toJSON(saved));
        return photoDialService.addDialDB(dial);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            addTakenPhoto();
        } else if (requestCode == REQUEST_SELECT_PHOTO && resultCode == RESULT_OK && data != null) {
            updateAlbumPhotos(data.getStringArrayListExtra("selectImages"));
        } else if (requestCode == REQUEST_MODIFY_PHOTO && resultCode == RESULT_OK && data != null) {
            ManyPhotoBean bean = data.getParcelableExtra("manyPhotoBean");
            if (bean == null) {
                return;
            }
            if (data.getBooleanExtra("isDelete", false)) {
                removePhoto(bean.getId());
                return;
            }
            for (int i = 0; i < photoList.size(); i++) {
                if (TextUtils.equals(photoList.get(i).getId(), bean.getId())) {
                    photoList.set(i, bean);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void releaseDialogs() {

    }
}
