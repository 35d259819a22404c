/*
 * Builds the task list for a points home screen. updateIntegralList splits incoming tasks into a
 * one-time category and a daily category. The BaseAdapter methods then flatten those categories
 * into one position range, where each category's first slot is a header row and the rest are task
 * rows. getItemViewType, getItem, getCount and isLastItemInOneCategory all walk dividedTasks in
 * the same order, so they agree on where each category starts. Task rows show progress and a
 * points button, and a tap goes through jumpToSomePage to an activity named by the task. A
 * separate path downloads a zipped task icon, unpacks it into the task picture folder and shows it
 * on the UI thread, keyed by a saved URL per task.
 */
package com.brirevan.watch.view.paradise.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.filepreference.FileUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.paradise.WatchIntegralTask;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.paradise.IntegralBeh;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.watch.util.ActivityMappingUtil;
import com.brirevan.watch.util.ListUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.paradise.bean.IntegralTaskCategory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class IntegralHomeAdapter extends BaseAdapter {

    /**
     * View type values must lie in 0 to getViewTypeCount() - 1, and these two, 0 and 1, fit the
     * count of 2.
     */
    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_NORMAL_ITEM = 1;

    /**
     * Task type codes compared with WatchIntegralTask.getType(); the same values come back from a
     * category's header slot and choose the header text.
     */
    public static final int ONETIME_TASK_TYPE = 101;
    public static final int DAILY_TASK_TYPE = 102;

    /**
     * Prefix of the saved-preference key, with the task code appended: code 7 gives
     * "task_picture_version7", which holds the last picture URL fetched for that task.
     */
    private static final String TASK_PICTURE_VERSION = "task_picture_version";//任务图片 版本

    private Context context;
    private LayoutInflater mInflater;
    private String watchId;

    private static final String TASK_PICTURE_DIR_PATH = PhoneFolderManager.getIntegralTaskPictureDir();//任务图片资源 存放的 文件夹 地址

    /**
     * Kept for the adapter's lifetime; divideTaskByType clears and refills it on every update
     * instead of replacing it.
     */
    IntegralTaskCategory dailyTasks = new IntegralTaskCategory(DAILY_TASK_TYPE);//每日任务 分类

    IntegralTaskCategory oneTimeTasks = new IntegralTaskCategory(ONETIME_TASK_TYPE);//一次性任务 分类

    /**
     * Ordered list of the categories the adapter presents; a category is added only when it holds
     * at least one task.
     */
    private List<IntegralTaskCategory> dividedTasks = new ArrayList<IntegralTaskCategory>();//任务集合

    /**
     * watchId is only passed along with the click event that jumpToSomePage reports.
     */
    public IntegralHomeAdapter(Context context, String watchId) {
        this.context = context;
        this.watchId = watchId;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 刷新 任务 Item 列表
     *
     * @param integralList
     */
    public void updateIntegralList(List<WatchIntegralTask> integralList) {
        //分类
        divideTaskByType(integralList);

        // Called after the categories are rebuilt so the ListView asks getCount and getView again
        // against the new layout.
        notifyDataSetChanged();
    }

    /**
     * 分类
     *
     * @param integralList
     */
    private void divideTaskByType(List<WatchIntegralTask> integralList) {

        LogUtil.d("Integral ---> old dividedTasks = " + dividedTasks);//老集合

        //清除 分类中的旧数据
        dailyTasks.clear();
        oneTimeTasks.clear();

        //每次都重新加 , 清除旧的数据
        dividedTasks.clear();

        // A null or empty list leaves both categories empty and the adapter with zero rows.
        if (ListUtil.isEmpty(integralList)) {
            return;
        }

        for (WatchIntegralTask task : integralList) {

            if (task.getType() == DAILY_TASK_TYPE) {//每日任务
                dailyTasks.addItem(task);//添加 项

            } else if (task.getType() == ONETIME_TASK_TYPE) {//一次性任务
                oneTimeTasks.addItem(task);//添加 项

            } else {
                // Tasks with any other type code are dropped and never appear in the list.
                LogUtil.w("Integral ---> unknow task type !! ");
            }
        }

        //先添加 一次性任务 . 再添加 每日任务
        if (oneTimeTasks.getItemCount() > 1) {
            dividedTasks.add(oneTimeTasks);
        }
        if (dailyTasks.getItemCount() > 1) {
            dividedTasks.add(dailyTasks);
        }

        LogUtil.d("Integral ---> new dividedTasks = " + dividedTasks);//新集合
    }

    @Override
    public int getViewTypeCount() {
        // One type for header rows and one for task rows, matching TYPE_CATEGORY_ITEM and
        // TYPE_NORMAL_ITEM.
        return 2;// 类别 item 与 正常 item
    }

    @Override
    public int getItemViewType(int position) {

        if (dividedTasks == null || position < 0 || position > getCount()) {
            return TYPE_NORMAL_ITEM;
        }

        // Each header sits at the running total of the earlier category sizes. With sizes 3 and 4,
        // the headers fall at positions 0 and 3, and every other position is a task row.
        int start = 0;
        for (IntegralTaskCategory category : dividedTasks) {
            if (position == start) {//位置与分类项位置一致 , 则为 分类 item
                return TYPE_CATEGORY_ITEM;
            }
            start += category.getItemCount();
        }

        return TYPE_NORMAL_ITEM;
    }

    @Override
    public int getCount() {

        // Sum of every category's count, headers included: sizes 3 and 4 give 7 rows.
        int count = 0;

        if (dividedTasks == null || dividedTasks.size() == 0) {
            return count;
        }

        for (IntegralTaskCategory category : dividedTasks) {
            count += category.getItemCount();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {

        if (dividedTasks == null || position < 0 || position > getCount()) {
            return null;
        }

        // Subtracts category sizes until the position falls inside one. With sizes 3 and 4,
        // position 5 gives index 5 in the first category (not below 3), so start becomes 3. The
        // second category then gives index 2, and its item 2 is returned. Index 0 of a category is
        // its header value.
        int start = 0;//位置 的起始点

        for (IntegralTaskCategory category : dividedTasks) {

            int index = position - start;//索引

            //在该类别范围内
            int eachCount = category.getItemCount();//每个 分类的 项数
            if (index < eachCount) {
                return category.getItem(index);
            }

            //检查下一个 类别
            start += eachCount;
        }

        // Reached when the position equals getCount(), past the end of the last category.
        return null;

    }

    @Override
    public long getItemId(int position) {
        // Row ids are not used, and every position reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Because two view types are reported, the ListView only hands back a convertView that was
        // made for the same type, so each branch can reuse it without checking its layout.
        int itemType = getItemViewType(position);

        LogUtil.i("Integral ---> 位置 " + position + " 对应的 itemType = " + itemType);

        switch (itemType) {
            case TYPE_CATEGORY_ITEM:
                if (convertView == null) {
                    // Header rows keep no ViewHolder; refreshCategoryItem looks up the title
                    // TextView each time the row is bound.
                    convertView = mInflater.inflate(R.layout.listview_item_category, null);
                }
                //刷新 分类 item
                refreshCategoryItem(convertView, position);
                break;
            case TYPE_NORMAL_ITEM:// 正常 item

                ViewHolder holder;
                if (convertView == null)

                {

                    convertView = mInflater.inflate(R.layout.integral_home_item_list, null, false);

                    // The holder caches the row's child views on the view's tag so that recycled
                    // rows skip findViewById.
                    holder = new ViewHolder();
                    holder.name = (TextView) convertView.findViewById(R.id.integral_home_item_list_task_name);
                    holder.times = (TextView) convertView.findViewById(R.id.integral_home_item_list_task_times);
                    holder.btn = (TextView) convertView.findViewById(R.id.btn_integral_home_lv_item);
                    holder.seperator = convertView.findViewById(R.id.v_integral_home_lv_normal_item_seperator);
                    convertView.setTag(holder);
                } else

                {
                    holder = (ViewHolder) convertView.getTag();
                }

                //刷新 正常 Item
                refreshNormalItem(convertView, holder, position);
                break;
            default:
                LogUtil.d("Integral ---> do nothing");
                break;
        }
        return convertView;
    }

    /**
     * 刷新类别Item 标题
     *
     * @param convertView
     * @param position
     */
    private void refreshCategoryItem(View convertView, int position) {

        // At a header position, getItem returns the category's index-0 value, which the cast below
        // expects to be an Integer type code.
        Object item = getItem(position);
        if (item == null) {
            LogUtil.w("Integral ---> 位置 " + position + " 对应的 item = null , return!");
            return;
        }

        TextView categoryTv = (TextView) convertView.findViewById(R.id.tv_integral_task_category);

        int itemValue = (Integer) item;

        LogUtil.d("Integral ---> 位置 " + position + "  对应的 itemValue =" + itemValue);

        // The header text depends on the type code: daily gets the today-task string and one-time
        // gets the grow-task string.
        if (itemValue == DAILY_TASK_TYPE) {//每日任务
            categoryTv.setText(context.getString(R.string.integral_today_task));
        } else if (itemValue == ONETIME_TASK_TYPE) {//一次性任 务
            categoryTv.setText(context.getString(R.string.integral_grow_task));
        } else {
            LogUtil.w("Integral ---> unknown task type !");
        }

    }

    /**
     * 刷新 正常 Item
     *
     * @param convertView
     * @param holder
     * @param position
     */
    private void refreshNormalItem(View convertView, ViewHolder holder, final int position) {

        // getItem yields null for a position past the last row, and binding stops there.
        Object item = getItem(position);
        if (item == null) {
            LogUtil.w("Integral ---> 位置 " + position + " 对应的 item = null , return!");
            return;
        }

        final WatchIntegralTask task = (WatchIntegralTask) item;

        //添加 点击事件
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("Integral ---> 位置 " + position + " convertView click ==== " + String.valueOf(task));
                jumpToSomePage(task.getAndroidController());
            }
        };
        convertView.setOnClickListener(l);
        holder.btn.setOnClickListener(l);//按钮点击

        //每个项目之间 添加虚线. 最后一项不添加
        if (isLastItemInOneCategory(position)) {
            holder.seperator.setVisibility(View.INVISIBLE);
        } else {
            holder.seperator.setVisibility(View.VISIBLE);
        }

        //任务 name
        holder.name.setText(task.getName());

        //步数
        int finishedTime = task.getStepFinishedCount();
        int totalTime = task.getTargetCompletionNum();

        // Tasks with a target of 1 hide the counter; other tasks show finished/target, so 2 of 5
        // reads "2/5".
        if (totalTime == 1) {//一个完成度的 任务. 不显示 "0/1" , "1/1"这样的数字
            holder.times.setVisibility(View.INVISIBLE);
        } else {
            holder.times.setVisibility(View.VISIBLE);
            holder.times.setText(String.format("%d/%d", finishedTime, totalTime));
        }

        // A task is treated as done only when the finished count equals the target exactly; any
        // other value takes the not-done branch.
        if (finishedTime == totalTime) {//  已完成

            //文字大小 11sp
            holder.btn.setTextSize(11);

            //文字颜色 白色
            holder.btn.setTextColor(Color.parseColor("#fffffefe"));

            holder.btn.setText(R.string.integral_home_has_done);

            //背景 已完成
            holder.btn.setBackgroundResource(R.drawable.bg_integral_home_lv_btn_has_done);

        } else {// 未完成

            String integral = task.getIntegral();//积分 可能为空 , 可能是 "随机"等

            String randomStr = ResUtil.getString(R.string.integral_random_score);//"随机"

            // An empty points value, or one equal to the localized random label, shows that label
            // at 11sp. Any other value is placed into the integral_score format at 13sp.
            if ((TextUtils.isEmpty(integral) || integral.equals(randomStr))) {// 任务积分为空或"随机"时
                holder.btn.setText(randomStr);
                holder.btn.setTextSize(11);
            } else {//正常的数字
                holder.btn.setText(String.format(ResUtil.getString(R.string.integral_score), integral));
                holder.btn.setTextSize(13);
            }


            //是否可跳转
            String androidController = task.getAndroidController();
            // A non-empty controller name selects the jumpable colours and background. The click
            // listener is set either way, and jumpToSomePage returns early for a null name.
            boolean isJumpable = !TextUtils.isEmpty(androidController);

            //是否可跳转. 文字 + 背景 不同
            if (isJumpable) {
                //文字颜色 白色
                holder.btn.setTextColor(Color.parseColor("#ffffffff"));
                //背景 可跳转
                holder.btn.setBackgroundResource(R.drawable.bg_integral_home_lv_btn_can_jump);

            } else {
                //文字颜色 橙色
                holder.btn.setTextColor(Color.parseColor("#ffff7700"));
                //背景 不可跳转
                holder.btn.setBackgroundResource(R.drawable.bg_integral_home_lv_btn_can_not_jump);

            }
        }
    }

    /**
     * 判断 指定位置 是否是 一个分类中的最后一个Item
     *
     * @param position
     * @return
     */
    private boolean isLastItemInOneCategory(int position) {

        // Adds up category sizes, and a position one below any running total is the last row of
        // its category. Sizes 3 and 4 make positions 2 and 6 the last rows.
        boolean isLast = false;

        int eachStart = 0;
        for (IntegralTaskCategory category : dividedTasks) {
            eachStart += category.getItemCount();
            if (position == eachStart - 1) {
                isLast = true;
                break;
            }
        }

        return isLast;
    }

    /**
     * 加载 任务图标 资源 异步
     *
     * @param task
     * @param icon
     * @param position
     */
    private void loadIconAsync(WatchIntegralTask task, final ImageView icon, final int position) {

        final String taskPictureUrl = task.getTaskPictureUrl();

        // A null URL leaves the icon as it is, with nothing read or downloaded.
        if (taskPictureUrl == null) {//无图标 url
            LogUtil.w("Integral ---> 位置 " + position + " taskPictureUrl = null , return !");
            return;
        }

        //任务 code
        final int taskCode = task.getCode();

        //比较 版本
        String versionUrl = SharedTool.getInstance(context).getString(TASK_PICTURE_VERSION + taskCode);//版本 url

        //zip 包名. 比如 "01.zip"
        final String zipName = taskPictureUrl.substring(taskPictureUrl.lastIndexOf("/") + 1, taskPictureUrl.length());

        //任务图片资源的路径
        final String decompressDir = PhoneFolderManager.getIntegralTaskPictureFilePath(taskCode);

        //已经存在 之前下载的 任务图片资源 , 如 存到 SharedTool 中的版本号 一致
        if (versionUrl.equals(taskPictureUrl)) {
            LogUtil.d("Integral ---> 位置 " + position + " 任务图片 url 一致 , 直接使用 旧的图片资源\npath = " + decompressDir);
            // If the decode yields no bitmap, for example because the file was removed, the
            // archive is downloaded and unpacked again under the same URL.
            Bitmap bitmap = BitmapFactory.decodeFile(decompressDir);
            if (bitmap != null) {
                icon.setBackgroundDrawable(new BitmapDrawable(bitmap));
            } else {//加载不到图片资源
                //重新 下载 与解压
                downloadAndUnZipBundle(position, context, taskPictureUrl, TASK_PICTURE_DIR_PATH, zipName, taskCode, icon);
            }

        } else {//没有图片资源 . 或者 版本不一致 , 先下载 再解压. 更新版本号

            LogUtil.d("Integral ---> 位置 " + position + " 对应的任务图片 url 不一致 , 重新下载 图片资源...\n新的 任务图片 资源名 " + zipName);

            //删除旧的 已下载的图片
            deleteDir(new File(decompressDir));

            //存最新的 任务图片版本 号
            SharedTool.getInstance(context).saveString(TASK_PICTURE_VERSION + taskCode, taskPictureUrl);

            //重新 下载 与解压
            downloadAndUnZipBundle(position, context, taskPictureUrl, TASK_PICTURE_DIR_PATH, zipName, taskCode, icon);

        }
    }


    /**
     * 加载 默认的图标 资源
     *
     * @param iconIv
     * @param integralIconId
     */
    private void loadDefaultIcon(ImageView iconIv, Integer integralIconId) {

        // Uses the given drawable id, or the generic other-task picture when the id is null.
        if (integralIconId != null) {//任务图标 id
            iconIv.setBackgroundResource(integralIconId);
        } else {//无图标资源 , 设置默认图标. 比如 "其他" 之类
            iconIv.setBackgroundResource(R.drawable.ic_task_picture_other);
        }
    }

    /**
     * 跳转到 指定的界面
     *
     * @param androidController
     */
    private void jumpToSomePage(String androidController) {

        // A null name does nothing, and the sign-in page name is also turned away here before any
        // event is reported.
        if (androidController == null) {
            LogUtil.w("Integral --->  className 为 null , return !");
            return;
        }

        //主动剔除 该界面
        if ("paradise.activity.IntegralSignActivity".equals(androidController)) {
            LogUtil.w("Integral ---> 主动剔除 炸金蛋页面 , return !");
            return;
        }

        String className;//要跳转的 具体界面
        // The class-mode task opens the multi-mode page only when the watch supports multiple
        // modes; otherwise it opens the class-disable-time page.
        if ("baby.activity.ClassModeActivity".equals(androidController)) {//"上课模式"
            //判断多模式
            if (FunSupportUtil.isSupportMultiClassMode(context)) {
                className = "baby.activity.ClassModeActivity";//多模式 , 多模式界面
            } else {//不支持 多模式的版本用 , 那么就跳到 非多模式界面
                className = "baby.activity.WatchSetClassDisableTimeActivity";
            }
        } else {//android_controller字段其他项指定的界面名
            className = androidController;
        }

        // Controller values are relative to the app's view package:
        // "baby.activity.ClassModeActivity" becomes
        // "com.brirevan.watch.view.baby.activity.ClassModeActivity".
        className = "com.brirevan.watch.view." + className;//任务界面对应的 完整的类名

        LogUtil.i("Integral --->  跳转到 指定的界面 ---> " + className);

        //发送点击任务 事件
        IntegralBeh.jumpToTaskEvent(context, watchId, className);

        try {

            Intent intent = new Intent();
            // Class.forName resolves the name within the app. If the class is absent,
            // tryAnotherJump asks ActivityMappingUtil for an intent instead.
            intent.setClass(context, Class.forName(className));

            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            LogUtil.w("Integral ---> 1 ---> 找不到 该页面");
            tryAnotherJump(className);
        }
    }

    private void tryAnotherJump(String className) {
        // Any exception from the mapping lookup or from startActivity is logged, and the tap then
        // does nothing more.
        try {
            Intent intent = ActivityMappingUtil.getIntent(context, className);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.w("Integral ---> 2 --> 找不到 该页面 !");
            e.printStackTrace();
        }
    }


    /**
     * 下载 与解压 图片资源压缩包
     *
     * @param context
     * @param remoteUrl
     * @param localDirPath
     * @param zipName
     */
    private void downloadAndUnZipBundle(final int position, final Context context, String remoteUrl, final String localDirPath, final String zipName, final int taskCode, final ImageView icon) {

        //应用中图片压缩包 存放的 文件夹
        File localDir = new File(localDirPath);
        // Makes sure the task picture folder exists before the download writes the archive into
        // it.
        if (!localDir.exists()) {
            FileUtil.createDir(localDirPath);//确保 文件夹存在
        }

        LogUtil.i("Integral ---> 位置 " + position + " 图片资源 存放的 文件夹地址 = " + localDirPath);//存放图片资源的 文件夹

        //下载地址 , 存到的 文件夹路径 , 文件名
        ICloudservice.downLoadForFile(context, remoteUrl, localDirPath, zipName, new ICloudManager.OnDownLoadListener() {
            @Override
            public void onProgress(long currentLoadIndex, long totleTimes) {
                // Progress reaching the total is treated as completion, and unpacking starts from
                // this callback. onFinish is left empty, so this is the only trigger.
                if (currentLoadIndex == totleTimes) {
                    whenDownloadSuccess(context, position, localDirPath, zipName, taskCode, icon);
                }
            }

            @Override
            public void onFinish(byte[] message) {

            }

            @Override
            public void onError(int errorCode, String error) {//下载失败
                // A failed download only logs. The newly saved URL stays, so a later load compares
                // equal, finds no bitmap and downloads again.
                LogUtil.e("Integral ---> 位置 " + position + " 下载失败 , error = " + error);
            }
        });
    }

    /**
     * 图标资源 下载完成 , 进行解压操作
     *
     * @param context
     * @param position
     * @param localDirPath
     * @param zipName
     * @param taskCode
     * @param iconIv
     */
    private void whenDownloadSuccess(final Context context, final int position, final String localDirPath, final String zipName, final int taskCode, final ImageView iconIv) {
        // The archive is looked for at localDirPath/zipName, the same folder and name that were
        // given to the download.
        File file = new File(localDirPath + File.separator + zipName);     //文件全路径
        String filePath = file.getAbsolutePath();
        LogUtil.d("Integral ---> 位置 " + position + " 的 icon 压缩包 下载完成 ,  filePath = " + filePath);

        if (!file.exists()) {
            LogUtil.w("Integral ---> 位置 " + position + " 待解压的文件 不存在 , return !");
            return;
        }
        try {
            //解压 图标资源
            UnZipFolder(context, filePath, localDirPath, taskCode, iconIv);
        } catch (Exception e) {
            LogUtil.e("Integral ---> 位置 " + position + " 解压 任务图片资源 失败 , return !");
            e.printStackTrace();
            //解压失败 清理版本号
            SharedTool.getInstance(context).saveString(TASK_PICTURE_VERSION + taskCode, "");
        }
    }

    /**
     * 解压Zip文件到文件夹下, 然后在UI线程 显示 图标资源.
     *
     * @param zipFilePath 源Zip文件的 全路径
     * @param filePath    目标文件夹 . 结果保存的 文件夹
     * @param taskCode    任务code , 用于获取 图标资源路径
     * @throws Exception
     */
    public void UnZipFolder(final Context context, String zipFilePath, String filePath, final int taskCode, final ImageView iconIv) throws Exception {

        // Entries are written beneath filePath in archive order. Any IOException propagates to
        // whenDownloadSuccess, which handles the failure.
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFilePath));
        ZipEntry zipEntry;
        String szName = "";
        File baseDir = new File(filePath);
        while ((zipEntry = inZip.getNextEntry()) != null) {

            szName = zipEntry.getName(); //文件名

            // Directory entry names end with a separator, so the last character is dropped before
            // the folder path is built.
            if (zipEntry.isDirectory()) {

                //获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(filePath + File.separator + szName);
                // Entries whose canonical path falls outside the target folder, such as names
                // containing "../", are skipped with a warning.
                if (!isInsideDir(baseDir, folder)) {
                    LogUtil.w("Integral ---> zip entry outside target folder , skip : " + zipEntry.getName());
                    continue;
                }
                folder.mkdirs();
            } else {
                File file = new File(filePath + File.separator + szName);
                if (!isInsideDir(baseDir, file)) {
                    LogUtil.w("Integral ---> zip entry outside target folder , skip : " + szName);
                    continue;
                }

                // Expects the parent folder to exist already, which holds when the archive lists a
                // directory entry before the files inside it.
                file.createNewFile();
                // 获取文件的输出流
                FileOutputStream out = new FileOutputStream(file);
                int len;
                // Copies in 1 KB chunks until read returns -1, which marks the end of the current
                // entry rather than of the whole archive.
                byte[] buffer = new byte[1024];
                // 读取（字节）字节到缓冲区
                while ((len = inZip.read(buffer)) != -1) {
                    // 从缓冲区（0）位置写入（字节）字节
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        inZip.close();

        //切换到UI线程 . 显示 图标资源

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Decodes the same per-task path that loadIconAsync checks, so a later bind with
                // an unchanged URL reuses this file.
                String iconPath = PhoneFolderManager.getIntegralTaskPictureFilePath(taskCode);
                LogUtil.d("Integral --->  icon 解压成功, path = " + iconPath);

                Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
                if (bitmap != null) {
                    iconIv.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        });
    }

    private static boolean isInsideDir(File dir, File target) throws IOException {
        // Compares canonical paths, which resolve ".." and symbolic links. The target counts as
        // inside when it equals the folder or starts with the folder plus a separator, so a
        // sibling such as "icons2" does not match "icons".
        String dirPath = dir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(dirPath) || targetPath.startsWith(dirPath + File.separator);
    }

    /**
     * 递归删除文件/文件夹中的内容
     *
     * @param file
     */
    private void deleteDir(File file) {
        // A missing file only logs. A directory with entries recurses into each child, an empty
        // directory is deleted, and a plain file is deleted directly.
        if (file == null || !file.exists()) {
            LogUtil.w("Integral ---> deleting File does not exist , return !");
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files.length == 0) {
                file.delete();
            } else {
                for (File ff : files) {
                    deleteDir(ff);
                }
            }
        } else {
            try {
                file.delete();
            } catch (Exception e) {
                LogUtil.w("Integral ---> delete a file fail !");
            }
        }
    }

    /**
     * Child views of one task row, cached on the row's tag by getView.
     */
    class ViewHolder {
        TextView name;
        TextView times;
        TextView btn;
        ImageView icon;
        View seperator;
    }
}
