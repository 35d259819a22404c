/*
 * Shows the current watch's photo dials in a two-column grid, lets the user add dials and lets
 * them select and delete dials in edit mode. onCreate builds the grid, registers for EventBus
 * events, makes sure the dial folder exists and queries the database. That result fills
 * adapterList, which backs the adapter, and a server request then reconciles adapterList in place
 * and saves the statuses. Dials the server reports get status 2, status 1 is kept as syncing, and
 * other local-only dials drop to 0. The selection count index, isSelectAll and editMode are shared
 * by the click handlers, the adapter listener and the delete flow.
 */
package com.brirevan.watch.view.photodial;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.photodial.DbPhotoDial;
import com.brirevan.watch.dao.photodial.PhotoDialDao;
import com.brirevan.watch.eventbus.photodial.PhotoEvent;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.photodial.impl.PhotoDialServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.PhotoUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.photodial.bean.DownloadStatusBean;
import com.brirevan.watch.view.photodial.bean.PhotoDialBean;
import com.brirevan.watch.view.photodial.bean.PhotoDialFinalParams;
import com.brirevan.watch.view.photodial.bean.StatusWrapperBean;
import com.brirevan.watch.view.photodial.photodialutils.PhotoDialConvertUtils;
import com.brirevan.watch.view.photodial.photodialutils.PhotoDialStatusDeal;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 相片表盘界面，已添加相应的埋点信息
 *
 */


public class PhotoDialActivity extends BaseActivity {

    @Bind(R.id.tbv_photo_dial)
    TitleBarView tbvPhotoDial;
    @Bind(R.id.iv_photo_dial)
    ImageView ivPhotoDial;
    @Bind(R.id.tv_photo_dial)
    TextView tvPhotoDial;
    @Bind(R.id.tv_photo_dial_add_tip)
    TextView tvPhotoDialAddTip;
    @Bind(R.id.tv_add_photo_dial)
    TextView tvAddPhotoDial;
    @Bind(R.id.rv_photo_dial)
    RecyclerView rvPhotoDial;
    @Bind(R.id.tv_delete_photo_dial)
    TextView tvDeletePhotoDial;
    @Bind(R.id.rl_delete_photo)
    RelativeLayout rlDeletePhoto;
    @Bind(R.id.rl_no_photo_dial)
    RelativeLayout rlNoPhotoDial;
    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView oavWatchAppState;
    @Bind(R.id.tv_photo_no_more_remind)
    TextView tvPhotoNoMoreRemind;
    @Bind(R.id.rl_photo_syncing_tip)
    RelativeLayout rlPhotoSyncingTip;
    @Bind(R.id.tv_photo_syncing_tip)
    TextView tvPhotoSyncingTip;
    private static final String TAG = "PhotoDialActivity";

    /**
     * Set by selectAllMain. Cleared again by setNotSelectStatus and clearAll, so the next
     * select-all tap selects instead of deselecting.
     */
    private boolean isSelectAll = false; // 是否全选
    private boolean editorStatus = false; // 正常模式或编辑模式
    private boolean isShowTip = false; // 不再提示是否被点击
    private PhotoDialAdapter photoDialAdapter;
    private Dialog delDialog;
    private Dialog addPhotoDialog;
    /**
     * Number of selected dials. The adapter listener recounts it, selectAllMain sets it and
     * deleteItem zeroes it. setDeletevisibility shows the delete bar only while it is nonzero.
     */
    private int index = 0; // 选中个数
    private PhotoDialStatusDeal dealer;
    private ArrayList<PhotoDialBean> list;
    private PhotoDialDao dialDao;
    private GridLayoutManager gridLayoutManager;
    private View headerview;
    /**
     * updateEditMode flips editMode between these two values and hands the new value to the
     * adapter.
     */
    private static final int MODE_LIST = 0;
    private static final int MODE_EDIT = 1;
    private int editMode = MODE_LIST;
    private String watchId;
    private String mobileId;
    /**
     * Labels passed to printInfo. Only NET_REQUEST changes what gets printed.
     */
    private static final String INIT = "init";
    private static final String NET_REQUEST = "netrequest";
    private static final String COMPARE = "compare";
    /**
     * This list backs the adapter built in queryDbPhotoDialFromDB. compareDBAndServer reorders and
     * extends it in place, so a plain notifyDataSetChanged is enough to show the merged result.
     * Adapters built by the other loading paths wrap different lists.
     */
    private List<DbPhotoDial> adapterList = new ArrayList<>(); // 用于填充adapter的数据源

    private OnlineAlertViewController onlineAlertViewController;



