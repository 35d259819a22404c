/*
 * Keeps Dialog rows in the "weichat.db" database and looks them up or deletes them by the dialogId
 * column. The plain methods call straight into OrmLiteDao. Each Async method wraps one of them in
 * an Observable whose map runs the call only on subscription and emits its single result.
 */
package com.brirevan.wechat.dao;

import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.wechat.bean.db.Dialog;

import rx.Observable;
import rx.functions.Func1;

public class DialogDao extends OrmLiteDao<Dialog> {

    
    public Observable<Boolean> insertDialogAsync(Dialog dialog) {
        return Observable.just(dialog).map(insertDialogFunc());
    }

    public Func1<Dialog, Boolean> insertDialogFunc() {
        return new Func1<Dialog, Boolean>() {
            @Override
            public Boolean call(Dialog dialog) {
                // A null dialog gives false without a database call, so insert never receives null
                // from this stream.
                return dialog != null && insertDialog(dialog);
            }
        };
    }

    
    public Observable<Boolean> deleteByDialogIdAsync(Long dialogId) {
        return Observable.just(dialogId).map(deleteByDialogIdFunc());
    }

    public Func1<Long, Boolean> deleteByDialogIdFunc() {
        return new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long dialogId) {
                // There is no null guard here; the dialogId goes straight to deleteByDialogId and
                // then to the base delete.
                return deleteByDialogId(dialogId);
            }
        };
    }

    
    public Observable<Dialog> queryDialogAsync(Long dialogId) {
        return Observable.just(dialogId).map(queryDialogFunc());
    }

    public Func1<Long, Dialog> queryDialogFunc() {
        return new Func1<Long, Dialog>() {
            @Override
            public Dialog call(Long dialogId) {
                return queryDialog(dialogId);
            }
        };
    }

    
    public Observable<Boolean> updateDialogAsync(Dialog dialog) {
        return Observable.just(dialog).map(updateDialogFunc());
    }

    public Func1<Dialog, Boolean> updateDialogFunc() {
        return new Func1<Dialog, Boolean>() {
            @Override
            public Boolean call(Dialog dialog) {
                return updateDialog(dialog);
            }
        };
    }

    /**
     * Unlike the other DAOs in this package, this one takes no Context; only the entity class and
     * database name go to the base.
     */
    public DialogDao() {
        super(Dialog.class, "weichat.db");
    }

    public boolean insertDialog(Dialog dialog) {
        return super.insert(dialog);
    }

    /**
     * 根据联系人id删除该联系人实体
     */
    public boolean deleteByDialogId(Long dialogId) {
        return super.deleteByColumnName("dialogId", dialogId);
    }

    
    /**
     * Returns the first row whose dialogId column equals the argument, as chosen by the base
     * queryForFirst.
     */
    public Dialog queryDialog(Long dialogId) {
        Dialog dialog = null;
        dialog = super.queryForFirst("dialogId", dialogId);
        return dialog;
    }

    
    /**
     * update receives the whole entity, so the base class decides which row changes, not the
     * dialogId matching used elsewhere in this class.
     */
    public boolean updateDialog(Dialog dialog) {
        return super.update(dialog);
    }

}
