/*
 * Picks the Android package contexts that should receive a pushed sync response, by matching its
 * command, dialog or content type, a target package name or its rid against registration maps.
 * Every lookup ends in getPackageContext, which turns a package name into a Context or null, and
 * each selector drops the nulls. The two entry points pick a strategy per command:
 * selectReceiveContextsNew matches by content type, while the deprecated selectReceiveContexts
 * matches by dialogId. For responses that carry a rid, either one falls back to selectContextByRid
 * when the command-specific lookup finds nothing. The class holds no state apart from the shared
 * wildcard tag.
 */
package com.brirevan.sync.push.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.AppPushInfo;
import com.brirevan.sync.entity.response.PushResponseEntity;
import com.brirevan.sync.entity.response.ResponseEntity;
import com.brirevan.sync.entity.response.SyncFinishResponseEntity;
import com.brirevan.sync.entity.response.SyncInformResponseEntity;
import com.brirevan.sync.entity.response.SyncResponseEntity;
import com.brirevan.sync.entity.response.VoiceSliceResponseEntity;
import com.brirevan.sync.entity.response.third.ThirdSyncFinResponseEntity;
import com.brirevan.sync.entity.response.third.ThirdSyncInformResponseEntity;
import com.brirevan.sync.entity.response.third.ThirdSyncResponseEntity;
import com.brirevan.sync.util.IDUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContextSelector {

    /**
     * Wildcard entry for selectContextsByMsgType: a package whose type list holds this string
     * receives every message type. It is public, static and not final, so reassigning it changes
     * matching for every caller.
     */
    public static String allTag = "all";

    public ContextSelector() {
        // Boolean.FALSE unboxes to false, so the print never runs and construction has no effect;
        // all members are static.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取pkgName指定包名Context
     *
     * @param context 全局Context
     * @param pkgName 指定receiver所在包名
     */
    public static Context getPackageContext(Context context, String pkgName) {
        // Resolves another installed package's Context with CONTEXT_IGNORE_SECURITY. When the
        // package is not installed, NameNotFoundException is logged as a warning and null is
        // returned, so every caller must check for null.
        Context targetContext = null;
        try {
            targetContext = context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w("SYNC-PUSH", e.toString());
        }
        return targetContext;
    }

    /**
     * 通过dialogId获取上下文
     *
     * @param context     全局Context
     * @param dialogId    dialogId
     * @param dialogIdMap dialogId所在Map
     */
    public static List<Context> selectContextsByDialogId(Context context, long dialogId, Map<String, List<String>> dialogIdMap) {
        // Logs the whole map before matching, so every registration appears in the log on each
        // call.
        LogUtil.i("SYNC-PUSH", "dialogIdInfoMap:" + dialogIdMap);
        List<Context> contexts = new ArrayList<Context>();
        Context targetContext;
        for (Map.Entry<String, List<String>> entry : dialogIdMap.entrySet()) {
            List<String> dialogIds = entry.getValue();
            // dialogIds are stored as strings, so the long is turned into its decimal form first;
            // for example 42 is looked up as "42".
            String dialog = String.valueOf(dialogId);
            if (dialogIds.contains(dialog)) {//找到对应dialogId
                // The map key is used as the package name; a key whose package cannot be resolved
                // is skipped rather than added as null.
                targetContext = getPackageContext(context, entry.getKey());
                if (targetContext != null) {
                    contexts.add(targetContext);
                    LogUtil.i("SYNC-PUSH", "selectContextByDialogId,dialogId:" + dialog + ",pkgName:" + targetContext.getPackageName());
                }
            }
        }
        // Returns an empty list when no entry lists the dialogId; a dialogId listed under several
        // packages yields one context per package, in map iteration order.
        return contexts;
    }

    /**
     * 通过rid获取上下文
     * (如果设置了bindPkgNameMap,则通知指定的应用)
     *
     * @param context        全局Context
     * @param rid            rid
     * @param bindPkgNameMap pkgName所在Map
     */
    public static Context selectContextByRid(Context context, int rid, Map<String, AppPushInfo> bindPkgNameMap) {
        LogUtil.i("SYNC-PUSH", "bindPkgNameMap:" + bindPkgNameMap);
        Context targetContext = null;
        // Stops at the first entry whose package resolves and whose rid tag matches, so at most
        // one context is returned, chosen by the map's iteration order.
        for (Map.Entry<String, AppPushInfo> entry : bindPkgNameMap.entrySet()) {
            AppPushInfo appPushInfo = entry.getValue();
            if (appPushInfo == null) {
                LogUtil.w("SYNC-PUSH", "appPushInfo is null,pkgName:" + entry.getKey());
                continue;
            }
            // The package name comes from the AppPushInfo value, not from the map key.
            targetContext = getPackageContext(context, appPushInfo.getPkgName());
            if (targetContext != null && IDUtil.matchesRidTag(entry.getValue().getRidTag(), rid)) {
                LogUtil.i("SYNC-PUSH", "selectContextByRid,rid:" + rid + ",pkgName:" + targetContext.getPackageName());
                break;
            }
            // Clears a context that resolved but did not match, so the loop cannot return it by
            // falling off the end; e.g. entries A (tag mismatch) then B (match) return B, and A
            // alone returns null.
            targetContext = null;
        }
        return targetContext;
    }

    /**
     * 通过msgType获取上下文
     *
     * @param context           全局Context
     * @param msgType           通过contentType取得的功能类型
     * @param msgTypeForPushMap pushMsgType所在Map
     */
    public static List<Context> selectContextsByMsgType(Context context, int msgType, Map<String, List<String>> msgTypeForPushMap) {
        List<Context> contexts = new ArrayList<Context>();
        Context targetContext;
        for (Map.Entry<String, List<String>> entry : msgTypeForPushMap.entrySet()) {
            List<String> msgTypes = entry.getValue();
            // A list holding allTag matches any type; for msgType 3, ["all"] and ["3","5"] match
            // while ["5"] does not.
            if (msgTypes.contains(allTag) || msgTypes.contains(String.valueOf(msgType))) {//找到对应msgType
                targetContext = getPackageContext(context, entry.getKey());
                if (targetContext != null) {
                    contexts.add(targetContext);
                    LogUtil.i("SYNC-PUSH", "select context by msg type:" + msgType + ",target pkgName:" + targetContext.getPackageName());
                }
            }
        }
        return contexts;
    }

    /**
     * Precondition: the entity's concrete class must fit its command, because each branch casts
     * without checking and a mismatch throws ClassCastException. Commands not listed below give an
     * empty list.
     */
    public static List<Context> selectReceiveContextsNew(Context context, ResponseEntity entity, Map<String, List<String>> pushMsgTypeMap, Map<String, AppPushInfo> bindPkgMap) {
        LogUtil.d("SYNC-PUSH", "selectReveiveContextsNew");
        int command = entity.getCommand();
        Context targetContext;
        List<Context> contexts = new ArrayList<Context>();
        // Responses with a rid are routed first by command, then by rid as a fallback; responses
        // without one have no fallback.
        if (IDUtil.hasRid(entity)) {
            if (command == 13) { //SYNC_ID
                SyncResponseEntity e = (SyncResponseEntity) entity;
                // Replaces the empty list with the one built by selectContextsByMsgType, which is
                // itself a new ArrayList, so the rid fallback below can still add to it.
                contexts = ContextSelector.selectContextsByMsgType(context, e.getContentType(), pushMsgTypeMap);
                LogUtil.i("SYNC-PUSH", "select context by msg type:" + e.getContentType());
            } else if (command == 14) { //SYNC_FINISH_ID
                // SYNC_FINISH always goes to the calling context itself, so the rid fallback never
                // runs for it.
                contexts.add(context);
                LogUtil.i("SYNC-PUSH", "select context by default,command:SYNC_FINISH");
            } else if (command == 114) { //THIRD_SYNC_ID
                ThirdSyncResponseEntity e = (ThirdSyncResponseEntity) entity;
                // Third-party syncs name their receiver package directly; if it is not installed
                // the list stays empty and the rid lookup takes over.
                targetContext = ContextSelector.getPackageContext(context, e.getPkgName());
                if (targetContext != null) {
                    contexts.add(targetContext);
                }
                LogUtil.d("SYNC-PUSH", "select context by packageName:" + e.getPkgName());
            } else if (command == 115) { //THIRD_SYNC_FIN_ID
                ThirdSyncFinResponseEntity e = (ThirdSyncFinResponseEntity) entity;
                targetContext = ContextSelector.getPackageContext(context, e.getPkgName());
                if (targetContext != null) {
                    contexts.add(targetContext);
                }
                LogUtil.d("SYNC-PUSH", "select context by packageName:" + e.getPkgName());
            }

            // Also reached by a rid-bearing command not handled above, which then relies on the
            // rid alone; the result is still empty if no registration matches.
            if (contexts.isEmpty()) { //通过rid告知指定rid的receiver
                targetContext = ContextSelector.selectContextByRid(context, entity.getRID(), bindPkgMap);
                if (targetContext != null) {
                    contexts.add(targetContext);
                }
                LogUtil.i("SYNC-PUSH", "select context by rid:" + entity.getRID());
            }
        } else {
            // SYNC_INFORM always goes to the calling context itself.
            if (command == 11) { //SYNC_INFORM_ID
                contexts.add(context);
                LogUtil.i("SYNC-PUSH", "select context by default,command:SYNC_INFORM");
            } else if (command == 24) { //VOICE_SLICE_ID
                VoiceSliceResponseEntity e = (VoiceSliceResponseEntity) entity;
                // Voice slices and pushes (PUSH_ID below) are routed by content type only and may
                // reach several packages.
                contexts = ContextSelector.selectContextsByMsgType(context, e.getContentType(), pushMsgTypeMap);
                LogUtil.i("SYNC-PUSH", "select context by msg type:" + e.getContentType());
            } else if (command == 112) { // THIRD_SYNC_INFORM_ID
                ThirdSyncInformResponseEntity e = (ThirdSyncInformResponseEntity) entity;
                targetContext = ContextSelector.getPackageContext(context, e.getPkgName());
                if (targetContext != null) {
                    contexts.add(targetContext);
                }
            } else if (command == 35) { //PUSH_ID
                PushResponseEntity e = (PushResponseEntity) entity;
                contexts = ContextSelector.selectContextsByMsgType(context, e.getContentType(), pushMsgTypeMap);
                LogUtil.i("SYNC-PUSH", "select context by msg type:" + e.getContentType());
            } else {
                // Unknown commands without a rid are only logged, and an empty list is returned.
                LogUtil.e("SYNC-PUSH", "error response:" + entity);
            }
        }
        return contexts;
    }

    /**
     * 选择需要收到此push的所有应用上下文
     */
    @Deprecated
    public static List<Context> selectReceiveContexts(Context context, ResponseEntity response, Map<String, List<String>> dialogIdMap, Map<String, AppPushInfo> bindPkgMap) {
        // Same branching and rid fallback as selectReceiveContextsNew, but routing is by dialogId
        // through dialogIdMap. Here SYNC_FINISH and SYNC_INFORM are also matched by dialogId
        // instead of always going to the calling context.
        LogUtil.d("SYNC-PUSH", "selectReveiveContexts");
        int command = response.getCommand();
        Context targetContext;
        List<Context> contexts = new ArrayList<Context>();
        if (IDUtil.hasRid(response)) {
            if (command == 13) { //SYNC_ID
                SyncResponseEntity e = (SyncResponseEntity) response;
                contexts = ContextSelector.selectContextsByDialogId(context, e.getDialogId(), dialogIdMap);
                LogUtil.d("SYNC-PUSH", "select context by dialogId:" + e.getDialogId());
            } else if (command == 14) { //SYNC_FINISH_ID
                SyncFinishResponseEntity e = (SyncFinishResponseEntity) response;
                // Unlike the new selector, an unmatched SYNC_FINISH falls through to the rid
                // lookup below.
                contexts = ContextSelector.selectContextsByDialogId(context, e.getDialogId(), dialogIdMap);
                LogUtil.d("SYNC-PUSH", "select context by dialogId:" + e.getDialogId());
            } else if (command == 114) { //THIRD_SYNC_ID
                ThirdSyncResponseEntity e = (ThirdSyncResponseEntity) response;
                targetContext = ContextSelector.getPackageContext(context, e.getPkgName());
                if (targetContext != null) {
                    contexts.add(targetContext);
                }
                LogUtil.d("SYNC-PUSH", "select context by packageName:" + e.getPkgName());
            } else if (command == 115) { //THIRD_SYNC_FIN_ID
                ThirdSyncFinResponseEntity e = (ThirdSyncFinResponseEntity) response;
                targetContext = ContextSelector.getPackageContext(context, e.getPkgName());
                if (targetContext != null) {
                    contexts.add(targetContext);
                }
                LogUtil.d("SYNC-PUSH", "select context by packageName:" + e.getPkgName());
            }

            if (contexts.isEmpty()) { //通过rid告知指定rid的receiver
                targetContext = ContextSelector.selectContextByRid(context, response.getRID(), bindPkgMap);
                if (targetContext != null) {
                    contexts.add(targetContext);
                }
                LogUtil.d("SYNC-PUSH", "select context by rid:" + response.getRID());
            }
        } else {
            if (command == 11) { //SYNC_INFORM_ID
                SyncInformResponseEntity e = (SyncInformResponseEntity) response;
                // SYNC_INFORM, VOICE_SLICE and PUSH commands without a rid all select by dialogId,
                // with no rid fallback when nothing matches.
                contexts = ContextSelector.selectContextsByDialogId(context, e.getDialogId(), dialogIdMap);
            } else if (command == 24) { //VOICE_SLICE_ID
                VoiceSliceResponseEntity e = (VoiceSliceResponseEntity) response;
                contexts = ContextSelector.selectContextsByDialogId(context, e.getDialogId(), dialogIdMap);
            } else if (command == 112) { // THIRD_SYNC_INFORM_ID
                ThirdSyncInformResponseEntity e = (ThirdSyncInformResponseEntity) response;
                targetContext = ContextSelector.getPackageContext(context, e.getPkgName());
                if (targetContext != null) {
                    contexts.add(targetContext);
                }
            } else if (command == 35) { //PUSH_ID
                PushResponseEntity e = (PushResponseEntity) response;
                contexts = ContextSelector.selectContextsByDialogId(context, e.getDialogId(), dialogIdMap);
            } else {
                LogUtil.e("SYNC-PUSH", "error response:" + response);
            }
        }
        return contexts;
    }
}
