/*
 * Passes one value from one thread to others: get blocks every caller until the first set has
 * stored a non-null value.
 */
package com.brirevan.http.util;

import com.brirevan.http.HttpLogTag;
import com.brirevan.log.LogUtil;

import java.util.concurrent.CountDownLatch;

public class BlockingValue<V> {
    
    private final static String TAG = HttpLogTag.tag("BlockingValue");

    /**
     * The count of one means the first set releases all waiting threads and any later get returns
     * at once. A later set only replaces the value.
     */
    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile V value = null;
    public BlockingValue(){
    }
    public void set(V value){
        // Rejecting null guarantees get never returns null.
        if (value == null){
            throw new NullPointerException();
        }
        this.value = value;
        latch.countDown();
    }
    public V get(){
        V ret = null;
        // An interrupt does not end the wait; it is logged and the wait starts again.
        while (true){
            try{
                latch.await();
               break;
            }catch (InterruptedException it){
                LogUtil.w(TAG,it);
                continue;
            }
        }
        ret = value;
        return ret;
    }
}
