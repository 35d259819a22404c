/*
 * Collects a feedback message of at most 400 characters and a few photos, and hands them to
 * PicUploadService for upload. The typed text and the chosen photo paths are cached in the
 * "feed_config" preferences under keys suffixed with the current account id, so a draft survives
 * leaving the screen and initData restores it. The text watcher and updateImageView share the
 * editTextIsEmpty and picIsEmpty flags to decide whether the submit button is enabled. Submitting
 * locks the form and stores a posting flag. The UPLOAD_FINISH broadcast, handled by the receiver
 * from initBroadcast, unlocks the form again and clears the draft on success.
 */
package com.brirevan.watch.menu.setting.feedback;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardebex.filepreference.FilePreference;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.babyinfo.utils.DialogUtils;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.menu.msgrecord.utils.MsgUtils;
import com.brirevan.watch.menu.setting.feedback.selectepic.ImageLoader;
import com.brirevan.watch.menu.setting.feedback.selectepic.ImgFileListActivity;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements OnClickListener itself, so one onClick dispatches by view id for back, my feedback,
 * the three delete marks, add picture and submit.
 */
public class FeedbackAdviceActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "FeedbackAdviceActivity";
    private ImageView BtBack;// 返回按钮
    private TextView BtSubmit;// 反馈提交按钮
    private RelativeLayout addLayout;// 添加图片布局
    private TextView tvMyFeedback; // 我的反馈界面
    private TextView addPic; // 添加图片

    private EditText adviceEditText; // 问题编辑框
    private TextView wordLimitText; // 剩余字数限制
    /**
     * The counter in wordLimitText shows this minus mCount, and onTextChanged cuts back any change
     * that pushes the text past it.
     */
    private static final int mMaxLenth = 400; // 允许输入字数最大值
    /**
     * Holds the text length after the last change; onTextChanged uses the difference between the
     * new length and this value to know how many inserted characters to remove.
     */
    private int mCount = 0; // 当前已输入字数

    private ImageView imageView01;// 上传的第一个图片
    private ImageView imageView02; // 第二个图片
    private ImageView imageView03; // 第三个图片
    private ImageView delete01;// 删除标志
    private ImageView delete02; // 删除标志
    private ImageView delete03; // 删除标志
    private boolean editTextIsEmpty = true; // 文本框输入是否为空
    private boolean picIsEmpty = true; // 选取图片是否为空
    /**
     * Paths are shown in list order: index 0, 1 and 2 map to imageView01, 02 and 03 and to
     * delete01, 02 and 03, and deleting by index relies on that mapping.
     */
    private ArrayList<String> mylist;// 所有图片地址集合
    /**
     * Empty when no account is signed in; it is appended to the text, picture and posting keys so
     * each account keeps its own draft.
     */
    private String mobileId; // 当前账号ID
    private BroadcastReceiver upLoadPicReceiver; // 后台上传完成返回状态
    private SharedPreferences sharedPreferences; // 数据持久化保存
    // 图片宽度（正方形）
    private int width;
    // 常量
    private static final int IMAGE_MARGIN_DB = 8;
    /**
     * Number of pixels in one dp on this screen, so scale * IMAGE_MARGIN_DB is the 8 dp gap in
     * pixels; at a density of 2.0 that gives 16.
     */
    private float scale;

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int INTENT_TAKE_PHOTO = 100;
    private static final int INTENT_PICK_PHOTO = 101;

    // 快速点击
    private boolean myFeedBackClick = false;

    private AlertDialog picDialog; // 选项照片dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since a window feature cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback_main);

        XtcApplication application = (XtcApplication) this.getApplication();
        application.addActivity(this);

        // The cached draft is read only here, so it is restored when the activity is created, not
        // on every return to the screen.
        initIalize();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Clears the guard that stops a second tap on My feedback from opening MyFeedbackActivity
        // twice; it is cleared again on restart and resume.
        myFeedBackClick = false;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        myFeedBackClick = false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        myFeedBackClick = false;
        // If the stored posting flag is set, the form is locked again each time the screen
        // resumes.
        setStatue();
        // Page tracking starts here and ends in onPause, so the tracked span matches the time the
        // screen is visible.
        UmengAnalyticsUtil.onPageStart(TAG);
        UmengAnalyticsUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAnalyticsUtil.onPageEnd(TAG);
        UmengAnalyticsUtil.onPause(this);
    }
    
    /**
     * 初始化设置
     */
    private void initIalize(){
        // Order matters: initValue creates the preferences, path list, account id and sizes that
        // initWidget and initData read. initData must run after initWidget because setting the
        // restored text fires the text watcher, which updates the submit button and counter.
        initValue();
        initWidget();
        initBroadcast();
        initData();
    }

    /**
     * Restores the draft for the current account: the cached text, the cached picture paths, and
     * whether the form should still be locked for an upload in progress.
     */
    private void initData() {
        /*
         * 获取文本缓存数据
         */
        String text = sharedPreferences.getString(
                "remind_text" + mobileId, "");
        // A cached text longer than the limit is dropped instead of truncated. Otherwise setText
        // fires the text watcher, which refreshes the counter and submit button and writes the
        // text back to the cache.
        if (text.length() > mMaxLenth) {
            adviceEditText.setText("");
        } else {
            adviceEditText.setText(text);
        }

        /*
         * 获取图片缓存数据
         */
        String[] pathStr = sharedPreferences.getString(
                "remind_PIC_PATH" + mobileId, "").split(
                "&&");
        // Paths are stored as "&&p1&&p2", so splitting on "&&" gives an empty first element
        // followed by the paths; that is why the loop starts at 1. With the default value the
        // array has one element and no thumbnail is restored.
        if (pathStr.length > 1) {
            for (int i = 1; i < pathStr.length; i++) {
                mylist.add(pathStr[i]);
            }
            updateImageView();
        }
        /*
         * 获取当前activity是否被销毁
         */
        boolean isDestoryActivity = sharedPreferences.getBoolean(
                "activity_destroy", true);
        // The flag defaults to true when it was never written, and netToServlet writes false when
        // a post starts. When true, any leftover posting flag for this account is reset so the
        // form is not locked; when false, setStatue locks the form again if the posting flag is
        // set.
        if (isDestoryActivity) {
            /*
             * true：代表activity已销毁，第一次进入，设置为false
             * 该使用为：当开始发送，还未进行上传时，退出应用，activity销毁，
             * 通过判断是否已经发送过来确定再次进入是否可以继续操作
             */
            sharedPreferences.edit().putBoolean(
                    "remind_ISPOST" + mobileId, false)
                    .commit();
        } else {
            /*
             * 设置添加按钮状态
             */
            setStatue();
        }

    }
    /**
     * 设置添加按钮状态
     */
    private void setStatue() {
        // Only locks the form; unlocking is done by the upload broadcast receiver.
        boolean isCommit = sharedPreferences.getBoolean(
                "remind_ISPOST" + mobileId, false);
        if (isCommit) {
            setIsPost();
        }
    }
    /**
     * 发送成功广播
     */
    private void initBroadcast() {
        // 注册发送是否成功广播
        upLoadPicReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.d("接收到问题反馈完成广播");
                // 意图返回状态
                int code = intent.getIntExtra("statusCode", -1);
                String info = intent.getStringExtra("TipInfo");
                if (code == 0) {
                    DialogUtils.createDialog(FeedbackAdviceActivity.this, "发送成功", info, "确定");
                    // Clears the cached text, the path list and the edit box. The updateImageView
                    // call at the end of this method then hides the thumbnails, saves the now
                    // empty path string and disables submit, since both text and pictures are
                    // empty.
                    postSuccess();
                } else if (code == 1) {
                    DialogUtils.createDialog(FeedbackAdviceActivity.this, "发送失败", info, "确定");
                    // Restores the active look that setIsPost greyed out; on success it stays grey
                    // because the form is now empty.
                    BtSubmit.setBackgroundResource(R.drawable.baby_dialog_sure_bt_bg);
                    BtSubmit.setTextColor(0xffffffff);
                }
                // Undoes what setIsPost disabled; the updateImageView call below brings the delete
                // marks back for any remaining pictures.
                BtSubmit.setText("发  送");
                BtSubmit.setClickable(true);
                addPic.setClickable(true);
                adviceEditText.setEnabled(true);
                updateImageView();
            }
        };
        IntentFilter filter = new IntentFilter(
                "com.brirevan.watch.UPLOAD_FINISH");
        // Registered for the whole life of the activity and unregistered in onDestroy, so results
        // arrive even while another screen is on top.
        registerReceiver(upLoadPicReceiver, filter);
    }

    /**
     * 初始化配置、账号和图片尺寸
     */
    private void initValue() {
        FilePreference.getInstance().createFile("feedback");
        sharedPreferences = getSharedPreferences("feed_config", MODE_APPEND);
        mylist = new ArrayList<String>();

        MobileAccount mobileAccount = AccountManager.getManager(this).getCurrentAccount();
        // Without a signed-in account the id is empty, so every such session reads and writes the
        // same suffixed keys.
        if(mobileAccount!=null){
            mobileId=mobileAccount.getId();
        }else {
            mobileId="";
        }

        scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());

        // Side length in pixels of each square thumbnail and of the add button, computed by
        // FeedBackUtils.
        width = FeedBackUtils.getImageWidth(this);
    }

    private void initWidget() {

        BtBack = (ImageView) findViewById(R.id.advice_bt_back);
        BtSubmit = (TextView) findViewById(R.id.advice_bt_submit);
        // Submit starts disabled; the text watcher and updateImageView enable it once there is
        // text or a picture.
        BtSubmit.setEnabled(false);

        adviceEditText = (EditText) findViewById(R.id.advice_edittext);
        setEditTextInputListener();
        wordLimitText = (TextView) findViewById(R.id.word_limit_text);

        imageView01 = (ImageView) findViewById(R.id.image01);
        imageView02 = (ImageView) findViewById(R.id.image02);
        imageView03 = (ImageView) findViewById(R.id.image03);

        delete01 = (ImageView) findViewById(R.id.feedback_delete_sign01);
        delete02 = (ImageView) findViewById(R.id.feedback_delete_sign02);
        delete03 = (ImageView) findViewById(R.id.feedback_delete_sign03);

        delete01.setOnClickListener(this);
        delete02.setOnClickListener(this);
        delete03.setOnClickListener(this);

        // The three thumbnails get the same square size and an 8 dp left margin, and are chained
        // left to right: image02 right of image01, and image03 right of image02.
        RelativeLayout.LayoutParams relativeParams01 = (RelativeLayout.LayoutParams) imageView01.getLayoutParams();
        relativeParams01.height = width;
        relativeParams01.width = width;
        relativeParams01.leftMargin = (int) (scale * IMAGE_MARGIN_DB);

        RelativeLayout.LayoutParams relativeParams02 = (RelativeLayout.LayoutParams) imageView02.getLayoutParams();
        relativeParams02.height = width;
        relativeParams02.width = width;
        relativeParams02.leftMargin = (int) (scale * IMAGE_MARGIN_DB);
        relativeParams02.addRule(RelativeLayout.RIGHT_OF, R.id.image01);

        RelativeLayout.LayoutParams relativeParams03 = (RelativeLayout.LayoutParams) imageView03.getLayoutParams();
        relativeParams03.height = width;
        relativeParams03.width = width;
        relativeParams03.leftMargin = (int) (scale * IMAGE_MARGIN_DB);
        relativeParams03.addRule(RelativeLayout.RIGHT_OF, R.id.image02);

        imageView01.setLayoutParams(relativeParams01);
        imageView02.setLayoutParams(relativeParams02);
        imageView03.setLayoutParams(relativeParams03);

        // All thumbnails and delete marks start hidden; updateImageView shows one of each per
        // stored path.
        imageView01.setVisibility(View.GONE);
        imageView02.setVisibility(View.GONE);
        imageView03.setVisibility(View.GONE);

        // 不显示删除标志
        delete01.setVisibility(View.GONE);
        delete02.setVisibility(View.GONE);
        delete03.setVisibility(View.GONE);

        // 设置添加布局大小和方式
        addLayout = (RelativeLayout) findViewById(R.id.add_layout);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) addLayout
                .getLayoutParams();
        lp.width = width;
        lp.height = width;
        lp.leftMargin = (int) (scale * IMAGE_MARGIN_DB);
        // -1 is RelativeLayout.TRUE, which centres the add button inside its parent.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        addLayout.setLayoutParams(lp);

        
        addPic = (TextView) findViewById(R.id.add_pic);
        addPic.setOnClickListener(this);
        tvMyFeedback = (TextView) findViewById(R.id.advice_bt_myadvice);
        tvMyFeedback.setOnClickListener(this);
        BtBack.setOnClickListener(this);
        BtSubmit.setOnClickListener(this);

    }

    private void setEditTextInputListener() {
        // Enforces the 400 character limit and keeps the counter, the submit button and the cached
        // text in step with the edit box.
        adviceEditText.addTextChangedListener(new TextWatcher() {
            // 输入前
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // 输入过程
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                Editable editable = adviceEditText.getText();
                int len = editable.length();

                // Removes the characters just inserted rather than the tail of the text. For
                // example, with 398 characters and a 5 character paste at the end, len is 403,
                // clipCount is 403 - 398 = 5 and the cursor is at 403, so characters 398 to 402
                // are cut and 398 remain.
                if (len > mMaxLenth) {
                    MsgUtils.showShort(FeedbackAdviceActivity.this, "您的输入字数超过限制哦!");
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    // 截取新字符串
                    int clipCount = len - mCount;
                    String newStr = str.substring(0, selEndIndex - clipCount)
                            + str.substring(selEndIndex);
                    // setText fires this watcher again with the shorter text, which is within the
                    // limit, so mCount takes the new length and afterTextChanged runs for it.
                    adviceEditText.setText(newStr);
                    editable = adviceEditText.getText();

                    // 新字符串的长度
                    int newLen = editable.length();
                    // 旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    } else {
                        selEndIndex -= clipCount;
                    }

                    Selection.setSelection(editable, selEndIndex);
                }
                // 记录当前字数
                mCount = adviceEditText.length();
            }

            // 输入完成
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty: the counter shows the full 400, the cached
                // text is cleared, and submit is disabled only if there are also no pictures.
                if (adviceEditText.getText().toString().trim().length() == 0) {
                    // 文本框输入内容为空
                    editTextIsEmpty = true;
                    wordLimitText.setText(400 + "");

                    // 清空文本缓存
                    sharedPreferences.edit().putString(
                            "remind_text" + mobileId, "")
                            .commit();

                    if (picIsEmpty) {
                        BtSubmit.setEnabled(false);
                        BtSubmit.setBackgroundResource(R.drawable.land_button_gray3);
                        BtSubmit.setTextColor(0xff555555);
                    }
                } else {
                    // 文本框输入内容不为空
                    editTextIsEmpty = false;
                    BtSubmit.setEnabled(true);
                    BtSubmit.setBackgroundResource(R.drawable.baby_dialog_sure_bt_bg);
                    BtSubmit.setTextColor(0xffffffff);
                    // Uses mCount, which onTextChanged sets before this method runs for the same
                    // change; with 120 characters the counter shows 280.
                    wordLimitText.setText((mMaxLenth - mCount) + "");

                    // 存入文本框内容
                    sharedPreferences.edit().putString(
                            "remind_text" + mobileId,
                            adviceEditText.getText().toString()).commit();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.advice_bt_back:
                this.finish();
                break;

            // 我的反馈
            case R.id.advice_bt_myadvice:
                // The guard is cleared in onStart, onRestart and onResume, so it only blocks
                // repeated taps made before MyFeedbackActivity covers this screen.
                if (myFeedBackClick == false) {
                    myFeedBackClick = true;
                    intent = new Intent(this, MyFeedbackActivity.class);
                    startActivity(intent);
                }
                break;


            // Removing an index shifts the later paths down, so after deleting the first of three
            // pictures, the old second and third show in slots one and two.
            case R.id.feedback_delete_sign01:
                mylist.remove(0);
                updateImageView();
                break;

            case R.id.feedback_delete_sign02:
                mylist.remove(1);
                updateImageView();
                break;

            case R.id.feedback_delete_sign03:
                mylist.remove(2);
                updateImageView();
                break;

            // 显示对话框
            case R.id.add_pic:
                showDialog();
                break;

            case R.id.advice_bt_submit:
                netToServlet();
                break;

            default:
                break;
        }
    }

    /**
     * 意图返回发送后，将数据清空
     */
    protected void postSuccess() {
        // The cached paths are cleared by the updateImageView call that follows in the receiver.
        // setText("") also fires the text watcher, which marks the text as empty.
        sharedPreferences.edit().putString(
                "remind_text" + mobileId, "").commit();
        mylist.clear();
        adviceEditText.setText("");
    }
    
    /**
     * 向服务器发送反馈内容
     */
    private void netToServlet() {
        // 判断网络状况
        boolean isConnectToNet = AndroidUtil.isConnectToNet(FeedbackAdviceActivity.this);
        // Returns before locking the form, so without a network nothing is sent and the user can
        // retry.
        if (!isConnectToNet) {
            MsgUtils.showShort(FeedbackAdviceActivity.this, "网络未连接，请检查网络后重试");
            return;
        }

        // 说明：文字和图片分别通过不同的意图上传，
        // 所以对图片上传和文本上传的不同情况分别处理
        if (mylist.size() == 0) {
            if (adviceEditText.getText().toString().trim().length() > 0) {
                // 只上传文本
                Intent intent = new Intent(FeedbackAdviceActivity.this,
                        PicUploadService.class);
                intent.setAction("com.brirevan.watch.UPLOAD_TEXT");
                intent.putExtra("mobileId", mobileId);
                if (adviceEditText.getText().toString().length() > 0) {
                    intent.putExtra("content", adviceEditText.getText()
                            .toString());
                }
                LogUtil.d("发送上传文本广播,文本内容："
                        + adviceEditText.getText().toString());
                startService(intent);
            } else {
                MsgUtils.showShort(FeedbackAdviceActivity.this, "请输入有效文本!");
                return;
            }
        } else {
            // 上传照片
            upLoadPic();
        }

        /*
         * 将相关按钮设置为无法操作状态
         */
        setIsPost();

        // 正在上传，所以activity销毁时，状态要保存
        sharedPreferences.edit()
                .putBoolean("remind_ISPOST" + mobileId, true)
                .commit();
        // 为false表示activity未被销毁
        sharedPreferences.edit()
                .putBoolean("activity_destroy", false)
                .commit();
    }

    /**
     * 正在上传状态时，对象不可操作
     */
    private void setIsPost() {
        // Used both when a post starts and when setStatue finds a stored posting flag. Submit and
        // add stop taking clicks and the text box is disabled until the upload receiver restores
        // them.
        BtSubmit.setClickable(false);
        BtSubmit.setBackgroundResource(R.drawable.land_button_gray3);
        BtSubmit.setTextColor(0xff555555);
        BtSubmit.setText("正在提交...");

        // Hiding the delete marks keeps the picture list from changing while the form is locked.
        delete01.setVisibility(View.GONE);
        delete02.setVisibility(View.GONE);
        delete03.setVisibility(View.GONE);

        adviceEditText.setEnabled(false);

        addPic.setClickable(false);
    }

    private void upLoadPic() {
        // The text goes in the same intent as the pictures when there is any, and PathList carries
        // the current paths in display order.
        Intent intent = new Intent(this, PicUploadService.class);
        intent.setAction("com.brirevan.watch.UPLOAD_PIC");
        intent.putExtra("mobileId", mobileId);
        if (adviceEditText.getText().toString().length() > 0) {
            intent.putExtra("content", adviceEditText.getText().toString());
        }

        // 上传图片路径集合
        intent.putStringArrayListExtra("PathList", mylist);
        LogUtil.d("发送上传图片广播");

        startService(intent);
    }

    /*
     * 弹出选择对话框，拍照、从相册获取
     */
    private void showDialog() {

        // Item 0 is the camera and item 1 the gallery; the chosen index arrives as which.
        picDialog = new AlertDialog.Builder(this)
                .setItems(new String[] { "相机", "相册" },
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        // 照相
                                        takePhotos();
                                        break;

                                    case 1:
                                        // 选取图片
                                        pickPhoto();
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }).create();

        if (!picDialog.isShowing()) {
            picDialog.show();
        }
    }

    /**
     * 启动系统拍照功能，照片存储在手机中
     */
    protected void takePhotos() {

        // The camera writes to a file under FeedBackUtils.ADVICE_IMAGE_DIR, so external storage
        // must be mounted; otherwise only a toast is shown.
        if (Environment.getExternalStorageState().equals(

                Environment.MEDIA_MOUNTED)) {

            // The timestamp is kept in the static FeedBackConstants.photographTime, and
            // onActivityResult rebuilds the same path from it, so both places must use the same
            // directory and suffix.
            FeedBackConstants.photographTime = System.currentTimeMillis();

            String photographPath = FeedBackUtils.ADVICE_IMAGE_DIR
                    + FeedBackConstants.photographTime + ".jpg";

            LogUtil.e("photographPath=" + photographPath);

            Uri photographUri = Uri.fromFile(new File(photographPath));

            Intent intent = new Intent();

            intent.setAction("android.media.action.IMAGE_CAPTURE");

            intent.putExtra(MediaStore.EXTRA_OUTPUT, photographUri);// 将拍取的照片保存到指定路径

            startActivityForResult(intent, INTENT_TAKE_PHOTO);

        } else {

            Toast
                    .makeText(this, "手机内存不可用", Toast.LENGTH_LONG).show();

        }

    }

    /*
     * 通过系统从相册获取
     */
    private void pickPhoto() {
        Intent intent = new Intent();
        // Tells the picker how many more pictures fit; with one already chosen it passes 2.
        intent.putExtra("Size", 3 - mylist.size());
        intent.setClass(FeedbackAdviceActivity.this,
                ImgFileListActivity.class);
        startActivityForResult(intent, INTENT_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // 结果码为成功时
        if (resultCode == RESULT_OK) {

            // 照相返回
            if (requestCode == INTENT_TAKE_PHOTO) {
                // Rebuilt from the stored timestamp rather than read from data, because the photo
                // was written to the file given in EXTRA_OUTPUT.
                String newPicPath = FeedBackUtils.ADVICE_IMAGE_DIR
                        + FeedBackConstants.photographTime + ".jpg";
                // A fourth photo is not added, but updateImageView still runs.
                if (mylist.size() < 3) {
                    mylist.add(newPicPath);
                }
                updateImageView();
            }

            // 从相册中选择图片返回
            if (requestCode == INTENT_PICK_PHOTO) {
                // The picker returns its chosen paths in the "files" string list of the extras,
                // and they are appended after any existing paths.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        if (bundle.getStringArrayList("files") != null) {
                            ArrayList<String> temp = bundle.getStringArrayList("files");
                            for (String path : temp) {
                                mylist.add(path);
                            }
                            updateImageView();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in initBroadcast.
        unregisterReceiver(upLoadPicReceiver);
        super.onDestroy();
        // Frees the thumbnails cached by the ImageLoader instance.
        ImageLoader.getInstance().clearCache();
    }

    /**
     * Turns mylist into both the UI and the stored draft: it sets picIsEmpty and the submit
     * button, shows one thumbnail and delete mark per path, starts loading each image, and saves
     * the paths to preferences.
     */
    private void updateImageView() {
        int imageCount = mylist.size();
        LogUtil.d("updateImageView() imageCount=" + imageCount);
        String pathStr = "";

        // Submit is disabled only when there is also no text, while any picture enables it.
        if (imageCount == 0) {
            picIsEmpty = true;
            if (editTextIsEmpty == true) {
                BtSubmit.setEnabled(false);
                BtSubmit.setBackgroundResource(R.drawable.land_button_gray3);
                BtSubmit.setTextColor(0xff555555);
            }
        } else {
            picIsEmpty = false;
            BtSubmit.setEnabled(true);
            BtSubmit.setBackgroundResource(R.drawable.baby_dialog_sure_bt_bg);
            BtSubmit.setTextColor(0xffffffff);
        }

        if (imageCount == 0) {
            imageView01.setVisibility(View.GONE);
            imageView02.setVisibility(View.GONE);
            imageView03.setVisibility(View.GONE);
            delete01.setVisibility(View.GONE);
            delete02.setVisibility(View.GONE);
            delete03.setVisibility(View.GONE);
            pathStr = "";

        } else if (imageCount == 1) {
            // The load placeholder is shown first, and ImageLoader then loads the file at the path
            // into the view.
            imageView01.setImageResource(R.drawable.load);
            imageView01.setVisibility(View.VISIBLE);
            imageView02.setVisibility(View.GONE);
            imageView03.setVisibility(View.GONE);
            delete01.setVisibility(View.VISIBLE);
            delete02.setVisibility(View.GONE);
            delete03.setVisibility(View.GONE);
            // Each path is prefixed with "&&", the format that initData splits when restoring; two
            // paths a and b give "&&a&&b".
            pathStr = "&&" + mylist.get(0);

            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
                    mylist.get(0), imageView01);
        } else if (imageCount == 2) {
            imageView01.setImageResource(R.drawable.load);
            imageView02.setImageResource(R.drawable.load);
            imageView01.setVisibility(View.VISIBLE);
            imageView02.setVisibility(View.VISIBLE);
            imageView03.setVisibility(View.GONE);
            imageView03.setVisibility(View.GONE);
            delete01.setVisibility(View.VISIBLE);
            delete02.setVisibility(View.VISIBLE);
            delete03.setVisibility(View.GONE);
            pathStr = "&&" + mylist.get(0) + "&&" + mylist.get(1);

            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
                    mylist.get(0), imageView01);
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
                    mylist.get(1), imageView02);
        } else if (imageCount == 3) {
            imageView01.setImageResource(R.drawable.load);
            imageView02.setImageResource(R.drawable.load);
            imageView03.setImageResource(R.drawable.load);
            imageView01.setVisibility(View.VISIBLE);
            imageView02.setVisibility(View.VISIBLE);
            imageView03.setVisibility(View.VISIBLE);
            delete01.setVisibility(View.VISIBLE);
            delete02.setVisibility(View.VISIBLE);
            delete03.setVisibility(View.VISIBLE);
            pathStr = "&&" + mylist.get(0) + "&&" + mylist.get(1) + "&&"
                    + mylist.get(2);

            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
                    mylist.get(0), imageView01);
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
                    mylist.get(1), imageView02);
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
                    mylist.get(2), imageView03);
        }
        LogUtil.d("缓存到配置的所有图片的路径： " + pathStr);
        // Written on every refresh, so the stored paths follow the list after each add, delete or
        // finished upload.
        sharedPreferences
                .edit()
                .putString("remind_PIC_PATH" + mobileId,
                        pathStr).commit();
    }
}
