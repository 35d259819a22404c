/*
 * Caches one BusinessService per concrete class name and creates it on first request. Creation
 * uses reflection on a constructor that takes a Context, and is given the application context. The
 * map holds its entries weakly, so a later call may build a new instance. clear drops every entry,
 * so subsequent calls rebuild.
 */
package com.brirevan.watch.service;

import android.content.Context;

import com.brirevan.log.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.WeakHashMap;

public class ServiceFactory {
    private static WeakHashMap<String, BusinessService> businessServiceWeakHashMap = new WeakHashMap<>();

    /**
     * The caller's type T must match clazz, because the return is an unchecked cast.
     */
    public static synchronized <T> T getBusinessService(Context context, Class<? extends BusinessService> clazz){
        BusinessService businessService;
        synchronized (businessServiceWeakHashMap){
            businessService = businessServiceWeakHashMap.get(clazz.getName());
        }
        if(businessService == null){
            try {
                // The service class must declare a one-argument Context constructor; it may be
                // non-public, since setAccessible is called.
                Constructor<? extends BusinessService> constructor = clazz.getDeclaredConstructor(Context.class);
                constructor.setAccessible(true);
                // Passing the application context means a cached service keeps no reference to a
                // short-lived context.
                businessService = constructor.newInstance(context.getApplicationContext());
                putBusinessService(businessService);
            } catch (InstantiationException e) {
                LogUtil.e(e);
            } catch (IllegalAccessException e) {
                LogUtil.e(e);
            } catch (InvocationTargetException e) {
                LogUtil.e(e);
            } catch (NoSuchMethodException e) {
                LogUtil.e(e);
            }finally {
                // Every reflection failure is logged and then raised as a NullPointerException
                // naming the class, so callers never receive null.
                if(businessService == null){
                    throw new NullPointerException("no get the business service:" + clazz.getSimpleName());
                }

            }

        }
        return (T)businessService;
    }

    /**
     * Entries are keyed by runtime class name; if that class is already present, the existing
     * instance is kept and the new one is dropped.
     */
    protected static void putBusinessService(BusinessService businessService) {
        String className = businessService.getClass().getName();
        synchronized (businessServiceWeakHashMap) {
            if (!businessServiceWeakHashMap.containsKey(className)) {
                businessServiceWeakHashMap.put(className, businessService);
                LogUtil.i("put a business service:" + className);
            }
        }
    }

    public static void clear(){
        synchronized (businessServiceWeakHashMap) {
            businessServiceWeakHashMap.clear();
        }
        // After emptying the cache, this requests garbage collection and finalization so the
        // released services can be reclaimed.
        System.gc();
        Runtime.getRuntime().runFinalization();
    }

    @Override
    protected void finalize() throws Throwable {
        LogUtil.d("ServiceFactory finalize...");
    }
}
