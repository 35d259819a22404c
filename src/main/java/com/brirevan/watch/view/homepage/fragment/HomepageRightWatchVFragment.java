/*
 * Shows the watch's app grid on the right home page: a four-column RecyclerView in which each
 * category header and one bottom footer take a full row. Resources come from HomePageService,
 * first through loadResources and then through reloadResources. loadResources can fall back to
 * AppResourceHandler defaults, and initGroupBeanList flattens either result into header, item and
 * footer rows. That list, a package-to-position map and spanSizeMap (the full-width positions) are
 * shared with GroupGridAdapter, and the delete paths edit all three in place. Taps open feature
 * screens by package name; event bus messages and base-fragment hooks refresh the account, the
 * unread state and the grid. onCreate must set up the services, the account and the adapter before
 * onCreateView builds views and registers the event bus, which onDestroyView undoes.
 */
package com.brirevan.watch.view.homepage.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.wechat.observe.evententity.WeiChatCountEvent;
import com.brirevan.watch.eventbus.homepage.AppResourceItemSwitchStateEvent;
import com.brirevan.watch.eventbus.homepage.HomePageEvent;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.homepage.HomePageService;
import com.brirevan.watch.service.homepage.bean.UserApp;
import com.brirevan.watch.service.homepage.impl.HomePageServiceImpl;
import com.brirevan.common.moduleswitch.service.ModuleSwitchServiceImpl;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.PhoneCallUtil;
import com.brirevan.watch.util.ReceivedMsgUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.common.util.ToastUtil;
import com.brirevan.watch.view.alipay.activity.AlipayMainActivity;
import com.brirevan.watch.view.appmall.activity.AppMallActivity;
import com.brirevan.accountswitch.LostManageActivity;
import com.brirevan.accountswitch.WatchSetOnOffTimeActivity;
import com.brirevan.watch.view.h5.activity.BaseH5Activity;
import com.brirevan.watch.view.homepage.adapter.GroupGridAdapter;
import com.brirevan.watch.view.homepage.adapter.bean.GroupBean;
import com.brirevan.watch.view.homepage.appresource.AbsAppResourceItem;
import com.brirevan.watch.view.homepage.appresource.AppResourceHandler;
import com.brirevan.watch.view.homepage.appresource.GroupAppResourceItem;
import com.brirevan.watch.view.homepage.controller.HomePageImController;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.helper.HomePageHelper;
import com.brirevan.watch.view.homepage.listener.HomePageRightListener;
import com.brirevan.watch.view.homepage.widget.GroupGridView;
import com.brirevan.watch.view.homepage.widget.ViewInflateManager;
import com.brirevan.watch.view.kumusic.activity.KuwoHomePageActivity;
import com.brirevan.watch.view.qqiot.activity.QQIoTActivity;
import com.brirevan.receivemsg.ReceiveMsgControl;
import com.brirevan.receivemsg.activity.ReceiveMsgActivity;
import com.brirevan.watch.view.receivemsg.business.ReceiveWatchMsgSwitchListener;
import com.brirevan.watch.view.ximalaya.activity.XimalayaActivity;
import com.brirevan.watch.view.yuedongquan.activity.YuedongActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The overridden hooks (onRefresh, onStatusChanged, onEditStateChanged, refreshView, exitEditMode)
 * are how the enclosing home page drives reloads and edit mode here; the class is also the market
 * button's click listener.
 */
public class HomepageRightWatchVFragment extends HomepageBaseFragment implements View.OnClickListener {

    private final static String TAG = "HomepageRightWatchVFragment";

    // UI related
    private Activity activity;
    private WatchAccount watchAccount;
    private TextView marketButton;
    private GroupGridView gridView;
    private GroupGridAdapter adapter;
    /**
     * Keys are list positions of rows that span all four grid columns (category headers and the
     * bottom footer); values equal the keys and the lookup ignores them. The object also serves as
     * the lock for every change to appResourceItems, packagePositionMap and itself.
     */
    private HashMap<Integer,Integer> spanSizeMap;
    /**
     * Flat list shown by the adapter: for each category a header (type 101) followed by its app
     * items (type 102), then one footer (type 103). Each row's position equals its index in this
     * list, and both delete methods keep that true while shifting rows.
     */
    private List<AbsAppResourceItem> appResourceItems;
    /**
     * Package name to row position, handed to the adapter; only app rows have entries, and the
     * delete paths move them with shiftPackagePosition.
     */
    private HashMap<String,Integer> packagePositionMap;
    /**
     * Created in onCreateView; callWatch shows it when calls are not allowed, so calling needs the
     * view to have been created.
     */
    private Dialog schoolForbiddenDialog;
    /**
     * Built on the first delete request and reused for later ones; the button listeners on
     * deleteDialogView are attached again on every show.
     */
    private Dialog deleteDialog;
    private View deleteDialogView;
    /**
     * watchId and systemMode are copied from watchAccount by refreshWatchAccount and key every
     * resource query; they keep their old values when no current watch is found.
     */
    private String watchId;
    private Integer systemMode;

    // Services
    private HomePageService homePageService;
    private HomePageHelper homePageHelper;
    private ReceiveMsgControl receiveMsgControl;

    // Handlers
    private AppResourceHandler appResourceHandler;

    // Others
    private ModuleSwitch receiveMsgSwitch;

