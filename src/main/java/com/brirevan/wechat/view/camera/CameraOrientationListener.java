package com.brirevan.wechat.view.camera;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 手机的朝向（0、90、180、270），拍照那一刻记下来，用来算照片要转的角度。
 */
public class CameraOrientationListener extends OrientationEventListener {

    private int currentNormalizedOrientation;
    private int rememberedNormalizedOrientation;

    public CameraOrientationListener(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation != ORIENTATION_UNKNOWN) {
            currentNormalizedOrientation = normalize(orientation);
        }
    }

    /**
     * 把角度归到最近的直角
     */
    static int normalize(int degrees) {
        if (degrees > 315 || degrees <= 45) {
            return 0;
        }
        if (degrees <= 135) {
            return 90;
        }
        if (degrees <= 225) {
            return 180;
        }
        return 270;
    }

    public void rememberOrientation() {
        rememberedNormalizedOrientation = currentNormalizedOrientation;
    }

    public int getRememberedOrientation() {
        return rememberedNormalizedOrientation;
    }
}
