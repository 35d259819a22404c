/*
 * Shows a watch's points tasks in a ListView, split into a growth section and a daily section,
 * each led by a header row. setTasks sorts the incoming tasks by type into two reused
 * IntegralTaskCategory objects and keeps those with more than one row in dividedTasks, growth
 * first. getCount, getItemViewType, getItem and isLastInCategory all turn a flat list position
 * into a category and offset by walking a running sum of category row counts. getView picks a
 * header or task layout by view type; tapping a task row or its button maps the task's controller
 * name to an activity and starts it. A separate path downloads a task's picture zip, unpacks it
 * and decodes the image into an ImageView, remembering the URL per task code in shared
 * preferences.
 */
package com.brirevan.integral.activity;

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

import com.brirevan.common.api.ActivityStartApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.integral.bean.WatchIntegralTask;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.filepreference.FileUtil;
import com.brirevan.integral.R;
import com.brirevan.integral.behavior.IntegralBeh;
import com.brirevan.integral.entity.IntegralTaskCategory;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class IntegralHomeAdapter extends BaseAdapter {
    
    private static final String TAG = "IntegralHomeAdapter";
    
    /**
     * Prefix of the shared-preference key that stores the last picture URL per task; the task code
     * is appended, so task 7 uses "task_picture_version7".
     */
    private static final String TASK_PICTURE_VERSION_KEY = "task_picture_version";
    /**
     * View type ids must stay in the range 0 to getViewTypeCount() - 1, so these two values are
     * fixed at 0 and 1.
     */
    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_ITEM = 1;
    
    /**
     * Matched against WatchIntegralTask.getType() when sorting tasks, and against the header row's
     * Integer value when picking the header title.
     */
    public static final int TODAY_TASK_TYPE = 102;  // 每日任务
    public static final int GROW_TASK_TYPE = 101;   // 成长任务
    
    private Context context;
    private String watchId;
    private LayoutInflater mInflater;
    
    /**
     * Resolved once, when the class loads, and shared by every adapter instance as the folder that
     * picture zips are downloaded to.
     */
    private static final String taskPictureDir = PhoneFolderManager.getIntegralTaskPictureDir();
    
    /**
     * Both categories are created once and cleared and refilled on each setTasks call, so
     * dividedTasks holds the same two objects each time.
     */
    IntegralTaskCategory todayCategory = new IntegralTaskCategory(TODAY_TASK_TYPE);
    IntegralTaskCategory growCategory = new IntegralTaskCategory(GROW_TASK_TYPE);
    /**
     * Ordered list of the categories actually shown; every position lookup walks it in this order.
     */
    private List<IntegralTaskCategory> dividedTasks = new ArrayList<>();
    
    
    public IntegralHomeAdapter(Context context, String watchId) {
        this.context = context;
        this.watchId = watchId;
        this.mInflater = LayoutInflater.from(context);
    }
    
    /**
     * Refills the categories from scratch and then asks the list to redraw; the previous contents
     * are dropped, not merged.
     */
    public void setTasks(List<WatchIntegralTask> tasks) {
        divideTasks(tasks);
        notifyDataSetChanged();
    }
    
    /**
     * 根据 任务类型 区分集合中的任务
     */
    private void divideTasks(List<WatchIntegralTask> tasks) {
        
        LogUtil.d(TAG, "old dividedTasks = " + dividedTasks);
        todayCategory.clear();
        growCategory.clear();
        // Clearing all three first means repeated calls don't pile up tasks, and an empty input
        // leaves the adapter with zero rows.
        dividedTasks.clear();

        if (ListUtil.isEmpty(tasks)) {
            return;
        }

        for (WatchIntegralTask task : tasks) {
            if (task.getType() == TODAY_TASK_TYPE) {
                todayCategory.addTask(task);
            } else if (task.getType() == GROW_TASK_TYPE) {
                growCategory.addTask(task);
            } else {
                // Tasks of any other type are dropped from the list and only logged.
                LogUtil.w(TAG, "unknow task type !! ");
            }
        }
        // getItemViewType treats the first row of each category as its header, so a count above
        // one means the section has at least one task row besides that header; sections with only
        // a header are left out.
        if (growCategory.getItemCount() > 1) {
            // Growth tasks are added before daily tasks, so when both are present the growth
            // section appears first.
            dividedTasks.add(growCategory);
        }
        if (todayCategory.getItemCount() > 1) {
            dividedTasks.add(todayCategory);
        }
        
        LogUtil.d(TAG, "new dividedTasks = " + dividedTasks);
    }
    
    @Override
    public int getViewTypeCount() {
        // Must match the two view types returned by getItemViewType so the ListView recycles
        // header and task rows separately.
        return 2;
    }
    
    @Override
    public int getItemViewType(int position) {
        
        if (dividedTasks == null || position < 0 || position > getCount()) {
            return TYPE_ITEM;
        }
        
        // A position is a header when it equals the running sum of the earlier categories' counts;
        // with counts 3 and 4, headers sit at 0 and 3 and every other position is a task row.
        int currentCount = 0;
        for (IntegralTaskCategory category : dividedTasks) {
            if (position == currentCount) {
                return TYPE_CATEGORY;
            }
            currentCount += category.getItemCount();
        }
        
        return TYPE_ITEM;
    }
    
    @Override
    public int getCount() {
        if (dividedTasks == null || dividedTasks.size() == 0) {
            return 0;
        } else {
            // Total rows is the sum of every category's count, headers included; counts 3 and 4
            // give 7 rows.
            int mCount = 0;
            for (IntegralTaskCategory category : dividedTasks) {
                mCount += category.getItemCount();
            }
            return mCount;
        }
    }
    
    @Override
    public Object getItem(int position) {
        if (dividedTasks == null || position < 0 || position > getCount()) {
            return null;
        }
        
        // Subtracts each category's count in turn until the remainder falls inside one; with
        // counts 3 and 4, position 5 skips the first (5 >= 3), leaves remainder 2 and returns the
        // second category's item 2. Offset 0 of a category is its header, which bindCategoryItem
        // reads as an Integer.
        int currentCount = 0;
        for (IntegralTaskCategory category : dividedTasks) {
            int validPosition = position - currentCount;
            int itemCount = category.getItemCount();
            if (validPosition < itemCount) {
                return category.getItem(validPosition);
            }
            currentCount += itemCount;
        }
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder = null;
        int itemType = getItemViewType(position);
        LogUtil.i(TAG, "位置 " + position + " 对应的 itemType = "+itemType );
        
        // A recycled convertView always has the same view type as the row, because
        // getViewTypeCount declares two types; header rows carry no ViewHolder tag, so only task
        // rows read one.
        switch (itemType) {
            case TYPE_CATEGORY:
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.listview_item_category, null);
                }
                bindCategoryItem(convertView, position);
                break;
            case TYPE_ITEM:
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.integral_home_item_list, null, false);
                    holder = new ViewHolder();
                    holder.nameView = (TextView) convertView.findViewById(R.id.integral_home_item_list_task_name);
                    holder.timesView = (TextView) convertView.findViewById(R.id.integral_home_item_list_task_times);
                    holder.btn = (TextView) convertView.findViewById(R.id.btn_integral_home_lv_item);
                    holder.separatorView = convertView.findViewById(R.id.v_integral_home_lv_normal_item_seperator);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                bindTaskItem(convertView, holder, position);
                break;
            default:
                LogUtil.d(TAG, "do nothing");
                break;
        }
        
        return convertView;
    }
    
    /**
     * 绑定分级项控件
     */
    private void bindCategoryItem(View convertView, int position) {
        
        Object object = getItem(position);
        if (object == null) {
            LogUtil.w(TAG, "位置 " + position + " 对应的 item = null , return!");
            return;
        }
        TextView categoryView = (TextView) convertView.findViewById(R.id.tv_integral_task_category);
        
        int itemValue = (Integer) object;
        LogUtil.d(TAG, "位置 "+position+"  对应的 itemValue ="+ itemValue);
        // The header value is compared with the task type constants to choose the section title;
        // any other value leaves the recycled text unchanged.
        if (itemValue == TODAY_TASK_TYPE) {
            categoryView.setText(context.getString(R.string.integral_today_task));
        } else if (itemValue == GROW_TASK_TYPE) {
            categoryView.setText(context.getString(R.string.integral_grow_task));
        } else {
            LogUtil.w(TAG, "unknown task type !");
        }
        
    }
    
    /**
     * 绑定事件项控件
     */
    private void bindTaskItem(View convertView, ViewHolder holder, final int position) {
        
        Object object = getItem(position);
        if (object == null) {
            LogUtil.w(TAG, "位置 " + position + " 对应的 item = null , return!");
            return;
        }
        // The listener is rebuilt on every bind because rows are recycled, so it must capture this
        // row's task and not one bound earlier.
        final WatchIntegralTask task = (WatchIntegralTask) object;
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG,"位置:" + position + ",convertView click task:" + task);
                jumpToTask(task.getAndroidController());
            }
        };
        
        // button , convertView 都可以点击 , 点击效果一样
        convertView.setOnClickListener(onClickListener);
        holder.btn.setOnClickListener(onClickListener);
        
        // Hides the divider under the last task of each section so it doesn't run into the next
        // header or the list end.
        if (isLastInCategory(position)) {
            holder.separatorView.setVisibility(View.INVISIBLE);
        } else {
            holder.separatorView.setVisibility(View.VISIBLE);
        }
        
        // 设置 任务名称
        holder.nameView.setText(task.getName());
        
        // 设置 任务次数, targetCount 非1时 ,才显示
        int finishCount = task.getStepFinishedCount();
        // A target of 1 hides the counter; otherwise it shows finished over target, for example
        // "2/5".
        int targetCount = task.getTargetCompletionNum();
        if (targetCount == 1) {
            holder.timesView.setVisibility(View.INVISIBLE);
        } else {
            holder.timesView.setVisibility(View.VISIBLE);
            holder.timesView.setText(String.format(Locale.CHINA, "%d/%d", finishCount, targetCount));
        }
        
        // 完成度和目标相等 , 表示已经完成
        if (finishCount == targetCount) {
            holder.btn.setTextSize(11);
            holder.btn.setTextColor(Color.parseColor("#fffffefe"));
            holder.btn.setText(R.string.integral_home_has_done);
            holder.btn.setBackgroundResource(R.drawable.bg_integral_home_lv_btn_has_done);
            return;
        }
        
        String pieceIntegral = task.getIntegral();
        String randomPeriodIntegral = ResUtil.getString(context ,R.string.integral_random_score);
        // An empty points value or one equal to the random-points text shows that text at 11sp;
        // any other value, such as "5", is placed into the integral_score format string at 13sp.
        if (TextUtils.isEmpty(pieceIntegral) || pieceIntegral.equals(randomPeriodIntegral)) {
            holder.btn.setText(randomPeriodIntegral);
            holder.btn.setTextSize(11);
        } else {
            holder.btn.setText(String.format(ResUtil.getString(context ,R.string.integral_score), pieceIntegral));
            holder.btn.setTextSize(13);
        }

        // 设置是否可以跳转
        if (!TextUtils.isEmpty(task.getAndroidController())) {
            holder.btn.setTextColor(Color.parseColor("#ffffffff"));
            holder.btn.setBackgroundResource(R.drawable.bg_integral_home_lv_btn_can_jump);
        } else {
            holder.btn.setTextColor(Color.parseColor("#ffff7700"));
            holder.btn.setBackgroundResource(R.drawable.bg_integral_home_lv_btn_can_not_jump);
        }
    }
    
    /**
     * @param position 当前 position 在其所属的 分类项 中是否是最后一项
     */
    private boolean isLastInCategory(int position) {
        // Walks the running sum and checks whether the position equals sum - 1; with counts 3 and
        // 4 the last rows are at 2 and 6.
        int currentCount = 0;
        for (IntegralTaskCategory category : dividedTasks) {
            currentCount += category.getItemCount();
            if (position == currentCount - 1) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 加载任务图片资源
     */
    private void loadTaskPicture(WatchIntegralTask task, final ImageView pictureView, int position) {
        final String taskPictureUrl = task.getTaskPictureUrl();
        if (taskPictureUrl == null) {
            LogUtil.w(TAG, "位置 " + position + " taskPictureUrl = null , return !");
            return;
        }
        final int code = task.getCode();
        final String versionKey = TASK_PICTURE_VERSION_KEY + code;
        // The stored URL is compared with the task's current one; a match reuses the decoded file
        // and a change deletes the old files, records the new URL and downloads again.
        String oldUrl = ShareToolManger.getDefaultInstance(context).getString(versionKey);
        // The zip file name is everything after the last slash, so ".../pics/task7.zip" is saved
        // as "task7.zip".
        final String zipName = taskPictureUrl.substring(taskPictureUrl.lastIndexOf("/") + 1);
        final String taskDir = PhoneFolderManager.getIntegralTaskPictureFilePath(code);
        
        if (oldUrl.equals(taskPictureUrl)) {
            LogUtil.d(TAG, "位置 "+position+" 任务图片 url 一致 , 直接使用 旧的图片资源\npath = " + taskDir);
            // 直接从文件中读取
            Bitmap bitmap = BitmapFactory.decodeFile(taskDir);
            if (bitmap != null) {
                pictureView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            } else {
                // If the URL matches but the file can't be decoded, the picture is downloaded
                // again without touching the stored URL.
                downloadTaskPicture(position, context, taskPictureUrl, taskPictureDir, zipName, code, pictureView);
            }
        } else {
            LogUtil.d(TAG, "位置 "+position+" 对应的任务图片 url 不一致 , 重新下载 图片资源...\n新的 任务图片 资源名 " + zipName);
            deleteRecursively(new File(taskDir));
            ShareToolManger.getDefaultInstance(context).saveString(versionKey, taskPictureUrl);
            downloadTaskPicture(position, context, taskPictureUrl, taskPictureDir, zipName, code, pictureView);
        }
    }
    
    /**
     * 设置图片 资源
     */
    private void setPictureResource(ImageView pictureView, Integer resId) {
        // Falls back to the generic picture drawable when no resource id is given.
        if (resId != null) {
            pictureView.setBackgroundResource(resId);
        } else {
            pictureView.setBackgroundResource(R.drawable.ic_task_picture_other);
        }
    }
    
    /**
     * 跳转到 应用
     */
    private void jumpToTask(String className) {
        if (className == null) {
            LogUtil.w(TAG, " className 为 null , return !");
            return;
        }
        // This one controller name is replaced by one of two class mode screens, chosen by whether
        // the watch supports multiple class modes.
        if ("baby.activity.ClassModeActivity".equals(className)) {

            if (FunSupportUtil.isSupportMultiClassMode(context)) {
                className = "classmode.ClassModeActivity";
            } else {
                className = "classmode.WatchSetClassDisableTimeActivity";
            }
        }

        // Controller names are relative to com.brirevan.watch.view, except AboutActivity, which maps to
        // the settings package.
        String fullName = "com.brirevan.watch.view." + className;

        // 关于手表
        if (className.contains("about.AboutActivity")) {
            fullName = "com.brirevan.settings.about.AboutActivity";
        }
        LogUtil.i(TAG, " 跳转到 指定的界面 ---> " + fullName);
        // 有指定界面
        IntegralBeh.trackJumpToTaskEvent(context, watchId, fullName);
        try {
            // 如果 能找到对应的 界面
            Intent intent = new Intent();
            // Only a missing class is caught here; in that case the generic launcher gets the same
            // full name.
            Class<?> actClass = Class.forName(fullName);
            intent.setClass(context, actClass);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            LogUtil.w(TAG, "1 ---> 找不到 该页面", e);
            // 找不到对应的 界面 , 按照通用的处理
            openActivityByName(fullName);
        }

    }

    /**
     * 使用通用的方式 根据 类名 来拉起一个app
     */
    private void openActivityByName(String fullClassName) {
        // fullName always carries a package prefix here, so these comparisons match on the simple
        // class name at the end of it.
        if (fullClassName.endsWith(".IntegralOfficialActivity")
                || fullClassName.endsWith(".IntegralSquareActivity")) {
            // These two names open the H5 integral square page and no activity is resolved for
            // them.
            H5Api.startIntegralSquareActivity(context, null);
            return;
        }
        // ActivityStartApi builds the intent from the class name; any failure to build or start it
        // is only logged, so a tap can silently do nothing.
        try {
            Intent intent = ActivityStartApi.getActivityIntent(context, fullClassName);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.w(TAG, "2 --> 找不到 该页面 !");
            LogUtil.e(e);
        }
    }

    /**
     * 下载 图片资源压缩包
     */
    private void downloadTaskPicture(final int position, final Context context, final String url, final String filePath,
                                     final String fileName, final int code, final ImageView pictureView) {
        
        // Creates the download folder first so the downloader has somewhere to write the file.
        File file = new File(filePath);
        if (!file.exists()) {
            FileUtil.createDir(filePath);
        }
        LogUtil.i(TAG,"位置 "+position+" 图片资源 存放的 文件夹地址 = "+filePath);
        ICloudApi.downLoadForFile(context, url, filePath, fileName, new OnDownLoadListener() {
            @Override
            public void onProgress(final long currentSize, final long totalSize) {
                // Extraction starts only once the reported size reaches the total, that is, when
                // the whole zip has arrived.
                if (currentSize != totalSize) {
                    return;
                }
                extractTaskPicture(context, position, filePath, fileName, code, pictureView);
            }
            
            @Override
            public void onError(int error, String errorMessage) {
                // A failed download is only logged; the stored URL stays set, so the next load
                // with the same URL tries to decode the file and downloads again if that fails.
                LogUtil.e(TAG,"位置 "+position+" 下载失败 , error = "+errorMessage);
            }
            
            @Override
            public void onFinish(byte[] bytes) {
            }
        });
    }
    
    private void extractTaskPicture (Context context, int position, String dirPath, String fileName, int code, ImageView pictureView) {
        File zipFile = new File(dirPath + File.separator + fileName);
        String filePath = zipFile.getAbsolutePath();
        LogUtil.d(TAG, "位置 "+position+" 的 icon 压缩包 下载完成 ,  filePath = " + filePath);
        // Extraction needs the downloaded zip at dirPath/fileName; if it isn't there nothing else
        // happens.
        if (!zipFile.exists()) {
            LogUtil.w(TAG, "位置 "+position+" 待解压的文件 不存在 , return !");
            return;
        }
        try {
            unzipTaskPicture(context, filePath,  dirPath, code, pictureView);
        } catch (Exception e) {
            LogUtil.e(TAG, "位置 "+position+" 解压 任务图片资源 失败 , return !");
            LogUtil.e(e);
            // Clearing the stored URL makes the next load treat the picture as changed and
            // download it again.
            ShareToolManger.getDefaultInstance(context).saveString(TASK_PICTURE_VERSION_KEY+code, "");
        }
    }
    
    /**
     * 解压 图片资源 zip 包
     */
    public void unzipTaskPicture(final Context context, String fileZipPath, String saveFileName, final int code, final ImageView pictureView) throws Exception {
        ZipInputStream zipInputStream= new ZipInputStream(new FileInputStream(fileZipPath));
        // The extraction folder's canonical path, with a trailing separator, is the prefix every
        // entry must resolve under.
        String saveDirPath = new File(saveFileName).getCanonicalPath() + File.separator;
        ZipEntry zipEntry = null;
        while ((zipEntry = zipInputStream.getNextEntry())!=null){
            String fileName = zipEntry.getName();
            // 跳过 指向解压目录之外的 条目
            if (!new File(saveFileName + File.separator + fileName).getCanonicalPath().startsWith(saveDirPath)) {
                continue;
            }
            if (zipEntry.isDirectory()) {
                // Directory entry names end in a slash, which is cut off before the folder is
                // made, so "icons/" becomes "icons".
                fileName = fileName.substring(0, fileName.length() - 1);
                File folder = new File(saveFileName + File.separator + fileName);
                folder.mkdirs();
            } else {
                File file = new File(saveFileName + File.separator + fileName);
                file.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int len;
                // Reads the current entry until it ends (-1), copying it into the output file
                // through a 1 KB buffer.
                while ((len = zipInputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                    outputStream.flush();
                }
                outputStream.close();
            }
        }
        zipInputStream.close();
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String taskPath = PhoneFolderManager.getIntegralTaskPictureFilePath(code);

                LogUtil.d(TAG, " icon 解压成功, path = "+ taskPath);
                // Decodes the task's picture from its fixed per-code path, so the zip must contain
                // a file at that path; a missing or undecodable file leaves the view unchanged.
                Bitmap bitmap = BitmapFactory.decodeFile(taskPath);
                if (bitmap != null) {
                    pictureView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        });
    }
    
    /**
     * 迭代删除 文件夹
     */
    private void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            LogUtil.w(TAG, "deleting File does not exist , return !");
            return;
        }
        // A directory with children has each child deleted recursively; an empty directory, or one
        // whose listing is null, is deleted itself.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                for (File item : files) {
                    deleteRecursively(item);
                }
            } else {
                file.delete();
            }
        } else {
            try {
                // A failure to delete a file is logged and the walk carries on.
                file.delete();
            } catch (Exception e) {
                LogUtil.w(TAG, "delete a file fail !");
            }
        }
    }
    
    /**
     * Holds the task row's views so recycled rows skip findViewById; header rows don't use it.
     */
    class ViewHolder {
        TextView nameView;
        TextView timesView;
        TextView btn;
        ImageView pictureView;
        View separatorView;
    }
    
}
