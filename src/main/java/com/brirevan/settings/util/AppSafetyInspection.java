/*
 * Runs integrity checks on the installed app: a secret-key comparison and a package-name
 * comparison. Each check reports to AppSafeCheckBeh when it fails, and either failure shows the
 * blocking illegal-app dialog from DebugCheckUtil. Two helpers also read the signing certificates
 * from PackageManager. One returns a colon-separated SHA-1 hex string, and the other returns the
 * raw signature characters concatenated.
 */
package com.brirevan.settings.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.secret.XTCSecretUtil;
import com.brirevan.settings.behavior.AppSafeCheckBeh;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class AppSafetyInspection {

  public static final String TAG = "AppSafetyInspection";

  public static void checkAppSafety(Context context) {
    // The || short-circuits, so when the signature check fails the package-name check is skipped
    // and only the signature failure is reported.
    if (!isSignatureValid() || !isPackageNameValid()) {
      LogUtil.e(TAG, "Illegal sign_ature, exit xtcWatch application");
      DebugCheckUtil.showIllegalDialog(context);
    }
  }

  private static boolean isPackageNameValid() {
    // Compares the application id known to AppFunSupportUtil with the package name the app is
    // running under. Any mismatch is reported before returning false.
    String app_packageName = AppFunSupportUtil.getApplicationId();
    Context context = Router.getApplicationContext();
    String applicationId = context.getPackageName();
    LogUtil.d(TAG, "app getApplicationId:" + applicationId);
    boolean tag = app_packageName.equals(applicationId);
    if (!tag) {
      AppSafeCheckBeh.reportSafeCheck(3, "true");
    }
    return tag;
  }

  private static boolean isSignatureValid() {
    // Passes only when the string from XTCSecretUtil.init(false) equals the key from getInitOKKey.
    // Otherwise it reports and returns false.
    if (XTCSecretUtil.init(false).equals(XTCSecretUtil.getInitOKKey())) {
      return true;
    } else {
      AppSafeCheckBeh
          .reportSafeCheck(2, "Release_App_Sign_Illegal");
      return false;
    }
  }

  private static String getSha1Fingerprint() {
    Context context = Router.getApplicationContext();
    try {
      PackageManager pm = context.getPackageManager();
      PackageInfo packageInfo = pm
          .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
      // Only the first signing certificate is hashed.
      byte[] cert = packageInfo.signatures[0]
          .toByteArray();
      byte[] publicKey =
          MessageDigest.getInstance("SHA1").digest(cert);
      StringBuilder hexString = new StringBuilder();
      // Each digest byte becomes two uppercase hex digits followed by a colon. For example, bytes
      // 0x0A and 0xF3 give "0A:F3:". Masking with 0xFF stops sign extension, single digits get a
      // leading zero, and the result keeps its trailing colon.
      for (int i = 0; i < publicKey.length; i++) {
        String appendString = Integer.toHexString(0xFF & publicKey[i])
            .toUpperCase(Locale.getDefault());
        if (appendString.length() == 1) {
          hexString.append("0");
        }
        hexString.append(appendString).append(":");
      }
      return hexString.toString();
    } catch (PackageManager.NameNotFoundException e) {
      LogUtil.e(e);
    } catch (NoSuchAlgorithmException e) {
      LogUtil.e(e);
    }
    // Either lookup failure is logged and returns null.
    return null;
  }

  /**
   * Concatenates toCharsString of every signature, and returns an empty string when the package is
   * not found.
   */
  public static String getSign(){
    Context context = Router.getApplicationContext();
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
          context.getPackageName(), PackageManager.GET_SIGNATURES);
      Signature[] signatures = packageInfo.signatures;
      StringBuilder builder = new StringBuilder();
      for (Signature signature : signatures) {
        builder.append(signature.toCharsString());
      }
      return builder.toString();
    } catch (PackageManager.NameNotFoundException e) {
      LogUtil.e(e);
    }
    return "";
  }
  

}
