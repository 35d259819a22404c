/*
 * Contract for requesting share settings asynchronously, with the reply delivered through the
 * given callback.
 */
package com.brirevan.watch.umeng;

import android.content.Context;

import com.lannolor.net.callback.BaseCallBack;

public interface UmengService {
   
	
   public void getUmengShareInfo(Context context, BaseCallBack callBack); 
}
