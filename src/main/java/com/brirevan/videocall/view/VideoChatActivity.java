/*
 * Runs one video call between this phone and a watch, either placed from the phone (active) or
 * answered on it (passive). onCreate reads the role and call data from the Intent, binds and sizes
 * the views, and then either starts ringing and the 60-second countdown (passive) or checks the
 * network and permissions and asks the server to set up a call (active). Once the server or the
 * Intent has supplied a provider type, channel, uid and token, a BaseVCManager joins the channel,
 * and rtcCallBack drives the rest: a joined remote user switches to the connected layout and loads
 * the map, while leave, timeout and error callbacks report a result and close the screen. Pushes
 * from the watch arrive as VideoChatEventBusData on the main thread. Call state is shared through
 * the VideoChatStateManager singleton and several static fields, and finish(), onDestroy() and
 * recycleRecourse() reset that state.
 */
package com.brirevan.videocall.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BabyHeadApi;
import com.brirevan.common.barlibrary.ImmersionBar;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.widget.clickeffect.GrayImageView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.home.IHomeService;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.business.LocationSPManager;
import com.brirevan.component.api.location.listener.LocationChangeListener;
import com.brirevan.component.api.wechat.IChatModuleObserve;
import com.brirevan.component.api.wechat.WeichatApi;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ProcessUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.videocall.R;
import com.brirevan.videocall.bean.DebugParmBean;
import com.brirevan.videocall.bean.InteractBean;
import com.brirevan.videocall.floatwindow.FloatWindowManager;
import com.brirevan.videocall.net.push.VideoChatCallsFinishBean;
import com.brirevan.videocall.net.push.VideoChatCallsInteractBean;
import com.brirevan.videocall.net.push.VideoChatPassiveCallsResponseBean;
import com.brirevan.videocall.net.request.ChangeCameraRequestBean;
import com.brirevan.videocall.net.request.VideoCallsRequestBean;
import com.brirevan.videocall.net.request.VideoInteractRequestBean;
import com.brirevan.videocall.net.request.VoiceModelRequestBean;
import com.brirevan.videocall.net.response.VideoCallsResponseBean;
import com.brirevan.videocall.service.VideoCallsService;
import com.brirevan.videocall.service.VideoLocateService;
import com.brirevan.videocall.service.impl.VideoCallsServiceImpl;
import com.brirevan.videocall.utils.AVChatNotification;
import com.brirevan.videocall.utils.AVChatSoundPlayer;
import com.brirevan.videocall.utils.FastBlur;
import com.brirevan.videocall.utils.NetWorkStateListener;
import com.brirevan.videocall.utils.NetworkStateListenerCallBack;
import com.brirevan.videocall.utils.NoDoubleClickListener;
import com.brirevan.videocall.utils.OYPImageViewRoundOval;
import com.brirevan.videocall.utils.PermissionRequestCallBack;
import com.brirevan.videocall.utils.PhoneStateListener;
import com.brirevan.videocall.utils.PhoneStateListenerCallBack;
import com.brirevan.videocall.utils.RatioCountUtil;
import com.brirevan.videocall.utils.ScreenListener;
import com.brirevan.videocall.utils.ScreenWakeUpHelper;
import com.brirevan.videocall.utils.VideoCallViewUtil;
import com.brirevan.videocall.utils.VideoChatBehavior;
import com.brirevan.videocall.utils.VideoChatEventBusData;
import com.brirevan.videocall.utils.VideoChatStateManager;
import com.brirevan.videocall.utils.VideoInteractUtil;
import com.brirevan.videocall.utils.VideoNetWorkUtils;
import com.brirevan.videochat.BaseVCManager;
import com.brirevan.videochat.callback.AgoraAudioVolumeInfo;
import com.brirevan.videochat.callback.BaseRtcCallBack;
import com.brirevan.videochat.callback.BaseRtcStats;
import com.brirevan.videochat.video.BaseVideoUtil;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Besides the Activity lifecycle, the class receives capture-share messages through
 * onEventDispense, is told when the map has loaded through onMapLoaded, and is passed as the
 * second constructor argument to the normal, interact and voice-call layout controls. The
 * overridden displayInteract, switchToHandFree, muteAudio, switchCamera and hangupVideoCall
 * methods are not called from within this file.
 */
