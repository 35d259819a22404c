/*
 * Uses reflection to clear three private fields of the system InputMethodManager that can still
 * point at views of a given context, so that those views can be released. The work runs on an
 * RxJava io thread. Each field is nulled only when it holds a View whose context is the one passed
 * in.
 */
package com.brirevan.wechat.business;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brirevan.log.LogUtil;

import java.lang.reflect.Field;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 系统FW中InputMethodManager造成的内存泄漏
 */
public class InputManagerLeakUtil {

	private static final String TAG = "InputManagerLeakUtil";

	public static void fixInputMethodLeak(final Context context) {
		Observable.create(new Observable.OnSubscribe<Object>() {
			@Override
			public void call(Subscriber<? super Object> subscriber) {
				clearServedViews(context);

				// Reflection errors are caught inside clearServedViews; anything that still
				// escapes reaches onError below and is only logged.
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<Object>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						LogUtil.e(e);
					}

					@Override
					public void onNext(Object o) {
					}
				});
	}

	private static void clearServedViews(Context context) {
		if (context == null) {
			return;
		}

		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}

		// A name absent from the manager's class throws; the error is logged and the loop moves on
		// to the next name.
		String[] arr = new String[] {"mCurRootView", "mServedView", "mNextServedView"};

		for (String name : arr) {
			try {
				Field f = imm.getClass().getDeclaredField(name);
				if (!f.isAccessible()) {
					f.setAccessible(true);
				}

				Object obj_get = f.get(imm);
				if ( obj_get != null && obj_get instanceof View) {
					View v_get = (View) obj_get;
					// On a view from a different context the method returns, leaving any remaining
					// fields untouched.
					if (v_get.getContext() == context) {
						f.set(imm, null);
					} else {
						LogUtil.d(TAG, "fixInputMethodManagerLeak break, context is not suitable, get_context=" + v_get.getContext()  + " dest_context=" + context);
						return;
					}
				}

			} catch (Throwable t) {
				LogUtil.e(t);
			}
		}
	}
}