    //接收应用点击事件
    private GroupGridAdapter.OnItemClickListener itemClickListener = new GroupGridAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position, DBResourceBean dbResourceBean) {
            // The bean comes from the adapter; the position lookup only guards against a row that
            // holds no item.
            if (adapter.getItem(position) != null) {
                openResourceApp(dbResourceBean,position);
            }
        }
    };

    //接收应用删除事件
    private HomePageRightListener.onGroupGridDeleteListener groupDeleteListener = new HomePageRightListener.onGroupGridDeleteListener() {
        @Override
        public void onGroupGridDelete(Integer absAppResourceItemIndex, AbsAppResourceItem absAppResourceItem) {
            // Only the item is used; it carries its own position and group bounds, so the index
            // argument is not needed.
            showDeleteDialog(absAppResourceItem);
        }
    };

    /**
     * Gives the list index one past a group's last item, which is where the next header sits.
     * Example: a group whose header is at 0 with 3 apps gives 0 + 3 + 1 = 4.
     */
    private int getOffsetIndex(int index, int classifySize){
        return index + classifySize + 1;
    }

    /**
     * Picks the items to show. With no stored beans the handler's defaults for this mode are used
     * and inserted into the database. If the first bean has no item position, or
     * HomePageHelper.hasSchoolGuardMode fails for this mode, the defaults replace the stored set
     * through updateResources. Otherwise the passed items are kept.
     */
    private List<AbsAppResourceItem> resolveAppResourceItems(List<DBResourceBean> dbResourceBeans, List<AbsAppResourceItem> appResourceItems, int systemMode, String watchId){
        if (dbResourceBeans == null || dbResourceBeans.isEmpty()) {
            // The parameter shadows the field of the same name; only the local list is reassigned,
            // the field is untouched here.
            appResourceItems = appResourceHandler.getItems(systemMode);
            // 本地补漏，保存到数据库
            List<DBResourceBean> beans = HomePageHelper.extractBeans(appResourceItems);
            if (beans != null) {
                homePageService.insertResources(beans);
            }
        } else if (dbResourceBeans.get(0).getItemPosition() == null || !HomePageHelper.hasSchoolGuardMode(dbResourceBeans, systemMode)) {
            // item 数据不全或与系统模式不符时，使用本地补漏的数据
            appResourceItems = appResourceHandler.getItems(systemMode);
            // 本地补漏，保存到数据库
            List<DBResourceBean> beans = HomePageHelper.extractBeans(appResourceItems);
            if (beans != null) {
                homePageService.updateResources(watchId, beans);
            }
        }

        // 检查系统模式
        appResourceItems = HomePageHelper.filterBySystemMode(systemMode, appResourceItems);
        return appResourceItems;
    }

    private View.OnClickListener marketClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts only on the market button id; any other view is ignored.
            switch (v.getId()){
                case R.id.btn_homepage_right_watch_v_market:
                    openAppMall();
                    break;
            }
        }
    };
    private ReceiveWatchMsgSwitchListener receiveWatchMsgSwitchListener = new ReceiveWatchMsgSwitchListener() {
        // Called by ReceiveMsgControl after requestSwitch and on later changes; it only stores the
        // state for openReceiveMsg.
        @Override
        public void onSwitchChanged(ModuleSwitch moduleSwitch) {
            receiveMsgSwitch = moduleSwitch;
        }
    };

    /**
     * Must run before bindMarketClick, which needs marketButton to be set.
     */
    private void initViews(View view) {
        marketButton = (TextView) view.findViewById(R.id.btn_homepage_right_watch_v_market);
        gridView = (GroupGridView) view.findViewById(R.id.group_grid_view_homepage_right_watch_v);
        marketButton.setOnClickListener(marketClickListener);
    }

    /**
     * 点击之前上报行为，再打开对应的应用
     * @param dbResourceBean
     * @param position
     */
    private void openResourceApp(DBResourceBean dbResourceBean,int position){
        // In edit mode a tap neither reports nor opens anything.
        if (!GroupGridAdapter.isEditMode) {
            HomePageBehavior.reportClick(activity, false, 3, dbResourceBean.getPackageName());

            // Dispatches on the package name; packages without their own case reach the default
            // branch.
            switch (dbResourceBean.getPackageName()) {
                case "com.brirevan.contact":
                    ActivityStarter.startContact(activity);
                    break;
                case "com.brirevan.call.location":
                    ActivityStarter.startCallLocation(activity);
                    break;
                case "com.brirevan.school.guard":
                    ActivityStarter.startSchoolGuard(activity);
                    break;
                case "com.brirevan.class.forbidden":
                    ActivityStarter.startClassForbidden(activity);
                    break;
                case "com.brirevan.watch.call.keyboard":
                    ActivityStarter.startCallKeyboard(activity);
                    break;
                case "com.brirevan.call":
                    callWatch();
                    break;
                case "com.brirevan.auto.call":
                    ActivityStarter.startAutoCall(activity);
                    break;
                case "com.brirevan.check.fare":
                    ActivityStarter.startCheckFare(activity);
                    break;
                case "abroad.use":
                    ActivityStarter.startAbroadUse(activity);
                    break;
                case "com.brirevan.refuse.stranger":
                    ActivityStarter.startRefuseStranger(activity);
                    break;
                case "com.brirevan.lost.manage":
                    Intent intent1 = new Intent(activity, LostManageActivity.class);
                    activity.startActivity(intent1);
                    break;
                case "com.brirevan.receive.message":
                    openReceiveMsg();
                    break;
                case "com.brirevan.weichat":
                    // WeChat opens only when the watch maps to a user id; the unread count for
                    // that user and phone number is reset before the screen starts.
                    Long userId = AccountUtil.getUserIdByWatchId(watchId);
                    if (userId != null) {
                        String mobileNo = AccountUtil.getMobileNumber(activity);
                        ReceivedMsgUtil.resetWeChatUnread(activity, userId, mobileNo);
                        ActivityStarter.startWeChat(activity);

                        // to change the flag's value and refresh the unread icon
                        if (HomePageHelper.flagEnabled) {
                            HomePageHelper.flagEnabled = false;
                            adapter.notifyItemChanged(position);
                            adapter.setWatchAccount(watchAccount);

                        }
                    }
                    break;
                case "com.brirevan.alipay":
                    // Alipay, Kuwo, Ximalaya, QQ and Yuedong receive the clicked bean under the
                    // DATA extra; the other screens start without it.
                    Intent intent = new Intent(activity, AlipayMainActivity.class);
                    intent.putExtra("DATA", dbResourceBean);
                    activity.startActivity(intent);
                    break;
                case "com.brirevan.kuwo":
                    Intent startIntent = new Intent(activity, KuwoHomePageActivity.class);
                    startIntent.putExtra("DATA", dbResourceBean);
                    activity.startActivity(startIntent);
                    break;
                case "com.brirevan.himalayanfm":
                    Intent intent2 = new Intent(activity, XimalayaActivity.class);
                    intent2.putExtra("DATA", dbResourceBean);
                    activity.startActivity(intent2);
                    break;
                case "com.brirevan.watch.time.on.off":
                    Intent intentF = new Intent(activity, WatchSetOnOffTimeActivity.class);
                    activity.startActivity(intentF);
                    break;
                case "com.brirevan.run1":
                    ActivityStarter.startRun(activity);
                    break;
                case "com.brirevan.vacation.guard":
                    // Holiday guard opens only when FunSupportUtil reports support; otherwise a
                    // toast with a resource string is shown instead.
                    if (FunSupportUtil.isSupportHolidayGuard(activity)) {
                        ActivityStarter.startVacationGuard(activity);
                    } else {
                        ToastUtil.showToast(activity.getResources().getString(R.string.holiday_guard_update));
                    }
                    break;
                case "com.brirevan.reserve.electric":
                    ActivityStarter.startReserveElectric(activity);
                    break;
                case "com.brirevan.qqfriend":
                    Intent startIntentQ = new Intent(activity, QQIoTActivity.class);
                    startIntentQ.putExtra("DATA", dbResourceBean);
                    activity.startActivity(startIntentQ);
                    break;
                case "com.brirevan.location":
                    ActivityStarter.startLocation(activity);
                    break;
                case "com.brirevan.yuedong":
                    Intent startIntentYD = new Intent(activity, YuedongActivity.class);
                    startIntentYD.putExtra("DATA", dbResourceBean);
                    activity.startActivity(startIntentYD);
                    break;
                case "com.brirevan.watch.motion1":
                    ActivityStarter.startMotion(activity);
                    break;
                default:
                    // Unlisted packages with control type 0, 1 or 2 open in BaseH5Activity with
                    // the bean attached; any other control type only logs.
                    if (dbResourceBean.getControlType() == 0 || dbResourceBean.getControlType() == 1 || dbResourceBean.getControlType() == 2) {
                        LogUtil.d(TAG, "" + dbResourceBean.isFirstUse());
                        Intent intentH5 = new Intent(activity, BaseH5Activity.class);
                        intentH5.putExtra("DATA", dbResourceBean);
                        activity.startActivity(intentH5);
                    }
                    LogUtil.d("What item are you clicked?");
                    break;
            }

            // 首次使用的应用，点击后更新为非首次使用
            if (dbResourceBean.isFirstUse() && dbResourceBean.getIsSystemFunction() == 2) {
                LogUtil.d(TAG, "This app is first use...");
                // 变更数据
                dbResourceBean.setFirstUse(false);
                // 变更数据库中的同一条数据
                homePageService.updateResource(dbResourceBean);
            }
        }
    }

    /**
     * Removes one app row in place instead of rebuilding the list. Only type 102 rows are handled;
     * headers and footers are ignored. The group bounds come from the item: startIndex is its
     * header's index and endIndex is the next header's index.
     */
    private void deleteGroupGridItem(AbsAppResourceItem absAppResourceItem) {
        if (appResourceItems == null || appResourceItems.isEmpty() || absAppResourceItem == null) {
            return;
        }
        LogUtil.d("deleteGroupGridItem absAppResourceItem = " + absAppResourceItem);
        //是应用ITEM
        if (absAppResourceItem.getItemType() == 102){
            int i;
            int size = appResourceItems.size();
            int startIndex = absAppResourceItem.getStartIndex();
            int liteItemNum = absAppResourceItem.getEndIndex();
            int classifySize = absAppResourceItem.getClassifySize();

            //如果删除的是这组分类的最后一个ITEM，则将分类标题也删除，否则删除一个ITEM
            if (classifySize == 1){
                // Removing a group's last app also removes its header, so the whole group is
                // handed to deleteGroupItems through its header at startIndex.
                deleteGroupItems(appResourceItems.get(startIndex));
            }else {
                synchronized (spanSizeMap) {
                    //更新该分类内的分类标题及分类下ITEM位置
                    int position = absAppResourceItem.getPosition();
                    // Every row of the group, header included, gets the smaller size and end
                    // index; only rows after the deleted one move up. Example: header at 0, apps
                    // at 1 to 3, delete position 2: sizes become 2, end index becomes 3 and the
                    // app at 3 moves to 2.
                    for (i = startIndex; i < liteItemNum; i++) {
                        AbsAppResourceItem liteAppResourceItem = appResourceItems.get(i);
                        liteAppResourceItem.setClassifySize(classifySize - 1);
                        liteAppResourceItem.setEndIndex(liteItemNum - 1);
                        if (liteAppResourceItem.getPosition() > position) {
                            liteAppResourceItem.setPosition(liteAppResourceItem.getPosition() - 1);

                            shiftPackagePosition(liteAppResourceItem, -1);
                        }
                    }

                    //更新该分类以下的分类标题及分类ITEM位置
                    for (i = liteItemNum; i < size; i++) {
                        AbsAppResourceItem liteAppResourceItem = appResourceItems.get(i);
                        //如果该ITEM为分类标注
                        if (liteAppResourceItem.getItemType() == 101) {
                            spanSizeMap.remove(liteAppResourceItem.getPosition());
                            spanSizeMap.put(liteAppResourceItem.getPosition() - 1, liteAppResourceItem.getPosition() - 1);
                        } else if (liteAppResourceItem.getItemType() == 103) {
                            spanSizeMap.remove(liteAppResourceItem.getPosition());
                            spanSizeMap.put(liteAppResourceItem.getPosition() - 1, liteAppResourceItem.getPosition() - 1);
                        }
                        liteAppResourceItem.setPosition(liteAppResourceItem.getPosition() - 1);
                        liteAppResourceItem.setStartIndex(liteAppResourceItem.getStartIndex() - 1);
                        liteAppResourceItem.setEndIndex(liteAppResourceItem.getEndIndex() - 1);

                        shiftPackagePosition(liteAppResourceItem, -1);
                    }
                    // The list removal comes after both loops, so the get(i) calls above still
                    // index the rows as they were; position equals the deleted row's index.
                    appResourceItems.remove(position);
                }
            }

            LogUtil.i("deleteGroupGridItem spanSizeMap = " + spanSizeMap);
        }
    }

    /**
     * Moves a package's stored position by offset; rows without a bean and packages not in the map
     * are left alone.
     */
    private void shiftPackagePosition(AbsAppResourceItem liteAppResourceItem, int offset) {
        if (liteAppResourceItem != null && liteAppResourceItem.getDbResourceBean() != null) {
            String packageName = liteAppResourceItem.getDbResourceBean().getPackageName();
            Integer position = packagePositionMap.get(packageName);
            if (position != null) {
                packagePositionMap.remove(liteAppResourceItem.getDbResourceBean().getPackageName());
                packagePositionMap.put(packageName, position + offset);
            }
        }
    }


    /**
     * Looks up the contact for this phone's mobile id on the current watch. If it has a short
     * number the watch's short number is dialled, otherwise the watch's full number. On lookup
     * failure nothing is dialled. watchAccount must be non-null, which callWatch checks first.
     */
    private void callContact(final String shortNumber, final String number) {
        ContactDao contactDao = new ContactDao(activity);
        contactDao.queryByMobileIdAndWatchId(AccountUtil.getMobileId(activity), watchAccount.getWatchId(), new OnGetDbListener<DbContact>() {

            @Override
            public void onSuccess(DbContact obj) {
                DbContact dbContact = obj;
                if (dbContact != null && !StringUtils.isEmpty(dbContact.getShortNumber())) {
                    PhoneCallUtil.call(activity, shortNumber);
                } else {
                    PhoneCallUtil.call(activity, number);
                }
            }

            @Override
            public void onFail(Exception arg0) {

            }
        });
    }

    /**
     * Rebuilds appResourceItems, spanSizeMap and packagePositionMap from scratch. The first pass
     * groups the deduplicated items by category name and sorts each group by item position. The
     * second pass walks the grouped items, inserting a header before each category's first item,
     * and ends with a full-width footer. Empty input leaves all three cleared with no footer.
     */
    private void initGroupBeanList(List<AbsAppResourceItem> appResourceItems1) {
        List<AbsAppResourceItem> newAppResourceItems = HomePageHelper.removeDuplicateItems(appResourceItems1);
        // The three collections are cleared and refilled under the same lock the delete paths
        // take.
        synchronized (spanSizeMap) {
            spanSizeMap.clear();
            if (appResourceItems == null) {
                appResourceItems = new ArrayList<>();
            } else {
                appResourceItems.clear();
            }
            if (packagePositionMap == null) {
                packagePositionMap = new HashMap<>();
            } else {
                packagePositionMap.clear();
            }
            //如果更新后的应用ITEM集不为空
            if (newAppResourceItems != null && !newAppResourceItems.isEmpty()) {
                List<String> classifyNames = HomePageHelper.mergeClassifyNames(systemMode, newAppResourceItems);//分类名集
                List<AbsAppResourceItem> lists = new ArrayList<>();
                //<分类名,分类内容>
                Map<String, GroupBean> classifyNameGroupBeanMap = new ArrayMap<>();
                // index counts one slot for each header plus one per item, so each group's index
                // equals its header's row position. Example: category A with 3 apps and B with 2
                // give A index 0 and B index 4.
                int index = 0;
                //对应用ITEM集按分类名分组，以分类名为key，构建分组Map
                for (String classifyName : classifyNames) {
                    GroupBean groupBean = new GroupBean();
                    groupBean.setName(classifyName);
                    groupBean.setIndex(index);
                    index++;
                    List<AbsAppResourceItem> absAppResourceItems = new ArrayList<>();
                    int size = 0;//分类组内数量
                    //按类别获取同类
                    for (AbsAppResourceItem absAppResourceItem : newAppResourceItems) {
                        if (classifyName.equals(absAppResourceItem.getDbResourceBean().getClassifyName())) {
                            absAppResourceItems.add(absAppResourceItem);
                            index++;
                            size++;
                        }

                    }
                    // Orders a group by its stored itemPosition using compareTo, so each item in
                    // the group must carry a position.
                    Collections.sort(absAppResourceItems, new Comparator<AbsAppResourceItem>() {
                        @Override
                        public int compare(AbsAppResourceItem o1, AbsAppResourceItem o2) {
                            return o1.getDbResourceBean().getItemPosition().compareTo(o2.getDbResourceBean().getItemPosition());
                        }
                    });
                    groupBean.setSize(size);
                    classifyNameGroupBeanMap.put(classifyName, groupBean);
                    //组装分组完成的链表集
                    lists.addAll(absAppResourceItems);
                }

                //构建链表Item，记录已添加的分类标注
                Map<String, String> mapClassify = new ArrayMap<>();
                // index1 is the row position being assigned; it advances for every header and
                // item, so positions match list indexes.
                int index1 = 0;
                for (AbsAppResourceItem absAppResourceItem : lists) {
                    //分类标注应用ITem
                    String classifyName = absAppResourceItem.getDbResourceBean().getClassifyName();
                    // Items without a category name or without a matching group are skipped and
                    // get no position or map entry.
                    if (TextUtils.isEmpty(classifyName)) {
                        LogUtil.e("initGroupBeanList classifyName is null");
                        continue;
                    }
                    GroupBean groupBean = classifyNameGroupBeanMap.get(classifyName);
                    if (groupBean == null) {
                        LogUtil.e("initGroupBeanList groupBean is null");
                        continue;
                    }
                    //没有添加该分类标注
                    if (!mapClassify.containsKey(classifyName)) {
                        //分类标注Item
                        AbsAppResourceItem classifyAbsAppResourceItem = new GroupAppResourceItem();
                        classifyAbsAppResourceItem.setItemType(101);
                        classifyAbsAppResourceItem.setClassifyName(classifyName);
                        classifyAbsAppResourceItem.setPosition(index1);
                        // A header carries the same size, row count and bounds as its items, so
                        // any row of a group can locate the whole group.
                        classifyAbsAppResourceItem.setClassifySize(groupBean.getSize());
                        classifyAbsAppResourceItem.setRowCount(getRowsForCount(groupBean.getSize()));
                        classifyAbsAppResourceItem.setStartIndex(groupBean.getIndex());
                        classifyAbsAppResourceItem.setEndIndex(getOffsetIndex(groupBean.getIndex(), groupBean.getSize()));

                        //分类标注占满一行
                        spanSizeMap.put(index1, index1);
                        index1++;
                        //加入链表
                        this.appResourceItems.add(classifyAbsAppResourceItem);
                        mapClassify.put(classifyName, classifyName);
                    }
                    //应用ITEM
                    absAppResourceItem.setItemType(102);
                    absAppResourceItem.setClassifyName(classifyName);
                    absAppResourceItem.setPosition(index1);
                    absAppResourceItem.setClassifySize(groupBean.getSize());
                    absAppResourceItem.setRowCount(getRowsForCount(groupBean.getSize()));
                    absAppResourceItem.setStartIndex(groupBean.getIndex());
                    absAppResourceItem.setEndIndex(getOffsetIndex(groupBean.getIndex(), groupBean.getSize()));

                    // Only app rows are recorded; headers and the footer have no package entry.
                    packagePositionMap.put(absAppResourceItem.getDbResourceBean().getPackageName(), index1);

                    this.appResourceItems.add(absAppResourceItem);
                    index1++;
                }
                //最底部空白Item
                AbsAppResourceItem absAppResourceItem = new GroupAppResourceItem();
                // The footer has size and row count 0 and bounds at its own position; the delete
                // paths shift it like any later row.
                absAppResourceItem.setItemType(103);
                absAppResourceItem.setPosition(index1);
                absAppResourceItem.setClassifySize(0);
                absAppResourceItem.setRowCount(0);
                absAppResourceItem.setStartIndex(index1);
                absAppResourceItem.setEndIndex(index1);

                spanSizeMap.put(index1, index1);
                this.appResourceItems.add(absAppResourceItem);
                LogUtil.i("initGroupBeanList spanSizeMap = " + spanSizeMap);
            } else {
                LogUtil.e("initGroupBeanList appResourceItems is null");
            }
        }

    }

    /**
     * Needs the adapter from initAdapter and watchAccount from onCreate. bindMarketClick runs
     * after initViews, so the fragment itself ends up as the market button's listener and taps go
     * through onClick and handleViewClick.
     */
    private void initGridView(View view) {
        initViews(view);
        bindMarketClick();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Rows whose position is a spanSizeMap key take all four columns, every other row
                // one. Example: a category of 5 apps takes a header row and two rows of apps (4 +
                // 1).
                if (spanSizeMap.containsKey(i)){
                    return 4;
                }
                return 1;
            }
        });
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setAdapter(adapter);
        adapter.setWatchAccount(watchAccount);
        adapter.setGridView(gridView);
        // Ends the initializing state that initAdapter set, now that the adapter is attached to
        // the grid.
        adapter.setInitializing(false);
    }


    /**
     * Removes a whole group given its header (type 101); other types are ignored. Every row from
     * endIndex on shifts up by the group size plus one, then the rows from the header to endIndex
     * are cleared through one sublist. Example: [header 0, app 1, header 2, app 3, footer 4],
     * removing the first group moves the second header to 0, its app to 1 and the footer to 2.
     */
    private void deleteGroupItems(AbsAppResourceItem absAppResourceItem) {
        if (appResourceItems == null || appResourceItems.isEmpty() || absAppResourceItem == null) {
            return;
        }
        synchronized (spanSizeMap) {
            if (absAppResourceItem.getItemType() == 101) {
                int i;
                int size = appResourceItems.size();
                int startIndex = absAppResourceItem.getStartIndex();
                int liteItemNum = absAppResourceItem.getEndIndex();
                int classifySize = absAppResourceItem.getClassifySize();

                //从删除的该分类之后开始，更新下面ITEM（应用ITEM和分类标注ITEM）位置
                for (i = liteItemNum; i < size; i++) {
                    AbsAppResourceItem liteAppResourceItem = appResourceItems.get(i);
                    if (liteAppResourceItem.getItemType() == 101) {
                        spanSizeMap.remove(liteAppResourceItem.getPosition());
                        // Remove-then-put moves each full-width key down; when the new key equals
                        // the removed header's key, put simply overwrites it.
                        spanSizeMap.put(liteAppResourceItem.getPosition() - classifySize - 1, liteAppResourceItem.getPosition() - classifySize - 1);
                    } else if (liteAppResourceItem.getItemType() == 103) {
                        spanSizeMap.remove(liteAppResourceItem.getPosition());
                        spanSizeMap.put(liteAppResourceItem.getPosition() - classifySize - 1, liteAppResourceItem.getPosition() - classifySize - 1);
                    }
                    liteAppResourceItem.setPosition(liteAppResourceItem.getPosition() - classifySize - 1);
                    liteAppResourceItem.setStartIndex(liteAppResourceItem.getStartIndex() - classifySize - 1);
                    liteAppResourceItem.setEndIndex(liteAppResourceItem.getEndIndex() - classifySize - 1);

                    shiftPackagePosition(liteAppResourceItem, -(classifySize + 1));
                }
                appResourceItems.subList(startIndex, liteItemNum).clear();
            }
        }
    }

    /**
     * Sends the server a one-item list naming the removed package for the given watch. Only HTTP
     * errors are handled, by logging the code; a null package name sends nothing.
     */
    private void uploadAppRemoval(String packageName, String watchId) {
        if (packageName != null) {
            List<UserApp> appList = new ArrayList<UserApp>();
            UserApp app = new UserApp();
            app.setPackageName(packageName);
            appList.add(app);
            HttpSubscriber<Object> responseAppListener = new HttpSubscriber<Object>() {


                @Override
                public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                    super.onHttpError(exception, codeWapper);
                    LogUtil.d(TAG, "Code -->>" + codeWapper.code);
                }
            };
            homePageService.deleteUserApps(appList, watchId).subscribe(responseAppListener);
        }
    }


    private int getRowsForCount(int count) {
        // Rows needed for count items at four per row, rounded up: 5 gives 2, 8 gives 2, 0 gives
        // 0.
        return (count % 4 != 0) ? count / 4 + 1 : count / 4;
    }

    private void handleViewClick(View clickedView) {
        // Opens the app mall for the market button id; any other id only logs.
        switch (clickedView.getId()) {
            case R.id.btn_homepage_right_watch_v_market:
                ActivityStarter.start(activity, AppMallActivity.class);
                break;
            default:
                LogUtil.v(TAG, "Unknown id...");
                break;
        }
    }

    /**
     * Shows a confirm dialog titled with the app's function name unless one is already on screen.
     * A null item or bean shows nothing. Confirming with a non-empty package name deletes the app;
     * cancelling only closes the dialog.
     */
    private void showDeleteDialog(final AbsAppResourceItem absAppResourceItem) {
        //判断删除设置界面是否存活
        if (deleteDialog != null && deleteDialog.isShowing()) {
            LogUtil.v(TAG, "The dialog is showing...");
        } else {
            if (absAppResourceItem != null && absAppResourceItem.getDbResourceBean() != null) {
                DBResourceBean dbResourceBean = absAppResourceItem.getDbResourceBean();
                String functionName = dbResourceBean.getFunctionName();
                final String packageName = dbResourceBean.getPackageName();
                final String watchId = dbResourceBean.getWatchId();
                if (deleteDialogView == null) {
                    deleteDialogView = View.inflate(activity, R.layout.more_fun_delete_query_dialog, null);
                }

                if (deleteDialog == null) {
                    deleteDialog = new AlertDialog.Builder(activity).setView(deleteDialogView).create();
                }

                // The view is inflated before show, so the lookups below work either way.
                // Listeners are set again on each call so they capture this call's item and
                // package.
                deleteDialog.show();

                TextView titleView = (TextView) deleteDialogView.findViewById(R.id.tv_dialog_title);    //标题
                TextView yesView = (TextView) deleteDialogView.findViewById(R.id.tv_yes);               //确定
                TextView noView = (TextView) deleteDialogView.findViewById(R.id.tv_no);                 //取消
                titleView.setText(functionName);
                //确定
                yesView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //删除该资源
                        if (!StringUtils.isEmpty(packageName)) {
                            if (deleteDialog.isShowing()) {
                                deleteDialog.dismiss();
                            }
                            // Order: refresh the account so the local delete uses the current
                            // watchId, remove the database row, remove the row from the list,
                            // redraw, then upload. The upload uses the watch id stored on the
                            // bean, not the fragment's.
                            refreshWatchAccount();
                            homePageService.deleteResource(HomepageRightWatchVFragment.this.watchId, packageName);
                            deleteGroupGridItem(absAppResourceItem);
                            adapter.notifyDataSetChanged();
                            adapter.setWatchAccount(watchAccount);
                            //上传服务器
                            uploadAppRemoval(packageName, watchId);
                        } else {
                            ToastUtil.showToast("删除失败！请确认网络连接是否正常！");
                        }
                    }
                });
                //取消
                noView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (deleteDialog.isShowing()) {
                            deleteDialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * Creates the fragment with no arguments; all state is set up in onCreate.
     */
    public static HomepageBaseFragment newInstance() {
        HomepageRightWatchVFragment homepageRightWatchVFragment = new HomepageRightWatchVFragment();
        return homepageRightWatchVFragment;
    }

    private void initDependencies() {
        // activity is set first since every service below is built with it. Registering the switch
        // listener also requests the current state, which arrives through
        // receiveWatchMsgSwitchListener.
        activity = getActivity();
        homePageService = HomePageServiceImpl.getInstance(activity);
        homePageHelper = new HomePageHelper(activity);
        appResourceHandler = AppResourceHandler.getInstance(activity);
        receiveMsgControl = ReceiveMsgControl.getInstance(activity);
        registerReceiveMsgListener();
    }

    private void initAdapter(){
        // spanSizeMap must exist before loadResources, since its callback locks on the map and the
        // span lookup reads it. The adapter starts empty and in initializing state until
        // initGridView.
        spanSizeMap = new HashMap<>();
        adapter = new GroupGridAdapter(getActivity(), null);

        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnGroupGridDeleteListener(groupDeleteListener);
        adapter.setInitializing(true);
        loadResources();

    }

    private void bindMarketClick() {
        marketButton.setOnClickListener(this);
    }

    /**
     * 点击之前上报，再打开应用商城
     */
    private void openAppMall() {
        // The click is reported before the mall opens.
        HomePageBehavior.reportClick(getContext(), true, 2, R.id.btn_homepage_right_watch_v_market);
        ActivityStarter.start(getContext(), AppMallActivity.class);
    }

    private void refreshWatchAccount() {
        // Reads the current watch from StateManager; a null result keeps the previous watchId and
        // systemMode.
        watchAccount = StateManager.getStateManager().getCurrentWatch(getActivity());
        if (watchAccount != null) {
            watchId = watchAccount.getWatchId();
            systemMode = watchAccount.getSystemMode();
        }
    }

    private void registerReceiveMsgListener() {
        receiveMsgControl.setSwitchListener(receiveWatchMsgSwitchListener);
        receiveMsgControl.requestSwitch();
    }

    /**
     * Builds the dialog callWatch shows when calls are not allowed. The layout and the confirm
     * listener are set only when the window exists, and confirming just dismisses.
     */
    private void initSchoolForbiddenDialog() {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.homepage_school_forbidden_dialog, null);
        TextView confirmButton = (TextView) dialogView.findViewById(R.id.school_forbidden_ok);
        dialogView.findViewById(R.id.school_forbidden_dialog_divider).setBackgroundColor(Color.parseColor("#222222"));

        schoolForbiddenDialog = new Dialog(activity, R.style.CustomDialog);
        Window window = schoolForbiddenDialog.getWindow();
        if (window != null) {
            window.setContentView(dialogView);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    schoolForbiddenDialog.dismiss();
                }
            });
        }
    }

    private void loadResources() {
        // Loads stored resources for watchId and systemMode and resolves them through
        // resolveAppResourceItems, which may fall back to defaults. The result is dropped unless
        // HomePageHelper.isCurrentWatchId and isCurrentUserId both pass, so a reply for a watch no
        // longer current leaves the grid alone.
        homePageService.getLocalResources(watchId, systemMode, new HomePageRightListener.OnReceiveResultListener() {
            @Override
            public void onReceiveResult(String watchId, Integer systemMode, List<DBResourceBean> dbResourceBeans, List<AbsAppResourceItem> absAppResourceItems) {
                if (HomePageHelper.isCurrentWatchId(watchId) && HomePageHelper.isCurrentUserId(systemMode)) {
                    refreshWatchAccount();
                    // Passes the fragment's watchId, just refreshed above, not the callback's.
                    List<AbsAppResourceItem> mAbsAppResourceItem = resolveAppResourceItems(dbResourceBeans, absAppResourceItems, systemMode, HomepageRightWatchVFragment.this.watchId);
                    initGroupBeanList(mAbsAppResourceItem);
                    adapter.setItems(appResourceItems);
                    adapter.setPackagePositionMap(packagePositionMap);
                    adapter.notifyDataSetChanged();
                    adapter.setWatchAccount(watchAccount);
                }
            }
        });
    }

    private void refreshUnreadState() {
        // Sets the adapter's hasUnread flag from the received-message count for this phone and
        // watch; skipped when there is no watch id or no adapter.
        if (!TextUtils.isEmpty(watchId) && adapter != null) {
            int eventMsgUnreadSize = ReceivedMsgUtil.getUnreadCount(activity.getApplicationContext(), AccountUtil.getMobileId(activity), watchId);
            adapter.hasUnread = eventMsgUnreadSize > 0;
        }
    }

    private boolean isFunSupported() {
        // onRefresh reloads only when FunSupportUtil.isV1 is true.
        return FunSupportUtil.isV1(activity);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (isFunSupported()) {
            // The account is refreshed first because the unread check and both loads read watchId
            // and systemMode; each load rebuilds the grid when its reply arrives.
            refreshWatchAccount();
            refreshUnreadState();
            loadResources();
            reloadResources();
        }
    }

    @Override
    public void onStatusChanged(int status) {
        super.onStatusChanged(status);
        // Same sequence as onRefresh, but without the isV1 check.
        refreshWatchAccount();
        refreshUnreadState();
        loadResources();
        reloadResources();
    }

    @Override
    public void onEditStateChanged(int index) {
        // index 0 turns edit mode on and any other value turns it off; isEditMode is static, so
        // the setting holds for every GroupGridAdapter.
        refreshWatchAccount();
        if (index == 0) {
            GroupGridAdapter.isEditMode = true;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                adapter.setWatchAccount(watchAccount);
            }
        } else {
            GroupGridAdapter.isEditMode = false;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                adapter.setWatchAccount(watchAccount);
            }
        }
    }

    @Override
    public void refreshView() {
        adapter.notifyDataSetChanged();
        adapter.setWatchAccount(watchAccount);
    }

    @Override
    public void exitEditMode() {
        // Acts only while edit mode is on; unlike onEditStateChanged, it does not set the watch
        // account on the adapter again.
        if (GroupGridAdapter.isEditMode && adapter != null) {
            GroupGridAdapter.isEditMode = false;
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Open receive msg
     *
     */
    public void openReceiveMsg() {

        // Display state 0, also used when no switch has arrived yet, opens ReceiveMsgActivity;
        // state 2 goes to ModuleSwitchServiceImpl.handleGraySwitch; other states do nothing.
        int receiveMsgState = 0;
        if (receiveMsgSwitch != null) {
            receiveMsgState = receiveMsgSwitch.getDisplay();
        } else {
            LogUtil.w("why not has return mReceiveMsgSwitch ?");
        }
        LogUtil.d("this is spSwitchState-->>" + receiveMsgState);
        switch (receiveMsgState) {
            case 0:
                Intent intent = new Intent(activity, ReceiveMsgActivity.class);
                startActivity(intent);
                break;
            case 2:
                ModuleSwitchServiceImpl.getInstance(activity).handleGraySwitch(activity, receiveMsgSwitch);
                break;
        }

    }

    /**
     * 呼叫逻辑处理：不允许呼叫时弹出提示框；短号为空时直接呼叫号码，
     * 否则查找对应的联系人，联系人有短号时呼叫短号，没有的话呼叫号码。
     */
    public void callWatch() {
        // isCallAllowed is a static flag on HomePageImController; schoolForbiddenDialog must
        // already exist, which onCreateView ensures.
        if (!HomePageImController.isCallAllowed) {
            schoolForbiddenDialog.show();
        } else {
            refreshWatchAccount();
            String number;
            String shortNumber;
            if (watchAccount != null) {
                shortNumber = watchAccount.getShortNumber();
                number = watchAccount.getNumber();

                if (StringUtils.isEmpty(shortNumber)) {//短号为空，表示为正规号码，直接呼出
                    if (StringUtils.isEmpty(number)) {
                        LogUtil.e("<-- currentWatchAccount.getNumber() is null -->");
                    } else {
                        PhoneCallUtil.call(activity, number);
                    }
                } else {
                    callContact(shortNumber, number);
                }
            } else {
                LogUtil.e("<--currentWatchAccount is null-->");
            }
        }
    }

    public void reloadResources() {
        // Fetches resources through getResources and uses the returned items directly, without the
        // default fallback of loadResources; the same current-watch check drops replies for
        // another watch.
        homePageService.getResources(watchId, systemMode, new HomePageRightListener.OnReceiveResultListener() {
            @Override
            public void onReceiveResult(String watchId, Integer systemMode, List<DBResourceBean> dbResourceBeans, List<AbsAppResourceItem> absAppResourceItems) {
                if (HomePageHelper.isCurrentWatchId(watchId) && HomePageHelper.isCurrentUserId(systemMode)) {
                    refreshWatchAccount();
                    initGroupBeanList(absAppResourceItems);
                    adapter.setItems(appResourceItems);
                    adapter.setPackagePositionMap(packagePositionMap);
                    adapter.notifyDataSetChanged();
                    adapter.setWatchAccount(watchAccount);
                }
            }
        });
    }

    //Life Cycle

    @Override
    public void onClick(View clickedView) {
        handleViewClick(clickedView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: activity and services first, then the account so watchId and systemMode
        // are set, then the adapter, whose setup starts loadResources with them.
        initDependencies();
        refreshWatchAccount();
        initAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = ViewInflateManager
                .inflate(getClass().getSimpleName(), getContext(), R.layout.fragment_homepage_right_watch_v, container);
        // The dialog and grid are set up before reloadResources so its reply has a grid to fill;
        // the event bus is registered last and unregistered in onDestroyView.
        initSchoolForbiddenDialog();
        initGridView(view);

        refreshUnreadState();
        reloadResources();

        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unregisters from the event bus before the view goes, clears the switch listener set in
        // initDependencies and releases the adapter.
        EventBus.getDefault().unregister(this);

        receiveMsgControl.setSwitchListener((ReceiveWatchMsgSwitchListener) null);
        adapter.release();
        super.onDestroyView();
    }

    public void onEventMainThread(AppResourceItemSwitchStateEvent appResourceItemSwitchStateEven) {
        LogUtil.d("onEventMainThread appResourceItemSwitchStateEven = " + appResourceItemSwitchStateEven);
        // Redraws the one item whose switch state changed; events without a package name are
        // ignored.
        if (appResourceItemSwitchStateEven != null) {
            String packgName = appResourceItemSwitchStateEven.getPackageName();
            if (!TextUtils.isEmpty(packgName)) {
                adapter.refreshItem(packgName);
            }
        }
    }

    public void onEventMainThread(HomePageEvent homePageEvent) {
        // Type 1 refreshes the account and reloads the grid; other types only log.
        switch (homePageEvent.getType()) {
            case 1:
                refreshWatchAccount();
                reloadResources();
                break;
            default:
                LogUtil.v(TAG, "Unknown type...");
                break;
        }
    }

    /**
     * Type 2 carries an WeiChatCountEvent. Any positive count marks the chat item as unread.
     */
    public void onEventMainThread(EventBusData eventBusData) {
        LogUtil.d("onEventMainThread data = " + eventBusData);
        if (eventBusData != null && eventBusData.getType() == 2 && eventBusData.getData() != null) {
            WeiChatCountEvent evenBusWeiChatCount = (WeiChatCountEvent) eventBusData.getData();
            // Writes the same hasUnread flag as refreshUnreadState, so the later write wins; then
            // the WeChat item is redrawn.
            adapter.hasUnread = evenBusWeiChatCount.getCount() > 0;
            adapter.refreshItem("com.brirevan.weichat");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
