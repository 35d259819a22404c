/*
 * Shows a live camera preview on a SurfaceView and drives the Camera through open, configure,
 * preview, focus, zoom, capture and release. The surface callbacks drive the cycle: surfaceCreated
 * opens the current direction through CameraManager via switchCameraTo, which attaches the preview
 * display, applies parameters, resizes the view to the preview ratio, sets the display orientation
 * and starts preview; surfaceDestroyed releases it. The host CameraActivity must be set before the
 * surface is created, since surfaceCreated and the orientation step both read it. The picture
 * rotation combines the display angle and window rotation saved during configuration with the
 * device angle captured at shutter time.
 */
package com.brirevan.wechat.view.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.brirevan.common.util.ScreenUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.business.ChatTechCollectHelper;
import com.brirevan.wechat.business.SensorControler;
import com.brirevan.wechat.view.camera.CameraManager.CameraDirection;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SurfaceView 显示摄像机界面类
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback , IActivityLifiCycle, ICameraOperation{

    public static final String TAG = "CameraView";
    /**
     * Notified after every switchCameraTo, whether or not the camera opened.
     */
    private   SwitchCameraCallBack switchCallBack;
    /**
     * Null until a camera is opened and reset to null by releaseCamera; getMaxZoom, setZoom,
     * startPreview, stopPreview and focusAtPoint do nothing useful while it is null.
     */
    private Camera mCamera;

    private int mOrientation = 0;
    private int cameraDisplayOrientation;//相机预览画面相当于自然状态旋转的角度
    /**
     * Display rotation in degrees (0, 90, 180 or 270) saved by determineDisplayOrientation for
     * getPicRotation.
     */
    private int windowRotation;
    /**
     * Updated only after setZoom's setParameters call returns, so getZoom reports the last level
     * actually applied.
     */
    private int zoomLevel;//记录当前缩放等级
    /**
     * Set true by takePicture once the capture request is issued and cleared only through
     * setHasClickTake.
     */
    private boolean hasClickTake;//用户是否点了拍照
    /**
     * Called from surfaceCreated after the first open attempt, with the direction that was tried,
     * even if opening failed.
     */
    public interface OnCameraPrepareListener{

        void onPrepare(final CameraDirection cameraDirection);
    }

    public interface SwitchCameraCallBack {
        void switchCamera(boolean isBackCamera);
    }

    private Context mContext;
    private CameraManager cameraManager;
    /**
     * Starts from CameraManager's stored direction; its ordinal is used as the camera id both for
     * opening and for getCameraInfo.
     */
    private CameraDirection cameraDirection;//当前相机

    private Camera.PictureCallback pictureCallback;
    private OnCameraPrepareListener prepareListener;

    private CameraActivity cameraActivity;// 引用activity的目的是为了调用宿主activity的方法
    private SensorControler sensorControler;//传感器控制
    private CameraOrientationListener orientationListener; //用以计算图片旋转角度

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers as the holder callback so the surface lifecycle drives opening and release, and
     * enables the orientation listener at once so a device angle is tracked before onStart.
     */
    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        cameraManager = new CameraManager(context);
        cameraDirection = cameraManager.getCameraDirection();

        setFocusable(true);
        getHolder().addCallback(this);
        sensorControler = SensorControler.getInstance(mContext.getApplicationContext());
        orientationListener = new CameraOrientationListener(mContext);
        orientationListener.enable();
    }

    /**
     * Must be called before the surface is created: surfaceCreated checks the activity's pending
     * result and determineDisplayOrientation reads its window manager.
     */
    public void setCameraActivity(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    public void setOnCameraPrepareListener(OnCameraPrepareListener prepareListener) {
        this.prepareListener = prepareListener;
    }

    public void setPictureCallback(Camera.PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    public void setSwitchCameraCallBack(SwitchCameraCallBack switchCameraCallBack) {
        this.switchCallBack = switchCameraCallBack;
    }



    /**
     * Sets the view to full screen width and a height that keeps the preview ratio, treating
     * Camera.Size width as the long side mapped to view height; e.g. a 1920x1080 preview on a 1080
     * px wide screen gives 1920 * 1080 / 1080 = 1920 px. The layout params must be FrameLayout
     * params or the cast throws.
     */
    private void adjustView(Camera.Size expectSize){
        int width = ScreenUtil.getPxWidth(mContext);
        int height = expectSize.width * width /expectSize.height;//比较合适的预览尺寸
        LogUtil.d(TAG,"adjustView: "+expectSize.width+"height"+expectSize.height);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        LogUtil.d(TAG,"adjustView: width"+width+"hight:"+height);
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * Order matters: JPEG format and auto focus (when supported) are applied first, then
     * CameraManager's configuration and size adaptation, then the preview size is read back so the
     * view and orientation match what the camera uses, and only then is preview started. A
     * rejected setParameters is logged and setup continues with the camera's current values.
     */
    private void setupCameraParameters() {
        Camera.Parameters cameraParameters = mCamera.getParameters();
        cameraParameters.setPictureFormat(ImageFormat.JPEG);
        if (cameraParameters.getSupportedFocusModes().contains(Camera.Parameters
                                                                   .FOCUS_MODE_AUTO)){
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        try {
            mCamera.setParameters(cameraParameters);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }

        cameraManager.configureCamera(mCamera);

        // Read after configureCamera so adaptSize starts from the preview size currently set.
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        cameraManager.adaptSize(mCamera, size.width, size.height);

        // Read again so the view is sized from the preview size in effect after adaptSize.
        Camera.Size size1 = mCamera.getParameters().getPreviewSize();
        LogUtil.i(TAG,"adpterSize Picture-->width:"+size1.width+"  height:"+size1.height);

        adjustView(size1);
        determineDisplayOrientation();
        mCamera.startPreview();
        cameraManager.onPreviewStarted(mCamera);
    }


    /**
     * Resumes preview on an open camera; failures are logged and swallowed.
     */
    public void startPreview(){
        if (mCamera != null) {
            try {
                mCamera.startPreview();
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    public void stopPreview(){
        if (mCamera != null){
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    /**
     * Hands the camera to CameraManager and drops the reference so the null checks elsewhere treat
     * the view as closed.
     */
    @Override
    public void releaseCamera() {
        cameraManager.releaseCamera(mCamera);
        mCamera = null;
    }

	@Override
	public void switchFlashMode() {
    }

    @Override
    public void switchCamera(){

        // Advanced before releasing, so switchCameraTo opens the new direction and the callback
        // reports whether it is the back camera.
        cameraDirection = cameraDirection.next();
        releaseCamera();
        switchCameraTo(cameraDirection,cameraDirection == CameraDirection.CAMERA_BACK);
    }

	@Override
	public void reTakePhoto() {
		releaseCamera();
		setUpCamera(cameraDirection);
	}

    public boolean isBackCamera() {
        return cameraDirection == CameraManager.CameraDirection.CAMERA_BACK;
    }

	@Override
	public boolean takePicture() {
		try {
			sensorControler.lock();
			mCamera.takePicture(null, null, pictureCallback);
			orientationListener.rememberOrientation();
			hasClickTake = true;
			return true;
		} catch (Exception e) {
			LogUtil.e(TAG, e);
			ToastUtil.toastNormal(R.string.chat_take_photo_fail, 0);
			ChatTechCollectHelper.recordTakePhotoFail(mContext, e.getMessage());
			try {
				mCamera.startPreview();
			} catch (Exception exception) {
				LogUtil.e(TAG, exception);
			}

			return false;
		}
	}

    /**
     * Returns -1 when no camera is open or zoom is unsupported, otherwise the camera maximum
     * capped at 40; e.g. a maximum of 99 is reported as 40.
     */
    @Override
    public int getMaxZoom() {
        if (mCamera == null) {
            return -1;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (!parameters.isZoomSupported()) {
            return -1;
        }
        return parameters.getMaxZoom() <= 40 ? parameters.getMaxZoom() : 40;

    }

    /**
     * Ignores the call with no camera or no zoom support; the value is not range-checked here, so
     * callers keep it within 0..getMaxZoom().
     */
    @Override
    public void setZoom(int zoom) {
        if (mCamera == null){
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (!parameters.isZoomSupported()){
            return;
        }

        parameters.setZoom(zoom);
        mCamera.setParameters(parameters);

        zoomLevel = zoom;
    }

	//获得缩放等级
    @Override
    public int getZoom() {
        return this.zoomLevel;
    }

    public void setHasClickTake(boolean hasClickTake) {
        this.hasClickTake = hasClickTake;
    }

    public int getPicRotation(){
        // Combines the sensor-to-display angle, the device angle captured at shutter time and the
        // window rotation, wrapped into 0..359; e.g. 90 + 90 + 0 = 180.
        // The front camera turns the other way, so the device angle is subtracted for it.
        int deviceOrientation = orientationListener.getRememberedOrientation();
        if (!isBackCamera()) {
            // E.g. a remembered 90 becomes 270; a remembered 0 becomes 360, which the final % 360
            // folds back to the same result as 0.
            deviceOrientation = 360 - deviceOrientation;
        }
        return (cameraDisplayOrientation + deviceOrientation + windowRotation) % 360;
    }

    /**
     * Opens the camera whose id equals the direction's ordinal, attaches it to this surface and
     * configures it, logging any failure. The front camera keeps the sensor controller locked and
     * the back camera unlocks it. The callback receives isBackCamera exactly as the caller passed
     * it; surfaceCreated passes false.
     */
    private void switchCameraTo(CameraDirection cameraDirection,final boolean isBackCamera) {
        int cameraId = cameraDirection.ordinal();// 得到摄像头的方向
        try {
            mCamera = cameraManager.openCameraFacing(cameraId);
            sensorControler.reset();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }

        if (mCamera != null){
            try {
                mCamera.setPreviewDisplay(getHolder());
                setupCameraParameters();
                // Stored only after configuration succeeds, so a failed setup leaves
                // CameraManager's saved direction unchanged.
                cameraManager.setCameraDirection(cameraDirection);

                if (cameraDirection == CameraDirection.CAMERA_FRONT) {
                    sensorControler.lock();
                } else {
                    sensorControler.unlock();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }else {
            LogUtil.e(TAG, "setUpCamera: camera is null");
        }
        if (switchCallBack != null) {
            switchCallBack.switchCamera(isBackCamera);
        }

    }

    /**
     * Same open and configure sequence as switchCameraTo, without notifying switchCallBack.
     */
    private void setUpCamera(CameraDirection cameraDirection) {
        int cameraId = cameraDirection.ordinal();// 得到摄像头的方向
        try {
            mCamera = cameraManager.openCameraFacing(cameraId);
            sensorControler.reset();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }

        if (mCamera != null){
            try {
                mCamera.setPreviewDisplay(getHolder());
                setupCameraParameters();
                cameraManager.setCameraDirection(cameraDirection);

                if (cameraDirection == CameraDirection.CAMERA_FRONT) {
                    sensorControler.lock();
                } else {
                    sensorControler.unlock();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }else {
            LogUtil.e(TAG, "setUpCamera: camera is null");
        }

    }

    //支持对焦区域时先设置对焦区域再自动对焦,否则直接自动对焦
    protected boolean focusAtPoint(Point point, Camera.AutoFocusCallback autoFocusCallback) {

        if (mCamera == null) {
            return false;
        }
        Camera.Parameters parameters = null;
        try {
            parameters = mCamera.getParameters();
        } catch (Exception e) {
            LogUtil.e(TAG,e);
            return false;
        }
        // Focus areas need API 14; older versions go straight to plain auto focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            int maxFocusAreas = parameters.getMaxNumFocusAreas();
            // A camera reporting no focus areas gets plain auto focus and the point is ignored.
            if (maxFocusAreas <= 0) {
                return autoFocus(autoFocusCallback);
            }

            LogUtil.i(TAG, "onCameraFocus:" + point.x + "," + point.y);
            List<Camera.Area> meteringAreas = new ArrayList<>();
            // The point is taken in the camera's -1000..1000 focus space; a 600x600 box around it
            // is clipped to those bounds, e.g. point (900, -800) gives left 600, top -1000, right
            // 1000, bottom -500.
            int areaSize = 300;

            int left = point.x - areaSize;
            int top = point.y - areaSize;
            int right = point.x + areaSize;
            int bottom = point.y + areaSize;
            left = left < -1000 ? -1000 : left;
            top = top < -1000 ? -1000 : top;
            right = right > 1000 ? 1000 : right;
            bottom = bottom > 1000 ? 1000 : bottom;
            // Weight must lie in 1..1000; with a single area it has no relative effect.
            meteringAreas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));
            parameters.setFocusAreas(meteringAreas);
            try {
                mCamera.setParameters(parameters);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
                return false;
            }

        }

        return autoFocus(autoFocusCallback);
    }

    /**
     * Expects an open camera; the result arrives later through the callback, and false here only
     * means starting auto focus threw.
     */
    private boolean autoFocus(Camera.AutoFocusCallback autoFocusCallback) {
        try {
            mCamera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return false;
        }

        return true;
    }
    /**
     * Returns without opening anything while the activity reports a pending result. Opens only
     * when no camera is held, so a recreated surface does not open a second one; the prepare
     * listener is told the direction even if opening failed.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceCreated");
        if (cameraActivity.getPendingResult() != null) {
            return;
        }
        cameraManager.prepare();
        if (mCamera == null) {
            switchCameraTo(cameraDirection, false);
            if (prepareListener != null) {
                prepareListener.onPrepare(cameraDirection);
            }
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.i(TAG, "surfaceChanged");
    }

    /**
     * Releases the camera before the surface goes away, then the Surface itself on API 14 and
     * later; errors are logged so teardown never throws out of the callback.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            releaseCamera();
            if (holder !=null && Build.VERSION.SDK_INT >= 14) {
                holder.getSurface().release();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }

    }


    /**
     * 确定显示方向
     */
    private void determineDisplayOrientation() {
        android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
        // The ordinal is used as the camera id here, matching the id used for opening.
        android.hardware.Camera.getCameraInfo(cameraDirection.ordinal(), cameraInfo);

        int rotation = cameraActivity.getWindowManager().getDefaultDisplay().getRotation();
        // rotation的四个值只旋转了手机本身的旋转作为参考
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                LogUtil.w(TAG, "determineDisplayOrientation: default");
        }

        int result;

        // The front preview is mirrored, so its angle is reversed; e.g. sensor 270 at ROTATION_0
        // gives (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360;
            // compensate the mirror
            result = (360 - result) % 360;
        } else {
            // back-facing
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        // Kept in the back-camera form even for the front camera, so getPicRotation applies the
        // device angle without the mirror flip applied to the preview; e.g. back sensor at 90 with
        // the window at ROTATION_90 gives (90 - 90 + 360) % 360 = 0.
        cameraDisplayOrientation = (cameraInfo.orientation - degrees + 360) % 360;
        windowRotation = degrees;
        // Only rotates the preview; captured JPEGs are not rotated, which is why the angles are
        // kept for getPicRotation.
        mCamera.setDisplayOrientation(result);
        LogUtil.i(TAG, "displayOrientation:" + result);

    }



    /**监听方向，返回360度制的方向*/
    private void listenOrientation(){
        new OrientationEventListener( this.getContext() ) {
            @Override
            public void onOrientationChanged(int orientation) {
                int newOrientation = 0;
                // Buckets the raw angle to the nearest quarter turn, e.g. 50 becomes 90 and 320
                // becomes 0; ORIENTATION_UNKNOWN (-1) matches no branch and stays 0.
                if ((orientation >= 0 && orientation <=45 )|| (orientation > 315)){
                    newOrientation = 0;

                }else if (orientation > 45 && orientation <= 135){
                    newOrientation = 90;
                }else if (orientation > 135 && orientation <= 225){
                    newOrientation = 180;
                }else if (orientation > 225 && orientation <= 315){
                    newOrientation = 270;
                }


                    if (newOrientation == mOrientation){
                        return;
                    }
                    mOrientation = newOrientation;

            }
        }.enable();
    }

    /**
     * Resumes the sensor controller and device-angle tracking that onStop pauses.
     */
    @Override
    public void onStart() {
        sensorControler.onStart();
        orientationListener.enable();
    }

    @Override
    public void onStop() {
        sensorControler.onStop();
        orientationListener.disable();
    }

}