public class VideoChatActivity extends BaseActivity implements IChatModuleObserve,
        BaseOverlayInterface.OnMapLoadedListener, VideoCallView {

    private static final String TAG = "VideoChatActivity";

    private ImageView collapseButton;

    /**
     * Created on the first location fix by showLocationMarker; after that, later fixes only move
     * it.
     */
    private BaseMapMarker locationMarker;

    /**
     * Shows call time in video mode. Its tick listener, set in applyCallLayout, writes the elapsed
     * milliseconds into the static callDuration that every result report sends.
     */
    private Chronometer chronometer;

    /**
     * Exists only after switchToVoiceCall has swapped in the voice layout. It starts from the same
     * callStartTime, so the shown time carries on from the video chronometer.
     */
    private Chronometer voiceCallChronometer;

    /**
     * Holds the last location that was not outdated. The one-minute refresh timer reads it again
     * so the relative time text stays current without a new fix.
     */
    private DBLocation lastLocation;

    /**
     * Key under which the 40-second locate retry is bound in RxLifeManager. showLocateInfo cancels
     * it on the first fix, and releaseLocateResources cancels it on teardown.
     */
    private static final String SEND_LOCATE_CMD_DELAY = "send_locate_cmd_delay";

    /**
     * Key for the pending auto-hide of the control panel. It is cancelled before a new delay is
     * scheduled, and whenever the interact panel slides in, so an earlier timer cannot hide a
     * panel the user just opened.
     */
    private static final String SHOW_CONTROL_DELAY = "show_control_rl_delay";

    /**
     * Key for the one-minute subscription that refreshes the "time since located" text.
     */
    private static final String LOCATE_REFRESH_TIME = "send_locate_refresh_time";

    /**
     * Created in initMap, so it stays null until the map has been set up. The retry ticks check
     * for null and skip the send until then.
     */
    private VideoLocateService locateService;

    private View headLayout;

    private TextView nameView;

    private TextView addressView;

    private TextView locateTimeView;

    private TextView chatStatusView;

    private RelativeLayout answerLayout;

    private RelativeLayout receiveButton;

    private TextView addressInCallView;

    private TextView timeInCallView;

    /**
     * Transparent layer over the small map. A tap on it toggles the control panel the same way a
     * tap on the video does, so the map itself never takes the gesture.
     */
    private View mapMaskView;

    /**
     * 展示视频
     */
    private View surfaceLayout;

    /**
     * The 60-second no-answer countdown. cancelTimer sets this to null, so a later startTimer
     * builds a fresh instance.
     */
    private MyCountDownTimer countDownTimer;

    private OYPImageViewRoundOval babyHeadView;

    /**
     * 视频连接中
     */
    private View outcallingLayout;

    /**
     * 视频等待接听， 拒绝或接听按钮
     */
    private View refuseReceiveLayout;

    /**
     * Warning text. adjustLayoutMargins places it 78dp above the bottom edge of the video area.
     */
    private TextView netQualityBadView;

    /**
     * Taken from baseVCManager after startCall. It is null until then, which is why the speaker
     * and mute handlers check it before use.
     */
    private BaseVideoUtil videoUtil;

    /**
     * The RTC session for the current call. resetCallState clears it, so code that runs after
     * leave or teardown finds it null.
     */
    private BaseVCManager baseVCManager;

    /**
     * Debug-tool values passed as the last four tuning arguments of every startCall.
     */
    private DebugParmBean debugParams;

    /**
     * Created as the last step of onCreate. The early-finish path in onCreate never reaches it, so
     * the notification helpers test it for null.
     */
    private AVChatNotification chatNotification;

    /**
     * Flips between the remote front container and the remote back container. animationEnd brings
     * back the local preview and the collapse button that watchEnvironment hid during a connected
     * call.
     */
    private FrontAndBackView frontAndBackView;

    /**
     * Thumbnail of the latest capture shared during the call. onEventDispense shows it for ten
     * seconds, and a tap opens the media browser.
     */
    private SimpleDraweeView captureShareView;

    /**
     * Built in initControlLayout from one of two layout controls, depending on
     * interactModuleSwitch. applyCallLayout later detaches it and adds it back to rootView with
     * new size rules.
     */
    private View controlLayout;

    private View hangupButton;

    private RelativeLayout videoMapLayout;

    /**
     * 远端正面显示大小的View
     */
    private RelativeLayout remoteVideoContainer;

    /**
     * Back face of the flip animation. It shows a blurred still of the remote video while the
     * watch switches camera.
     */
    private RelativeLayout remoteBackContainer;

    /**
     * Small picture-in-picture view. Taps on it swap which stream is shown large, but only after
     * the call is connected.
     */
    private RelativeLayout localVideoContainer;

    private RelativeLayout controlBannerLayout;

    private ViewGroup rootView;

    /**
     * Kept so that initMap can restore map state even when map setup is deferred from onUserJoined
     * to onResume.
     */
    private Bundle savedInstanceState;

    private RelativeLayout rejectLayout;

    private GrayImageView refuseButton;

    private GrayImageView cancelButton;

    private View interactControlLayout;

    private RelativeLayout interactIconLayout;

    private RelativeLayout interactPopupBack;

    private NetWorkStateListener netWorkStateListener;

    private ScreenListener screenListener;

    private PhoneStateListener phoneStateListener;

    /**
     * 后盖未翻起提示
     */
    private TextView notTurnUpView;

    /** 视频区域高度 */
    private float videoAreaHeight;

    /**
     * Height of the area below the video: screen height minus videoAreaHeight, corrected for
     * system bars in calculateScreenSizes. Every panel that sits under the video uses this height
     * plus 35.5dp.
     */
    private float controlCropHeight;

    private VideoCallsService callsService;

    /**
     * The tip fires on the tick where CALL_TIMEOUT_SECONDS minus the remaining seconds equals this
     * value. With 40 s left that is 60 − 40 = 20, i.e. about twenty seconds after the timer
     * started.
     */
    private static final int NO_RESPONSE_TIP_SECONDS = 20;

    private static final int PERMISSION_REQUEST_CODE = 10;

    /**
     * Used only in the tip arithmetic in onTick. The countdown length itself is the literal 60000L
     * in startTimer, so both have to change together.
     */
    private static final int CALL_TIMEOUT_SECONDS = 60;

    /**
     * Zoom level that showLocateInfo applies on every camera move.
     */
    private static final int MAP_ZOOM = 16;

    /**
     * 手表高温提示
     */
    private TextView feverToastView;

    private LinearLayout locateAddressInCallLayout;

    private RecyclerView interactRecycler;

    private TextView modeLabel;

    private RelativeLayout environmentLayout;

    private RelativeLayout switchVoiceLayout;

    private GrayImageView environmentButton;

    private GrayImageView switchVoiceButton;

    private ViewGroup interactShowLayout;

    private RelativeLayout locateLayout;

    private ObjectAnimator interactFadeAnimator;

    private ObjectAnimator controlFadeAnimator;

    /**
     * 通话相关数据字段
     */
    public static Long callDuration = -1L;
    /**
     * 主叫方 id
     */
    public String callerId = "";

    /**
     * 被叫方 id
     */
    public String calleeId;

    /**
     * 主叫和被叫都使用，用于加入同一通道进行通讯
     */
    public String channelName = "";

    /**
     * 由服务器返回，加入通道时使用
     */
    private String token;

    /**
     * Stored from the Intent or the server response, and only logged in this file.
     */
    private String crop;

    private int framerate;

    private int mBitrate;

    /**
     * Identifies the watch in every server request, report, account lookup and location filter. It
     * comes from the Intent in both roles.
     */
    public String watchId;

    /**
     * Displayed in the head layout, in the notification and in the voice-call title.
     */
    private String watchName;

    /**
     * Built once by parseActiveCallsIntent. The same object is sent again when the user comes back
     * from the app settings screen.
     */
    private VideoCallsRequestBean activeCallRequest;

    /**
     * Used only to name a fresh avatar download when no local head image can be decoded.
     */
    private String bindNumber;

    /**
     * 视频服务提供商：2 为声网，1 为网易，-1 为不可用
     */
    public int providersType;

    /**
     * 本地用户 uid
     */
    private int localUid;

    /** 远程用户id */
    private int remoteUid;

    /**
     * True from the moment a remote user is connected until hang-up or reset. It decides which
     * result label is reported, whether a float window is started on pause, and whether the small
     * preview responds to taps.
     */
    public boolean isCallConnected = false;

    /**
     * 接通后点击看环境的次数
     */
    private int duringCallEnvironmentCount;

    private int quality;

    private int qualityStrategy;

    /**
     * True when the Intent carries the pass-through extra. onCreate then skips the needFinish
     * guard.
     */
    private boolean passThroughMsg;

    /** 交互功能开关 */
    private int interactModuleSwitch;

    /**
     * Shared by all instances. onCreate closes the screen at once when this is true and the
     * pass-through extra is absent, so a launcher must call setNeedFinish2(false) first.
     * recycleRecourse sets it back to true.
     */
    public static boolean needFinish = true;

    /**
     * Passive calls read this and interactUuid from the Intent. Active calls pass the server
     * response values straight to downloadInteractFile instead.
     */
    private String interactUrl;

    private String interactUuid;
    /**
     * 抓拍分享次数
     */
    private int captureShareCount;

    /**
     * 媒体查看次数
     */
    private int mediaBrowseCount;

    /**
     * 未接通前点击看环境的次数
     */
    private int preCallEnvironmentCount;

    /** 是否是被叫状态 */
    private boolean isPassiveCall;

    /**
     * 主叫状态下使用移动网络，底部对话框
     */
    private Dialog mobileNetDialog;

    /**
     * Shown when some required permissions are denied. Its button dismisses the dialog and opens
     * the app settings with PERMISSION_REQUEST_CODE.
     */
    private Dialog permissionDialog;

    /**
     * 不在前台时地图延后到 onResume 初始化
     */
    private boolean pendingInit;

    /**
     * Static, because a hang-up push can arrive before this screen exists. In passive mode
     * onCreate closes at once when the incoming channel equals this value.
     */
    public static String toBeHangUpChannelName = "";

    /**
     * Set by refuseCalls to the channel the user refused.
     */
    public static String hadBeHangUpChannelName = "";

    /**
     * Set by the first location that is not outdated. After that, the 40-second retry no longer
     * sends locate commands.
     */
    private boolean hasLocateResult;

    /** 主叫方的网络状态 */
    private int callerNetStatus;

    /**
     * Stays "" when no account is found for watchId. Every isI18ByInnerModel check switches
     * between the two call flows based on this value.
     */
    private String watchInnerModel = "";

    /**
     * Tracks only which icon and colour the camera-switch button shows. It flips on every
     * switchCamera, whatever the camera state really is.
     */
    private boolean useFrontCameraFlag = true;

    /**
     * Starts at "1". watchEnvironment copies it from the state manager's channel mode before each
     * change request. Event 478 compares it with the watch's reply to decide between showing the
     * not-turned-up prompt and swapping views.
     */
    private String watchCameraStatus = "1";

    /**
     * A value of 1 hides the switch-to-voice button when the call connects. Any other value shows
     * it.
     */
    private int voiceCallSwitch = 1;

    /**
     * Set when the user taps collapse, so that the onPause that follows does not start the float
     * window a second time. onResume clears it.
     */
    private boolean backgroundFromCollapse;

    /**
     * Last blurred remote frame. flipRemoteContainer reuses it when no fresh frame is available,
     * and onDestroy recycles it.
     */
    private Bitmap blurredBitmap;

    /**
     * Set when the screen turns off during an incoming call. It is only logged.
     */
    private boolean screenOffCalled;

    private ArrayList<Integer> permissionIndexes = new ArrayList<>();

    /**
     * All five are requested together. Denied ones are mapped to readable names in
     * requestVideoPermissions, and any other string adds nothing to the message.
     */
    private final String[] requiredPermissions = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * True while the interact panel has slid in. toggleControlLayout then fades that panel instead
     * of the main control panel.
     */
    private boolean interactPanelShown;

    private List<String> pendingPermissions = new ArrayList<>(2);

    /**
     * Makes sure the finish request goes to the server at most once per call, although several
     * paths (leave, error, hang-up, phone call) call videoCallsFinish. recycleRecourse clears it.
     */
    private boolean finishRequestedFlag = false;

    /**
     * The first open loads the interact list and builds the adapter. Once a non-empty list has
     * been shown, later opens only slide the existing panel in.
     */
    private boolean shouldFetchInteracts = true;

    /** 屏幕宽度 */
    private float screenWidth;

    /**
     * Path of the latest shared capture. openChatFromFloatWindow passes it to the media browser.
     */
    private String captureMediaPath;

    /** 交互code，取交互文件名中 . 之前的部分 */
    private String interactCode;

    /** 全局地图管理类 */
    private GlobalMapManager mapManager;

    /** 地图叠加层 */
    private BaseOverlayClient overlayClient;

    /**
     * Receives every RTC event for this call. resetCallState sets the field to null, so it must be
     * assigned before startCall if the class is ever changed to place a second call.
     */
    BaseRtcCallBack rtcCallBack = new BaseRtcCallBack() {
        @Override
        public void onJoinedChannel(String channel, int elapsed) {
            LogUtil.d(TAG, "onJoinedChannel --->" + channel + ",elapsed->" + elapsed + "ms");
            // channelId stays null until this callback, so reports sent earlier carry null in that
            // field.
            channelId = channel;
            VideoChatStateManager.getInstance().setJoinedChannel(true);
        }

        @Override
        public void onLeftChannel(BaseRtcStats stats) {
            LogUtil.i(TAG, "onLeftChannel ---> stats = " + stats);
            // Runs before the report below, so the reported duration is the value after the reset.
            resetCallState();
            // 1 is the hang-up type also used for user and phone-call hang-ups. onError uses 2.
            videoCallsFinish(1);
            VideoChatBehavior.reportResult(VideoChatActivity.this, callerId, calleeId, watchId, localUid,
                    channelName, channelId,
                    VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                    callDuration.toString(), "leave", null,
                    preCallEnvironmentCount, duringCallEnvironmentCount, captureShareCount, mediaBrowseCount);
            // The close is delayed by one second in finishActivity. onDestroy then runs the full
            // release.
            finishActivity();
        }

        @Override
        public void onAVRecordingCompletion(long uid, String path) {
            String note = String.format(getString(R.string.avchat_remote_record_complete), Long.valueOf(uid), path);
            ToastUtil.toastNormal(note, 1);
            LogUtil.d(TAG, "onAVRecordingCompletion() ---> " + note);
        }

        @Override
        public void onError(int event, int code) {
            LogUtil.i(TAG, "onError ---> event = " + event + " code = " + code);
            String errorMessage = event + "#" + code;
            ToastUtil.toastNormal(String.format(getString(R.string.avchat_onerror_note), errorMessage), 0);
            // Every error is shown as "event#code", e.g. event 1, code 17 gives "1#17". Only
            // events other than 1027 and 1030 also report, send finish type 2 and close the
            // screen; those two show only the toast.
            if (event != 1027 && event != 1030) {
                VideoChatBehavior.reportResult(VideoChatActivity.this, callerId, calleeId, watchId, localUid,
                        channelName, channelId,
                        VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                        callDuration.toString(), "error", errorMessage,
                        preCallEnvironmentCount, duringCallEnvironmentCount, captureShareCount, mediaBrowseCount);
                videoCallsFinish(2);
                finishActivity();
            }
        }

        @Override
        public void onWarning(int warn) {
            LogUtil.i(TAG, "只有声网SDK会回调的  onWarning ---> warn = " + warn);
            // Only these five codes are reported, each with "#-1" appended, e.g. 104 becomes
            // "104#-1". Any other warning is only logged.
            if (warn == 103 || warn == 104 || warn == 105 || warn == 106 || warn == 107) {
                String warnMessage = warn + "#-1";
                VideoChatBehavior.reportWarn(VideoChatActivity.this, callerId, calleeId, watchId, localUid,
                        channelName, channelId,
                        VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType), "warn", warnMessage);
            }
        }

        @Override
        public void onAudioVolumeIndication(AgoraAudioVolumeInfo info, int totalVolume) {
            if (info == null) {
                return;
            }
            // The SDK reports a uid per volume sample. A match with localUid counts toward the
            // local volume, and anything else counts as remote.
            if (localUid == info.getUid()) {
                RatioCountUtil.setLocalVolume(info.getVolume());
            } else {
                RatioCountUtil.setRemoteVolume(info.getVolume());
            }
        }

        @Override
        public void onDeviceEvent(int event, String desc) {
            LogUtil.i(TAG, "onDeviceEvent ---> event = " + event + " desc = " + desc);
        }

        @Override
        public void onVideoCapturerStarted(boolean success) {
            LogUtil.i(TAG, "onVideoCapturerStarted --->");
        }

        @Override
        public void onVideoCapturerStopped() {
            LogUtil.i(TAG, "onVideoCapturerStopped --->");
        }

        @Override
        public void onCallEstablished() {
            LogUtil.i(TAG, "onCallEstablished --->");
        }

        @Override
        public void onUserJoined(long uid, int elapsed) {
            LogUtil.d(TAG, "onUserJoined() ---> uid = " + uid);
            // Watches for which isI18ByInnerModel is true join the channel before the user
            // answers, so this callback can arrive while the phone is still ringing. The other
            // branch treats a join as the call being connected.
            if (FunSupportUtil.isI18ByInnerModel(watchInnerModel)) {
                remoteUid = (int) uid;
                VideoChatStateManager.getInstance().setRemoteUid(remoteUid);
                // A value of 1 from getChangeWatchCamera hides the environment button for this
                // watch.
                if (VideoInteractUtil.getChangeWatchCamera(VideoChatActivity.this, watchId) == 1) {
                    environmentLayout.setVisibility(View.GONE);
                } else {
                    environmentLayout.setVisibility(View.VISIBLE);
                }
                // setClickListeners disabled this button for these watches, because answering is
                // only possible once the watch is in the channel.
                receiveButton.setClickable(true);
                locateAddressInCallLayout.setVisibility(View.VISIBLE);
                // Setting the status to remoteUid marks the remote stream as the large one. The
                // small-view and flip logic compare against this.
                VideoChatStateManager.getInstance().setStatus(remoteUid);
                // When the phone placed the call, the watch joining means it answered, so the call
                // connects at once.
                if (!isPassiveCall) {
                    startConnectedCall();
                } else {
                    // When the watch placed the call, the phone stays in the channel without
                    // sending or hearing audio, and without sending video, until answerJoinedCall
                    // runs startConnectedCall, which unmutes all three.
                    videoUtil.muteLocalVideoStream(true);
                    videoUtil.muteLocalAudioStream(true);
                    videoUtil.muteRemoteAudioStream(remoteUid, true);
                    // Rings here because onCreate skips the ringer for these watches.
                    AVChatSoundPlayer.getInstance().playRinger(AVChatSoundPlayer.RingerTypeEnum.RING);
                    // Gives the passive screen the split video-and-map layout while the
                    // incoming-call panel stays visible.
                    setCallingLayout();
                }
            } else {
                // Watches that don't match isI18ByInnerModel only appear in the channel once the
                // call is set up. The state is switched to connected by hand here, without
                // startConnectedCall, so local and remote streams are not unmuted in this branch.
                remoteUid = (int) uid;
                isCallConnected = true;
                VideoChatStateManager.getInstance().setDuringChat(true);
                collapseButton.setVisibility(View.VISIBLE);
                // The no-answer countdown has to stop here, or onFinish would hang up a call that
                // has already connected.
                cancelTimer();
                applyCallLayout(true);
                AVChatSoundPlayer.getInstance().stop();
            }
            LogUtil.d(TAG, "onUserJoined() ---> 初始化地图");
            // Called on every join. initMap defers itself to onResume when the app is not in the
            // foreground.
            initMap(savedInstanceState);
        }

        @Override
        public void onUserLeftNormal(long uid) {
            LogUtil.d(TAG, "onUserLeftNormal() ---> uid = " + uid);
            dealUserLeft(uid, false);
        }

        @Override
        public void onUserLeftTimeOut(long uid) {
            LogUtil.d(TAG, "onUserLeftTimeOut() ---> uid = " + uid);
            dealUserLeft(uid, true);
        }

        @Override
        public void onUserMuteAudio(long uid, boolean muted) {
            LogUtil.i(TAG, "onUserMuteAudio ---> uid = " + uid + " ,muted = " + muted);
        }

        @Override
        public void onUserMuteVideo(long uid, boolean muted) {
            LogUtil.i(TAG, "onUserMuteVideo ---> uid = " + uid + " ,muted = " + muted);
        }

        @Override
        public void onUserEnableVideo(long uid, boolean enabled) {
            LogUtil.i(TAG, "onUserEnableVideo ---> uid = " + uid + " ,enabled = " + enabled);
        }

        @Override
        public void onConnectionTypeChanged(int newConnectionType) {
            LogUtil.i(TAG, "onConnectionTypeChanged ---> newConnectionType = " + newConnectionType);
        }

        @Override
        public void onFirstVideoFrameAvailable(long uid) {
            LogUtil.i(TAG, "onFirstVideoFrameAvailable --->");
        }

        @Override
        public void onVideoFpsReported(long uid, int fps) {
            LogUtil.i(TAG, "onVideoFpsReported ---> uid = " + uid + " ,fps = " + fps);
        }

        @Override
        public void onFirstVideoFrameRendered(long uid) {
            LogUtil.d(TAG, "onFirstVideoFrameRendered() ---> uid = " + uid);
            // Keeps remoteUid in step with the stream actually rendered, so that later render
            // switches use the right uid.
            remoteUid = (int) uid;
        }

        @Override
        public void onLocalVideoStats(int stats) {
            RatioCountUtil.setLocalVideoStats(stats);
        }

        @Override
        public void onRemoteVideoStats(int stats) {
            RatioCountUtil.setRemoteVideoStats(stats);
        }

        @Override
        public void onVideoFrameResolutionChanged(long uid, int videoWidth, int videoHeight, int rotation) {
            LogUtil.i(TAG, "onVideoFrameResolutionChanged ---> uid = " + uid + " ,videoWidth = " + videoWidth
                    + " ,videoHeight = " + videoHeight + " ,rotation = " + rotation);
        }

        @Override
        public void onAudioDeviceChanged(int device) {
            LogUtil.i(TAG, "onAudioDeviceChanged ---> ");
        }

        @Override
        public void onReportSpeaker(int[] speakers) {
            // At least two entries are needed. Index 0 feeds the first-speaker value and index 1
            // the second.
            if (speakers != null && speakers.length > 1) {
                RatioCountUtil.setSecondSpeakerValue(speakers[1]);
                RatioCountUtil.setFirstSpeakerValue(speakers[0]);
            }
        }

        @Override
        public void onSessionStats(int rxVideoPacketsPerSecond, int txVideoPacketsPerSecond) {
            RatioCountUtil.setSessionStats(rxVideoPacketsPerSecond, txVideoPacketsPerSecond);
        }

        @Override
        public void onNetworkQuality(long uid, int quality, BaseRtcStats stats) {}

        @Override
        public void onRemoteVideoStateChanged(int state, int reason) {}
    };

    /**
     * Static, so that a launcher can set it before starting this screen. See the field needFinish
     * for how onCreate uses it.
     */
    public static void setNeedFinish2(boolean needFinish) {
        VideoChatActivity.needFinish = needFinish;
        LogUtil.d(TAG, "setNeedFinish() ---> needFinish = " + needFinish);
    }

    /**
     * Set from outside this class for a hang-up that may be handled before this screen finishes
     * loading.
     */
    public static void setToBeHangUpChannelName(String channelName) {
        toBeHangUpChannelName = channelName;
        LogUtil.d(TAG, "setToBeHangUpChannelName() ---> toBeHangUpChannelName = " + channelName);
    }

    public static void setHadBeHangUpChannelName(String channelName) {
        hadBeHangUpChannelName = channelName;
        LogUtil.d(TAG, "setHadBeHangUpChannelName() ---> hadBeHangUpChannelName = " + channelName);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Makes the navigation bar transparent with a gray tint at 0.1 alpha over the full-screen
        // video.
        mImmersionBar.transparentNavigationBar()
                .navigationBarColorTransform(R.color.gray_999999)
                .navigationBarAlpha(0.1f)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate so the screen opens with no transition. finish() does the
        // same when it closes.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        /** 用于地图各种恢复 */
        this.savedInstanceState = savedInstanceState;
        if (getIntent() != null) {
            passThroughMsg = getIntent().getBooleanExtra("key_pass_through_msg_tag", false);
        }
        // Without the pass-through extra, a launch is only allowed after setNeedFinish2(false).
        // Anything else, such as a relaunch from the recent-tasks list, opens the home screen and
        // closes this one right away.
        if (!passThroughMsg && needFinish) {
            LogUtil.d(TAG, "onCreate() ---> 从最近任务列表恢复，则finish");
            try {
                Router.getService(IHomeService.class).startHome(this);
            } catch (ComponentNotFoundException e) {
                LogUtil.w(TAG, "startHomeActivity fail", e);
            }
            finish();
            return;
        }

        // onDestroy removes this registration.
        WeichatApi.registerVideoChatCaptureMsgInsertListener(this);

        LogUtil.d(TAG, "onCreate() ---> 正常启动Activity，mIsPassThroughNotify：" + passThroughMsg);
        // finish() and recycleRecourse set this back to false.
        VideoChatStateManager.getInstance().setLaunched(true);
        // Starts the shared channel mode at "1". Camera-change replies and event 478 later flip it
        // between "0" and "1".
        VideoChatStateManager.getInstance().setChannelMode("1");

        //点亮屏幕
        ScreenWakeUpHelper.wakeUpAndUnlock(this);
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_video_chat, null);

        setContentView(rootView);

        callsService = VideoCallsServiceImpl.getVideoCallsService(this);

        /**
         * 判断被叫还是主叫，以此拿到相应的数据
         */
        isPassiveCall = getIntent().getBooleanExtra("action_key_is_in_calling", false);
        // The Intent must be parsed first, because the interact switch, the account lookup and the
        // click setup below all depend on watchId.
        if (isPassiveCall) {
            parsePassiveCallsIntent();
        } else {
            parseActiveCallsIntent();
        }

        //获取交互模块开关
        interactModuleSwitch = VideoInteractUtil.isSupportInteract(this, watchId);
        LogUtil.d(TAG, "onCreate: interactModuleSwitch" + interactModuleSwitch);

        /**
         * debug 工具参数获取
         */
        debugParams = VideoCallDebugActivity.getDebugParams();
        LogUtil.d(TAG, "onNext: " + debugParams.toString());

        // bindViews must come after this, because setClickListeners disables the receive button
        // based on watchInnerModel, and initControlLayout depends on interactModuleSwitch.
        WatchAccount callWatchAccount = AccountInfoApi.getWatchByWatchId(this, watchId);
        if (callWatchAccount != null) {
            watchInnerModel = callWatchAccount.getInnerModel();
        } else {
            LogUtil.w(TAG, "callWatchAccount is null");
        }

        bindViews();

        // All three listeners registered here are removed again in recycleRecourse.
        initScreenListeners();

        if (isPassiveCall) {//被叫
            EventBus.getDefault().register(this);
            initActiveCallsViews();

            // Other watches ring and wait for the user to tap receive. These watches join the
            // channel right away with their streams muted, and onUserJoined starts the ringer.
            if (!FunSupportUtil.isI18ByInnerModel(watchInnerModel)) {
                AVChatSoundPlayer.getInstance().playRinger(AVChatSoundPlayer.RingerTypeEnum.RING);
            } else {//海外手表直接通话，RTC直接开始呼叫流程
                initPassiveCallsRtc();
            }
            // Gives the user 60 seconds to answer. After that, onFinish sends a type-2 reply and
            // closes the screen.
            startTimer();

            // Covers the case where the hang-up push arrived before this screen was created.
            if (toBeHangUpChannelName.equals(channelName)) {
                LogUtil.d(TAG, "有可能被叫和挂断的推送一起来，如果收到的被叫的房间和要挂掉的房间是一样的，则挂断");
                finishActivity();
            }

        } else {//主叫
            EventBus.getDefault().register(this);
            // In active mode the same ringer plays while waiting for the watch to answer. It stops
            // when the call connects or the screen is torn down.
            AVChatSoundPlayer.getInstance().playRinger(AVChatSoundPlayer.RingerTypeEnum.RING);
            initActiveCallsWaitingViews();
            // Starts the chain that leads to the call request: optional mobile-data dialog, then
            // permissions, then startActiveCall.
            validateActiveCallsUsingMobileNet(activeCallRequest);
        }

        chatNotification = new AVChatNotification(this, watchName);

    }

    private void initScreenListeners() {
        screenListener = new ScreenListener(this);
        screenListener.start(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                LogUtil.d(TAG, "onScreenOn() ---> 亮屏");
            }

            @Override
            public void onScreenOff() {

                LogUtil.d(TAG, "onScreenOff() ---> 息屏");

                // Only the incoming ringer is silenced when the screen turns off. An outgoing or
                // connected call keeps running.
                if (isPassiveCall) {
                    screenOffCalled = true;
                    LogUtil.d(TAG, "onScreenOff() ---> 被叫界面，息屏，关闭声音");
                    AVChatSoundPlayer.getInstance().stop();
                }
            }

            @Override
            public void onUserPresent() {
                LogUtil.d(TAG, "onUserPresent() ---> 解锁");
            }

            @Override
            public void onHomePressed() {
                LogUtil.d(TAG, "onHomePressed() ---> 短按home键");
                if (isPassiveCall) {//被叫时停止响铃
                    LogUtil.d(TAG, "onHomePressed() ---> 短按home键, 被叫界面，关闭声音");
                    AVChatSoundPlayer.getInstance().stop();
                }
                LogUtil.d(TAG, "onHomePressed() ---> 处于视频通过过程中， 发个通知栏可以点击进入");
            }

            @Override
            public void onHomeLongPressed() {
                LogUtil.d(TAG, "onHomeLongPressed() ---> 长按home键");
            }
        });

        // Any outgoing phone call, or an incoming phone call being answered, ends the video call
        // with hang-up type 1, a result report and a delayed close.
        phoneStateListener = new PhoneStateListener(this);
        phoneStateListener.start(new PhoneStateListenerCallBack() {
            @Override
            public void onOutGoingCall() {
                LogUtil.d(TAG, "onOutGoingCall() ---> 去电");
                videoCallsFinish(1);
                reportCallResult();
                finishActivity();
            }

            @Override
            public void onCallStateIdea() {
                LogUtil.d(TAG, "onCallStateIdea() ---> " + " 来电挂断");
            }

            @Override
            public void onCallStateOffHook() {
                LogUtil.d(TAG, "onCallStateOffHook() ---> 来电接听");
                videoCallsFinish(1);
                reportCallResult();
                finishActivity();
            }

            // Picks the result label: "hangoff" once connected, "leave" when an incoming call had
            // not connected yet, and "hangup" when an outgoing call had not connected yet.
            private void reportCallResult() {
                if (isCallConnected) {
                    LogUtil.d(TAG, "behaviorVideoCallResult() ---> 通话结果埋点 : HANGOFF");
                    VideoChatBehavior.reportResult(VideoChatActivity.this, callerId, calleeId, watchId,
                            localUid, channelName, channelId,
                            VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                            callDuration.toString(),
                            "hangoff",
                            null, //errorMessage
                            preCallEnvironmentCount, duringCallEnvironmentCount, captureShareCount, mediaBrowseCount
                    );
                } else {
                    if (isPassiveCall) {//被叫的挂断
                        LogUtil.d(TAG, "behaviorVideoCallResult() ---> 通话结果埋点 : LEAVE");
                        VideoChatBehavior.reportResult(VideoChatActivity.this, callerId, calleeId, watchId,
                                localUid, channelName, channelId,
                                VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                                callDuration.toString(),
                                "leave",
                                null, //errorMessage
                                preCallEnvironmentCount, duringCallEnvironmentCount, captureShareCount, mediaBrowseCount
                        );
                    } else {
                        LogUtil.d(TAG, "behaviorVideoCallResult() ---> 通话结果埋点 : HANGUP");
                        VideoChatBehavior.reportResult(VideoChatActivity.this, callerId, calleeId, watchId,
                                localUid, channelName, channelId,
                                VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                                callDuration.toString(),
                                "hangup",
                                null, //errorMessage
                                preCallEnvironmentCount, duringCallEnvironmentCount, captureShareCount, mediaBrowseCount
                        );
                    }
                }
            }

            @Override
            public void onCallStateRing() {
                LogUtil.d(TAG, "onCallStateRing() ---> 来电响铃");
            }
        });

        netWorkStateListener = new NetWorkStateListener(this);
        netWorkStateListener.begin(new NetworkStateListenerCallBack() {
            @Override
            public void onNoNetUseAble() {
                ToastUtil.toastNormal(R.string.current_network_unavailable, 1);
                // Losing the network only shows a toast here. Neither branch ends the call, which
                // is left to the RTC callbacks.
                if (isCallConnected) {
                    LogUtil.d(TAG, "onNoNetUseAble() -----> 网络断开了，没有WiFi，没有移动数据，但是处于视频通话过程中，不去管它！");
                } else if (isPassiveCall) {
                    LogUtil.d(TAG, "onNoNetUseAble() ----->  网络断开了，没有WiFi，没有移动数据，处于被叫的中，不处理！");
                }
            }
        });
    }

    /**
     * 缩为悬浮窗，无悬浮窗权限时弹出权限提示
     *
     * @param context
     */
    public void startFloatWindowFromCollapse(Context context) {
        // With overlay permission, the screen goes to the back and the float window service
        // starts. Without it, a permission dialog is shown instead, so the call stays in the
        // foreground.
        boolean canDrawOverlays = FloatWindowManager.getInstance().canDrawOverlays(this);
        LogUtil.d(TAG, "startVideoService: " + canDrawOverlays);
        if (canDrawOverlays) {
            moveTaskToBack(true);
            FloatWindowManager.getInstance().delayStartService(this);
        } else {
            // onPause passes null here. The dialog then uses the context kept by ActivityUtil, and
            // that context is cast to Activity.
            if (context == null) {
                context = ActivityUtil.getStartVideoCallContext();
            }
            LogUtil.d(TAG, "startVideoServiceClickCollapse: " + context);
            FloatWindowManager.getInstance().showFloatWindowPermissDialog((Activity) context);
        }
    }

    /**
     * 有悬浮窗权限时缩为悬浮窗
     */
    private void startFloatServiceIfAllowed() {
        // Variant used from onRestart. Without overlay permission it does nothing, rather than
        // asking for it.
        boolean canDrawOverlays = FloatWindowManager.getInstance().canDrawOverlays(this);
        LogUtil.d(TAG, "startVideoService: " + canDrawOverlays);
        if (canDrawOverlays) {
            moveTaskToBack(true);
            FloatWindowManager.getInstance().delayStartService(this);
        }
    }

    /**
     * Opened from the capture thumbnail. The call is first moved into the float window so it keeps
     * running, then the chat screen and the media browser for captureMediaPath are opened on top.
     * Without overlay permission only the permission dialog is shown.
     */
    public void openChatFromFloatWindow() {
        boolean canDrawOverlays = FloatWindowManager.getInstance().canDrawOverlays(this);
        LogUtil.d(TAG, "startVideoService: " + canDrawOverlays);
        if (canDrawOverlays) {
            moveTaskToBack(true);
            FloatWindowManager.getInstance().delayStartService(this);
            WeichatApi.startChatActivity(this, watchId, true);
            WeichatApi.startChatMediaActivity(this, captureMediaPath, captureShareView, watchId, true, false);

        } else {
            FloatWindowManager.getInstance().showFloatWindowPermissDialog(this);
        }
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        LogUtil.d(TAG, "moveTaskToBack: ");
        return super.moveTaskToBack(nonRoot);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void finish() {
        LogUtil.d(TAG, "finish: ");
        // State is reset here as well as in recycleRecourse, because finish() runs before
        // onDestroy, and other components reading the state manager should see the screen as gone
        // straight away.
        VideoChatStateManager.getInstance().setLaunched(false);
        VideoChatStateManager.getInstance().setParameters2("", "", "", -1, "");
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "onDestroy() ---> ");
        FloatWindowManager.getInstance().unBindService(this);
        // Recycled here rather than in recycleRecourse, because the flip view may still draw it
        // until the screen is destroyed.
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
        // Releases the listeners, timers, RTC session and map before super.onDestroy.
        recycleRecourse();
        WeichatApi.unregisterVideoChatCaptureMsgInsertListener(this);
        super.onDestroy();

    }

    /**
     * 当需要finish时，注销并释放已分配的资源
     */
    private void recycleRecourse() {

        LogUtil.d(TAG, "recycleRecourse: ");

        // Both branches of onCreate register before this. The early-finish path in onCreate never
        // registered.
        EventBus.getDefault().unregister(this);

        //重置状态标志
        VideoChatStateManager.getInstance().setLaunched(false);
        VideoChatStateManager.getInstance().setChatEnded(false);
        VideoChatStateManager.getInstance().setCallRejected(false);

        // Dismissed so the dialog does not leak the window of a destroyed Activity.
        if (mobileNetDialog != null) {
            DialogUtil.dismissDialog(mobileNetDialog);
        }
        FloatWindowManager.getInstance().dismissPermissionDialog();
        mobileNetCancelListener = null;

        // Switches the notification back out of background mode before the calling notification
        // and any pending sound are cancelled.
        notifyForeground();
        if (chatNotification != null)
            chatNotification.cancelCallingNotifyDebounce();
        clearNotification();

        AVChatSoundPlayer.getInstance().stop();

        //注销广播监听者
        if (screenListener != null) {
            screenListener.unregisterListener();
        }
        if (phoneStateListener != null)
            phoneStateListener.unregisterListener();

        if (netWorkStateListener != null)
            netWorkStateListener.unregisterListener();


        if (controlFadeAnimator != null)
            controlFadeAnimator.cancel();
        if (interactFadeAnimator != null)
            interactFadeAnimator.cancel();
        VideoInteractUtil.getInstance().release();

        // The countdown is stopped before the channel is left, so onFinish cannot hang up a call
        // that is already being torn down.
        cancelTimer();
        // When onLeftChannel has already run resetCallState, baseVCManager is null here, so
        // release is skipped.
        leaveChannel();

        //清除地图及定位订阅
        releaseLocateResources();

        // The static needFinish is set back to true below, so the next launch without the
        // pass-through extra has to be enabled again by its caller.
        resetCallState();

        setNeedFinish2(true);
        finishRequestedFlag = false;

        // Clears the shared manager and call parameters, so other components no longer see an
        // active call.
        VideoChatStateManager.getInstance().setVcManager(null);
        VideoChatStateManager.getInstance().setParameters2("", "", "", -1, "");

        // Clears the pass-through launch record kept in the state manager.
        VideoChatStateManager.getInstance().setPassThroughLaunchedInfo(false, "");
    }

    /**
     * 重置通话状态
     */
    private void resetCallState() {

        // Clears both the local flag and the shared flags, so that float window and notification
        // code outside this screen stops treating the call as live.
        isCallConnected = false;
        VideoChatStateManager.getInstance().setDuringChat(false);
        VideoChatStateManager.getInstance().setJoinedChannel(false);

        if (chronometer != null) {
            chronometer.stop();
        }
        if (voiceCallChronometer != null) {
            voiceCallChronometer.stop();
        }

        // Reports sent after this point carry "-1" as the duration.
        callDuration = -1L;
        // The manager is paused and resumed before the reference is dropped. Its release() happens
        // in leaveChannel, which recycleRecourse calls before this method.
        if (baseVCManager != null) {
            baseVCManager.pause();
            baseVCManager.resume();
            baseVCManager = null;
        }
        // Once this is null, the same field can no longer be passed to a new startCall.
        rtcCallBack = null;

    }

    /**
     * Does not call super, so the back key never closes the screen. The user has to hang up,
     * refuse, collapse or press home.
     */
    @Override
    public void onBackPressed() {
        /**
         * 禁止按返回键效果
         */
        LogUtil.d(TAG, "onBackPressed: ");
    }


    /**
     * Kept as a field so recycleRecourse can drop the reference on teardown.
     */
    private DialogInterface.OnCancelListener mobileNetCancelListener;

    /**
     * 使用移动网络时的提醒弹框
     *
     * @param listener
     */
    private void showVideoChatUsingMobileNetDialog(DoubleBtnConfirmBean.OnClickListener listener) {

        final String title = getResources().getString(R.string.avchat_phone_using_mobile_net_title);
        final String content = getResources().getString(R.string.avchat_phone_using_mobile_net_note);
        final String cancel = getResources().getString(R.string.avchat_phone_using_mobile_net_cancel);
        final String confirm = getResources().getString(R.string.avchat_phone_using_mobile_net_ensure);

        DoubleBtnConfirmBean dialogBean = new DoubleBtnConfirmBean(title, content, cancel, confirm);
        dialogBean.setClickListener(listener);
        // The final argument false is passed to the dialog builder. setCancelable(true) below then
        // allows the dialog to be closed with the back key or, per the existing comment, a tap
        // outside it.
        mobileNetDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, dialogBean, false);
        //设置点击空白处是否消失
        mobileNetDialog.setCancelable(true);

        // Cancelling the dialog counts as declining. An incoming call is refused with the
        // cellular-cancel label, and an outgoing call is abandoned.
        mobileNetCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (isPassiveCall) {
                    LogUtil.d(TAG, "showVideoChatUsingMobileNetDialog ---> onCancel() 主叫流量弹框取消 ");
                    cancelPassiveCallsMobileNet(mobileNetDialog);
                } else {
                    LogUtil.d(TAG, "showVideoChatUsingMobileNetDialog ---> onCancel() 被叫流量弹框取消 ");
                    cancelActiveCallsNetwork(mobileNetDialog);
                }
            }
        };

        mobileNetDialog.setOnCancelListener(mobileNetCancelListener);
        DialogUtil.showDialog(mobileNetDialog);
    }

    /**
     * Asks the server for a call. The response supplies the provider type, channel, uid, token and
     * media settings, and only after it arrives is the RTC session started, the online state
     * checked and the 60-second countdown begun.
     */
    private void startActiveCall(VideoCallsRequestBean callsRequestBean) {

        callsService.call(callsRequestBean).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object o) {
                onActiveCallsResponse((VideoCallsResponseBean) o);
            }

            public void onActiveCallsResponse(VideoCallsResponseBean videoCallsResponseBean) {
                // Called from inside the helper so the base subscriber still sees every success.
                super.onNext(videoCallsResponseBean);
                LogUtil.d(TAG, "initActiveCallsRtcEngineAndJoinChannel ---> onNext() videoCallsResponseBean = " + videoCallsResponseBean);

                // Overwrites the empty channelName, so from here on hangUpCalls can notify the
                // server.
                providersType = videoCallsResponseBean.getProviders();
                channelName = videoCallsResponseBean.getChannelName();
                localUid = videoCallsResponseBean.getUid();
                token = videoCallsResponseBean.getToken();

                framerate = videoCallsResponseBean.getFramerate();
                mBitrate = videoCallsResponseBean.getBitrate();
                crop = videoCallsResponseBean.getCrop();
                quality = videoCallsResponseBean.getQuality();
                qualityStrategy = videoCallsResponseBean.getQualityStrategy();

                // Other components read these values from the state manager, including event 476
                // and the interact sender, which use getChannelName.
                VideoChatStateManager.getInstance().setParameters2(callerId, calleeId, watchId, providersType, channelName);
                VideoChatStateManager.getInstance().setUid(localUid);

                // The log path depends on the provider. Type 2 appends a file name, e.g. "D"
                // becomes "D/agora-rtc.log". Type 1 appends a folder. Type -1 returns, and any
                // other value keeps the top-level directory unchanged.
                String filePathDir = PhoneFolderManager.getWatchLogDir();
                LogUtil.d(TAG, "initActiveCallsRtcEngineAndJoinChannel ---> 日志文件顶级目录为： " + filePathDir);

                if (providersType == 2) {
                    filePathDir += "/agora-rtc.log";
                    LogUtil.d(TAG, "initActiveCallsRtcEngineAndJoinChannel ---> 主叫的时候, 提供商是 声网 ，日志文件为： " + filePathDir);
                } else if (providersType == 1) {
                    filePathDir += "/log-netease/";
                    LogUtil.d(TAG, "initActiveCallsRtcEngineAndJoinChannel ---> 主叫的时候, 提供商是 网易，日志文件夹为：" + filePathDir);
                } else if (providersType == -1) {

                    LogUtil.e(TAG, "initActiveCallsRtcEngineAndJoinChannel ---> onNext() 视频服务暂时不可用");

                    // Returning here leaves the waiting screen showing with no RTC session and no
                    // countdown.
                    return;
                }

                // The factory picks the implementation from providersType. startCall joins
                // channelName with the given uid and token, attaches the local and remote
                // containers, and reports every event to rtcCallBack.
                baseVCManager = BaseVCManager.create(providersType);
                baseVCManager.startCall(
                        VideoChatActivity.this,
                        isPassiveCall,
                        channelName,
                        localVideoContainer, remoteVideoContainer,
                        localUid, token,
                        filePathDir,
                        debugParams.getSecondValue(),
                        debugParams.getFirstValue(),
                        debugParams.isFirstFlag(),
                        debugParams.isSecondFlag(),
                        watchInnerModel,
                        rtcCallBack
                );

                VideoChatStateManager.getInstance().setVcManager(baseVCManager);

                // Must be read after startCall so the handlers below get a working video utility.
                videoUtil = baseVCManager.getVideoUtil();

                VideoChatBehavior.reportCalling(
                        VideoChatActivity.this,
                        callerId,
                        calleeId,
                        watchId,
                        localUid,
                        channelName,
                        channelId,
                        VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                        VideoNetWorkUtils.getNetStatusName(callerNetStatus),
                        "success",
                        null
                );

                // The result feeds the 20-second tip in MyCountDownTimer.onTick. If it has not
                // arrived by then, the default tip is shown.
                checkOnlineState(watchId);

                // Counts from the server response, not from when the screen opened, so time spent
                // on the mobile-data dialog and the permission prompt does not count.
                startTimer();

                //下载交互动效
                callsService.downloadInteractFile(VideoChatActivity.this, watchInnerModel, videoCallsResponseBean.getInteractUrl(), videoCallsResponseBean.getInteractUuid());

            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                LogUtil.e(TAG, "initActiveCallsRtcEngineAndJoinChannel ---> onHttpError() e = " + Log.getStackTraceString(e));

                // A failed call request is reported as "fail" with the server code, then the
                // screen closes after one second.
                VideoChatBehavior.reportCalling(
                        VideoChatActivity.this,
                        callerId,
                        calleeId,
                        watchId,
                        localUid,
                        channelName,
                        channelId,
                        VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                        VideoNetWorkUtils.getNetStatusName(callerNetStatus),
                        "fail",
                        codeWapper.serverCode
                );

                ToastUtil.toastNormal(R.string.current_network_unavailable, 1);
                finishActivity();
            }
        });

    }

    /**
     * Stays -1 until checkOnlineState answers. The tip in onTick maps 0, 1 and 2 to specific
     * messages and anything else to the default one.
     */
    private int watchOnlineState = -1;

    /**
     * Without a watchId no request is made, and the countdown tip falls back to its default
     * message.
     */
    private void checkOnlineState(String watchId) {
        if (watchId == null) {
            LogUtil.e(TAG, "checkOnlineState() --> currentWatchId == null");
            return;
        }

        // The response is handled on the main thread, so the tick that later reads
        // watchOnlineState sees the value that was set.
        OnlineStaController.getInstance(getApplicationContext()).getWatchOnlineState(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<OnlineStatus>() {

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "checkOnlineState() --> getWatchOnLineStateAsync 发生错误，codeWapper:" + codeWapper);

                    }

                    @Override
                    public void onNext(OnlineStatus onlineStatus) {
                        super.onNext(onlineStatus);
                        watchOnlineState = onlineStatus.getOnlineStatus();
                        LogUtil.e(TAG, "checkOnlineState() --> getWatchOnLineStateAsync 获取到的手表 onLineState = " + watchOnlineState);

                    }
                });

    }

    /**
     * Assigned by onJoinedChannel and sent with every report. It stays null in reports made before
     * the join.
     */
    private String channelId;


    /**
     * Used for the incoming-call screen: full-screen video, the head with the invitation text, and
     * the refuse/receive panel, with the outgoing and control panels and the timer hidden.
     */
    private void initActiveCallsViews() {
        LogUtil.d(TAG, "initActiveCallsWaitingForListenViews() --->");
        resetSurfaceLayout();
        initHeadLayout();
        outcallingLayout.setVisibility(View.GONE);
        refuseReceiveLayout.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.GONE);
        chronometer.setVisibility(View.GONE);
        modeLabel.setVisibility(View.GONE);
    }

    /**
     * Joins the channel for an incoming call with the channel, uid and token from the Intent. For
     * isI18ByInnerModel watches it runs from onCreate and returns after the view setup, leaving
     * the answer to answerJoinedCall. For other watches it runs once the user taps receive and the
     * permissions are granted, and it also sends the accept reply.
     */
    private void initPassiveCallsRtc() {
        LogUtil.i(TAG, "initPassiveCallsRtcEngineAndJoinChannel() --->  mChannelName = " + channelName + " ,mLocalUid = " + localUid);

        // The manager is created before the provider check, so type -1 still leaves a manager
        // instance in baseVCManager even though startCall is skipped.
        baseVCManager = BaseVCManager.create(providersType);

        String filePathDir = PhoneFolderManager.getWatchLogDir();
        LogUtil.d(TAG, "initActiveCallsRtcEngineAndJoinChannel ---> 日志文件顶级目录为： " + filePathDir);

        if (providersType == 2) {
            filePathDir += "/agora-rtc.log";
            LogUtil.d(TAG, "initActiveCallsRtcEngineAndJoinChannel ---> 被叫的时候, 提供商是 声网，日志文件为： " + filePathDir);
        } else if (providersType == 1) {
            filePathDir += "/log-netease/";
            LogUtil.d(TAG, "initActiveCallsRtcEngineAndJoinChannel ---> 被叫的时候, 提供商是 网易，日志文件夹为：" + filePathDir);
        } else if (providersType == -1) {

            LogUtil.e(TAG, "initActiveCallsRtcEngineAndJoinChannel ---> onNext() 视频服务暂时不可用");

            return;
        }

        // Registered before startCall, so callbacks that look up the manager through the state
        // manager can already find it.
        VideoChatStateManager.getInstance().setVcManager(baseVCManager);
        baseVCManager.startCall(
                this,
                isPassiveCall,
                channelName,
                localVideoContainer, remoteVideoContainer,
                localUid, token,
                filePathDir,
                debugParams.getSecondValue(),
                debugParams.getFirstValue(),
                debugParams.isFirstFlag(),
                debugParams.isSecondFlag(),
                watchInnerModel,
                rtcCallBack
        );
        videoUtil = baseVCManager.getVideoUtil();

        //下载交互动效
        callsService.downloadInteractFile(this, watchInnerModel, interactUrl, interactUuid);

        // These watches are already calling, so only the remote view is shown. The ringer keeps
        // playing, and nothing is sent to the server, until the user answers.
        if (FunSupportUtil.isI18ByInnerModel(watchInnerModel)) {
            localVideoContainer.setVisibility(View.GONE);
            remoteVideoContainer.setVisibility(View.VISIBLE);
            return;
        }

        // From here on, the user has answered a watch that does not match isI18ByInnerModel.
        AVChatSoundPlayer.getInstance().stop();

        clearNotification();

        //返回服务器状态
        callsService.callResponseHttpRequest(
                this,
                1,
                callerId,
                calleeId,
                watchId,
                channelName,
                VideoNetWorkUtils.getNetworkType(this)
        );

        // Reply type 1 is used on both answer paths, and type 2 on refusal and timeout. The
        // handshake is reported as "success".
        VideoChatBehavior.reportShakehands(
                this,
                callerId,
                calleeId,
                watchId,
                localUid,
                channelName,
                channelId,
                VideoChatBehavior.getProviderName(this, providersType),
                VideoNetWorkUtils.getNetStatusName(VideoNetWorkUtils.getNetworkType(this)),
                "success"
        );

    }

    /**
     * Fills the avatar, name and status line shown before the call connects. The status text
     * depends on the call direction.
     */
    private void initHeadLayout() {

        // Reads the cached square avatar. A null or recycled bitmap means the stored path is not
        // usable.
        String babyHeadPath = PhoneFolderManager.getSquareHeadImagePath(watchId);
        Bitmap babyHeadBitmap = WatchHeadUtils.decodeBitmap(babyHeadPath);

        //防止存储中存的是个无效的头像的路径
        if (babyHeadBitmap == null || babyHeadBitmap.isRecycled()) {
            // Shows the bundled default avatar for now and asks for the real one to be downloaded.
            babyHeadBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bab_head);
            downloadBabyHead();
        }

        // Type 1 with a radius of 6 selects the rounded avatar style of this custom image view.
        babyHeadView.setType(1);
        babyHeadView.setRoundRadius(6);
        babyHeadView.setImageBitmap(babyHeadBitmap);

        nameView.setText(watchName);

        if (isPassiveCall) {
            LogUtil.d(TAG, "initHeadLayout() -----> 设置被叫提醒语句：邀请你进行视频通话");
            // For these watches the video is already visible behind the panel, so the avatar is
            // hidden and only the name and text are shown.
            if (FunSupportUtil.isI18ByInnerModel(watchInnerModel)) {
                babyHeadView.setVisibility(View.GONE);
            }

            chatStatusView.setText(getString(R.string.chat_invite_you_to_video_call));
        } else {
            LogUtil.d(TAG, "initHeadLayout() -----> 设置主叫提醒语句：正在等待对方接听");
            chatStatusView.setText(getString(R.string.chat_waiting_listen));
        }

        headLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used for the outgoing call: full-screen video, the head with the waiting text, and only the
     * cancel panel.
     */
    private void initActiveCallsWaitingViews() {
        LogUtil.d(TAG, "initActiveCallsWaitingForListenViews() --->");

        resetSurfaceLayout();

        initHeadLayout();

        outcallingLayout.setVisibility(View.VISIBLE);


        refuseReceiveLayout.setVisibility(View.GONE);
        controlLayout.setVisibility(View.GONE);

        chronometer.setVisibility(View.GONE);
        modeLabel.setVisibility(View.GONE);


    }

    /**
     * While ringing, the video surface fills the whole screen. setCallingLayout later shrinks it
     * to the video area.
     */
    private void resetSurfaceLayout() {
        RelativeLayout.LayoutParams surfaceLayoutParams = (RelativeLayout.LayoutParams) surfaceLayout.getLayoutParams();
        surfaceLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        surfaceLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        surfaceLayout.setLayoutParams(surfaceLayoutParams);
        surfaceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 接通后的通话界面布局
     *
     * @param showCallingLayout
     */
    private void applyCallLayout(boolean showCallingLayout) {

        // Switches to the connected layout. The video sits on top at videoAreaHeight, and the
        // control panel goes below it at controlCropHeight plus 35.5dp, aligned to the bottom. The
        // capture thumbnail, the interact animation area and the chronometer are all positioned
        // relative to the bottom edge of the video. With showCallingLayout true it also starts the
        // call clock.
        LogUtil.d(TAG, "setRemoteContainerLayoutParams() ---> ");

        headLayout.setVisibility(View.GONE);


        outcallingLayout.setVisibility(View.GONE);
        refuseReceiveLayout.setVisibility(View.GONE);
        // Sizes the video surface and the map panel before the control panel is placed over the
        // same area.
        setCallingLayout();

        RelativeLayout.LayoutParams controlLayoutParams = new RelativeLayout.LayoutParams((int) screenWidth, (int) controlCropHeight);
        controlLayoutParams.height += DimenUtil.dp2Px(getApplicationContext(), 35.5f);
        LogUtil.d(TAG, "controlLayoutParams()  ------>  设置的 视频控制面板 窗口的属性为： width = "
                + controlLayoutParams.width + " , height =" + controlLayoutParams.height);
        controlLayoutParams.topMargin = (int) videoAreaHeight;

        controlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Removing and re-adding the view applies the new params and puts the panel last among
        // rootView's children, so it draws above the map panel that covers the same area.
        rootView.removeView(controlLayout);
        rootView.addView(controlLayout, controlLayoutParams);
        controlLayout.setVisibility(View.VISIBLE);

        LogUtil.d(TAG, "setRemoteContainerLayoutParams: " + (controlLayoutParams.height - DimenUtil.dp2Px(getApplicationContext(), 130)));
        RelativeLayout.LayoutParams videoControlContentPanelParams = new
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The space left after 130dp is split between the margins: 30% above the banner and 10%
        // below it. For example, a 700 px panel with 130dp = 390 px leaves 310 px, giving a top
        // margin of 93 and a bottom margin of 31.
        videoControlContentPanelParams.topMargin = (int) ((controlLayoutParams.height - DimenUtil.dp2Px(getApplicationContext(), 130)) * 0.3);
        videoControlContentPanelParams.bottomMargin = (int) ((controlLayoutParams.height - DimenUtil.dp2Px(getApplicationContext(), 130)) * 0.1);
        controlBannerLayout.setLayoutParams(videoControlContentPanelParams);


        /** 设置 互动效果 面板*/
        initInteractControlLayout();

        /** 3 秒后隐藏控制面板 */
        hideControlLayoutAfter(3000);

        // The thumbnail sits 142dp above the bottom edge of the video area.
        RelativeLayout.LayoutParams shareLayoutParams = (RelativeLayout.LayoutParams) captureShareView.getLayoutParams();
        shareLayoutParams.leftMargin += DimenUtil.dp2Px(getApplicationContext(), 10f);
        shareLayoutParams.topMargin = (int) videoAreaHeight - DimenUtil.dp2Px(getApplicationContext(), 142);

        RoundingParams roundingParams =
                RoundingParams.fromCornersRadius((float) AndroidUtil.dip2px(this, 8f));
        captureShareView.getHierarchy().setRoundingParams(roundingParams);

        LogUtil.d(TAG, "shareLayoutParams()  ------>  设置的 分享图 窗口的属性为： width = "
                + shareLayoutParams.width + " , height =" + shareLayoutParams.height);

        //计算交互效果布局的尺寸
        float w = screenWidth;
        // The animation area is a 9:8 box across the full width. At 1080 px wide it is 1215 px
        // high, and its bottom margin equals the control panel height so it ends just above the
        // panel.
        float h = w * 9 / 8;

        RelativeLayout.LayoutParams interactLayoutParams = new
                RelativeLayout.LayoutParams((int) w, (int) h);
        LogUtil.d(TAG, "interactLayoutParams()  ------>  设置的 动效 窗口的属性为： width = "
                + interactLayoutParams.width + " , height =" + interactLayoutParams.height);
        interactLayoutParams.bottomMargin = controlLayoutParams.height;
        interactLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        interactShowLayout.setLayoutParams(interactLayoutParams);


        RelativeLayout.LayoutParams chronometerParams = (RelativeLayout.LayoutParams) chronometer.getLayoutParams();
        // The chronometer sits 34dp above the bottom edge of the video area.
        chronometerParams.topMargin = (int) videoAreaHeight - DimenUtil.dp2Px(getApplicationContext(), 34);
        chronometer.setLayoutParams(chronometerParams);

        if (showCallingLayout) {

            /*时间格式化*/
            chronometer.setFormat("%s");

            /*设置开始的时间*/
            callStartTime = SystemClock.elapsedRealtime();
            // callStartTime is also the base of the voice-mode chronometer, so a switch to voice
            // keeps counting from the moment the call connected.
            VideoChatStateManager.getInstance().setCallTime(callStartTime);
            chronometer.setBase(callStartTime);

            chronometer.setVisibility(View.VISIBLE);

            chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {

                    // callDuration is milliseconds since the base, e.g. 65 s into the call it is
                    // 65000. Every result report sends it as text.
                    callDuration = SystemClock.elapsedRealtime() - chronometer.getBase();
                    LogUtil.d("通话时长：" + chronometer.getText() + " during = " + callDuration);

                }
            });

            /*开始*/
            chronometer.start();
            modeLabel.setVisibility(View.VISIBLE);
        } else {
            chronometer.setVisibility(View.GONE);
            modeLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view from the inflated layout, builds the control panel, wires the click
     * handlers, and then works out the screen geometry and margins. initControlLayout must run
     * before the control panel views are looked up, and calculateScreenSizes before
     * adjustLayoutMargins, which reads screenWidth and controlCropHeight.
     */
    private void bindViews() {

        headLayout = rootView.findViewById(R.id.avchat_head_layout);
        babyHeadView = (OYPImageViewRoundOval) headLayout.findViewById(R.id.iv_baby_head);
        nameView = (TextView) headLayout.findViewById(R.id.tv_baby_name);
        chatStatusView = (TextView) headLayout.findViewById(R.id.tv_chat_status);


        //通话界面
        surfaceLayout = rootView.findViewById(R.id.avchat_surface_layout);

        localVideoContainer = (RelativeLayout) surfaceLayout.findViewById(R.id.local_video_view_container);
        remoteVideoContainer = (RelativeLayout) surfaceLayout.findViewById(R.id.remote_video_view_container);
        remoteBackContainer = (RelativeLayout) surfaceLayout.findViewById(R.id.remote_video_view_container_back);

        collapseButton = (ImageView) surfaceLayout.findViewById(R.id.iv_videochat_collapse);

        interactShowLayout = (ViewGroup) rootView.findViewById(R.id.avchat_interact_show_layout);

        interactControlLayout = rootView.findViewById(R.id.avchat_interact_control_layout);

        interactRecycler = (RecyclerView) interactControlLayout.findViewById(R.id.rcv_interact_icon);

        interactIconLayout = (RelativeLayout) interactControlLayout.findViewById(R.id.rl_interact_icon);

        interactPopupBack = (RelativeLayout) interactControlLayout.findViewById(R.id.rl_interact_popup_back);


        //来电页面
        refuseReceiveLayout = rootView.findViewById(R.id.avchat_refuse_receive_layout);
        refuseButton = (GrayImageView) refuseReceiveLayout.findViewById(R.id.avchat_iv_refuse);
        receiveButton = (RelativeLayout) refuseReceiveLayout.findViewById(R.id.avchat_iv_receive);
        rejectLayout = (RelativeLayout) refuseReceiveLayout.findViewById(R.id.ll_video_chat_reject);
        answerLayout = (RelativeLayout) refuseReceiveLayout.findViewById(R.id.ll_video_chat_answer);
        addressInCallView = (TextView) refuseReceiveLayout.findViewById(R.id.tv_video_chat_address_in_call);
        locateAddressInCallLayout = (LinearLayout) refuseReceiveLayout.findViewById(R.id.ll_video_locate_address_in_call);

        timeInCallView = (TextView) refuseReceiveLayout.findViewById(R.id.tv_video_chat_time_in_call);


        outcallingLayout = rootView.findViewById(R.id.avchat_outcalling_layout);
        cancelButton = (GrayImageView) outcallingLayout.findViewById(R.id.iv_cancel);


        /**
         * 动态设置 控制面板区域 界面元素
         */
        initControlLayout();

        // Must come after initControlLayout, because controlLayout is still null before it runs.
        hangupButton = controlLayout.findViewById(R.id.rl_hangup_video_call);

        controlBannerLayout = (RelativeLayout) controlLayout.findViewById(R.id.rl_video_control_banner);
        netQualityBadView = (TextView) rootView.findViewById(R.id.tv_net_quality_bad);

        chronometer = (Chronometer) rootView.findViewById(R.id.chronometer_during);
        feverToastView = (TextView) rootView.findViewById(R.id.tv_watch_fever_toast);
        modeLabel = (TextView) rootView.findViewById(R.id.avchat_mode);

        captureShareView = (SimpleDraweeView) rootView.findViewById(R.id.iv_watch_capture_share);

        environmentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_environment);
        switchVoiceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_switch_voice_call);
        environmentButton = (GrayImageView) rootView.findViewById(R.id.iv_environment);
        switchVoiceButton = (GrayImageView) rootView.findViewById(R.id.iv_switch_voice_call);
        notTurnUpView = (TextView) rootView.findViewById(R.id.tv_watch_not_turn_up);
        environmentButton.setImageResource(R.drawable.videochat_ic_video_environment);


        locateLayout = (RelativeLayout) rootView.findViewById(R.id.avchat_locate_layout);

        videoMapLayout = (RelativeLayout) locateLayout.findViewById(R.id.rl_video_map);

        addressView = (TextView) locateLayout.findViewById(R.id.tv_video_chat_address);

        mapMaskView = locateLayout.findViewById(R.id.view_video_map_mask);

        locateTimeView = (TextView) locateLayout.findViewById(R.id.tv_video_chat_time);
        /** 设置各点击事件 */
        setClickListeners();
        calculateScreenSizes();
        // Depends on the sizes computed just above.
        adjustLayoutMargins();

        // The flip takes 800 ms. Event 478 waits the same 800 ms before swapping the rendered
        // views.
        frontAndBackView = new FrontAndBackView(this, remoteVideoContainer, remoteBackContainer);
        frontAndBackView.setDuration(800);
        frontAndBackView.setListener(new FrontAndBackView.FrontAndBackViewListener() {
            @Override
            public void animationEnd() {
                updateEnvironmentIcon(watchCameraStatus);
                // The small preview and the collapse button are brought back only for a connected
                // call, because watchEnvironment hides them only in that case.
                if (isCallConnected) {
                    localVideoContainer.setVisibility(View.VISIBLE);
                    collapseButton.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /** 交互模块显示相关 */
    private void initControlLayout() {
        LogUtil.d(TAG, "dynaDealControlLayout: ");
        // Switch value 1 uses the normal control layout. Any other value uses the layout with the
        // interact entry, and displayInteract handles value 2 on its own.
        if (interactModuleSwitch == 1) {
            NormalLayoutControl normalLayoutControl = new NormalLayoutControl(this, this);
            controlLayout = normalLayoutControl.getView();
        } else {
            InteractLayoutControl interactLayoutControl = new InteractLayoutControl(this, this);
            controlLayout = interactLayoutControl.getView();
        }
    }

    /**
     * 根据状态栏和导航栏调整各布局位置
     */
    private void adjustLayoutMargins() {
        // Without an immersion bar, none of these margins or sizes are applied.
        if (mImmersionBar == null) {
            return;
        }

        double screenWidthPx = ScreenUtil.getPxWidth(this);
        LogUtil.d(TAG, "宽度 = " + screenWidthPx);
        // The avatar's left inset is 1/24 of the screen width, e.g. 45 px on a 1080 px screen.
        double chatHeadMarginL = screenWidthPx / 24.0;

        int barHeight = ImmersionBar.getNavigationBarHeight(this);

        LogUtil.d(TAG, "导航栏高度 = " + barHeight);

        RelativeLayout redRelativeLayout = (RelativeLayout) controlLayout.findViewById(R.id.content_panel);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redRelativeLayout.getLayoutParams();
        // Keeps the control content and the outgoing-call panel clear of the navigation bar, which
        // the immersion bar left transparent.
        layoutParams.setMargins(0, 0, 0, barHeight);


        RelativeLayout.LayoutParams videoMapLayoutParams = (RelativeLayout.LayoutParams) outcallingLayout.getLayoutParams();
        videoMapLayoutParams.setMargins(0, 0, 0, barHeight);

        double viewRatio = VideoCallViewUtil.getViewRatio(this);

        RelativeLayout.LayoutParams topLayoutParams
                = (RelativeLayout.LayoutParams) netQualityBadView.getLayoutParams();

        // Bottom edge of the video area in px. With a ratio of 1.25 on a 1080 px screen it is
        // 1350. The warning text, the environment button and the voice switch are placed against
        // it.
        int videoAreaTop = (int) (screenWidthPx * viewRatio);
        topLayoutParams.topMargin = videoAreaTop - DimenUtil.dp2Px(getApplicationContext(), 78);
        netQualityBadView.setLayoutParams(topLayoutParams);

        // The incoming-call panel gets the same geometry setCallingLayout later gives the map
        // panel: full width, controlCropHeight plus 35.5dp, starting at the bottom edge of the
        // video and reaching 36dp past the bottom of the screen.
        RelativeLayout.LayoutParams controlLayoutParams = new RelativeLayout.LayoutParams((int) screenWidth, (int) controlCropHeight);
        controlLayoutParams.height += DimenUtil.dp2Px(getApplicationContext(), 35.5f);
        controlLayoutParams.bottomMargin = DimenUtil.dp2Px(getApplicationContext(), -36);
        controlLayoutParams.topMargin = videoAreaTop;
        LogUtil.d(TAG, "avchatRefuseReceiveLayoutParams()" +
                "  ------>  设置的 来电面板 窗口的属性为： width = "
                + controlLayoutParams.width + " , height =" + controlLayoutParams.height);

        refuseReceiveLayout.setLayoutParams(controlLayoutParams);
        refuseReceiveLayout.setVisibility(View.VISIBLE);


        /**
         *  来电界面拒绝和接受按钮的位置变换
         */
        RelativeLayout.LayoutParams rejectLayoutParams
                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Called from onCreate before the first layout pass, so the button heights read here are
        // 0. The top margin is 40% of the panel height minus 89dp, and each button is inset 15% of
        // the width from its side.
        rejectLayoutParams.topMargin = (int) ((controlLayoutParams.height - DimenUtil.dp2Px(getApplicationContext(), 89) - rejectLayout.getHeight()) * 0.4);
        rejectLayoutParams.leftMargin = (int) ((controlLayoutParams.width) * 0.15);
        rejectLayout.setLayoutParams(rejectLayoutParams);

        RelativeLayout.LayoutParams answerLayoutParams
                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        answerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        answerLayoutParams.topMargin = (int) ((controlLayoutParams.height - DimenUtil.dp2Px(getApplicationContext(), 89) - answerLayout.getHeight()) * 0.4);
        answerLayoutParams.rightMargin = (int) ((controlLayoutParams.width) * 0.15);
        answerLayout.setLayoutParams(answerLayoutParams);

        /** 接听按钮动画 */
        VideoInteractUtil.getInstance()
                .playAssetAnimation(this, receiveButton, "video.json", "video/");

        //设置看环境控件布局

        RelativeLayout.LayoutParams environLayoutParams =
                (RelativeLayout.LayoutParams) environmentLayout.getLayoutParams();
        // The environment button sits 12dp in from the right and 12dp above the bottom edge of the
        // video. The voice-switch button mirrors it on the left.
        environLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        environLayoutParams.rightMargin = DimenUtil.dp2Px(getApplicationContext(), 12);
        environLayoutParams.topMargin = videoAreaTop
                - DimenUtil.dp2Px(getApplicationContext(), 12) - environLayoutParams.height;

        LogUtil.d(TAG, "environLayoutParams()  " +
                "------>  设置的 看环境图标 的属性为： width = "
                + environLayoutParams.width + " , height =" + environLayoutParams.height);

        /** 设置切换语音通话控件布局*/
        RelativeLayout.LayoutParams voiceCallLayoutParams =
                (RelativeLayout.LayoutParams) switchVoiceLayout.getLayoutParams();
        voiceCallLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        voiceCallLayoutParams.leftMargin = DimenUtil.dp2Px(getApplicationContext(), 12);
        voiceCallLayoutParams.topMargin = videoAreaTop
                - DimenUtil.dp2Px(getApplicationContext(), 12) - voiceCallLayoutParams.height;
        LogUtil.d(TAG, "voiceCallLayoutParams()  ------>  设置的 切到语音通话 的属性为： width = "
                + voiceCallLayoutParams.width + " , height =" + voiceCallLayoutParams.height);

        // From here on barHeight holds the status bar height, not the navigation bar height. The
        // avatar, the small preview, the collapse button and the mode label are placed below the
        // status bar.
        statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        LogUtil.d(TAG, "状态栏高度 = " + statusBarHeight);

        /** "主叫" 等待接听页面 头像 调整 */
        barHeight = statusBarHeight;
        RelativeLayout.LayoutParams chatHeadParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
        chatHeadParams.setMargins((int) chatHeadMarginL, barHeight, 0, 0);

        /** 视频界面的时候，小画面的调整 */
        RelativeLayout.LayoutParams renderLocalLayoutParams =
                (RelativeLayout.LayoutParams) localVideoContainer.getLayoutParams();
        // The preview sits 10dp from the left and 20dp below the status bar.
        renderLocalLayoutParams.setMargins(DimenUtil.dp2Px(this, 10), DimenUtil.dp2Px(this, 20) + barHeight, 0, 0);

        // Rounded 8dp outlines with clipping are only available from API 21, so older devices show
        // square corners.
        if (Build.VERSION.SDK_INT >= 21) {//大于等于Android21的版本
            localVideoContainer.setOutlineProvider(new TextureVideoViewOutlineProvider(DimenUtil.dp2Px(this, 8)));
            localVideoContainer.setClipToOutline(true);
        }

        RelativeLayout.LayoutParams videoCollapseLayoutParams =
                (RelativeLayout.LayoutParams) collapseButton.getLayoutParams();
        videoCollapseLayoutParams.setMargins(DimenUtil.dp2Px(this, 10), DimenUtil.dp2Px(this, 20) + barHeight, DimenUtil.dp2Px(this, 10), 0);
        RelativeLayout.LayoutParams videoTVLayoutParams = (RelativeLayout.LayoutParams) modeLabel.getLayoutParams();
        videoTVLayoutParams.setMargins(0, DimenUtil.dp2Px(this, 20) + barHeight, 0, 0);

    }

    /**
     * Also used by switchToVoiceCall to place the voice layout's collapse button.
     */
    private int statusBarHeight;


    /**
     * Receives the watch pushes delivered through EventBus, always on the main thread, because
     * every branch changes views. Pushes for another channel are ignored in the branches that
     * carry a channel name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoChatEventBusData videoChatEventBusData) {

        // Per the existing comments and logs: 471 is the watch's reply to an outgoing call, 472
        // high temperature, 474 hang-up, 476 an interact animation and 478 a camera switch.
        switch (videoChatEventBusData.getType()) {
            //手表应答响应
            case 471:
                LogUtil.d(TAG, "onEventMainThread() -->  收到 手表应答响应 的EventBus");
                dealPassiveCallsResponse(videoChatEventBusData);
                break;
            //手表高温
            case 472:
                LogUtil.d(TAG, "onEventMainThread() -->  收到 手表高温 的EventBus");
                // The warning stays visible for the rest of the call. No branch hides it again.
                if (feverToastView != null) {
                    feverToastView.setVisibility(View.VISIBLE);
                }

                break;
            //挂断视频通话
            case 474:
                LogUtil.d(TAG, "onEventMainThread() -->  收到 处理通话过程中对方主动挂断了视频通话的推送 的EventBus");

                String finishChannelName = ((VideoChatCallsFinishBean) videoChatEventBusData.getData()).getChannelName();
                LogUtil.d(TAG, "onEventMainThread() -->  收到 处理通话过程中对方主动挂断了视频通话的推送 的EventBus, 收到推送的channelName = " + finishChannelName +
                        " 正在通话的mChannelName= " + channelName);
                // An empty channel name cannot be matched, so the push is ignored.
                if (TextUtils.isEmpty(finishChannelName)) {
                    LogUtil.d(TAG, "onEventMainThread() -->  收到 处理通话过程中对方主动挂断了视频通话的推送 的EventBus,但是推送的channelName为空，不处理");
                    return;
                }
                // Only a hang-up for the current channel closes the screen. Hang-ups for older
                // channels are dropped.
                if (finishChannelName.equals(channelName)) {
                    LogUtil.d(TAG, "onEventMainThread() -->  收到 处理通话过程中对方主动挂断了视频通话的推送 的EventBus,推送的channelName和正在视频他channelName一样，关闭页面");
                    // "hangoffed" marks a call ended by the other side.
                    VideoChatBehavior.reportResult(
                            VideoChatActivity.this,
                            callerId,
                            calleeId,
                            watchId,
                            localUid,
                            channelName,
                            channelId,
                            VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                            callDuration.toString(),
                            "hangoffed",
                            null, //errorMessage
                            preCallEnvironmentCount, duringCallEnvironmentCount, captureShareCount, mediaBrowseCount
                    );

                    ToastUtil.toastNormal(R.string.avchat_user_leave, 1);
                    finishActivity();
                }
                break;
            //交互
            case 476:
                LogUtil.d(TAG, "onEventMainThread() -->  收到 手表发来的动效 的EventBus");
                VideoChatCallsInteractBean videoChatCallsInteractResponseBean
                        = (VideoChatCallsInteractBean) videoChatEventBusData.getData();
                String channelNameTemp = videoChatCallsInteractResponseBean.getChannelName();
                // Compared with the state manager's channel, which is the one set by the server
                // response or the Intent.
                if (!VideoChatStateManager.getInstance()
                        .getChannelName().equals(channelNameTemp)) {
                    LogUtil.d(TAG, "onEventMainThread: ChannelName is not same");
                    return;
                }
                // A folder specific to the watch model is used when it exists. Otherwise the
                // default animation folder is used.
                String codePathWatch = callsService.queryWatchInteractPathByModel(watchInnerModel);
                String codePath;
                if (!FileUtils.isFileExists(codePathWatch)) {
                    codePath = VideoInteractUtil.getWatchLottieDir(this);
                } else {
                    codePath = codePathWatch;
                }
                // The file is the interact code plus ".json", e.g. code "heart" becomes
                // "<dir>/heart.json".
                String finalPath = codePath + File.separator + videoChatCallsInteractResponseBean.getInteractCode() + ".json";
                LogUtil.d(TAG, "onEventMainThread: " + finalPath);
                VideoInteractUtil.getInstance().playFileAnimation(this, interactShowLayout, finalPath);
                break;
            // The watch reports its camera state after a change. The shared channel mode is
            // updated, the user is warned if the back cover is not turned up, and otherwise the
            // flip is finished by swapping the rendered views.
            case 478:
                LogUtil.d(TAG, "onEventMainThread() -->  收到 手表切换摄像头 的EventBus");
                ChangeCameraRequestBean changeBean = (ChangeCameraRequestBean) videoChatEventBusData.getData();
                LogUtil.d(TAG, "onEventMainThread: 手表切换摄像头 ChangeCameraRequestBean" + changeBean);
                // A null payload ends the handling before any view changes.
                if (changeBean == null) {
                    return;
                }
                // A reported "-2" leaves the channel mode as it is. "0" sets it to "1", and any
                // other value sets it to "0".
                if (!changeBean.getWatchCameraStatus().equals("-2")) {
                    VideoChatStateManager.getInstance()
                            .setChannelMode(changeBean.getWatchCameraStatus().equals("0") ? "1" : "0");
                }

                // A "-1" reply while the local status is "1" means the change could not go ahead.
                // The prompt is shown, worded for before or during the call, and no view swap is
                // scheduled.
                if (watchCameraStatus.equals("1") && changeBean.getWatchCameraStatus().equals("-1")) {
                    LogUtil.d(TAG, "onEventMainThread: 后盖未翻起");
                    notTurnUpView.setVisibility(View.VISIBLE);
                    if (isCallConnected) {
                        notTurnUpView.setText(getString(R.string.avchat_notify_baby_open_camera_chating));
                    } else {
                        notTurnUpView.setText(getString(R.string.avchat_notify_baby_open_camera));
                    }
                    return;
                } else {
                    notTurnUpView.setVisibility(View.GONE);
                }

                // Waits 800 ms, the length of the flip animation, so the swap happens after the
                // flip has finished.
                Observable.timer(800, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                updateEnvironmentIcon(changeBean.getWatchCameraStatus());
                                // The swap direction comes from the local status copied in
                                // watchEnvironment, not from the watch's reply.
                                boolean isToBack = watchCameraStatus.equals("1");
                                LogUtil.d(TAG, "dealEnvironAnim: isToBack" + isToBack);
                                baseVCManager.setLocalRemoteViews(isToBack, frontAndBackView.getFrontView(), frontAndBackView.getBackView());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.e(throwable);
                            }
                        });
                break;
            default:
                LogUtil.d(TAG, "onEventMainThread() -->  other type");
                break;
        }
    }

    /**
     * Status "0" shows the environment label with the normal icon. Any other value shows the baby
     * label with the pressed icon. Nothing happens if either view is missing.
     */
    private void updateEnvironmentIcon(String status) {
        TextView textView = (TextView) rootView.findViewById(R.id.tv_environment);
        if (textView == null || environmentButton == null) {
            return;
        }
        final boolean isToBack = status.equals("0");
        if (isToBack) {
            //看环境
            textView.setText(getString(R.string.avchat_watch_enviroment));
            textView.setTextColor(getResources().getColor(R.color.videocaht_tv_color_before));
            environmentButton.setImageResource(R.drawable.videochat_ic_video_environment);
        } else {
            textView.setText(getString(R.string.avchat_watch_baby));
            environmentButton.setImageResource(R.drawable.videochat_ic_video_environment_pressed);

        }

    }

    /**
     * 处理手表对主叫的应答，房间号为空或一致时才处理
     */
    private void dealPassiveCallsResponse(VideoChatEventBusData videoChatEventBusData) {
        // Reached only for push type 471. The reply is handled only when its channel is empty or
        // matches the current one.
        VideoChatPassiveCallsResponseBean videoChatPassiveCallsResponseBean = (VideoChatPassiveCallsResponseBean) videoChatEventBusData.getData();

        int responseType = videoChatPassiveCallsResponseBean.getResponseType();
        String channelNameTemp = videoChatPassiveCallsResponseBean.getChannelName();
        LogUtil.d(TAG, "dealVideoChatPassiveCallsResponseAdjustChannelName() ----> mVideoChatPassiveCallsResponseBean = " + videoChatPassiveCallsResponseBean
                + " ,收到的EventBus的房间号为：" + channelNameTemp + " ,正在通话的房间号为：" + channelName);

        //兼容老的手表
        if (TextUtils.isEmpty(channelNameTemp)) {
            LogUtil.d(TAG, "dealVideoChatPassiveCallsResponseAdjustChannelName() ----> 收到的EventBus的房间号为空，应该是手表还是老版本没有传房间号过来！不判断房间号是否相同了！");
            handlePassiveResponseType(videoChatPassiveCallsResponseBean, responseType);
        } else if (!TextUtils.isEmpty(channelNameTemp) && channelNameTemp.equals(channelName)) {
            LogUtil.d(TAG, "dealVideoChatPassiveCallsResponseAdjustChannelName() ----> 收到的EventBus的房间号和正在通话的房间号一致！");
            handlePassiveResponseType(videoChatPassiveCallsResponseBean, responseType);
        } else {
            LogUtil.w(TAG, "dealVideoChatPassiveCallsResponseAdjustChannelName() ----> 收到的EventBus的房间号和正在通话的房间号不一致！不做处理");
        }
    }

    /**
     * Type 1 means the call goes ahead and only warns when the watch is not on network type 1.
     * Types 2 to 5 show a toast, report "refused", "busy", "hotwarn" or "lost", and call finish()
     * directly, without the one-second delay and without a finish request. Any other type is only
     * logged.
     */
    private void handlePassiveResponseType(VideoChatPassiveCallsResponseBean videoChatPassiveCallsResponseBean, int responseType) {
        switch (responseType) {

            case 1:

                // Network type 1 counts as Wi-Fi, per the existing comment. Any other value shows
                // the mobile-data toast.
                if (videoChatPassiveCallsResponseBean.getCalleeNetStatus() != 1) {//不是WiFi
                    ToastUtil.toastNormal(R.string.avchat_watch_using_mobile_net, 1);
                    LogUtil.w(TAG, "dealVideoChatPassiveCallsResponse() ---->  手表使用 移动网络 " +
                            "进行视频聊天");
                } else {
                    LogUtil.d(TAG, "dealVideoChatPassiveCallsResponse() ---->  手表使用 WiFi 进行视频聊天");
                }

                break;

            case 2://手表拒绝

                ToastUtil.toastNormal(R.string.avchat_passive_refused_toast, 1);

                LogUtil.w(TAG, "dealVideoChatPassiveCallsResponse() ---->  手表 拒绝 视频聊天");

                VideoChatBehavior.reportResult(
                        this,
                        callerId,
                        calleeId,
                        watchId,
                        localUid,
                        channelName,
                        channelId,
                        VideoChatBehavior.getProviderName(this, providersType),
                        callDuration.toString(),
                        "refused",
                        null, //errorMessage
                        preCallEnvironmentCount, duringCallEnvironmentCount, captureShareCount, mediaBrowseCount
                );

                finish();

                break;

            case 3://手表通话中

                ToastUtil.toastNormal(R.string.avchat_calls_other_during_calling, 1);

                LogUtil.w(TAG, "dealVideoChatPassiveCallsResponse() ----> 对方正在通话过程中");

                VideoChatBehavior.reportResult(
                        this,
                        callerId,
                        calleeId,
                        watchId,
                        localUid,
                        channelName,
                        channelId,
                        VideoChatBehavior.getProviderName(this, providersType),
                        callDuration.toString(),
                        "busy",
                        null, //errorMessage
                        preCallEnvironmentCount, duringCallEnvironmentCount, captureShareCount, mediaBrowseCount
                );

                finish();

                break;

            case 4://手表高温中，不进行视频聊天

                ToastUtil.toastNormal(R.string.avchat_calls_other_during_high_temperature, 1);

                LogUtil.w(TAG, "dealVideoChatPassiveCallsResponse() ----> 手表 " +
                        "处于高温中，不进行视频聊天");

                VideoChatBehavior.reportResult(
                        this,
                        callerId,
                        calleeId,
                        watchId,
                        localUid,
                        channelName,
                        channelId,
                        VideoChatBehavior.getProviderName(this, providersType),
                        callDuration.toString(),
                        "hotwarn",
                        null, //errorMessage
                        preCallEnvironmentCount, duringCallEnvironmentCount, captureShareCount, mediaBrowseCount
                );

                finish();

                break;

            case 5://手表挂失中

                ToastUtil.toastNormal(R.string.avchat_calls_other_during_report_loss, 1);

                LogUtil.w(TAG, "dealVideoChatPassiveCallsResponse() ----> 手表 " +
                        "处于挂失中，不进行视频聊天");

                VideoChatBehavior.reportResult(
                        this,
                        callerId,
                        calleeId,
                        watchId,
                        localUid,
                        channelName,
                        channelId,
                        VideoChatBehavior.getProviderName(this, providersType),
                        callDuration.toString(),
                        "lost",
                        null, //errorMessage
                        preCallEnvironmentCount, duringCallEnvironmentCount, captureShareCount, mediaBrowseCount
                );

                finish();

                break;

            default:

                LogUtil.d(TAG, "dealVideoChatPassiveCallsResponse() ----> 手表回应 类型： "
                        + responseType);

                break;
        }

    }

    /**
     * 设置各控件点击事件
     */
    private void setClickListeners() {
        // Tapping the small view swaps the large and small streams. The shared status records
        // which uid is currently large: if it is remoteUid it becomes localUid, and the other way
        // round.
        localVideoContainer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                LogUtil.d(TAG, "点击 小画面窗口、切换大小窗口");

                // Before the call connects there is only one stream, so nothing is swapped.
                if (!isCallConnected) {
                    LogUtil.w(TAG, "onNoDoubleClick: 接通前，不可点击小画面窗口");
                    return;
                }
                if (VideoChatStateManager.getInstance().getStatus() == remoteUid) {
                    VideoChatStateManager.getInstance().setStatus(localUid);
                } else {
                    VideoChatStateManager.getInstance().setStatus(remoteUid);
                }
                baseVCManager.switchRender(localUid, remoteUid);

            }
        });

        // Taps on either face of the large video toggle the control panel.
        remoteVideoContainer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.d(TAG, "点击 大画面正面窗口");
                /** 先判断当前状态是什么，然后点击后，展示的是反的 */
                toggleControlLayout();

            }
        });

        remoteBackContainer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                LogUtil.d(TAG, "点击 大画面背面窗口");

                /** 先判断当前状态是什么，然后点击后，展示的是反的 */
                toggleControlLayout();

            }


        });


        receiveButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.d(TAG, "点击 接听按钮");
                // Disabled before answering so a quick second tap cannot start the answer flow
                // twice.
                receiveButton.setClickable(false);
                receiveCalls();
            }
        });

        // For these watches answering is impossible until the watch has joined the channel.
        // onUserJoined enables the button again.
        if (FunSupportUtil.isI18ByInnerModel(watchInnerModel)) {//海外手表禁用接听按钮
            receiveButton.setClickable(false);
        }

        refuseButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.d(TAG, "点击 拒绝按钮");

                refuseCalls(false);
            }
        });

        // Cancels an outgoing call before it connects. The toast is shown while the close is still
        // pending.
        cancelButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.d(TAG, "点击 取消按钮");

                // Hang-up type 1. The server is told only when a channel already exists; see
                // hangUpCalls.
                hangUpCalls(watchId, callerId, calleeId, channelName, 1);
                ToastUtil.toastNormal(R.string.avchat_cancel_video_calls_note, 1);
            }
        });

        //地图蒙版
        mapMaskView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.d(TAG, "点击地图蒙板");
                toggleControlLayout();

            }
        });

        // Takes taps on the panel so they do not fall through to the video views below, which
        // would toggle the panel.
        controlLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.d(TAG, "点击控制面板");
            }
        });


        // Slides both panels right by one screen width, undoing showInteractPanel, then hides the
        // control panel after ten seconds.
        interactPopupBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.d(TAG, "点击动画选择面板的返回");
                interactPanelShown = false;
                controlLayout.setVisibility(View.VISIBLE);
                controlLayout
                        .animate()
                        .translationXBy(screenWidth)
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(500)
                        .start();
                interactControlLayout
                        .animate()
                        .translationXBy(screenWidth)
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(500)
                        .start();
                hideControlLayoutAfter(10000);

            }
        });


        // The flag stops onPause from starting the float window a second time. With overlay
        // permission the home screen is also opened, so the call keeps running only in the float
        // window.
        collapseButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.d(TAG, "点击缩为悬浮窗");
                backgroundFromCollapse = true;
                startFloatWindowFromCollapse(VideoChatActivity.this);
                if (FloatWindowManager.getInstance().canDrawOverlays(VideoChatActivity.this)) {
                    try {
                        Router.getService(IHomeService.class).startHome(VideoChatActivity.this);
                    } catch (ComponentNotFoundException e) {
                        LogUtil.w(TAG, "startHomeActivity fail", e);
                    }
                }
            }
        });

        captureShareView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                LogUtil.d(TAG, "jump to chat media browse act.");
                // Counted for the result report even when missing overlay permission blocks the
                // media screen.
                mediaBrowseCount++;
                openChatFromFloatWindow();

            }
        });

        // This listener uses a 2000 ms gap between accepted taps, because each tap starts a flip
        // animation and a camera-change request.
        environmentButton.setOnClickListener(new NoDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View v) {
                watchEnvironment();
            }
        });

        switchVoiceButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                switchToVoiceCall();
            }
        });


    }

    /**
     * Tells the server the call is now voice only. Only the outcome is logged, so the local switch
     * happens whatever the server replies.
     */
    private void switchToVoiceModel() {

        VoiceModelRequestBean voiceModelRequestBean = new VoiceModelRequestBean();
        voiceModelRequestBean.setChannelName(channelName);
        voiceModelRequestBean.setWatchId(watchId);

        VideoCallsService videoCallsService = VideoCallsServiceImpl.getVideoCallsService(this);

        videoCallsService.switchToVoiceModel(voiceModelRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSwitchVoiceResponse((HttpResponse) o);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "switchToVoiceModel() --> onHttpError() --> http响应失败" +
                                "  e = " + Log.getStackTraceString(e));
                    }

                    public void onSwitchVoiceResponse(HttpResponse httpResponse) {
                        super.onNext(httpResponse);
                        LogUtil.d(TAG, "switchToVoiceModel()  --> onNext() --> http响应成功 ");
                    }
                });

    }

    /**
     * Turns the video call into a voice call on this phone. Video is disabled, the server is told,
     * and the whole screen is replaced by the voice layout while the same call keeps running.
     */
    private void switchToVoiceCall() {
        VideoChatBehavior.reportSwitchVoice(this, callerId, calleeId, watchId, localUid, channelName, channelId,
                VideoChatBehavior.getProviderName(this, providersType),
                VideoNetWorkUtils.getNetStatusName(VideoNetWorkUtils.getNetworkType(this)));
        videoUtil.disableVideo();
        switchToVoiceModel();
        // This shared flag is what muteAudio reads to pick the voice-mode icons.
        VideoChatStateManager.getInstance().setChatEnded(true);
        // The activity is passed as the second constructor argument, as for the other layout
        // controls.
        View voiceCallLayout = new VoiceCallLayoutControl(this, this).getView();

        SimpleDraweeView imageView = (SimpleDraweeView) voiceCallLayout.findViewById(R.id.iv_voice_call_baby_head);
        GrayImageView muteButton = (GrayImageView) voiceCallLayout.findViewById(R.id.iv_mute_audio);
        TextView muteTextView = (TextView) voiceCallLayout.findViewById(R.id.tv_mute_audio);
        // The shared flag is true when audio was muted in video mode. Calling muteAudio on the
        // new, unselected button selects it and mutes again, so the voice screen starts out muted
        // as well.
        if (VideoChatStateManager.getInstance().isCallRejected()) {
            muteAudio(muteButton, muteTextView);
        }

        TextView voiceCallTextView = (TextView) voiceCallLayout.findViewById(R.id.tv_voice_call_with_baby);
        ImageView videoCollapseImageView = (ImageView) voiceCallLayout.findViewById(R.id.iv_videochat_collapse);
        RelativeLayout.LayoutParams videoCollapseLayoutParams =
                (RelativeLayout.LayoutParams) videoCollapseImageView.getLayoutParams();
        videoCollapseLayoutParams.setMargins(DimenUtil.dp2Px(this, 10), DimenUtil.dp2Px(this, 20) + statusBarHeight, DimenUtil.dp2Px(this, 10), 0);

        voiceCallChronometer = (Chronometer) voiceCallLayout.findViewById(R.id.tv_voice_call_time);
        /*时间格式化*/
        voiceCallChronometer.setFormat("%s");

        // Continues from the moment the call connected instead of starting from zero.
        voiceCallChronometer.setBase(callStartTime);

        voiceCallChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {

                Long during = SystemClock.elapsedRealtime() - chronometer.getBase();
                LogUtil.d("通话时长："
                        + voiceCallChronometer.getText() + " during = " + during);

            }
        });
        voiceCallChronometer.start();


        // Works like the video collapse button, so this listener is the one that applies once the
        // video layout has been removed.
        videoCollapseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "语音通话模式,点击缩为悬浮窗");
                backgroundFromCollapse = true;

                startFloatWindowFromCollapse(VideoChatActivity.this);

                if (FloatWindowManager.getInstance().canDrawOverlays(VideoChatActivity.this)) {
                    try {
                        Router.getService(IHomeService.class).startHome(VideoChatActivity.this);
                    } catch (ComponentNotFoundException e) {
                        LogUtil.w(TAG, "startHomeActivity fail", e);
                    }
                }

            }
        });
        String squareHeadPath = PhoneFolderManager.getSquareHeadImagePath(watchId);
        LogUtil.d(TAG, "switchToVoiceCall: " + squareHeadPath);
        // The cached image is evicted so that an avatar file replaced since the last load is
        // shown.
        FrescoUtil.evictFromCache(squareHeadPath);
        // The default avatar is used when the path is empty or does not point to an existing file.
        if (TextUtils.isEmpty(squareHeadPath)) {
            FrescoUtil.with(imageView).setCornersRadius(DensityUtil.dipToPixels(this, 6)).load(R.drawable.bab_head);

        } else {
            File headFile = new File(squareHeadPath);
            if (headFile.exists() && headFile.isFile()) {
                FrescoUtil.with(imageView).setCornersRadius(DensityUtil.dipToPixels(this, 6)).load(squareHeadPath);

            } else {
                FrescoUtil.with(imageView).setCornersRadius(DensityUtil.dipToPixels(this, 6)).load(R.drawable.bab_head);
            }
        }

        voiceCallTextView.setText(String.format(getString(R.string.avchat_with_voice_calling), watchName));
        // Removes every view of the video screen. From here on, the fields that point to those
        // views no longer refer to anything on screen.
        rootView.removeAllViews();
        rootView.addView(voiceCallLayout);

    }

    /**
     * 本地没有有效头像时，请求下载宝贝头像
     */
    private void downloadBabyHead() {

        // The request only needs the watch id, the bind number and a new icon name.
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchId(watchId);
        watchAccount.setBindNumber(bindNumber);
        watchAccount.setIcon(buildBabyIconName(bindNumber));
        BabyHeadApi.isNeedDownloadHeadImageSync(this, watchAccount);

    }

    /**
     * The name joins a fixed prefix, the bind number and the current time in ms, e.g. bind number
     * "123" at time 1000 gives "babyicon_123_1000".
     */
    private static String buildBabyIconName(String bindNumber) {

        return "babyicon_" + bindNumber + "_" + SystemDateUtil.getCurrentDate().getTime();
    }

    /**
     * The entry is reported on every tap, including when the feature is not available.
     */
    @Override
    public void displayInteract() {
        VideoChatBehavior.reportInteractEntry(this, watchId);
        // Value 2 only tells the user a newer version is needed.
        if (interactModuleSwitch == 2) {
            ToastUtil.toastNormal(R.string.video_call_interact_version, 0);
            return;
        }
        // The first tap loads the list and builds the adapter. Later taps only slide the existing
        // panel in.
        if (shouldFetchInteracts) {
            loadInteractList();
        } else {
            showInteractPanel();
        }
    }

    /**
     * Reads the button's current selection and sets the speaker to the opposite. This method does
     * not change the selection itself.
     */
    @Override
    public void switchToHandFree(GrayImageView handFreeButton, RelativeLayout handFreeLayout, TextView handFreeText) {
        if (handFreeButton.isSelected()) {
            RatioCountUtil.countSpeakerOff();
            if (videoUtil != null) {
                videoUtil.setSpeaker(false);
            }
        } else {
            RatioCountUtil.countSpeakerOn();
            if (videoUtil != null) {
                videoUtil.setSpeaker(true);
            }
        }
    }

    /**
     * Asks the watch to switch camera. A blurred still is shown on the back face while the flip
     * runs, and the request is sent with the current channel mode. The push with type 478 finishes
     * the switch.
     */
    public void watchEnvironment() {
        notTurnUpView.setVisibility(View.GONE);
        // The mode is copied first so that the request and the later type-478 handling both use
        // the same value.
        watchCameraStatus = VideoChatStateManager.getInstance().getChannelMode();
        LogUtil.d(TAG, "watchEnvironment: " + watchCameraStatus);
        // During a call the small preview and the collapse button are hidden for the flip. The
        // flip's animationEnd shows them again.
        if (isCallConnected) {
            localVideoContainer.setVisibility(View.GONE);
            collapseButton.setVisibility(View.GONE);
            duringCallEnvironmentCount++;
        } else {
            preCallEnvironmentCount++;
        }
        flipRemoteContainer();
        changeWatchCamera();
    }

    private void changeWatchCamera() {
        String currentMobileId = AccountInfoApi.getCurrentMobileId(this);
        ChangeCameraRequestBean changeCameraRequestBean = new ChangeCameraRequestBean();
        changeCameraRequestBean.setChannelName(channelName);
        changeCameraRequestBean.setWatchId(watchId);
        changeCameraRequestBean.setMobileId(currentMobileId);
        changeCameraRequestBean.setWatchCameraStatus(watchCameraStatus);
        VideoCallsServiceImpl.getVideoCallsService(this).changeWatchCamera(changeCameraRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onChangeCameraResponse((HttpResponse) o);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "changeWatchCamera() --> onHttpError() --> http响应失败  e = "
                                + Log.getStackTraceString(e));
                    }

                    public void onChangeCameraResponse(HttpResponse httpResponse) {
                        super.onNext(httpResponse);
                        // On success the shared mode flips: "0" becomes "1", and anything else
                        // becomes "0". On failure it stays as it was.
                        VideoChatStateManager.getInstance().setChannelMode(watchCameraStatus.equals("0") ? "1" : "0");
                        LogUtil.d(TAG, "changeWatchCamera()  --> onNext() --> http响应成功 ");
                    }
                });
    }

    /**
     * Prepares the back face and makes sure the remote stream is the large one before flipping.
     */
    private void flipRemoteContainer() {
        int status = VideoChatStateManager.getInstance().getStatus();
        // A current frame is blurred with radius 25 at 0.2 scale. Without one, the previous blur
        // is reused, and if there is none the back face keeps whatever it had.
        Bitmap bitmap = baseVCManager.getBitmap();
        if (bitmap == null) {
            LogUtil.e(TAG, "filpRemoteContainer: bitmap == null");
            if (blurredBitmap != null) {
                frontAndBackView.setBackBitmap(blurredBitmap);
            } else {
                LogUtil.e(TAG, "filpRemoteContainer: afterBlur == null");
            }
        } else {
            blurredBitmap = FastBlur.blurBitmap(this, bitmap, 25, 0.2F);
            frontAndBackView.setBackBitmap(blurredBitmap);
        }
        // When the local stream is currently large, the views are swapped back so the flip shows
        // the watch's picture.
        if (status != remoteUid) {
            VideoChatStateManager.getInstance().setStatus(remoteUid);
            baseVCManager.switchRender(localUid, remoteUid);
        }
    }

    /**
     * Hang-up from the control panel: finish type 1, a "hangoff" report, and the connected flags
     * cleared before the delayed close.
     */
    @Override
    public void hangupVideoCall() {
        videoCallsFinish(1);
        VideoChatBehavior.reportResult(this, callerId, calleeId, watchId, localUid, channelName, channelId,
                VideoChatBehavior.getProviderName(this, providersType), callDuration.toString(), "hangoff", null,
                preCallEnvironmentCount, duringCallEnvironmentCount, captureShareCount, mediaBrowseCount);
        ToastUtil.toastNormal(R.string.avchat_hangup_video_calls_note, 1);
        isCallConnected = false;
        VideoChatStateManager.getInstance().setDuringChat(false);
        finishActivity();
    }

    /**
     * Loads the interact list through callsService. On error it falls back to the bundled files.
     * An empty successful result shows nothing and leaves shouldFetchInteracts true, so the next
     * tap tries again.
     */
    private void loadInteractList() {
        callsService.getLocalInteract(this, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<InteractBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "onError: " + e);
                        List<InteractBean> localBeanList = VideoInteractUtil.loadLocalInteractFiles(VideoChatActivity.this);
                        if (localBeanList == null) {
                            LogUtil.w(TAG, "localBeanList: is null");
                            return;
                        }
                        showInteractList(localBeanList);
                    }

                    @Override
                    public void onNext(List<InteractBean> interactBeans) {
                        LogUtil.d(TAG, "onNext: ");
                        if (ListUtil.isEmpty(interactBeans)) {
                            LogUtil.w(TAG, "onNext: interactBeans is null");
                            return;
                        }
                        showInteractList(interactBeans);
                    }

                    @Override
                    public void onCompleted() {}
                });
    }

    private void showInteractList(List<InteractBean> interactBeans) {
        // Set only once there is a list, so the adapter is built once per screen.
        shouldFetchInteracts = false;
        interactPanelShown = true;
        LogUtil.d(TAG, "onNext: interactBeans" + interactBeans.toString());
        VideoCallInteractPopAdapter adapter = new VideoCallInteractPopAdapter(this, interactBeans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSmoothScrollbarEnabled(false);
        interactRecycler.setLayoutManager(layoutManager);
        interactRecycler.setAdapter(adapter);
        showInteractPanel();
        setInteractItemClickListener(adapter);
    }

    private void showInteractPanel() {
        interactPanelShown = true;
        // Both panels move left by one screen width over 500 ms, so the interact panel takes the
        // control panel's place. The pending auto-hide is cancelled so the open panel is not
        // hidden.
        controlLayout.animate().translationXBy(-screenWidth).setInterpolator(new LinearInterpolator()).setDuration(500).start();
        interactControlLayout.setVisibility(View.VISIBLE);
        interactControlLayout.animate().translationXBy(-screenWidth).setInterpolator(new LinearInterpolator()).setDuration(500).start();
        RxLifeManager.getInstance().cancelSubscribe(SHOW_CONTROL_DELAY, "on_destroy");
    }

    /**
     * Tapping an animation plays it locally at once, then sends its code to the watch. Success is
     * reported with the user's relation to the watch.
     */
    private void setInteractItemClickListener(VideoCallInteractPopAdapter adapter) {
        adapter.setOnItemClickListener(new VideoCallInteractPopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, InteractBean interactBean) {
                LogUtil.d("onItemClick: interactBean == " + interactBean.getInteractPath());
                String currentChannelName = VideoChatStateManager.getInstance().getChannelName();
                interactCode = "";
                if (interactBean.getInteractFileName() != null) {
                    // The code is the file name up to the first dot, e.g. "heart.json" gives
                    // "heart". A null name sends an empty code.
                    interactCode = interactBean.getInteractFileName().substring(0, interactBean.getInteractFileName().indexOf("."));
                }
                VideoInteractRequestBean interactRequestBean = new VideoInteractRequestBean();
                interactRequestBean.setChannelName(currentChannelName);
                interactRequestBean.setWatchId(watchId);
                interactRequestBean.setDestId(watchId);
                interactRequestBean.setInteractCode(interactCode);
                VideoInteractUtil.getInstance().playFileAnimation(VideoChatActivity.this, interactShowLayout, interactBean.getInteractPath());
                // The local animation does not wait for the server. A failed request is only
                // logged.
                VideoCallsServiceImpl.getVideoCallsService(VideoChatActivity.this).interact(interactRequestBean)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                onInteractResponse((HttpResponse) o);
                            }

                            @Override
                            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                super.onHttpError(e, codeWapper);
                                LogUtil.e(TAG, "interact() --> onHttpError() --> http响应失败  e = "
                                        + Log.getStackTraceString(e));
                            }

                            public void onInteractResponse(HttpResponse httpResponse) {
                                super.onNext(httpResponse);
                                LogUtil.d(TAG, "interact()  --> onNext() --> http响应成功 ");
                                // Looks up the relation for this phone and watch for the report.
                                String currentMobileId = AccountInfoApi.getCurrentMobileId(VideoChatActivity.this);
                                String relation = AccountInfoApi.getByMobileIdAndWatchId(VideoChatActivity.this,
                                        currentMobileId, watchId).getRelation();
                                VideoChatBehavior.reportInteractSend(VideoChatActivity.this, currentChannelName, relation,
                                        watchId, interactCode);
                            }
                        });
            }
        });
    }

    /**
     * Only the first call per screen sends a request. The hang-up id is calleeId for an incoming
     * call and callerId for an outgoing one.
     */
    private void videoCallsFinish(int hangupType) {
        if (finishRequestedFlag) {
            LogUtil.d(TAG, "videoCallsFinish() --> 挂断，已经调用过一次，不再调用");
            return;
        }
        if (isPassiveCall) {
            LogUtil.d(TAG, "videoCallsFinish() --> 挂断，视频通话是被叫的,因此hangupId传calleeId");
            callsService.finishHttpRequest(this, watchId, callerId, calleeId, calleeId, channelName, hangupType);
            finishRequestedFlag = true;
        } else {
            LogUtil.d(TAG, "videoCallsFinish() --> 挂断，视频通话是主叫的,因此hangupId传callerId");
            callsService.finishHttpRequest(this, watchId, callerId, calleeId, callerId, channelName, hangupType);
            finishRequestedFlag = true;
        }
    }

    /**
     * Reads the call set up by the watch. Numbers missing from the Intent become -1 and strings
     * become null, and calleeId is this phone's mobile id.
     */
    private void parsePassiveCallsIntent() {
        Intent intent = getIntent();
        channelName = intent.getStringExtra("action_key_channel_name");
        localUid = intent.getIntExtra("action_key_uid", -1);
        token = intent.getStringExtra("action_key_token");
        framerate = intent.getIntExtra("action_key_framerate", -1);
        mBitrate = intent.getIntExtra("action_key_bitrate", -1);
        crop = intent.getStringExtra("action_key_crop");
        quality = intent.getIntExtra("action_key_quality", -1);
        qualityStrategy = intent.getIntExtra("action_key_quality_strategy", -1);
        // A provider type of -1, whether sent or defaulted, makes initPassiveCallsRtc return
        // before startCall.
        providersType = intent.getIntExtra("action_key_providers_type", -1);
        callerId = intent.getStringExtra("action_key_callerid");
        callerNetStatus = intent.getIntExtra("action_key_caller_net_status", -1);
        LogUtil.d(TAG, "parsePassiveCallsIntent() --->   mChannelName = " + channelName + " ,mLocalUid = " + localUid
                + " ,mToken= " + (token == null ? "null" : "***")
                + " ,mFramerate=" + framerate + " ,mBitrate=" + mBitrate + " ,mCrop=" + crop + " ,mQuality=" + quality
                + " ,mQualityStrategy=" + qualityStrategy + " ,mVCType=" + providersType + " ,callerId= " + callerId
                + " ,callerNetStatus=" + callerNetStatus);
        calleeId = AccountInfoApi.getCurrentMobileId(this);
        watchId = intent.getStringExtra("action_key_watchid");
        watchName = intent.getStringExtra("action_key_watchname");
        bindNumber = intent.getStringExtra("action_key_bindnumber");
        interactUrl = intent.getStringExtra("action_key_interact_url");
        interactUuid = intent.getStringExtra("action_key_interact_uuid");
        LogUtil.d(TAG, "parsePassiveCallsIntent() --->  主叫方（手表）id为 watchId,值为：" + watchId
                + " ，名为：" + watchName + "绑定号为：" + bindNumber + " ,被叫方calleeId = " + calleeId
                + " ,动效url = " + interactUrl + " ,动效uuid = " + interactUuid);
        // Published here so that components reading the state manager know the channel before the
        // RTC session starts.
        VideoChatStateManager.getInstance().setParameters2(callerId, calleeId, watchId, providersType, channelName);
        VideoChatStateManager.getInstance().setUid(localUid);
    }

    /**
     * Builds the outgoing-call request. The watch is the callee, so calleeId equals watchId, and
     * the network type is read once here and reused for the dialog, the toasts and the reports.
     */
    private void parseActiveCallsIntent() {
        Intent intent = getIntent();
        callerId = intent.getStringExtra("action_key_callerid");
        watchId = intent.getStringExtra("action_key_watchid");
        watchName = intent.getStringExtra("action_key_watchname");
        bindNumber = intent.getStringExtra("action_key_bindnumber");
        calleeId = watchId;
        LogUtil.d(TAG, "initActiveCallsParams() --->  主叫方id为 mobileId, 值为： " + callerId
                + " ,被叫方（手表）id为 watchId,值为： " + calleeId + " ,被叫方名为：" + watchName
                + " ,绑定号为：" + bindNumber);
        activeCallRequest = new VideoCallsRequestBean();
        activeCallRequest.setCallerId(callerId);
        activeCallRequest.setCalleeId(calleeId);
        activeCallRequest.setWatchId(watchId);
        activeCallRequest.setBindNumber(bindNumber);
        callerNetStatus = VideoNetWorkUtils.getNetworkType(this);
        activeCallRequest.setCallerNetStatus(callerNetStatus);
    }

    /**
     * Coming back while the float window is showing turns the speaker on and removes the float
     * window. Coming back to a connected call without it sends the call to the float window again
     * when overlay permission exists.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart--");
        if (FloatWindowManager.getInstance().isFloatWindowShowing()) {
            if (baseVCManager != null) {
                baseVCManager.enableSpeaker();
            }
            FloatWindowManager.getInstance().removeFloatWindow();
        } else if (isCallConnected) {
            startFloatServiceIfAllowed();
        }
    }

    @Override
    protected void onResume() {
        LogUtil.d(TAG, "生命周期 on onResume");
        super.onResume();
        if (overlayClient != null) {
            overlayClient.onResume();
        }
        // Completes the map setup that initMap put off while the app was in the background.
        if (pendingInit) {
            pendingInit = false;
            initMap(savedInstanceState);
        }
        // Cleared so that the next onPause starts the float window again, unless the collapse
        // button is used again.
        backgroundFromCollapse = false;
        LogUtil.d(TAG, "onResume: ---isDuringChat:" + isCallConnected + "---isScreenOff:" + screenOffCalled);
        // Puts the calling notification back into foreground mode.
        notifyForeground();
    }

    @Override
    protected void onPause() {
        LogUtil.d(TAG, "生命周期 on pause");
        super.onPause();
        // Releases the wake lock taken in onCreate to light the screen.
        ScreenWakeUpHelper.releaseWakeLock();
        notifyBackground();
        // Leaving a connected call for any reason other than the collapse button opens the float
        // window. Without overlay permission the permission dialog is shown instead.
        if (isCallConnected && !backgroundFromCollapse) {
            startFloatWindowFromCollapse(null);
        }
        if (overlayClient != null) {
            overlayClient.onPause();
            LogUtil.d(TAG, "生命周期 baidu on pause");
        }
    }

    /**
     * Sizes the interact panel like the control panel and parks it one screen width to the right.
     * showInteractPanel brings it in by moving it left by the same width.
     */
    private void initInteractControlLayout() {
        interactControlLayout.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams interactControlLayoutParams = new RelativeLayout.LayoutParams((int) screenWidth, (int) controlCropHeight);
        LogUtil.d(TAG, "interactControlLayoutParams()  ------>  设置的 动效控制面板 窗口的属性为： width = "
                + interactControlLayoutParams.width + " , height =" + interactControlLayoutParams.height);
        interactControlLayoutParams.topMargin = (int) videoAreaHeight;
        interactControlLayoutParams.height += DimenUtil.dp2Px(getApplicationContext(), 35.5f);
        interactControlLayout.setLayoutParams(interactControlLayoutParams);


        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The icon row sits at 40% of the space left after 111dp, e.g. (700 − 333) × 0.4 ≈ 146 px
        // at 3x density.
        iconLayoutParams.topMargin = (int) ((controlCropHeight - DimenUtil.dp2Px(getApplicationContext(), 111)) * 0.4);
        iconLayoutParams.leftMargin = AndroidUtil.dip2px(this, 12f);
        interactIconLayout.setLayoutParams(iconLayoutParams);

        interactControlLayout
                .animate()
                .translationXBy(screenWidth)
                .setInterpolator(new LinearInterpolator())
                .setDuration(500)
                .start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (overlayClient != null) {
            overlayClient.onSaveInstanceState(outState);
        }
    }

    /**
     * Passes true to activeCallingNotification when the screen goes to the background, and false
     * again from notifyForeground in onResume and on teardown.
     */
    private void notifyBackground() {
        if (chatNotification != null) {
            chatNotification.activeCallingNotification(true);
        }
    }

    private void notifyForeground() {
        if (chatNotification != null) {
            chatNotification.activeCallingNotification(false);
        }
    }

    /**
     * Cancels the incoming-call notification and its sound subscription. It runs on answer, on
     * connect and on teardown.
     */
    private void clearNotification() {
        if (chatNotification != null) {
            chatNotification.cancelIncomingCallNotification();
            chatNotification.cancelSoundSubscription();
        }
    }

    /**
     * Hangs up a call this phone placed. The server is only told when the channel, caller and
     * callee are all known, so a cancel before the server has replied only reports "hangup" and
     * closes.
     */
    private void hangUpCalls(String watchId, String callerId, String calleeId, String channelName, int hangupType) {
        if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(callerId) && !TextUtils.isEmpty(calleeId)) {
            LogUtil.d(TAG, "hangUpCalls() -->  主动挂断，调用http请求告诉服务器");
            callsService.hangUpHttpRequest(this, watchId, callerId, calleeId, channelName, hangupType);
        } else {
            LogUtil.w(TAG, "hangUpCalls() -->   不再请求服务器hangup接口, 因为 channelName == null  || callerId == null || calleeId == null");
        }
        VideoChatBehavior.reportResult(this, callerId, calleeId, watchId, localUid, channelName, channelId,
                VideoChatBehavior.getProviderName(this, providersType), callDuration.toString(), "hangup", null,
                preCallEnvironmentCount, duringCallEnvironmentCount, captureShareCount, mediaBrowseCount);
        finishActivity();
    }

    private void toggleControlLayout() {
        LogUtil.d(TAG, "changeControlLayout: " + interactPanelShown);
        // With the interact panel open, taps fade that panel and the call clock instead of the
        // control panel.
        if (interactPanelShown) {
            if (interactControlLayout.getVisibility() == View.GONE) {
                animateInteractLayout(0, 1, View.VISIBLE);
                chronometer.setVisibility(View.VISIBLE);
                modeLabel.setVisibility(View.VISIBLE);
            } else if (interactControlLayout.getVisibility() == View.VISIBLE) {
                animateInteractLayout(1, 0, View.GONE);
                chronometer.setVisibility(View.GONE);
                modeLabel.setVisibility(View.GONE);
            }
        } else if (controlLayout.getVisibility() == View.GONE) {
            // Shows the panel and schedules its hide after ten seconds.
            showControlLayout();
        } else {
            // The panel is visible, so it fades out at once.
            hideControlLayoutAfter(0);
        }
    }

    /**
     * Answers an incoming call. It shows the caller network toast, resets the flip state for
     * isI18ByInnerModel watches, and after the permissions are granted either joins the channel or
     * unmutes the session that already joined.
     */
    private void receiveCalls() {
        LogUtil.d(TAG, "receiveCalls()  开启视频通话");
        showToastWhileCallerIsMobile();
        // These watches may have shown the not-turned-up prompt while ringing, so the camera view
        // is reset before answering.
        if (FunSupportUtil.isI18ByInnerModel(watchInnerModel)) {
            resetEnvironmentOnAnswer();
        }
        requestVideoPermissions(new PermissionRequestCallBack() {
            @Override
            public void onGrand() {
                LogUtil.d(TAG, "onGrand() ---> 初始化 被叫 时候的RTC引擎");
                // Watches that don't match isI18ByInnerModel have not joined yet, so the RTC
                // session starts now.
                if (!FunSupportUtil.isI18ByInnerModel(watchInnerModel)) {
                    initPassiveCallsRtc();
                    return;
                }
                answerJoinedCall();
            }
        });
    }

    /**
     * Used for isI18ByInnerModel watches, whose session is already in the channel. It unmutes and
     * connects, sends accept type 1 to the server, and reports the handshake.
     */
    private void answerJoinedCall() {
        startConnectedCall();
        callsService.callResponseHttpRequest(VideoChatActivity.this, 1, callerId, calleeId, watchId,
                channelName, VideoNetWorkUtils.getNetworkType(VideoChatActivity.this));
        VideoChatBehavior.reportShakehands(VideoChatActivity.this, callerId, calleeId, watchId, localUid,
                channelName, channelId,
                VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                VideoNetWorkUtils.getNetStatusName(VideoNetWorkUtils.getNetworkType(VideoChatActivity.this)),
                "success");
    }

    /**
     * Runs only when the not-turned-up prompt is visible. It puts the mode, the local status, the
     * icon and the rendered views back to the front camera before answering.
     */
    private void resetEnvironmentOnAnswer() {
        if (notTurnUpView.getVisibility() == View.VISIBLE) {
            notTurnUpView.setVisibility(View.GONE);
            VideoChatStateManager.getInstance().setChannelMode("1");
            watchCameraStatus = "1";
            updateEnvironmentIcon("0");
            baseVCManager.setLocalRemoteViews(false, frontAndBackView.getFrontView(), frontAndBackView.getBackView());
        }
    }

    private void showToastWhileCallerIsMobile() {
        // Network type 1 counts as Wi-Fi. Any other value shows the mobile-data toast.
        if (callerNetStatus != 1) {
            ToastUtil.toastNormal(R.string.avchat_watch_using_mobile_net, 1);
            LogUtil.w(TAG, "showToastWhileCallerIsMobile() ---->  主叫方手表使用 移动网络 进行视频聊天");
        } else {
            LogUtil.d(TAG, "showToastWhileCallerIsMobile() ---->  主叫方手表使用 WiFi 进行视频聊天");
        }
    }

    /**
     * On network type 1 it goes straight to the permission request. Otherwise the user first
     * confirms in the mobile-data dialog. startActiveCall runs only once all five permissions are
     * granted.
     */
    private void validateActiveCallsUsingMobileNet(final VideoCallsRequestBean callsRequestBean) {
        LogUtil.i(TAG, "validateActiveCallsUsingMobileNet() ---> ");
        if (callerNetStatus != 1) {
            showVideoChatUsingMobileNetDialog(new DoubleBtnConfirmBean.OnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog, View view) {
                    cancelActiveCallsNetwork(dialog);
                }

                @Override
                public void onRightClick(Dialog dialog, View view) {
                    // Confirming dismisses the dialog before the permission prompt.
                    DialogUtil.dismissDialog(dialog);
                    requestVideoPermissions(new PermissionRequestCallBack() {
                        @Override
                        public void onGrand() {
                            LogUtil.d(TAG, "onGrand() ---> 初始化 主叫 时候的RTC引擎");
                            startActiveCall(callsRequestBean);
                        }
                    });
                }
            });
        } else {
            requestVideoPermissions(new PermissionRequestCallBack() {
                @Override
                public void onGrand() {
                    LogUtil.d(TAG, "onGrand() ---> 初始化 主叫 时候的RTC引擎");
                    startActiveCall(callsRequestBean);
                }
            });
        }
    }

    /**
     * The user declined to call over mobile data. It reports calling "cancel" and result "hangup",
     * then closes after one second.
     */
    private void cancelActiveCallsNetwork(Dialog dialog) {
        LogUtil.d(TAG, "cancelActiveCallsUsingMobileNet() ---> ");
        VideoChatBehavior.reportCalling(this, callerId, calleeId, watchId, localUid, channelName, channelId,
                VideoChatBehavior.getProviderName(this, providersType),
                VideoNetWorkUtils.getNetStatusName(callerNetStatus), "cancel", null);
        DialogUtil.dismissDialog(dialog);
        VideoChatBehavior.reportResult(this, callerId, calleeId, watchId, localUid, channelName, channelId,
                VideoChatBehavior.getProviderName(this, providersType), callDuration.toString(), "hangup", null,
                preCallEnvironmentCount, duringCallEnvironmentCount, captureShareCount, mediaBrowseCount);
        ToastUtil.toastNormal(R.string.avchat_cancel_video_calls_note, 1);
        finishActivity();
    }

    /**
     * Requests the five permissions and collects the denied ones into one list. An empty list
     * calls callBack.onGrand. Otherwise a dialog names the missing permissions and opens the app
     * settings, and onActivityResult repeats the request when the user comes back.
     */
    private void requestVideoPermissions(final PermissionRequestCallBack callBack) {
        PermissionUtil.requestPermission(this, requiredPermissions).toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "requestPermission() ---> onCompleted ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "requestPermission() ---> onError = " + Log.getStackTraceString(e));
                    }

                    @Override
                    public void onNext(List<String> unGrantedPermissions) {
                        LogUtil.i(TAG, "requestPermission() ---> unGrandPermissionList = " + unGrantedPermissions);
                        // A null or empty list means everything was granted.
                        if (unGrantedPermissions != null && unGrantedPermissions.size() != 0) {
                            StringBuffer permissionNames = new StringBuffer();
                            for (int i = 0; i < unGrantedPermissions.size(); i++) {
                                switch (unGrantedPermissions.get(i)) {
                                    case "android.permission.RECORD_AUDIO":
                                        permissionNames.append(getString(R.string.permission_record_audio));
                                        break;
                                    case "android.permission.CAMERA":
                                        permissionNames.append(getString(R.string.permission_camera));
                                        break;
                                    case "android.permission.ACCESS_NETWORK_STATE":
                                        permissionNames.append(getString(R.string.permission_access_network_state));
                                        break;
                                    case "android.permission.ACCESS_WIFI_STATE":
                                        permissionNames.append(getString(R.string.permission_access_wifi_state));
                                        break;
                                    case "android.permission.WRITE_EXTERNAL_STORAGE":
                                        permissionNames.append(getString(R.string.permission_write_external_storage));
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // Removes the last character of the joined names before they are
                            // inserted into the message.
                            permissionNames.deleteCharAt(permissionNames.length() - 1);
                            // The joined names are passed twice because the message format takes
                            // two arguments.
                            String permissionNote = String.format(getString(R.string.avchat_permission_failed),
                                    permissionNames, permissionNames);
                            LogUtil.i(TAG, "requestPermission() ---> permissionNote = " + permissionNote);
                            permissionDialog = PermissionDialog.getPermissionDialog(VideoChatActivity.this, permissionNote,
                                    new SingleBtnConfirmBean.OnClickListener() {
                                        @Override
                                        public void onButtonClick(Dialog dialog, View view) {
                                            DialogUtil.dismissDialog(permissionDialog);
                                            // Returns through onActivityResult with this request
                                            // code.
                                            PermissionDialog.jump2AppSetting(VideoChatActivity.this, PERMISSION_REQUEST_CODE);
                                        }
                                    });
                            DialogUtil.showDialog(permissionDialog);
                        } else {
                            callBack.onGrand();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return from settings the permissions are checked again and, if granted, the flow
        // resumes: joining or answering for an incoming call, and the full network check for an
        // outgoing one.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            requestVideoPermissions(new PermissionRequestCallBack() {
                @Override
                public void onGrand() {
                    if (isPassiveCall) {
                        LogUtil.d(TAG, "onGrand() ---> 初始化 被叫 时候的RTC引擎");
                        if (FunSupportUtil.isI18ByInnerModel(watchInnerModel)) {
                            answerJoinedCall();
                        } else {
                            initPassiveCallsRtc();
                        }
                    } else {
                        LogUtil.d(TAG, "onGrand() ---> 初始化 主叫 时候的RTC引擎");
                        validateActiveCallsUsingMobileNet(activeCallRequest);
                    }
                }
            });
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void cancelPassiveCallsMobileNet(Dialog dialog) {
        LogUtil.d(TAG, "cancelPassiveActiveCallsUsingMobileNet() ---> ");
        DialogUtil.dismissDialog(dialog);
        // Cancelling the mobile-data dialog on an incoming call counts as a refusal with the
        // cellular label.
        refuseCalls(true);
    }

    private void refuseCalls(boolean isMobileNetCancel) {
        LogUtil.d(TAG, "refuseCalls()  --> 拒绝视频通话");
        // Reply type 2 marks a refusal, the same type the timeout uses.
        callsService.callResponseHttpRequest(this, 2, callerId, calleeId, watchId, channelName,
                VideoNetWorkUtils.getNetworkType(this));
        setHadBeHangUpChannelName(channelName);
        // "celluarcancel" is reported when the refusal came from the mobile-data dialog, and
        // "refuse" when the refuse button was tapped.
        String message = isMobileNetCancel ? "celluarcancel" : "refuse";
        VideoChatBehavior.reportShakehands(this, callerId, calleeId, watchId, localUid, channelName, channelId,
                VideoChatBehavior.getProviderName(this, providersType),
                VideoNetWorkUtils.getNetStatusName(VideoNetWorkUtils.getNetworkType(this)), message);
        ToastUtil.toastNormal(R.string.avchat_refuse_toast, 0);
        finishActivity();
    }

    /**
     * Every close goes through here. finish() is delayed by one second so toasts and requests
     * started just before can run first, and it is still called if the timer fails.
     */
    private void finishActivity() {
        // The timer runs off the main thread, and finish() is called back on the main thread.
        Observable.timer(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e);
                        VideoChatActivity.this.finish();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        LogUtil.d(TAG, "finishActivity()  --> finish 视频通话界面");
                        VideoChatActivity.this.finish();
                    }

                    @Override
                    public void onCompleted() {}
                });
    }

    @Override
    public void muteAudio(GrayImageView muteButton, TextView muteTextView) {
        LogUtil.d(TAG, "muteAudio()  关闭或者打开本地音频发送");
        // The chatEnded flag doubles as the voice-mode flag set by switchToVoiceCall. It picks the
        // voice or video icons.
        boolean isVoiceMode = VideoChatStateManager.getInstance().isChatEnded();
        // A selected button means audio is currently muted, so this tap unmutes.
        if (muteButton.isSelected()) {
            muteButton.setSelected(false);
            LogUtil.d(TAG, "muteAudio()  打开本地音频发送 ，mRemoteUid = " + remoteUid);
            if (isVoiceMode) {
                muteButton.setImageResource(R.drawable.videochat_ic_voice_mute);
            } else {
                muteButton.setImageResource(R.drawable.videochat_ic_video_mute);
                muteTextView.setTextColor(getResources().getColor(R.color.videocaht_tv_color_before));
                // callRejected records the muted state only in video mode. switchToVoiceCall reads
                // it to keep the mute when switching to voice.
                VideoChatStateManager.getInstance().setCallRejected(false);
            }
            if (videoUtil != null) {
                videoUtil.muteLocalAudioStream(false);
            }
        } else {
            muteButton.setSelected(true);
            if (isVoiceMode) {
                muteButton.setImageResource(R.drawable.videochat_ic_voice_mute_open);
            } else {
                muteButton.setImageResource(R.drawable.videochat_ic_video_mute_pressed);
                muteTextView.setTextColor(getResources().getColor(R.color.videocaht_tv_color_after));
                VideoChatStateManager.getInstance().setCallRejected(true);
            }
            LogUtil.d(TAG, "muteAudio()  禁止本地音频发送，mRemoteUid = " + remoteUid);
            if (videoUtil != null) {
                videoUtil.muteLocalAudioStream(true);
            }
        }
    }

    /**
     * Switches the phone's own camera. The icon and colour follow useFrontCameraFlag, which flips
     * on every call.
     */
    @Override
    public void switchCamera(GrayImageView switchButton, TextView switchTextView) {
        videoUtil.switchCamera();
        LogUtil.d(TAG, "switchCamera() ---> 切换摄像头, videoUtil = " + videoUtil);
        if (useFrontCameraFlag) {
            switchTextView.setTextColor(getResources().getColor(R.color.videocaht_tv_color_after));
            switchButton.setImageResource(R.drawable.videochat_ic_video_switch_pressed);
            useFrontCameraFlag = false;
        } else {
            switchTextView.setTextColor(getResources().getColor(R.color.videocaht_tv_color_before));
            switchButton.setImageResource(R.drawable.videochat_ic_video_switch);
            useFrontCameraFlag = true;
        }
    }

    /**
     * Releases the RTC session if one still exists. resetCallState may already have dropped the
     * reference.
     */
    private void leaveChannel() {
        LogUtil.d(TAG, "leaveChannel()  ------>");
        if (baseVCManager != null) {
            baseVCManager.release();
        }
    }

    /**
     * Shrinks the video to the top area and shows the map panel below it. The panel matches the
     * incoming-call panel: controlCropHeight plus 35.5dp, starting at the video's bottom edge and
     * reaching 36dp past the bottom of the screen.
     */
    private void setCallingLayout() {
        surfaceLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) screenWidth, (int) videoAreaHeight));
        surfaceLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams mapLayoutParams = new RelativeLayout.LayoutParams((int) screenWidth, (int) controlCropHeight);
        mapLayoutParams.height += DimenUtil.dp2Px(getApplicationContext(), 35.5f);
        mapLayoutParams.bottomMargin = DimenUtil.dp2Px(getApplicationContext(), -36);
        mapLayoutParams.topMargin = (int) videoAreaHeight;
        LogUtil.d(TAG, "controlLayoutParams()  ------>  设置的 地图面板 窗口的属性为： width = "
                + mapLayoutParams.width + " , height =" + mapLayoutParams.height);
        locateLayout.setLayoutParams(mapLayoutParams);
        locateLayout.setVisibility(View.VISIBLE);
        // When the address text is wider than the screen minus 100dp, both address views are
        // capped to that width, e.g. 1080 − 300 = 780 px at 3x density.
        if (addressView.getWidth() > (int) screenWidth - DimenUtil.dp2Px(getApplicationContext(), 100)) {
            addressView.setMaxWidth((int) screenWidth - DimenUtil.dp2Px(getApplicationContext(), 100));
            addressInCallView.setMaxWidth((int) screenWidth - DimenUtil.dp2Px(getApplicationContext(), 100));
        }
    }

    /**
     * Works out the screen width, the video area height and the height left for the panels below
     * it.
     */
    private void calculateScreenSizes() {
        screenWidth = ScreenUtil.getPxWidth(this);
        float fullHeight = ScreenUtil.getPxHeight(this);
        LogUtil.d(TAG, "---> 全屏宽高为： ---> fullCropWidth = " + screenWidth + " ,fullCropHeight = " + fullHeight);
        // The video height is the width times the view ratio, e.g. 1080 × 1.25 = 1350.
        videoAreaHeight = screenWidth * VideoCallViewUtil.getViewRatio(this);
        LogUtil.d(TAG, "---> 3:4的高为height = " + videoAreaHeight);
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        LogUtil.d(TAG, "状态栏高度 = " + statusBarHeight);
        // With a full height of 2160 and a 1350 px video area, 810 px are left. Without an
        // immersion bar the status bar is subtracted from this. With one, the navigation bar
        // height is added because content draws behind the transparent bar, e.g. 810 + 126 = 936.
        controlCropHeight = fullHeight - videoAreaHeight;
        if (mImmersionBar == null) {
            controlCropHeight -= (float) statusBarHeight;
        } else {
            int navigationBarHeight = ImmersionBar.getNavigationBarHeight(this);
            controlCropHeight += (float) navigationBarHeight;
            LogUtil.i(TAG, "导航栏高度 = " + navigationBarHeight);
        }
        LogUtil.i(TAG, "controlLayoutCropHeight: " + controlCropHeight);
    }

    /**
     * Puts an answered or accepted call into the connected state: the preview shows, the voice
     * switch follows the watch setting, the local audio and video and the remote audio are
     * unmuted, the countdown stops, the connected layout is applied, and the ringer and
     * notifications are cleared.
     */
    private void startConnectedCall() {
        localVideoContainer.setVisibility(View.VISIBLE);
        localVideoContainer.invalidate();
        collapseButton.setVisibility(View.VISIBLE);
        voiceCallSwitch = VideoInteractUtil.getVoiceModel(this, watchId);
        // Value 1 hides the switch-to-voice button. Any other value shows it.
        if (voiceCallSwitch == 1) {
            switchVoiceLayout.setVisibility(View.GONE);
        } else {
            switchVoiceLayout.setVisibility(View.VISIBLE);
        }
        // Undoes the three mutes applied in onUserJoined while the phone was ringing.
        videoUtil.muteLocalAudioStream(false);
        videoUtil.muteLocalVideoStream(false);
        videoUtil.muteRemoteAudioStream(remoteUid, false);
        isCallConnected = true;
        VideoChatStateManager.getInstance().setDuringChat(true);
        // Stopped before the layout changes so onFinish cannot fire for a connected call.
        cancelTimer();
        applyCallLayout(true);
        AVChatSoundPlayer.getInstance().stop();
        clearNotification();
        LogUtil.d(TAG, "onUserJoined() ---> 初始化地图");
    }

    /**
     * The remote user left, normally or by timeout. The remote view is cleared, the result is
     * reported as "timeout" or "offline", and the screen closes after one second. Only the timeout
     * case shows a toast.
     */
    private void dealUserLeft(long uid, boolean isTimeOut) {
        LogUtil.d(TAG, "dealUserLeft() ---> uid = " + uid + " isTimeOut = " + isTimeOut);
        remoteVideoContainer.removeAllViews();
        String message;
        if (isTimeOut) {
            ToastUtil.toastNormal(R.string.avchat_user_offline, 1);
            message = "timeout";
        } else {
            message = "offline";
        }
        VideoChatBehavior.reportResult(this, callerId, calleeId, watchId, localUid, channelName, channelId,
                VideoChatBehavior.getProviderName(this, providersType), callDuration.toString(), message, null,
                preCallEnvironmentCount, duringCallEnvironmentCount, captureShareCount, mediaBrowseCount);
        finishActivity();
    }

    /**
     * Runs once the map has loaded. Gestures are disabled, the location callback is started, and
     * for the map type reported by isGoogleMap the overlay is resumed again.
     */
    @Override
    public void onMapLoaded() {
        setMapUiSettings();
        initLocationCallback();
        if (mapManager.isGoogleMap()) {
            overlayClient.onResume();
        }

    }

    /**
     * 抓拍 分享
     *
     * @param object
     * @param participantId
     */
    @Override
    public void onEventDispense(Object object, int participantId) {
        // A null message is ignored and not counted.
        if (object == null) {
            LogUtil.w(TAG, "data==null");
            return;
        }
        captureShareCount++;
        // The payload must be a Pair: first is the media path used for browsing, second is the
        // thumbnail URL.
        Pair<String, String> data = (Pair<String, String>) object;
        captureMediaPath = data.first;
        LogUtil.d(TAG, "video chat capture data:" + data);
        String captureShareThumbUrl = data.second;
        captureShareView.setVisibility(View.VISIBLE);

        // The transition name, set from API 21, lets the media browser animate from this
        // thumbnail.
        if (Build.VERSION.SDK_INT >= 21) {
            captureShareView.setTransitionName("chat_media_browse_transition_anim_name");
        }
        FrescoUtil.with(captureShareView).load(captureShareThumbUrl);

        // Hides the thumbnail after ten seconds. The subscription is bound to the "on_destroy"
        // event under this class's TAG.
        Observable.timer(10, TimeUnit.SECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (captureShareView != null) {
                            captureShareView.setVisibility(View.GONE);
                        }
                    }
                });

    }


    /**
     * Inner class so onTick and onFinish can read the call role, IDs and online state of this
     * screen.
     */
    class MyCountDownTimer extends CountDownTimer {
        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time, e.g. 40500 ms gives time 40, minutes 0 and seconds 40.
            // For the 60-second timer, seconds equals the whole remaining seconds.
            long time = millisUntilFinished / 1000;
            long minutes = time / 60;
            long seconds = time % 60;

            LogUtil.i(TAG, "MyCountDownTimer onTick ---> 倒计时开始  " + minutes + ":" + seconds);
            /** 主叫20s 没有人应答的状态下，进行提示  */
            if (!isPassiveCall && CALL_TIMEOUT_SECONDS - seconds == NO_RESPONSE_TIP_SECONDS) {

                // 0, 1 and 2 select the offline, online and low-battery messages. The initial -1
                // and any other value show the default one.
                switch (watchOnlineState) {
                    case 0:
                        ToastUtil.toastNormal(R.string.avchat_calling_no_response_twenty_seconds_unonline, 1);
                        LogUtil.i(TAG, "MyCountDownTimer onTick ---> 倒计时进行了20秒，手表状态为 离线");
                        break;
                    case 1:
                        ToastUtil.toastNormal(R.string.avchat_calling_no_response_twenty_seconds, 1);
                        LogUtil.i(TAG, "MyCountDownTimer onTick ---> 倒计时进行了20秒，手表状态为 在线");
                        break;
                    case 2:
                        ToastUtil.toastNormal(R.string.avchat_calling_no_response_twenty_seconds_low_electric, 1);
                        LogUtil.i(TAG, "MyCountDownTimer onTick ---> 倒计时进行了20秒，手表状态为 低电");
                        break;
                    default:
                        ToastUtil.toastNormal(R.string.avchat_calling_no_response_twenty_seconds, 1);
                        LogUtil.i(TAG, "MyCountDownTimer onTick ---> 倒计时进行了20秒，手表状态为 -1，弹默认提示");
                        break;
                }
            }
        }

        @Override
        public void onFinish() {

            // Reached after 60 s without an answer. An incoming call sends reply type 2, reports
            // "timeout" and closes. An outgoing call shows the no-response toast and hangs up with
            // type 2.
            LogUtil.i(TAG, "MyCountDownTimer onFinish ---> ");
            /** 倒计时结束仍未接通的处理 */
            if (isPassiveCall) {
                //返回服务器状态
                callsService.callResponseHttpRequest(
                        VideoChatActivity.this,
                        2,
                        callerId,
                        calleeId,
                        watchId,
                        channelName,
                        VideoNetWorkUtils.getNetworkType(VideoChatActivity.this)
                );

                VideoChatBehavior.reportShakehands(
                        VideoChatActivity.this,
                        callerId,
                        calleeId,
                        watchId,
                        localUid,
                        channelName,
                        channelId,
                        VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                        VideoNetWorkUtils.getNetStatusName(VideoNetWorkUtils.getNetworkType(VideoChatActivity.this)),
                        "timeout"
                );

                finishActivity();

            } else {

                ToastUtil.toastNormal(R.string.avchat_calling_no_response_toast, 1);

                cancelTimer();

                // hangUpCalls reports "hangup" and starts the delayed close.
                hangUpCalls(watchId, callerId, calleeId, channelName, 2);
            }

        }
    }


    private void startTimer() {
        LogUtil.i(TAG, "startTimer ---> ");
        // A timer is reused only if cancelTimer has not set it to null.
        if (countDownTimer == null) {
            countDownTimer = new MyCountDownTimer(60000L, 1000L);
        }
        countDownTimer.start();

    }

    private void cancelTimer() {
        LogUtil.i(TAG, "cancelTimer ---> ");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * Sets up the small map and location tracking for the watch. When the app is not in the
     * foreground, it only sets pendingInit, and onResume calls it again.
     */
    private void initMap(Bundle savedInstanceState) {
        LogUtil.d(TAG, "on user destroy ");

        if (!ProcessUtils.isAppForeground(this)) {
            LogUtil.w(TAG, "now is not isAppForeground when init map");
            pendingInit = true;
            return;
        }

        // Created here, so the 40-second retry below finds a service to send through.
        locateService = new VideoLocateService(getApplicationContext(), watchId);

        mapManager = new GlobalMapManager(this, AccountInfoApi.getWatchByWatchId(getApplicationContext(), watchId));
        overlayClient = mapManager.getOverlayClient();

        String mapStylePath = mapManager.getDefaultStylePath();
        overlayClient.setCustomMapStylePath(mapStylePath);
        // Restores the map from the saved state when the screen was re-created.
        overlayClient.setCreateBundle(savedInstanceState);


        // onMapLoaded must run before setMapUiSettings and initLocationCallback can use the map.
        overlayClient.setOnMapLoadedListener(this);
        overlayClient.init(this, videoMapLayout);


        // Location changes written by other parts of the app reach locationChangeListener, which
        // only reacts to this watch.
        LocationSPManager.registerSPLocationListener(locationChangeListener);

        // Keeps asking for a location every 40 s until one arrives.
        startLocateRetry();

    }


    /**
     * 禁用各种地图的手势响应显示
     */
    private void setMapUiSettings() {
        // Nothing is changed while the overlay does not exist yet.
        if (overlayClient == null) {
            return;
        }
        BaseMapUISettings mapUiSettings = overlayClient.getMapUISettings();

        // The map is only a display of the watch position, so all gestures and controls are turned
        // off.
        mapUiSettings.setAllGesturesEnabled(false);
        mapUiSettings.setZoomControlsEnabled(false);
        mapUiSettings.setScaleControlsEnabled(false);
        mapUiSettings.setLogoPosition(0);
        mapUiSettings.setZoomPosition(1);
    }

    /**
     * Any location change for a different watch, or with a null id or payload, is ignored.
     */
    public LocationChangeListener locationChangeListener = new LocationChangeListener() {
        @Override
        public void onLocationChange(DBLocation data) {
            //判断位置定位进来的 数据是不是自己关注的宝贝手表
            if (watchId != null && data != null) {
                LogUtil.d(TAG, "onDataChanged: current" + watchId + ",dataWatchId" + data.getWatchId());
                if (watchId.equals(data.getWatchId())) {
                    LogUtil.d(TAG, "Locate Monitor:  receive onDataChanged: ");
                    requestLocateUpdate();
                }
            } else {
                LogUtil.w("data is null.");
            }

        }
    };

    /**
     * 读取手表最新定位并显示
     */
    private void requestLocateUpdate() {

        // Reads the latest stored location for the watch and shows it as a first fix when it is
        // not outdated.
        LogUtil.d(TAG, "Locate Monitor:   return new DBLocation");

        LocationApi.getLocalLocationAsync(this, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onLocationObtained((DBLocation) o);
                    }

                    public void onLocationObtained(DBLocation location) {
                        // An outdated location is dropped, so retries keep running until a current
                        // one arrives.
                        if (LocationApi.isDBLocationOutmoded(getApplicationContext(), location)) {
                            LogUtil.d(TAG, "onNext:location is not Effective");
                            return;
                        }

                        // Stops the retry from sending further locate commands.
                        hasLocateResult = true;
                        lastLocation = location;
                        showWatchLocation(location, true);
                    }
                });
    }


    /**
     * A null location or missing coordinates shows nothing. Otherwise the camera moves and, on a
     * first fix, the marker is placed. The address, the time and the one-minute refresh are set
     * only when isFirst is true and the address text is not empty.
     */
    private void showWatchLocation(DBLocation location, boolean isFirst) {
        LogUtil.d(TAG, "Locate Monitor: : showWatchLocation " + location);
        if (location == null) {
            showLocateInfo(null, 0, isFirst);
            return;
        }

        if (location.obtainLatitude() == null || location.obtainLongitude() == null) {
            showLocateInfo(null, 0, isFirst);
            return;
        }

        BaseMapLatLng latLng = new BaseMapLatLng(location.obtainLatitude().doubleValue(), location.obtainLongitude().doubleValue());
        // The radius is used to choose the zoom when the marker is created.
        showLocateInfo(latLng, location.obtainRadius().intValue(), isFirst);
        // Starts another refresh subscription under the same key each time a first fix with an
        // address arrives.
        if (!TextUtils.isEmpty(location.getLocationAddressData()) && isFirst) {
            setAddress(location.getLocationAddressData());
            setLocateTime(location.getCreateTime());
            // 每分钟刷新一次定位时间
            startLocateRefreshTimer(TimeUnit.MINUTES.toSeconds(1));

        }
    }

    /**
     * Only a first fix cancels the locate retry and places the marker. Every call moves the camera
     * to the point at zoom 16 over 200 ms.
     */
    private void showLocateInfo(BaseMapLatLng latLng, float radius, boolean isFirst) {
        LogUtil.d(TAG, "Locate Monitor: : BaseMapLatLng " + latLng + " showLocateInfo:" + isFirst);
        if (latLng == null || overlayClient == null) {
            return;
        }
        if (isFirst) {
            //收到定位后停止重发定位命令
            RxLifeManager.getInstance().cancelSubscribe(SEND_LOCATE_CMD_DELAY, "on_destroy");
            showLocationMarker(latLng, radius);
        }
        BaseMapCamera cameraPosition = new BaseMapCamera.Builder()
                .setTarget(latLng)
                .setZoom(MAP_ZOOM)  //设置地图可视范围
                .build();
        // This call passes 200 as the duration of the camera move.
        overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.newCameraUpdate(cameraPosition), 200);

    }

    /**
     * Empty text keeps the previous address. Both address views are set to the same string.
     */
    private void setAddress(String address) {
        LogUtil.d(TAG, "Locate Monitor: : setAddress " + address);
        if (TextUtils.isEmpty(address)) {
            return;
        }
        addressView.setText(address);
        addressInCallView.setText(address);
    }

    /**
     * A null time changes nothing. Otherwise both time views are shown with the formatted time in
     * brackets, e.g. "[5 min ago]".
     */
    private void setLocateTime(Long time) {
        if (time == null) {
            return;
        }
        locateTimeView.setVisibility(View.VISIBLE);
        timeInCallView.setVisibility(View.VISIBLE);
        StringBuilder timeInfo = new StringBuilder();
        String showTime = LocationApi.getOutDoorLocateTime(getApplicationContext(), time);
        timeInfo.append("[").append(showTime).append("]");
        LogUtil.d(TAG, "Locate Monitor: show Time:" + time + "  timeInfo: " + timeInfo);
        locateTimeView.setText(timeInfo);
        timeInCallView.setText(timeInfo);
    }

    /**
     * Destroys the map, removes the location listener and cancels the retry, auto-hide and refresh
     * subscriptions by key.
     */
    private void releaseLocateResources() {
        LogUtil.d(TAG, "Locate Monitor: : onDestroy  clear");
        if (mapManager != null) {
            mapManager.destory();
        }
        LocationSPManager.unRegisterSPLocationListener(locationChangeListener);

        RxLifeManager.getInstance().cancelSubscribe(SEND_LOCATE_CMD_DELAY, "on_destroy");

        RxLifeManager.getInstance().cancelSubscribe(SHOW_CONTROL_DELAY, "on_destroy");

        RxLifeManager.getInstance().cancelSubscribe(LOCATE_REFRESH_TIME, "on_destroy");

    }

    /**
     * The first call zooms according to the location radius and adds a marker anchored at its
     * centre. Later calls only move that marker.
     */
    private void showLocationMarker(BaseMapLatLng latLng, float radius) {
        if (latLng == null || overlayClient == null) {
            return;
        }
        if (locationMarker != null) {
            locationMarker.setPosition(latLng);
        } else {
            float zoomLevel = MapUtil.getZoomLevel(false, (int) radius);
            overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.newLatLngZoomUpdate(latLng, zoomLevel));
            View centerPoint = LayoutInflater.from(this).inflate(R.layout.layout_video_chat_location_center, null);
            BaseMapMarkerOptions options = new BaseMapMarkerOptions().setAnchor(0.5f, 0.5f)
                    .setPosition(latLng)
                    .setIconView(centerPoint);
            locationMarker = overlayClient.addMarker(options);
        }

    }


    /**
     * Every 40 s until a location arrives, the service is asked to send a locate command if the
     * stored location is outdated. Teardown cancels this by its key.
     */
    private void startLocateRetry() {

        Observable
                .interval(40L, TimeUnit.SECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(SEND_LOCATE_CMD_DELAY, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Both checks are needed: the service does not exist before initMap, and
                        // once a location has arrived no more commands are needed.
                        if (locateService != null && !hasLocateResult) {
                            LogUtil.d(TAG, "Locate Monitor:  retry send LocateCMD");
                            locateService.sendLocateIfOutdated();
                        }
                    }
                });

    }


    /**
     * Re-reads the last location's time at each interval so the relative text stays current. It
     * runs on the main thread because it updates views.
     */
    private void startLocateRefreshTimer(final long interval) {
        Observable
                .interval(interval, TimeUnit.SECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(LOCATE_REFRESH_TIME, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (lastLocation != null) {
                            setLocateTime(lastLocation.getCreateTime());
                        }

                    }
                });

    }


    /**
     * A delay of 0 hides the panel, the clock and the mode label at once. Any other delay
     * schedules the same hide under SHOW_CONTROL_DELAY, so that showControlLayout and
     * showInteractPanel can cancel it.
     */
    private void hideControlLayoutAfter(int delay) {
        if (delay == 0) {
            if (controlLayout != null) {
                animateControlLayout(1, 0, View.GONE);
                chronometer.setVisibility(View.GONE);
                modeLabel.setVisibility(View.GONE);
            }
            return;
        }

        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(SHOW_CONTROL_DELAY, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors from the timer are dropped and the panel stays as it is.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long i) {
                        if (controlLayout != null) {
                            animateControlLayout(1, 0, View.GONE);
                            chronometer.setVisibility(View.GONE);
                            modeLabel.setVisibility(View.GONE);

                        }
                    }
                });
    }

    /**
     * Fades the panel in. The clock and mode label are shown only for a connected call. Any
     * earlier hide is cancelled before a new ten-second hide is scheduled.
     */
    private void showControlLayout() {
        animateControlLayout(0, 1, View.VISIBLE);
        if (isCallConnected) {
            chronometer.setVisibility(View.VISIBLE);
            modeLabel.setVisibility(View.VISIBLE);
        }
        RxLifeManager.getInstance().cancelSubscribe(SHOW_CONTROL_DELAY, "on_destroy");
        hideControlLayoutAfter(10000);
    }

    /**
     * Fades the control panel's alpha over 600 ms. For VISIBLE the view is made visible before the
     * fade starts. For any other value it is set to GONE straight after the fade starts.
     */
    private void animateControlLayout(int from, int to, int visibility) {
        LogUtil.d(TAG, " changeControlLayoutAlphaAndVisibility  fromAlpha = " + from + " ,toAlpha = " + to + " ,visible = " + visibility);

        controlFadeAnimator = ObjectAnimator.ofFloat(controlLayout, "alpha", from, to).setDuration(600);
        if (visibility == View.VISIBLE) {
            controlLayout.setVisibility(View.VISIBLE);
            controlFadeAnimator.start();
        } else {
            controlFadeAnimator.start();
            controlLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Same fade as animateControlLayout, applied to the interact panel.
     */
    private void animateInteractLayout(int from, int to, int visibility) {
        LogUtil.d(TAG, " changeInteractLayoutAlphaAndVisibility  fromAlpha = " + from + " ,toAlpha = " + to + " ,visible = " + visibility);

        interactFadeAnimator = ObjectAnimator.ofFloat(interactControlLayout, "alpha", from, to).setDuration(600);
        if (visibility == View.VISIBLE) {
            interactControlLayout.setVisibility(View.VISIBLE);
            interactFadeAnimator.start();
        } else {
            interactFadeAnimator.start();
            interactControlLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Reads the watch's stored location and keeps it synced through the service. Each result goes
     * to showWatchLocation with the isFirst flag from the service.
     */
    private void initLocationCallback() {
        locateService.getWatchLocationAndSync(new VideoLocateService.LocalLocationCallback() {
            @Override
            public void onObtainLocation(DBLocation location, boolean isFirst) {
                showWatchLocation(location, isFirst);
            }
        });
    }

    /**
     * Set when the connected layout starts the call clock. The voice chronometer uses it as its
     * base.
     */
    private long callStartTime;

    /**
     * Empty on purpose: the dialogs here are dismissed in recycleRecourse or by their own buttons.
     */
    @Override
    protected void releaseDialogs() {

    }
}
