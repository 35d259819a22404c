/*
 * Syncs the message center with the server and keeps the local message database in step. getAllMsg
 * fetches the changes since a given time. On success a worker thread parses them, and
 * insertToDatabase inserts unseen messages, applies status updates and deletions, and queues
 * location lookups. The handler starts one GeocodeSearchUtil per location and counts their finish
 * messages. The view-update broadcast goes out when the last lookup finishes or, when none were
 * queued, straight from insertToDatabase. modifyMsg pushes read and delete changes and reports
 * through OnModifyListener.
 */
package com.brirevan.watch.menu.msgrecord.network;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.params.BaseParams;
import com.lannolor.net.result.BaseResult;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.menu.msgrecord.db.MsgRecordDatebase;
import com.brirevan.watch.menu.msgrecord.entity.MessageEntity;
import com.brirevan.watch.menu.msgrecord.entity.MessageFromNetEntity;
import com.brirevan.watch.menu.msgrecord.entity.MessageUpdateEntity;
import com.brirevan.watch.menu.msgrecord.entity.NetModifyEntity;
import com.brirevan.watch.menu.msgrecord.utils.MessageRecordParseTool;
import com.brirevan.watch.menu.msgrecord.utils.MsgUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgManager{

    /**
     * Carries, in msg.obj, the list of maps with "msg_id" and "location" keys whose addresses must
     * be looked up.
     */
    public static final int what_get_address = 1;

    /**
     * Posted by GeocodeSearchUtil once per finished address lookup.
     */
    public static final int what_get_address_finish = 2;

    private NetController netController;

    private Context mContext;

    private MsgRecordDatebase msgRecordDatebase;

    private OnModifyListener onModifyListener;

    /**
     * Only incremented and never reset, so counts pile up across batches handled by one instance;
     * DownloadMessage creates a new MsgManager for each download.
     */
    private int getAddressFinishCount = 0;

    private int getAddressSize = 0;

    public MsgManager(Context context) {
        this.mContext = context;
        this.netController = new NetController(context);
        msgRecordDatebase = new MsgRecordDatebase(context);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs MsgManager, so
     * that thread needs a Looper. Posting here moves the start of the lookups and all counting
     * onto that one thread, away from insertToDatabase's worker thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case what_get_address:
                    List<HashMap<String, String>> data = (List<HashMap<String, String>>) msg.obj;
                    // Set before any lookup starts, so every finish message is compared against
                    // the full batch size.
                    getAddressSize = data.size();
                    LogUtil.d("开始地址转换，需要转换地址的数量=" + getAddressSize);
                    getAddress(data);
                    break;
                case what_get_address_finish:
                    getAddressFinishCount++;
                    // For example, with getAddressSize 3, the first and second finish messages do
                    // nothing and the third sends UPDATE_VIEW.
                    if (getAddressFinishCount >= getAddressSize) {
                        LogUtil.d("转换完成，总数：" + getAddressFinishCount);
                        sendBroadcaseToActivity("com.brirevan.watch.UPDATE_VIEW");
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Each entry gets its own GeocodeSearch and GeocodeSearchUtil, and so its own listener. All of
     * them share this handler, so their finish messages land in one counter.
     */
    private void getAddress(List<HashMap<String, String>> data) {
        for (HashMap<String, String> map : data) {
            String id = map.get("msg_id");
            String location = map.get("location");
            GeocodeSearch geocodeSearch = new GeocodeSearch(mContext);
            GeocodeSearchUtil util = new GeocodeSearchUtil(mContext, geocodeSearch, handler);
            util.getMsgAddress(id, location);
        }
    }

    /**
     * 发广播通知在消息界面更新数据
     *
     * @param action:广播的类型值 "com.brirevan.watch.UPDATE_VIEW","com.brirevan.watch.GET_FAIL"
     */
    private void sendBroadcaseToActivity(String action) {
        // The intent carries only an action, with no extras or target component.
        Intent intent = new Intent();
        intent.setAction(action);
        mContext.sendBroadcast(intent);
    }

    public void modifyMsg(NetModifyEntity entity) {
        // The code "000001" counts as success and any other non-null code as failure. A null code
        // is only logged, and no listener method is called.
        final BaseCallBack call = new BaseCallBack() {
            @Override
            public void result_back(BaseResult result) {
                String code = result.code;
                LogUtil.d("修改服务器消息数据，返回结果：" + result);
                if (code != null) {
                    if (code.equals("000001")) {
                        LogUtil.d("修改服务器消息成功，code=" + code);
                        if (onModifyListener != null) {
                            onModifyListener.onModifySuccess(result);
                        }
                    } else {
                        LogUtil.d("修改服务器消息失败，code=" + code);
                        if (onModifyListener != null) {
                            onModifyListener.onModifyFailure(result);
                        }
                    }
                } else {
                    LogUtil.d("访问服务器返回为空");
                }
            }
        };

        BaseParams params = new BaseParams();
        // 当前的唯一请求标识
        params.url = "notice";
        params.data = MessageRecordParseTool.parseNetModifyEntityToJson(entity);
        LogUtil.d("修改服务器消息," + params.data);
        netController.doPutRequest(call, params, 10000, 0);
    }

    public void getAllMsg(final String mobileId, Long lastUpdateTime) {
        final BaseCallBack call = new BaseCallBack() {
            @Override
            public void result_back(final BaseResult result) {
                String code = result.code;
                // Parsing and database writes run on a new thread rather than inside the callback.
                if (code != null && code.equals("000001")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // getMsgEntitys also saves lastAccessTime as the next start time when
                            // the response holds any new or updated record.
                            MessageFromNetEntity entity = MsgRecordJsonParser.getMsgEntitys(result.data, mobileId, mContext);
                            insertToDatabase(entity);
                        }
                    }).start();
                } else {
                    LogUtil.d("获取服务器消息数据失败，code=" + code);
                    // Any non-success code, including null, tells the message screen that the
                    // fetch failed.
                    sendBroadcaseToActivity("com.brirevan.watch.GET_FAIL");
                }

            }
        };
        LogUtil.d(" 获取某个手机账号的所有消息，mobileId=" + mobileId + " ,lastUpdateTime= " + lastUpdateTime);

        // Path form is "notice/updates/{mobileId}/{lastUpdateTime}"; a null Long is concatenated
        // as the text "null".
        String url = "notice/updates/" + mobileId + "/" + lastUpdateTime;
        netController.doGetRequest(call, url, 10 * 1000, 10 * 1000);
    }

    /**
     * 初始化从服务器过来的数据添加到数据库
     */
    public void insertToDatabase(MessageFromNetEntity entity) {
        List<HashMap<String, String>> need_get_address = new ArrayList();
        ArrayList<MessageEntity> setNewList = entity.getNewList();
        // Records are put in the order that MsgUtils.ascSort gives before insertion.
        setNewList = MsgUtils.ascSort(setNewList);
        // Both lists of the entity must be non-null here; a list missing from the parsed data
        // makes size() throw NullPointerException.
        LogUtil.d("查询到新消息的总数：" + setNewList.size());
        for (MessageEntity messageEntity : setNewList) {
            // Ids already stored are skipped, so a repeated batch inserts nothing twice and starts
            // no new lookups.
            MessageEntity en = msgRecordDatebase.queryMsgRecordById(messageEntity.getId());
            if(en == null){
                msgRecordDatebase.insertMsgRecord(messageEntity);
                // Only newly inserted records that have a location are queued for an address.
                if(messageEntity.getLocation() != null){
                    String id = messageEntity.getId();
                    String location = messageEntity.getLocation();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("location", location);
                    map.put("msg_id", id);
                    need_get_address.add(map);
                }
            }else{
                LogUtil.d("本地数据库已存在的消息");
                continue;
            }
        }
        if(need_get_address.size() > 0){
            // Hands the list to the handler's thread, and the UPDATE_VIEW broadcast then waits
            // until every lookup has finished.
            handler.obtainMessage(what_get_address, need_get_address).sendToTarget();
        }
        ArrayList<MessageUpdateEntity> updatedList = entity.getUpdatedList();
        LogUtil.d("查询到需要更新的消息的总数：" + updatedList.size());
        for (MessageUpdateEntity messageEntity : updatedList) {
            // Status 1 and 2 are stored as given, 3 deletes the record, and any other value is
            // ignored.
            int status = messageEntity.getStatus();
            if (1 == status) {
                msgRecordDatebase.modifyMsgStatusById(messageEntity.getId(), 1);
            } else if (2 == status) {
                msgRecordDatebase.modifyMsgStatusById(messageEntity.getId(), 2);
            } else if (3 == status) {
            //删除
                msgRecordDatebase.deleteMsgRecordById(messageEntity.getId());
            }
        }
        // When nothing was queued, GET_FAIL is sent if the poll returned neither new nor updated
        // records, and UPDATE_VIEW otherwise.
        if(need_get_address.size() <= 0){//如果有需要转换的地址数量大于0,会等到地址转换完成后再发消息
            if (setNewList.size() <= 0 && updatedList.size() <= 0) {
                sendBroadcaseToActivity("com.brirevan.watch.GET_FAIL");
            } else
                sendBroadcaseToActivity("com.brirevan.watch.UPDATE_VIEW");
        }

    }

    /**
     * Receives modifyMsg results; onModifyFailure gets the result that carries the non-success
     * code.
     */
    public interface OnModifyListener {
        public void onModifySuccess(BaseResult result);

        public void onModifyFailure(BaseResult result);
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one; with null, results are
     * only logged.
     */
    public void setOnModifyListener(OnModifyListener onModifyListener) {
        this.onModifyListener = onModifyListener;
    }
}
