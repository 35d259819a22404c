/*
 * Loads chat messages for one account through the service objects obtained in the constructor.
 * loadMsgs queries DialogMsgService page by page and appends every returned message. It stops when
 * a page comes back short or when the pages so far hold at least PAGE_SIZE messages not marked
 * deleted, then emits the whole list to the given subscriber in one onNext. accountId starts as
 * the value from AccountUtil.getAccountId and can be replaced with setAccountId, which affects
 * later loads.
 */
package com.brirevan.watch.view.weichat.activity;

import android.content.Context;

import com.brirevan.watch.service.weichat.DialogAccountService;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.service.weichat.DialogService;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.weichat.bean.ChatMsg;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatPresenter {


    private Context context;
    private DialogService dialogService;
    private DialogMsgService dialogMsgService;
    private DialogAccountService dialogAccountService;
    private Long accountId;

    public ChatPresenter(Context context){
        this.context = context;
        this.dialogService = DialogServiceImpl.getInstance(context);
        this.dialogAccountService = DialogAccountServiceImpl.getInstance(context);
        this.dialogMsgService = DialogMsgServiceImpl.getInstance(context);
        this.accountId = AccountUtil.getAccountId();
    }

    /**
     * Null entries and deleted messages are not counted; an empty list gives 0.
     */
    private int countValidMsgs(List<ChatMsg> msgs){
        int count = 0;
        for(ChatMsg msg : msgs){
            if(null != msg && !msg.isDelete()){
                count++;
            }
        }
        return count;
    }

    public Long getAccountId(){
        return accountId;
    }


    public void loadMsgs(final long startId, final Subscriber<List<ChatMsg>> subscriber){
        Observable.create(new Observable.OnSubscribe<List<ChatMsg>>() {
            @Override
            public void call(Subscriber<? super List<ChatMsg>> s) {
                List<ChatMsg> result = new ArrayList<>();
                int validCount = 0;
                int pageNum = 0;
                // Keep loading pages until a short page or enough non-deleted messages
                while (true){
                    // Each page starts PAGE_SIZE ids past the previous one: with startId 100 the
                    // pages begin at 100, 120, 140. PAGE_SIZE is long, so the product is computed
                    // in long, not int.
                    long beforeId = startId + pageNum * PAGE_SIZE;
                    List<ChatMsg> msgs = dialogMsgService.queryMsgs(accountId, beforeId, PAGE_SIZE, false);
                    // Deleted and null entries are still added to the result; they only do not
                    // count toward validCount.
                    result.addAll(msgs);
                    validCount += countValidMsgs(msgs);
                    // Example: a full page of 20 with 5 deleted gives validCount 15, which is
                    // below 20, so another page is loaded. A page of 12 ends the loop whatever the
                    // count.
                    if(msgs.size() >= PAGE_SIZE && validCount < PAGE_SIZE){
                        pageNum++;
                    }else{
                        break;
                    }
                }
                s.onNext(result);
            }
        }).a(AndroidSchedulers.a())
                .d(Schedulers.c())
                .b(subscriber);
    }

    public void setAccountId(Long accountId){
        this.accountId = accountId;
    }

    /**
     * Serves both as the page size passed to queryMsgs and as the target number of non-deleted
     * messages.
     */
    private static final long PAGE_SIZE = 20;
}
