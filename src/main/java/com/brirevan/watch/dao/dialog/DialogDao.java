/*
 * Creates, deletes, finds and updates chat sessions (Dialog rows) addressed by their dialogId
 * column, using the generic OrmLiteDao. Each ...Obser method wraps its argument in Observable.just
 * and maps it through the paired Func1, so the database call runs only when the stream is
 * subscribed and runs again on every new subscription.
 */
package com.brirevan.watch.dao.dialog;

import com.brirevan.wechat.bean.db.Dialog;

import android.content.Context;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import rx.Observable;
import rx.functions.Func1;

public class DialogDao extends OrmLiteDao<Dialog> {
    public DialogDao(Context context) {
        super(context, Dialog.class);
    }

    public Observable<Boolean> createObser(final Dialog dialog) {
        return Observable.just(dialog).map(createFunc());
    }

    public Func1<Dialog, Boolean> createFunc() {
        return new Func1<Dialog, Boolean>() {
            @Override
            public Boolean call(Dialog dialog) {
                // A null dialog yields false here and never reaches insert.
                if (dialog == null) {
                    return false;
                }
                return create(dialog);
            }
        };
    }

    public Observable<Boolean> deleteByDialogIdObser(final Long dialogId) {
        return Observable.just(dialogId).map(deleteByDialogIdFunc());
    }

    public Func1<Long, Boolean> deleteByDialogIdFunc() {
        return new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long dialogId) {
                return deleteByDialogId(dialogId);
            }
        };
    }

    public Observable<Dialog> queryByDialogIdObser(final Long dialogId) {
        return Observable.just(dialogId).map(queryByDialogIdFunc());
    }

    public Func1<Long, Dialog> queryByDialogIdFunc() {
        return new Func1<Long, Dialog>() {
            @Override
            public Dialog call(Long dialogId) {
                return queryByDialogId(dialogId);
            }
        };
    }

    public Observable<Boolean> updateObser(Dialog dialog) {
        return Observable.just(dialog).map(updateFunc());
    }

    public Func1<Dialog, Boolean> updateFunc() {
        return new Func1<Dialog, Boolean>() {
            @Override
            public Boolean call(Dialog dialog) {
                return update(dialog);
            }
        };
    }

    /**
     * 创建dialog
     */
    public boolean create(Dialog dialog) {
        return super.insert(dialog);
    }

    /**
     * 根据会话ID 删除dialog
     */
    public boolean deleteByDialogId(Long dialogId) {
        // Deletes every row whose dialogId column matches, not just the first one.
        return super.deleteByColumnName("dialogId", dialogId);
    }

    /**
     * 根据会话ID 查询dialog
     */
    public Dialog queryByDialogId(Long dialogId) {
        // If several rows share the dialogId, only the first row the base query returns is given
        // back; the rest are not visible through this method.
        return super.queryForFirst("dialogId", dialogId);
    }



    @Override
    public boolean update(Dialog dialog) {
        return super.update(dialog);
    }
}
