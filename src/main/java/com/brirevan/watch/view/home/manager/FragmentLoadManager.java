/*
 * Process-wide cache of home fragment instances keyed by a string tag, reached through a lazily
 * created singleton. Callers store a fragment with cacheFragment, look it up later by the same tag
 * with getCachedFragment, and drop every entry at once with removeAll.
 */
package com.brirevan.watch.view.home.manager;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.log.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 保存缓存的fragment实例
 */
public class FragmentLoadManager {

    private static final String TAG = "FragmentLoadManager";
    /**
     * Created on the first getInstance call; the second null check inside the lock stops two
     * threads that both saw null from each constructing an instance.
     */
    private static FragmentLoadManager instance;

    /**
     * ConcurrentHashMap rejects null keys and values, which is why both accessors check for null
     * before touching it.
     */
    private ConcurrentHashMap<String,HomeBaseFragment> fragmentMap = new ConcurrentHashMap<>();

    public static FragmentLoadManager getInstance(){
        if(instance == null){
            synchronized (FragmentLoadManager.class){
                if(instance == null){
                    instance = new FragmentLoadManager();
                }
            }
        }
        return instance;
    }

    public HomeBaseFragment getCachedFragment(String tag){
        // A null tag gives null, the same result as an unknown tag.
        return tag!=null?fragmentMap.get(tag):null;
    }

    public void cacheFragment(String tag,HomeBaseFragment fragment){
        // A null tag or fragment is logged and ignored; a tag that is already present has its
        // fragment replaced.
        if(tag!=null&&fragment!=null) {
            fragmentMap.put(tag, fragment);
        }else{
            LogUtil.e(TAG, "putFragment() tag == "+tag+" fragment == "+fragment);
        }
    }

    public void removeAll(){
        LogUtil.d(TAG, "removeAll fragment");
        fragmentMap.clear();
    }

}
