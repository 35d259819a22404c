/*
 * Base for account managers that mixes local storage and network requests. setContext builds the
 * DAOs, and the storage methods delegate to them. Each network method builds a new
 * AccountController from the stored context, hands it the listener and returns the controller's
 * int. A cached current MobileAccount is resolved lazily by matching the stored initial account
 * against the stored mobile accounts. Bound-watch queries chain that account into the binding DAO,
 * filterLimitNormal and the watch DAO. setContext must run before anything else, since the DAOs
 * and the context start out null.
 */
package com.brirevan.watch.account.service;

import android.content.Context;

import com.lannolor.net.callback.BaseCallBack;
import com.brirevan.watch.account.itf.AccItf;
import com.brirevan.watch.account.itf.AccountItf;
import com.brirevan.watch.account.itf.MobileWatchItf;
import com.brirevan.watch.account.itf.WatchItf;
import com.brirevan.watch.bean.InitailAccount;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;

import java.util.ArrayList;
import java.util.List;

public abstract class AbAccountManager {
    private Context context;
    AccItf accDao;
    AccountItf accountDao;
    MobileWatchItf mobileWatchDao;
    WatchItf watchDao;
    /**
     * Cache for the signed-in account. An empty MobileAccount with a null id means it is not
     * resolved yet, so getCurrentAccount will look it up.
     */
    private MobileAccount currentAccount;

    /**
     * 重置选中账号信息
     */
    public abstract void reset();

    /**
     * Each call replaces all four DAOs with new instances bound to the given context, but it
     * leaves an already set currentAccount alone.
     */
    protected void setContext(Context context) {
        this.context=context;
        accDao= new AccDao(context);
        accountDao = new AccountDao(context);
        mobileWatchDao = new MobileWatchDao(context);
        watchDao=new WatchDao(context);
        if (currentAccount == null) {
            currentAccount = new MobileAccount();
        }
    };

    public boolean insertAcc(InitailAccount account){
        return accDao.insertAcc(account);
    }

    public InitailAccount getInitailAccount(){
        return accDao.getInitailAccount();
    }

    public boolean insertAccount(MobileAccount account){
        return accountDao.insertAccount(account);
    }

    public boolean clear() {
        // Because && short-circuits, the account table is left uncleared when clearing the initial
        // account returns false.
        return accDao.clearAcc()&&accountDao.clearAccount();
    }

    public List<MobileAccount> getMobileAccount(){
        return accountDao.getMobileAccount();
    }

    public int createAccount(AccountController.CreateLinstner linstner, String mobileNumber){
        // The listener gets the network result; the returned int is whatever
        // AccountController.createAccount returns.
        return new AccountController(context).createAccount(linstner, mobileNumber);
    }

    public boolean insertMobileWatch(MobileWatch mw){
        return mobileWatchDao.insertMobileWatch(mw);
    }

    public int getAccountInfo(AccountController.AccountInfoLinstner linstner){
        return new AccountController(context).getAccountInfo(linstner);
    }

    public int getAccountInfoById(AccountController.AccountInfoLinstner linstner,String accountId){
        return new AccountController(context).getAccountInfoById(linstner, accountId);
    }

    public int getMobileWatchs(AccountController.MobileWatchInfoListner mobileWatchInfoListner,String mobileId){
        return new AccountController(context).getMobileWatchs(mobileWatchInfoListner,mobileId);
    }

    public MobileAccount getCurrentAccount(){
        // Resolution runs only while the cached id is null. It loads the initial account and all
        // stored mobile accounts, then takes the first account whose number equals the initial
        // account's id. For example, with account id "A" and stored numbers ["B","A"], the second
        // account is cached. It returns null when there is no initial account or no stored
        // accounts. When nothing matches, the empty placeholder with a null id is returned.
        if(currentAccount==null){
            currentAccount=new MobileAccount();
        }
        if(currentAccount==null||currentAccount.getId()==null){
            InitailAccount acc=this.getInitailAccount();
            if(acc==null)return null;
            List<MobileAccount> ma=this.getMobileAccount();
            if(ma==null||ma.size()==0){return null;}
            for(int i=0;i<ma.size();i++){
                // getAccountId() must be non-null here, or equals throws NullPointerException.
                if(acc.getAccountId().equals(ma.get(i).getNumber())){
                    currentAccount=ma.get(i);
                    break;
                }
            }
        }
        return currentAccount;
    }
    public void setCurrentAccount(MobileAccount currentAccount){
        this.currentAccount=currentAccount;
    }

    public List<MobileWatch> filterLimitNormal(List<MobileWatch> mws){
        return new AccountController(context).filterLimitNormal(mws);
    }

    public List<MobileWatch> filterLimitAbnormal(List<MobileWatch> mws){
        return new AccountController(context).filterLimitAbnormal(mws);
    }
    public int getWatchsInfoByMobileId(AccountController.WatchsInfoListner watchsInfoListner,String mobileAccountId){
        return new AccountController(context).getWatchsInfoByMobileId(watchsInfoListner, mobileAccountId);
    }

    public List<MobileWatch> getBindMobileWatchs(){
        // Returns null until an account with an id is resolved; otherwise it returns that
        // account's stored bindings after filterLimitNormal.
        if(getCurrentAccount()==null||getCurrentAccount().getId()==null){return null;}
        return   filterLimitNormal(mobileWatchDao.findMobileWatchs(getCurrentAccount().getId()));
    }
    public List<MobileWatch> getBindMobileWatchs(String accountId){
        // Uses the given id directly, skipping current-account resolution, and still applies
        // filterLimitNormal.
        return   filterLimitNormal(mobileWatchDao.findMobileWatchs(accountId));
    }

    public List<WatchAccount> getAllBindWatch(){
        // Joins the bindings to the stored watches on watchId == id. The result follows binding
        // order, and a watch is added once per matching binding. It returns an empty list when
        // either source is null.
        List<WatchAccount> was=watchDao.getAllWatchs();
        List<MobileWatch> mws=this.getBindMobileWatchs();
        List<WatchAccount> result=new ArrayList<WatchAccount>();
        if(was==null||mws==null||result==null){return result;}
        for(int i=0;i<mws.size();i++){
            for(int j=0;j<was.size();j++){
                // Each binding's watchId must be non-null, or equals throws.
                if(mws.get(i).getWatchId().equals(was.get(j).getId())){
                    result.add(was.get(j));
                }
            }
        }
        return result;
    }


    public MobileWatch getSoleMobileWatch(String mobileId,String watchId){
        return mobileWatchDao.findMobileWatchById(mobileId,watchId);
    }

    public void clearMobileWatchsByMobileId(String MobileId){
        mobileWatchDao.deleteMobileWatchsByMobileId(MobileId);
    }

    public void clearMobileWatchsByWatchId(String watchId){
        mobileWatchDao.deleteMobileWatchsByWatchId(watchId);
    }

    public int online(BaseCallBack callBack,String accountId){
        // As with the other network calls, a fresh controller is built from the stored context and
        // its int result is passed through.
        return new AccountController(context).onLine(callBack,accountId);
    }

    public int outline(BaseCallBack callBack,String accountId){
        return new AccountController(context).outLine(callBack,accountId);
    }

    public int getDarklaunching(BaseCallBack callBack,String id){
        return new AccountController(context).getDarklaunching(callBack,id);
    }

}