    /**
     * EventBus 传递的事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoDialEvent(PhotoEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread, so the adapter and the views can
        // be changed directly here.
        if (event == null) {
            LogUtil.i(TAG, "相片表盘传递的事件为空");
            return;
        }
        int action = event.getAction();
        String content = event.getContent(); // 传递的内容
        // Action 1 resets one dial to status 0, action 2 applies a download result and action 3
        // reloads from the database in list mode. Any other action is ignored.
        switch (action) {
            case 1:
                setSyncToWatchStatusById(content);
                break;
            case 2:
                // 处理下载完zip包后返回的结果
                dealDownloadStatusCallback(content);
                break;
            case 3:
                // 重新查询数据库中的相片表盘，并更新界面
                queryDbPhotoDialFromDB(true);
                break;
        }

    }

    /**
     * 处理手表下载表盘后回传的状态
     * @param content 事件对应的内容
     */
    private void dealDownloadStatusCallback(String content) {
        if (!TextUtils.isEmpty(content) && photoDialAdapter != null) {
            LogUtil.i(TAG, "dealPhotoDialdownListener 中content是：" + content);
            // If the JSON carries no themeInfo, or no photoId, the lines below throw a
            // NullPointerException. The event is ignored until the adapter exists, because this
            // method reads its list.
            StatusWrapperBean bean = JSONUtil.fromJSON(content, StatusWrapperBean.class);
            // themeInfo carries the photo id and the server's download status code.
            DownloadStatusBean downBean = bean.getThemeInfo();
            String photoId = downBean.getPhotoId();
            int status = downBean.getStatus();
            List<DbPhotoDial> listphoto = photoDialAdapter.getPhotoDialList();
            for (DbPhotoDial photo : listphoto) {
                if (photoId.equals(photo.getPhotoId())) {
                    // The converted status is applied only to the first dial whose photoId
                    // matches; the watch id is not compared. For example, server code 1 becomes 2,
                    // so that dial shows as synced.
                    status = downLoadStatusConverter(status);
                    photo.setStatus(status);
                    // Refreshes the whole list rather than one item, because the loop tracks the
                    // matching dial and not its adapter position.
                    photoDialAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 根据传递过来的photoid重置对应表盘的同步状态
     * @param content 事件对应的内容
     */
    private void setSyncToWatchStatusById(String content) {
        if (!TextUtils.isEmpty(content) && photoDialAdapter != null) {
            LogUtil.i(TAG, "传递过来的String是：" + content);
            // The id is read from the JSON field named photoId and compared against the adapter's
            // current list.
            String photoId = (String) JSONUtil.get(content, "photoId");
            List<DbPhotoDial> dbPhotoDial = photoDialAdapter.getPhotoDialList();
            for (DbPhotoDial photo : dbPhotoDial) {
                if (photoId.equals(photo.getPhotoId())) {
                    // Only the in-memory status changes. The database row keeps its old status
                    // until compareDBAndServer or another writer saves it.
                    photo.setStatus(0);
                    photoDialAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 下载表盘时服务器返回的状态码和本地显示的状态码转换
     * @param status 服务端传回的状态码
     * @return 转换后的同步状态
     */
    private int downLoadStatusConverter(int status) {
        // Maps server codes to local statuses. Code 1 gives 2 (synced). Code 2 shows an over-limit
        // toast and gives 0. Code 3, and any other code, gives 0. For example, code 2 returns 0
        // after the toast.
        int convertStatus = 0;

        if (status == 2) {
            LogUtil.i(TAG, "超量了失败");
            ToastUtil.toastNormal(ResUtil.getString(R.string.out_of_limit),
                    0);
        } else if (status == 3) {
            // 保持默认状态
        } else if (status == 1) {
            LogUtil.i(TAG, "手表下载成功后 设置为 已经同步");
            convertStatus = 2;
        }
        return convertStatus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before ButterKnife.bind, because binding looks the ids up in
        // the inflated layout; initView and initData in turn use the bound views.
        setContentView(R.layout.activity_photo_dial);
        // View injection with Butterknife
        ButterKnife.bind(this);
        initView();
        initData();
        // initData starts an asynchronous query, so the online status callback set up here may
        // fire before any adapter exists. The listener checks for that.
        startOnLineTip();
    }

    /**
     * 初始化自定义视图，adapter
     */
    private void initView() {
        // Two columns; the span lookup below lets header rows take the full width.
        gridLayoutManager = new GridLayoutManager(this, 2);
        rvPhotoDial.setLayoutManager(gridLayoutManager);
        /**
         * 设置headerview对应的tab为一行
         */
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Span sizes are only asked for while an adapter is attached to the grid, and
                // every adapter attached in this class is also stored in photoDialAdapter.
                if (photoDialAdapter.isHeaderview(position)) {
                    return gridLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * 初始化数据，得到手表号和mobileId，注册EventBus，创建图片根路径，从DB中查询相片表列表
     */
    private void initData(){
        // The watch and mobile ids are captured once. Every later query and server request uses
        // these values for the life of this screen.
        watchId = AccountUtil.getCurrentWatchId();
        mobileId = AccountUtil.getMobileId(this);
        dealer = new PhotoDialStatusDeal();
        dialDao = new PhotoDialDao(XtcApplication.getContext());

        // Registered here and unregistered in onDestroy, so onPhotoDialEvent only runs while the
        // views are bound.
        EventBus.getDefault().register(this);

        // The folder is created before the first query because the server fallback paths list its
        // contents.
        createFile(); // 创建图片保存的文件夹
        queryDbPhotoDialFromDB(false); // 先从数据库里查询相片表盘的数据
    }

    /**
     * 创建相片表盘的文件
     */
    private void createFile() {
        FileUtils.createOrExistsDir(PhotoDialFinalParams.PHOTO_DIAL_DIR);
    }


    /**
     * 从数据库中查询原有的相片表盘数据
     * @param queryType 查询的类型 0表示第一次制作表盘完成后查的数据库，1表示日常普通查询
     */
    private void queryDataFromDb(final int queryType) {
        LogUtil.i(TAG, "开始查询数据库");
        // queryType 0 only builds an adapter from a non-empty result. Type 1 loads the rows and
        // then asks the server with type 0, or, when there are no rows, asks the server with type
        // 1. This query takes no watch id, unlike queryDbPhotoDialFromDB.
        dialDao.queryAllPhotodialFromDB(new OnGetDbListener<List<DbPhotoDial>>() {
            @Override
            public void onFail(Exception e) {
                LogUtil.e(TAG, "查询数据库失败:" + e);
            }

            @Override
            public void onSuccess(List<DbPhotoDial> beans) {
                LogUtil.i(TAG, "查询数据库成功");
                switch (queryType) {
                    case 0:
                        LogUtil.i(TAG, "首次进入相片表盘 创建完第一个表盘后 查询数据库");
                        if (beans != null && beans.size() > 0) {
                            LogUtil.i(TAG, "拿到的数据库list是：" + beans);
                            photoDialAdapter =
                                    new PhotoDialAdapter(PhotoDialActivity.this, beans);
                            rvPhotoDial.setAdapter(photoDialAdapter);
                            initAdapterListener();
                        } else {
                            LogUtil.e(TAG, "首次进入相片表盘 制作完第一个表盘后 数据库中数据为空");
                        }
                        break;
                    case 1:
                        LogUtil.i(TAG, "日常普通查询数据库");
                        if (beans != null && beans.size() > 0) {
                            loadPhotoDialListFromDB(beans);
                        } else {
                            // 数据库里没有数据，需要发送网络请求
                            getAllPhotoDialFromServer(1);
                        }
                        break;
                }

            }
        });
    }

    /**
     * 从数据库中查询原有的相片表盘数据
     * 包括最开始初始化表盘时请求的数据(非第一次请求)和第一次制作完表盘后请求的数据
     * 如果是初始化表盘，则需要网络请求来和数据库以及本地文件比对数据，更新数据库，更新adapter
     * 如果是第一次制作表盘完成后的数据库查询，仅仅需要更新adapter
     */
    private void queryDbPhotoDialFromDB(final boolean isNotFirst) {
        LogUtil.i(TAG, "初始化开始查询数据库");
        // Rows are fetched for watchId, grouped by time. A failure is only logged, so the screen
        // keeps whatever layout it had.
        dialDao.queryAllPhotoDialFromDBGrounpByTime(watchId, new OnGetDbListener<List<DbPhotoDial>>() {
            @Override
            public void onFail(Exception e) {
                LogUtil.e(TAG, "初始化查询数据库失败：" + e);
            }

            @Override
            public void onSuccess(List<DbPhotoDial> beans) {
                printInfo(beans, INIT);
                // A non-empty result replaces the contents of adapterList. An empty result leaves
                // adapterList as it was and shows the empty state.
                if (beans != null && beans.size() > 0) {
                    setNotFirstEntranceStyle();
                    showSyncingTipOrNot(beans);
                    adapterList.clear();
                    adapterList.addAll(beans);
                } else {
                    setFirstEntranceStyle();
                }
                // The adapter around adapterList is created only once. Later calls reuse it and
                // rely on adapterList having been refilled above.
                if(null == photoDialAdapter) {
                    photoDialAdapter =
                            new PhotoDialAdapter(PhotoDialActivity.this,
                                    adapterList);
                    rvPhotoDial.setAdapter(photoDialAdapter);
                }
                // The selection listener is attached again on every result, so the current
                // photoDialAdapter always has it.
                initAdapterListener();
                // isNotFirst is true for event action 3 and result code 102; it only returns the
                // screen to list mode and redraws. onCreate passes false, which goes on to
                // reconcile with the server.
                if (isNotFirst) { // 第一次制作完表盘，需要更新UI
                    setListModeStyle();
                    photoDialAdapter.setEditMode(MODE_LIST);
                    photoDialAdapter.notifyDataSetChanged();
                }else {
                    // 如果是初始化表盘或跳入表盘界面，需要发送网络请求，与本地数据库数据进行比较
                    getPhotoListFromServer();
                }
            }
        });
    }

    /**
     * 通过网络请求获取手表上所有的相片列表，比对数据库和文件
     */
    private void getPhotoListFromServer() {
        LogUtil.i(TAG, "初始化发送获取所有已添加相片表盘的网络请求");
        // Results are delivered on the main thread, so compareDBAndServer, including its database
        // inserts and updates, runs on the UI thread. Errors are only logged and the grid stays as
        // the database showed it.
        PhotoDialServiceImpl.getInstance(XtcApplication.getContext())
                .getPhotodialList(watchId, mobileId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DbPhotoDial>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "获取相片表盘列表错误：" + e);
                    }

                    @Override
                    public void onNext(List<DbPhotoDial> netBeans) {
                        /**
                         * 网络请求返回的list，需要和数据库比较，重新排序并更新adapterlist
                         */
                        printInfo(netBeans, NET_REQUEST);
                        // adapterList is passed as dbBeans and changed in place, which is why the
                        // notify below is enough to show the merged list.
                        compareDBAndServer(netBeans, adapterList);
                        // If the database was empty but the server returned dials, adapterList is
                        // no longer empty here, and the screen switches from the empty state to
                        // the grid.
                        if (!adapterList.isEmpty()) {
                            setNotFirstEntranceStyle();
                        }
                        photoDialAdapter.notifyDataSetChanged();

                    }
                });
    }

    /**
     * 比较网络请求中的数据列表和本地数据库中的数据列表，重新插入到数据库中并获得新的数据列表(不包括文件信息)
     * @param httpBeans 发送网络请求得到的list
     * @param dbBeans 数据库中的list
     */
    private void compareDBAndServer(List<DbPhotoDial> httpBeans, List<DbPhotoDial> dbBeans) {
        // Server dials with no local row go into differList, and only if their insert succeeds.
        // Local rows that match a server dial go into sameList.
        List<DbPhotoDial> differList = new ArrayList<>(); // 在网络请求中的列表，数据库中没有的
        List<DbPhotoDial> sameList = new ArrayList<>(); // 在网络请求中的列表，数据库中有的

        printInfo(dbBeans, COMPARE);
        // Nested scan over both lists. A match needs both photoId and watchId to be equal.
        for (DbPhotoDial httpBean : httpBeans) {
            String httpId = httpBean.getPhotoId(); // 相片表盘的id
            String httpWatchId = httpBean.getWatchId();
            boolean hasTheSameId = false; // 是否有和数据库中相等的id
            for (DbPhotoDial dbBean : dbBeans) {
                if (dbBean.getPhotoId().equals(httpId) && dbBean.getWatchId().equals(httpWatchId)) {
                    hasTheSameId = true;
                    // A dial the server reports counts as synced, whatever its local status was.
                    if (dbBean.getStatus() != 2) {
                        LogUtil.i(TAG, "网络获取的id和数据库中的id一致，设置id为：" + httpId + " 的表盘状态为已经同步");
                        dbBean.setStatus(2);
                    }
                    sameList.add(dbBean);
                }
            }
            // A server-only dial is copied into a new row with status 2 and empty file paths, then
            // inserted. If the insert returns false, the dial is logged and left out of every
            // list.
            if (!hasTheSameId) {
                DbPhotoDial newDbPhotoDial = copyserverBeantoDbBean(httpBean);
                boolean flag = dialDao.insert(newDbPhotoDial);
                if (flag) {
                    LogUtil.i(TAG, "copyserverBeantoDbBean中得到的bean是：" + newDbPhotoDial + " 插入成功");
                    differList.add(newDbPhotoDial);
                } else {
                    LogUtil.i(TAG, "表盘id:" + newDbPhotoDial.getPhotoId() + " 表盘名为：" +
                            newDbPhotoDial.getName() + " 插入失败");
                }
            }
        }

        // After this log, removeAll strips the matched rows out of dbBeans, using DbPhotoDial
        // equality. What remains are the local-only dials.
        LogUtil.i(TAG, "sameList的size是：" + sameList.size()
                + " localList之前的size是：" + dbBeans.size());
        /**
         * 移除出dblist中的sameList列表，得到不在网络请求列表中的部分
         */
        dbBeans.removeAll(sameList);
        LogUtil.i(TAG, "localList之后的size是：" + dbBeans.size());
        /**
         * 将不是正在同步中的表盘的status修改为未同步
         */
        for (DbPhotoDial bean : dbBeans) {
            // Local-only dials that are not syncing drop to 0 and are saved. Dials at status 1 are
            // kept. For example, local A(2) and B(1), neither on the server: A becomes 0 and is
            // saved, B stays 1.
            if (bean.getStatus() != 1) { // 不是正在同步中
                bean.setStatus(0);
                dialDao.updateByPhotoDialId(bean);
            }
        }
        // sameList is added back so that only sortList decides the final order. After that,
        // downloadZip receives only the newly inserted dials.
        dbBeans.addAll(sameList);
        /**
         * differList 是网络请求的列表数据和数据库原数据多余的部分。
         */
        dealer.downloadZip(differList); // 下载新增表盘的zip包
        // Saves the status 2 that was set on every matched row.
        for (DbPhotoDial bean : sameList) {
            boolean updateSuccess = dialDao.updateByPhotoDialId(bean);
            LogUtil.i(TAG, "更新 samelist：" + bean.getName() + " id为：" + bean.getPhotoId()
                    + "同步状态是：" + bean.getStatus() + " 更新成功：" + updateSuccess);
        }
        /**
         * 把differList中的新增元素加到dbBeans集合中
         */
        dbBeans.addAll(differList);
        // The newly inserted dials are appended first, so the sort places all three groups
        // together by createTime.
        sortList(dbBeans);
        LogUtil.i(TAG, "重新排序后 locallist的长度是：" + dbBeans.size()
                + "内容是：" + dbBeans);
    }

    /**
     * 根据dbpotodial中的creattime时间进行排序。降序排列，插入时间越近的越靠前
     * @param beans
     */
    private void sortList(List<DbPhotoDial> beans) {
        Collections.sort(beans, new Comparator<DbPhotoDial>() {
            @Override
            public int compare(DbPhotoDial o1, DbPhotoDial o2) {
                // Returns -1 when o1 is newer, so larger createTime values come first; for example
                // 200, 100, 300 becomes 300, 200, 100. Collections.sort is stable, so equal times
                // keep their order.
                return o1.getCreateTime() > o2.getCreateTime() ? -1 :
                        (o1.getCreateTime() == o2.getCreateTime() ? 0 : 1);
            }
        });
    }

    /**
     * 根据网络请求得到的bean创建新的dbbean
     * @param httpdbBean
     * @return
     */
    private DbPhotoDial copyserverBeantoDbBean(DbPhotoDial httpdbBean) {
        DbPhotoDial newBean = new DbPhotoDial();
        LogUtil.i(TAG, "新增数据，此时设置id为：" + httpdbBean.getPhotoId()
                + " 名字为：" + httpdbBean.getName() + " 状态为已同步");
        // Status is 2 because the dial exists on the server. File paths stay empty because nothing
        // has been downloaded for it yet.
        newBean.setStatus(2);
        newBean.setPhotoId(httpdbBean.getPhotoId());
        newBean.setName(httpdbBean.getName());
        newBean.setSource(httpdbBean.getSource());
        newBean.setMobileId(httpdbBean.getMobileId());
        newBean.setWatchId(httpdbBean.getWatchId());
        newBean.setSalution(httpdbBean.getSalution());
        newBean.setThumbPicPath("");
        newBean.setZipFilePath("");
        return newBean;
    }

    /**
     * 打印日志信息
     * @param beans 打印的列表list
     * @param type compare代表比对数据库列表  netrequest代表网络请求列表
     */
    private void printInfo(List<DbPhotoDial> beans, String type) {
        if (beans == null) {
            LogUtil.i(TAG, type + " list为空");
        } else {
            StringBuilder sb = new StringBuilder();
            // For the server list the status is printed as a constant 2, matching what
            // compareDBAndServer assigns to server dials. The literal here equals NET_REQUEST.
            if (type.equals("netrequest")) {
                for (DbPhotoDial dbBean : beans) {
                    sb.append(dbBean.getPhotoId() + " dialname:" + dbBean.getName()
                            + " status: 2 \n");
                }
            } else {
                for (DbPhotoDial dbBean : beans) {
                    sb.append(dbBean.getPhotoId() + " dialname:" + dbBean.getName()
                            + " status: " + dbBean.getStatus() + "\n");
                }
            }

            LogUtil.i(TAG, "类型为:" + type + " 列表信息是：" + "\n" + sb.toString());
        }
    }

    /**
     * 查看是否有正在同步表盘的提示
     */
    private void showSyncingTipOrNot(List<DbPhotoDial> beans) {
        SharedTool share = SharedTool.getInstance(XtcApplication.getContext());
        // The flag is saved when tv_photo_no_more_remind is tapped. Once it is true, the syncing
        // tip stays hidden on every later visit.
        boolean isShow = share.getBoolean("photo_no_remind_key", false);
        /**
         * 既没有点击过不再提醒
         * 表盘状态有未同步，提示一次，点击关闭之不再提醒
         */
        if (checkHasSyncingOrNot(beans) && !isShow) {
            // The tip appears only if at least one dial is at status 1 and the user has not chosen
            // to stop the reminder.
            rlPhotoSyncingTip.setVisibility(View.VISIBLE);
        } else {
            rlPhotoSyncingTip.setVisibility(View.GONE);
        }
    }

    /**
     * 查看传过来的list中是否有正在同步的表盘
     * @param beans
     * @return
     */
    private boolean checkHasSyncingOrNot(List<DbPhotoDial> beans) {
        // Returns on the first dial at status 1. An empty list returns false.
        for (DbPhotoDial bean : beans) {
            if (bean.getStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从数据库中加载相片表盘信息，并发送网络请求
     * @param dbBeanList
     */
    private void loadPhotoDialListFromDB(List<DbPhotoDial> dbBeanList) {
        // Replaces the adapter with one over dbBeanList instead of adapterList. It then asks the
        // server with type 0, which merges only when the server list is non-empty.
        photoDialAdapter = new PhotoDialAdapter(this, dbBeanList);
        rvPhotoDial.setAdapter(photoDialAdapter);
        initAdapterListener();
        getAllPhotoDialFromServer(0);
    }

    private void getAllPhotoDialFromServer(final int requestType) {
        LogUtil.i(TAG, "数据库数据为空 发送网络请求");
        PhotoDialServiceImpl.getInstance(this)
            .getPhotodialList(watchId, mobileId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<List<DbPhotoDial>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // On error, both request types fall back to the folder-based layout choice.
                    LogUtil.e(TAG, "获取相片表盘列表信息错误：" + e);
                    getDialListFromNetIsNull();
                }

                @Override
                public void onNext(List<DbPhotoDial> netBeans) {
                    LogUtil.i(TAG, "发送网络请求得到的list是：" + netBeans);
                    // Type 0 means the database had rows; an empty server list then changes
                    // nothing. Type 1 means the database was empty.
                    switch (requestType) {
                        case 0:
                            if (netBeans != null && netBeans.size() > 0) {
                                loadPhotoDialFromServerAndFile(netBeans);
                            }
                            break;
                        case 1:
                            // 数据库为空的情况
                            if (netBeans != null && netBeans.size() > 0) {
                                getDialListFromNetNotNull(netBeans);
                            } else {
                                getDialListFromNetIsNull();
                            }

                    }

                }
            });
    }

    private void getDialListFromNetIsNull() {
        LogUtil.i(TAG, "从网络拉取数据为空 读取本地的");
        // Only the layout is decided here: an empty folder gives the first-entry style, and a
        // non-empty one gives the grid style without building an adapter.
        File file = new File(PhotoDialFinalParams.PHOTO_DIAL_DIR);
        if (FileUtils.isFileExists(PhotoDialFinalParams.PHOTO_DIAL_DIR)) { // 如果路径存在
            // 数据库和网络请求都为空，需要从文件中查询表盘列表
            if (file.list().length == 0) {
                LogUtil.i(TAG, "本地文件夹是空的 首次进入");
                setFirstEntranceStyle();
            } else { // 文件夹中有相片表盘
                LogUtil.i(TAG, "文件夹不是空的，本地文件中有制作好的表盘");
                setNotFirstEntranceStyle();
            }
        } else { // 文件夹不存在
            LogUtil.e(TAG, "相片表盘根路径：" + PhotoDialFinalParams.PHOTO_DIAL_DIR + "不存在 创建新目录");
            // A missing folder is created and the empty state is shown. If creation fails, only an
            // error is logged and the layout is left unchanged.
            if (FileUtils.createOrExistsDir(PhotoDialFinalParams.PHOTO_DIAL_DIR)) {
                setFirstEntranceStyle();
            } else {
                LogUtil.e(TAG, "创建相片表盘根目录失败");
            }
        }
    }

    @NonNull
    private ArrayList<String> getAllFileName(String file) {
        // Every entry, file or folder, becomes one name. listFiles gives null when the path cannot
        // be listed as a directory, and then this returns null instead of an empty list.
        ArrayList<String> fileNlist = new ArrayList<>();
        File base = new File(file);
        File[] files = base.listFiles();
        if (files == null) {
            fileNlist = null;
        } else {
            for (File fi : files) {
                String name = fi.getName();
                fileNlist.add(name);
            }
        }
        return fileNlist;
    }

    private ArrayList<PhotoDialBean> generatePhotoDialList(List<String> files) {
        ArrayList<PhotoDialBean> photoDialList = new ArrayList<>();
        // Each folder entry becomes an unsynced bean whose innerName is the entry name. The
        // display name is the generic photo dial string.
        for (String fileName : files) {
            PhotoDialBean dialBean = new PhotoDialBean();
            dialBean.setInnerName(fileName);
            dialBean.setPhotodialName(ResUtil.getString(R.string.photo_dial));
            dialBean.setSynStatus(0);
            dialBean.setPhotodialPath("");
            dialBean.setWatchId(watchId);
            dialBean.setMobileId(mobileId);
            dialBean.setSource("");
            dialBean.setSalution("");
            // The path is joined straight onto PHOTO_DIAL_DIR. For an entry named abc it is
            // PHOTO_DIAL_DIR + "abc" + separator + "preview_main.png".
            String path = PhotoDialFinalParams.PHOTO_DIAL_DIR +
                    fileName + File.separator +
                    "preview_main.png";
            dialBean.setThumbPath(path);
            dialBean.setSelect(false);
            photoDialList.add(dialBean);
        }
        return photoDialList;
    }

    private void getDialListFromNetNotNull(List<DbPhotoDial> netBeans){
        File file =
                new File(PhotoDialFinalParams.PHOTO_DIAL_DIR);
        // A missing folder is only logged, so no adapter is built on this path.
        if (FileUtils.isFileExists(file)) {
            if (file.list().length == 0) {
                // With an empty folder, the server list is saved and shown as it is, with the
                // statuses the server returned.
                new PhotoDialDao(this).insertForBatch(netBeans);
                // 网络不为空，文件为空
                photoDialAdapter =
                        new PhotoDialAdapter(this, netBeans);
                rvPhotoDial.setAdapter(photoDialAdapter);
                initAdapterListener();
            } else {
                // 网络不为空，文件不为空
                loadPhotoDialFromServerAndFile(netBeans);
            }
        } else {
            LogUtil.e(TAG, "相片表盘根路径：" +
                    PhotoDialFinalParams.PHOTO_DIAL_DIR + "不存在");
        }
    }

    /**
     * 得到网络数据和本地数据进行比对，将比对后的结果更新到数据库
     * @param netBeans 网络数据
     */
    private void loadPhotoDialFromServerAndFile(List<DbPhotoDial> netBeans) {
        // The folder's entries become beans, then database objects, then are merged with the
        // server list.
        List<String> fileNames = getAllFileName(PhotoDialFinalParams.PHOTO_DIAL_DIR); // 从file文件夹中得到所有的相片表盘文件的文件名
        ArrayList<PhotoDialBean> localBeans = generatePhotoDialList(fileNames);
        List<DbPhotoDial> dbLocalBeans = PhotoDialConvertUtils.PhotoDialArrayListToDbBeanList(localBeans);
        ArrayList<DbPhotoDial> compareDbPhotoDials =
                compareDbPhotoDial(netBeans, dbLocalBeans);
        PhotoDialDao dao = new PhotoDialDao(this);
        // The merged list is batch-inserted, then a new adapter over it replaces the current one.
        // adapterList takes no part.
        dao.insertForBatch(compareDbPhotoDials);
        photoDialAdapter = new PhotoDialAdapter(this, compareDbPhotoDials);
        rvPhotoDial.setAdapter(photoDialAdapter);
        initAdapterListener();
    }

    /**
     * 比较服务器数据和本地数据
     * @param netBeans 服务器数据
     * @param localBeans 本地数据
     * @return
     */
    private ArrayList<DbPhotoDial> compareDbPhotoDial(List<DbPhotoDial> netBeans,
                                                      List<DbPhotoDial> localBeans) {
        ArrayList<DbPhotoDial> compareDbPhotos = new ArrayList<>();
        int localSize = localBeans.size();
        int netSize = netBeans.size();

        // Whichever list is longer, judgeFromServerOrLocal is called with the same arguments.
        if (localSize >= netSize) {
            compareDbPhotos = judgeFromServerOrLocal(localSize, netSize,
                    localBeans, netBeans);
        } else {
            compareDbPhotos = judgeFromServerOrLocal(localSize, netSize,
                    localBeans, netBeans);
        }
        return compareDbPhotos;
    }


    /**
     * 比较本地数据库和网络请求列表，如果两个列表中都有，则使用网络请求列表中的信息，本地数据库多余部分删除
     * @param localSize 本地数据库列表长度
     * @param netSize 网络请求列表长度
     * @param localBeans 本地数据库列表
     * @param netBeans 网络请求列表
     * @return 最终ArrayList
     */
    private ArrayList<DbPhotoDial> judgeFromServerOrLocal(int localSize, int netSize,
                                                          List<DbPhotoDial> localBeans,
                                                          List<DbPhotoDial> netBeans) {
        ArrayList<DbPhotoDial> beans = new ArrayList<>();
        boolean isAdd = false;
        // The result is built from server beans only, and local beans only take part in the id
        // check. With a non-empty local list, every server bean is added once, in server order.
        // For example, server [A,B] and local [B]: A has no match, so isAdd ends true and A is
        // added; B matches and is added inside the loop. The result is [A,B].
        for (int i = 0; i < netSize; i++) {
            String netPhotodialId = netBeans.get(i).getPhotoId();// 网络id
            for (int j = 0; j < localSize; j++) {
                String localPhotodialId =
                        localBeans.get(j).getPhotoId(); // 本地id
                // A matching id adds the bean and clears isAdd, so it is not added a second time
                // after the loop.
                if (netPhotodialId.equals(localPhotodialId)) {
                    beans.add(netBeans.get(i));
                    isAdd = false;
                    break;
                } else {
                    isAdd = true;
                }
            }
            if (isAdd) {
                beans.add(netBeans.get(i));
            }
        }
        return beans;
    }

    /**
     * Left empty. The dialogs shown by this class are closed by their own button handlers.
     */
    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind runs before EventBus is unregistered; both run on the main thread, so no event
        // handler can run in between and find null views.
        ButterKnife.unbind(this);
        if (onlineAlertViewController != null) {
            onlineAlertViewController.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 每一个pic的checkbox点击后的改变
     */
    private void initAdapterListener() {
        photoDialAdapter
                .setOnSelectedChangeListener(
                        new PhotoDialAdapter.OnSelectedChangeListener() {
                    /**
                     * 单个checkbox选中后删除按钮变凸显，index大于0
                     * @param dbPhotoDial
                     */
                    @Override
                    public void onSelectedChange(DbPhotoDial dbPhotoDial) {
                        // The count is recomputed from the whole list on every change instead of
                        // being adjusted by one, so it stays right whatever changed.
                        index = 0;
                        for (DbPhotoDial photoDial : photoDialAdapter.getPhotoDialList()) {
                            if (photoDial.isSelect()) {
                                index++;
                            }
                        }
                        LogUtil.i(TAG, "拿到的index个数是：" + index);
                        setDeletevisibility(index);
                    }
                });
    }

    /**
     * 控制是否显示删除
     * @param index 为0不显示
     */
    private void setDeletevisibility(int index) {
        if (index != 0) {
            rlDeletePhoto.setVisibility(View.VISIBLE);
        } else {
            rlDeletePhoto.setVisibility(View.GONE);
        }
    }

    /**
     * 点击删除后弹出对话框
     */
    private void showDeleteDialog() {
        String title = ResUtil.getString(R.string.kindly_reminder);
        String msg = ResUtil.getString(R.string.photo_dial_delete_confirm);
        String negativeText = ResUtil.getString(R.string.cancel);
        String positiveText = ResUtil.getString(R.string.photo_dial_confirm);
        // The right button deletes and then dismisses; the left button only dismisses.
        DButtonDialogBean button = new DButtonDialogBean(title, msg, Gravity.CENTER,
                negativeText, positiveText, new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                deleteItem();
                DialogUtil.dismissDialog(dialog);
            }
        });
        // The dialog is kept in delDialog after it is built.
        delDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(
                this, button, false);
        DialogUtil.showDialog(delDialog);
    }

    /**
     * 点击确定删除后,清除数据库中的内容,删除本地文件
     */
    private void deleteItem() {
        // The list is walked from last to first, so templist ends up holding the selected dials in
        // reverse adapter order.
        List<DbPhotoDial> templist = new ArrayList<>();
        // 逆序
        for (int i = photoDialAdapter.getPhotoDialList().size(); i > 0; i--) {

            LogUtil.i(TAG, "adapter 中拿到的数据列表长度是："
                    + photoDialAdapter.getPhotoDialList().size());
            DbPhotoDial photo = photoDialAdapter.getPhotoDialList().get(i - 1);
            if (photo.isSelect()) { // 选中，需要从列表中删除
                templist.add(photo);
                index--;
            }
        }
        // Database rows are removed first in a single batch call. Its return value is only logged.
        int num = templist.size();
        LogUtil.i(TAG, "templist的size是：" + num + "内容是：" + templist);
        // 先将templist里面的内容删除
        int id = dialDao.deletePhotoDialforBatch(templist);
        LogUtil.i(TAG, "删除的id是：" + id);

        index = 0;
        setDeletevisibility(index);

        LogUtil.i(TAG, "之前的长度是："
                + photoDialAdapter.getPhotoDialList().size());
        // oldSize is read before removal, so oldSize equal to num means every dial was deleted.
        // For example, 3 dials with all 3 selected gives 3 == 3, and the empty state is shown.
        int oldSize = photoDialAdapter.getPhotoDialList().size();
        // 将表盘数据源中对应元素删除
        photoDialAdapter.getPhotoDialList().removeAll(templist);
        LogUtil.i(TAG, "之后的长度是："
                + photoDialAdapter.getPhotoDialList().size());
        // 清除本地文件
        for (DbPhotoDial bean : templist) {
            // Each dial's folder is named by its photoId under PHOTO_DIAL_DIR, and the whole
            // folder is removed.
            FileUtils.deleteDir(PhotoDialFinalParams.PHOTO_DIAL_DIR + bean.getPhotoId());
        }

        if (oldSize == num) {
            setFirstEntranceStyle();
        } else {
            photoDialAdapter.notifyDataSetChanged();
            // updateEditMode flips the mode, so after a partial deletion in edit mode the screen
            // returns to list mode.
            updateEditMode();
        }
    }

    /**
     * 点击响应
     */
    @OnClick({R.id.tv_photo_no_more_remind, R.id.tv_photo_syncing_tip,
        R.id.tv_add_photo_dial, R.id.tv_titleBarView_right, R.id.tv_titleBarView_left,
        R.id.rl_delete_photo})
    public void onClick(View view) {
        // The view binder attaches these same ids, each through a debouncing listener, so rapid
        // taps arrive here once.
        switch (view.getId()) {
            case R.id.tv_photo_no_more_remind:// 提醒弹窗
                rlPhotoSyncingTip.setVisibility(View.GONE);
                // Saving the flag makes showSyncingTipOrNot hide the tip on later visits as well.
                SharedTool.getInstance(getApplicationContext()).
                        saveBoolean("photo_no_remind_key", true);
                break;
            case R.id.tv_photo_syncing_tip:
                showSyncingTip();
                break;
            case R.id.tv_add_photo_dial:
                // The analytics event is recorded before the photo source dialog opens.
                startMaking();
                PhotoUtil.showPhotoDialog(this);
                break;
            case R.id.rl_delete_photo:
                showDeleteDialog();
                break;
            // In edit mode the left title text reads select all, so a tap here toggles selecting
            // every dial that is not synced.
            case R.id.tv_titleBarView_left:
                selectAllMain();
                break;
            case R.id.tv_titleBarView_right:
                // The mode is flipped and then every selection is cleared, so entering or leaving
                // edit mode always starts with nothing selected.
                updateEditMode();
                setNotSelectStatus();
                break;
            default:
                break;
        }
    }

    /**
     * 显示正在同步中的提示框
     */
    private void showSyncingTip() {
        // Information only; its single button just closes it.
        String title = getString(R.string.reminder);
        String msg = getString(R.string.photo_syncing_reason);
        CharSequence[] sequences = {getString(R.string.i_known)};
        SButtonDialogBean button =
                new SButtonDialogBean(title, msg, Gravity.LEFT, sequences,
                        new SButtonDialogBean.OnClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int which, View view) {
                        // 进行提示，不做其他内容
                        DialogUtil.dismissDialog(dialog);
                    }
                });
        Dialog unicomVerDialog =
                DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this, button, false);
        DialogUtil.showDialog(unicomVerDialog);
    }


    /**
     * 单击批量制作按钮
     */
    private void startMaking() {
        // Only records a behavior event tagged with the current relationship; the photo dialog
        // itself is opened by onClick.
        HashMap<String, String> map = new HashMap<>();
        map.put("relationship", AccountUtil.getCurrentRelationShip());
        BehaviorUtil.countEvent(this, "Operate_dial_start","photodial",null, map);
    }

    /**
     * 编辑模式和正常模式checkbox显示的切换
     */
    private void setNotSelectStatus() {
        // Every dial is cleared, synced ones included. The delete bar is hidden by the mode styles
        // that updateEditMode applies just before this.
        int len = photoDialAdapter.getPhotoDialList().size();
        for (int i = 0; i < len; i++) {
            photoDialAdapter.getPhotoDialList().get(i).setSelect(false);
        }
        index = 0;
        isSelectAll = false;
        photoDialAdapter.notifyDataSetChanged();
    }


    /**
     * 全选当前界面的所有相片表盘
     */
    private void selectAllMain() {
        LogUtil.i(TAG, "全选方法调用了");
        List<DbPhotoDial> templist = new ArrayList<>();
        // With no adapter yet there is nothing to select.
        if (photoDialAdapter == null) {
            return;
        }
        if (!isSelectAll) { // 当前列表项没有全选
            int len = photoDialAdapter.getPhotoDialList().size();
            for (int i = 0; i < len; i++) {
                // Dials at status 2 are skipped, so select all picks only unsynced and syncing
                // dials and index counts only those. For example, statuses [2,0,1] give 2 selected
                // and index 2.
                if(photoDialAdapter.getPhotoDialList().get(i).getStatus() !=
                        2) {
                    photoDialAdapter.getPhotoDialList().get(i).setSelect(true);
                    templist.add(photoDialAdapter.getPhotoDialList().get(i));
                }
            }
            index = templist.size();
            rlDeletePhoto.setVisibility(View.VISIBLE);
            isSelectAll = true;
        } else {// 当前列表项全选状态
            // Deselecting also skips status 2 dials and leaves their selection flag as it is.
            int len = photoDialAdapter.getPhotoDialList().size();
            for (int i = 0; i < len; i++) {
                if(photoDialAdapter.getPhotoDialList().get(i).getStatus() !=
                        2)
                    photoDialAdapter.getPhotoDialList().get(i).setSelect(false);
            }
            index = 0;
            rlDeletePhoto.setVisibility(View.GONE);
            isSelectAll = false;
        }
        photoDialAdapter.notifyDataSetChanged();
        // This overrides the visibility set above. If every dial is synced, index is 0 and the
        // delete bar is hidden again.
        setDeletevisibility(index);
    }

    /**
     * 更新编辑模式
     */
    private void updateEditMode() {
        LogUtil.i(TAG, "更新状态方法调用了");
        // The style is applied before the adapter is told the new mode.
        editMode = (editMode == MODE_LIST) ? MODE_EDIT : MODE_LIST;
        if (editMode == MODE_EDIT) {
            setEditModeStyle();
        } else {
            setListModeStyle();
        }
        photoDialAdapter.setEditMode(editMode);
    }

    /**
     * 编辑模式的样式
     */
    private void setEditModeStyle(){
        // The header is removed in edit mode and the syncing tip is hidden. The title bar shows
        // select all in place of the left icon, and cancel on the right.
        photoDialAdapter.removeHeaderView();
        rlPhotoSyncingTip.setVisibility(View.GONE);
        tbvPhotoDial.setLeftIvVisibleOrInvisible(false);
        tbvPhotoDial.setLeftTvVisibleOrInvisible(true);
        tbvPhotoDial.setLeftTextViewText(ResUtil.getString(R.string.select_all));
        tbvPhotoDial.setRightTvTextColor(ResUtil.getColor(R.color.orange_ff7700));
        tbvPhotoDial.setRightTextViewText(ResUtil.getString(R.string.photodial_cancel));
        editorStatus = true;
        setDeletevisibility(0);
    }

    /**
     * 正常模式的样式
     */
    private void setListModeStyle(){
        // The header is added back. clearAll resets isSelectAll and hides the delete bar but does
        // not clear the selection flags on the dials.
        photoDialAdapter.addHeaderView();
        tbvPhotoDial.setRightTvTextColor(ResUtil.getColor(R.color.blank));
        tbvPhotoDial.setRightTextViewText(ResUtil.getString(R.string.edit_photo_dial));
        tbvPhotoDial.setLeftTvVisibleOrInvisible(false);
        tbvPhotoDial.setLeftIvVisibleOrInvisible(true);
        editorStatus = false;
        clearAll();
    }

    /**
     * 第一次进入表盘界面的样式
     */
    private void setFirstEntranceStyle() {
        // Empty-state layout. Hiding the right title text removes the way into edit mode while
        // there are no dials.
        rlNoPhotoDial.setVisibility(View.VISIBLE);
        rvPhotoDial.setVisibility(View.GONE);
        tbvPhotoDial.setRightTvVisibleOrInvisible(false);
        tbvPhotoDial.setLeftTvVisibleOrInvisible(false);
        tbvPhotoDial.setLeftIvVisibleOrInvisible(true);
    }

    /**
     * 非第一次进入表盘界面的样式
     */
    private void setNotFirstEntranceStyle() {
        // The left title views are not touched here. The edit label is restored on the right.
        rlNoPhotoDial.setVisibility(View.GONE);
        rvPhotoDial.setVisibility(View.VISIBLE);
        tbvPhotoDial.setRightTvVisibleOrInvisible(true);
        tbvPhotoDial.setRightTextViewText(ResUtil.getString(R.string.edit_photo_dial));
    }

    /**
     * 清除所有状态
     */
    private void clearAll() {
        isSelectAll = false;
        setDeletevisibility(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult" + requestCode + " resultCode:" + resultCode);

        switch (requestCode) {
            // Camera result: the photo is read from the head photo path and passed on to cropping.
            case 100: // 拍照
                if (resultCode == RESULT_OK) {
                    File tempFile = new File(PhoneFolderManager.getHeadPhotoGraphPath());
                    Uri tempUri = Uri.fromFile(tempFile);
                    PhotoUtil.startPhotoZoom(tempUri, 350,this);
                } else {
                    LogUtil.d(TAG, "resultCode=" + resultCode);
                }
                break;
            case 101: // 从相册选择
                // Gallery result: only data is checked, not resultCode.
                if (data != null) {
                    Uri uri = PhotoUtil.handleImage(data, this);
                    PhotoUtil.startPhotoZoom(uri, 350,this);
                } else {
                    LogUtil.d(TAG, "data == null");
                }
                break;
            case 102: // 编辑完图片后保存
                LogUtil.i(TAG, "编辑完图片后点击保存 收到的activityResult:102");
                // Saving an edited picture switches to the grid and reloads with isNotFirst true,
                // which refreshes adapterList without a server request.
                setNotFirstEntranceStyle();
                queryDbPhotoDialFromDB(true);
                break;
            default:
                LogUtil.d(TAG, "onActivityResult undefined");
                break;
        }

    }

    /**
     * 初始化网络提示
     */
    private void startOnLineTip() {
        Resources res = getResources();
        String onlineAlertTextLocal = res.getString(R.string.alert_net_work_error);
        String onlineAlertTextNotConnect =
                res.getString(R.string.alert_third_status_watch_no_internet);
        String onlineAlertTextLowBattery =
                res.getString(R.string.alert_third_status_watch_low_power);
        WatchAccount watch =
                StateManager.getStateManager().getCurrentWatch(this);
        // The controller drives oavWatchAppState with three alert texts. Its listener passes the
        // watch's online and low-power state to the adapter.
        onlineAlertViewController = new OnlineAlertViewController(this,
                oavWatchAppState, watch);
        onlineAlertViewController.setNetworkErrorAlertText(onlineAlertTextLocal);
        onlineAlertViewController.setWatchOfflineAlertText(onlineAlertTextNotConnect);
        onlineAlertViewController.setLowPowerAlertText(onlineAlertTextLowBattery);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        onlineAlertViewController.start(null, null, null);
    }

    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener =
            new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean isOnline,
                                        boolean isWatchOnline, boolean isLowPower) {
            // A status change that arrives before any adapter exists is dropped, and a later
            // adapter does not receive it from here.
            if (photoDialAdapter != null) {
                photoDialAdapter.setLowPower(isLowPower);
                photoDialAdapter.setWatchOnline(isWatchOnline);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // In edit mode, back returns to list mode instead of leaving the screen.
        if (editMode == MODE_EDIT) {
            editMode = MODE_LIST;
            setListModeStyle();
            photoDialAdapter.setEditMode(MODE_LIST);
        } else {
            super.onBackPressed();
        }
    }

}
