/*
 * Reads and writes an AreaCircle's centre x, y and radius r through one of two field sets: the
 * plain getX/getY/getR or getBaiduX/getBaiduY/getBaiduR. Every method first resolves the circle's
 * watch account via getWatchAccount. It then uses the Baidu set only when the account supports map
 * switching and its map type is not 3, and uses the plain set otherwise. Getters and setters apply
 * the same rule, so a configured value reads back while the account's map settings stay unchanged.
 * A null circle is logged and gives null from getters and no change from setters.
 */
package com.brirevan.component.api.location.bean;

import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class AreaCircleAgent {

  private static final String TAG = "AreaCircleAgent";

  public static Double obtainRealX(AreaCircle areaCircle) {
    if (areaCircle == null) {
      LogUtil.w(TAG, "obtainRealX: circle is null");
      return null;
    }
    WatchAccount watchAccount = getWatchAccount(areaCircle);
    // The choice is made again on every call, so a changed map type changes which field is read.
    if (FunSupportUtil.isSupportSwitchMap(watchAccount)) {
      // map type 3 uses the plain coordinates, others the Baidu ones
      if (FunSupportUtil.getMapType(watchAccount) == 3) {
        LogUtil.d("getX: " + areaCircle.getX());
        return areaCircle.getX();
      } else {
        LogUtil.d("getBaiduX: " + areaCircle.getBaiduX());
        return areaCircle.getBaiduX();
      }
    } else {
      LogUtil.d("getX: " + areaCircle.getX());
      return areaCircle.getX();
    }
  }

  public static Double obtainRealY(AreaCircle areaCircle) {
    if (areaCircle == null) {
      LogUtil.w(TAG, "obtainRealY: circle is null");
      return null;
    }
    WatchAccount watchAccount = getWatchAccount(areaCircle);
    if (FunSupportUtil.isSupportSwitchMap(watchAccount)) {
      if (FunSupportUtil.getMapType(watchAccount) == 3) {
        LogUtil.d("getY: " + areaCircle.getY());
        return areaCircle.getY();
      } else {
        LogUtil.d("getBaiduY: " + areaCircle.getBaiduY());
        return areaCircle.getBaiduY();
      }
    } else {
      return areaCircle.getY();
    }
  }

  public static Double obtainRealR(AreaCircle areaCircle) {
    if (areaCircle == null) {
      LogUtil.w(TAG, "obtainRealR: circle is null");
      return null;
    }
    WatchAccount watchAccount = getWatchAccount(areaCircle);
    if (FunSupportUtil.isSupportSwitchMap(watchAccount)) {
      if (FunSupportUtil.getMapType(watchAccount) == 3) {
        return areaCircle.getR();
      } else {
        return areaCircle.getBaiduR();
      }
    } else {
      return areaCircle.getR();
    }
  }

  public static void configureRealX(AreaCircle areaCircle, Double value) {
    if (areaCircle == null) {
      LogUtil.w(TAG, "configureRealX: circle is null");
      return;
    }
    WatchAccount watchAccount = getWatchAccount(areaCircle);
    if (FunSupportUtil.isSupportSwitchMap(watchAccount)) {
      // The unused field is set to null so only one coordinate set holds a value; passing a null
      // value therefore clears both fields.
      if (FunSupportUtil.getMapType(watchAccount) == 3) {
        areaCircle.setX(value);
        areaCircle.setBaiduX(null);
      } else {
        areaCircle.setX(null);
        areaCircle.setBaiduX(value);
      }
    } else {
      areaCircle.setX(value);
      areaCircle.setBaiduX(null);
    }
  }

  public static void configureRealY(AreaCircle areaCircle, Double value) {
    if (areaCircle == null) {
      LogUtil.w(TAG, "configureRealY: circle is null");
      return;
    }
    WatchAccount watchAccount = getWatchAccount(areaCircle);
    if (FunSupportUtil.isSupportSwitchMap(watchAccount)) {
      if (FunSupportUtil.getMapType(watchAccount) == 3) {
        areaCircle.setY(value);
        areaCircle.setBaiduY(null);
      } else {
        areaCircle.setY(null);
        areaCircle.setBaiduY(value);
      }
    } else {
      areaCircle.setY(value);
      areaCircle.setBaiduY(null);
    }
  }

  /**
   * A null or empty watchId falls back to the current watch, so an unowned circle follows
   * whichever watch is current at call time. Each obtain or configure call repeats this lookup.
   */
  private static WatchAccount getWatchAccount(AreaCircle areaCircle) {
    if (areaCircle != null && !TextUtils.isEmpty(areaCircle.getWatchId())) {
      return AccountInfoApi.getWatchByWatchId(Router.getApplicationContext(),
          areaCircle.getWatchId());
    } else {
      return AccountInfoApi.getCurrentWatch(Router.getApplicationContext());
    }
  }

  public static void configureRealR(AreaCircle areaCircle, Double value) {
    if (areaCircle == null) {
      LogUtil.w(TAG, "configureRealR: circle is null");
      return;
    }
    WatchAccount watchAccount = getWatchAccount(areaCircle);
    if (FunSupportUtil.isSupportSwitchMap(watchAccount)) {
      if (FunSupportUtil.getMapType(watchAccount) == 3) {
        areaCircle.setR(value);
        areaCircle.setBaiduR(null);
      } else {
        areaCircle.setR(null);
        areaCircle.setBaiduR(value);
      }
    } else {
      areaCircle.setR(value);
      areaCircle.setBaiduR(null);
    }
  }
}
