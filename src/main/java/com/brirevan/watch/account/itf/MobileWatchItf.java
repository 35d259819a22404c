/*
 * Declares storage for mobile-watch binding records, each linking a mobile id to a watch id. It
 * covers single and bulk inserts, deletion by mobile id, watch id or record id, lookups from
 * either side, bulk updates keyed by either side, an admin-id query per watch and a full clear.
 */
package com.brirevan.watch.account.itf;

import com.brirevan.component.api.account.bean.MobileWatch;

import java.util.List;

public interface MobileWatchItf {
    boolean insertMobileWatch(MobileWatch mobileWeatcher);
    void insertMobileWatchs(List<MobileWatch> mobileWeatchers);
    void deleteMobileWatchsByMobileId(String id);
    void deleteMobileWatchsByWatchId(String id);
    boolean deleteMobileWatchById(String id);
    List<MobileWatch> findMobileWatchs(String id);
    MobileWatch findMobileWatchById(String id);
    List<MobileWatch> findMobileWatchsByWatchId(String id);
    /**
     * The two-argument overload looks up the one binding between a given mobile and a given watch,
     * as AbAccountManager.getSoleMobileWatch uses it.
     */
    MobileWatch findMobileWatchById(String mobileId, String watchId);
    void updateMobileWatchByWatchId(List<MobileWatch> mws);
    public void updateMobileWatchsByMobileId(List<MobileWatch> mws);
    public List<MobileWatch> getShouldApply(String mobileId);
    public void insertMobileWatchsInWatchId(List<MobileWatch> insertMws);
    public void insertMobileWatchsInMobileId(List<MobileWatch> insertMws);
    String getAdminId(String watchId);
    public boolean clear();
}
