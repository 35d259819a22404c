/*
 * Supplies helpers for video-call interaction animations: it finds the phone's video-call folder,
 * unpacks the interact_base.zip archive through FileUtil when needed, lists and numerically sorts
 * the icon and JSON files, and pairs them into InteractBean entries. The singleton owns one
 * AnimationLoader and two lazily created builders, one for animations read from files and one for
 * asset animations. Each play call tears down the current loader before building and starting a
 * new one, and release frees it along with both builders. Static methods also read per-watch
 * module switches from the database and return 1 when no switch is stored.
 */
package com.brirevan.videocall.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.brirevan.animation.AnimationLoader;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.watch.util.FileUtil;
import com.brirevan.common.util.ListUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.videocall.bean.InteractBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoInteractUtil {
    public static final String ZIP_NAME = "interact.zip";
    private static final String VIDEO_CALL_DIR = "videocall";
    public static final String PHONE_ICON_DIR = "/interact/phone/icon";
    public static final String PHONE_LOTTIE_DIR = "/interact/phone/lottie";
    public static final String WATCH_ICON_DIR = "/interact/watch/icon";
    public static final String WATCH_LOTTIE_DIR = "/interact/watch/lottie";
    public static final String JSON_SUFFIX = ".json";
    private static final String BASE_DIR = "base";
    private static final String BASE_ZIP_NAME = "interact_base.zip";
    private static final String TAG = "VideoInteractUtil";
    /**
     * The one loader both play methods share; whichever method ran last owns what is playing.
     */
    private AnimationLoader loader;
    private AnimationLoader.Builder fileBuilder;
    private AnimationLoader.Builder assetBuilder;


    /**
     * Backed by the holder class below, which the JVM initializes on first access, so the instance
     * is created lazily and only once without explicit locking.
     */
    public static VideoInteractUtil getInstance() {
        return SingleInstance.instance;
    }

    private static class SingleInstance {
        private static final VideoInteractUtil instance = new VideoInteractUtil();
    }

    /**
     * Builds the path under the phone folder with a trailing separator and creates the folder if
     * needed; when FileUtils.createOrExistsDir reports failure it returns an empty string instead
     * of the path.
     */
    public static String getVideoCallDir() {
        String dir = PhoneFolderManager.getTelWatchDir() + VIDEO_CALL_DIR + File.separator;
        if (!FileUtils.createOrExistsDir(dir)) {
            return "";
        }
        return dir;
    }

    /**
     * 播放文件动画
     *
     * @param context 上下文
     * @param container 视图容器
     * @param animationPath 动画文件路径
     */
    public void playFileAnimation(Context context, ViewGroup container, String animationPath) {
        // Clears any view Animation on the container before the loader takes the container over.
        container.clearAnimation();
        Animation animation = container.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
        FileInputStream inputStream;
        File json = new File(animationPath);
        try {
            // If the file cannot be opened, the error is logged and the method returns before the
            // builder or the current loader is touched, so the existing loader is left as it was.
            inputStream = new FileInputStream(json);
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG,e);
            return;
        }
        // Created once and reused; each call overwrites its container, stream and repeat count
        // before building.
        if (fileBuilder == null) {
            fileBuilder = new AnimationLoader.Builder(context.getApplicationContext());
        }

        fileBuilder.setMode(1)
                .setViewGroup(container)
                .setInputStream(inputStream)
                .setRepeatCount(0);
        // The old loader is cancelled and destroyed before the new one is built, so it is not left
        // attached to a container once the replacement starts.
        if (loader != null) {
            loader.cancelAnimation();
            loader.destroy();
            loader = null;
        }
        loader = fileBuilder.build();
        loader.startAnimation();
    }

    /**
     * After release, the next play call creates fresh builders from the context it is given.
     * Calling release twice does no harm, because each step either checks for null or assigns
     * null.
     */
    public void release() {
        if (loader != null) {
            loader.cancelAnimation();
            loader.destroy();
            loader = null;
        }
        assetBuilder = null;
        fileBuilder = null;
    }

    /**
     * 播放asset动画
     * @param context       上下文
     * @param container     视图容器
     * @param animationName 动画名称
     * @param imagePath 图片路径
     */
    public void playAssetAnimation(Context context, ViewGroup container, String animationName, String imagePath) {
        LogUtil.d(TAG, "loadAssetAnimation: viewGroup" + container +
                ",animationName" + animationName + ",imagePath" + imagePath);
        container.clearAnimation();
        Animation animation = container.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
        if (assetBuilder == null) {
            assetBuilder = new AnimationLoader.Builder(context.getApplicationContext());
        }

        // Unlike file playback, this passes -1 as the repeat count. The image folder is set only
        // when a path is given; otherwise the builder is not told about one, so a folder set by an
        // earlier call is not cleared here.
        assetBuilder.setMode(1)
                .setViewGroup(container)
                .setAssetFile(animationName)
                .setRepeatCount(-1);
        if (!TextUtils.isEmpty(imagePath)) {
            assetBuilder.setImageFolderPath(imagePath);
        }
        if (loader != null) {
            loader.cancelAnimation();
            loader.destroy();
            loader = null;
        }
        loader = assetBuilder.build();
        loader.startAnimation();
    }

    /**
     * 获取是否支持视频聊天互动
     *
     * @param context 上下文
     * @param watchId 手表id
     * @return 模块开关的display值，未获取到开关时返回1
     */
    public static int isSupportInteract(Context context, String watchId) {
        // Looks up the watch account and reads switch 122 from the local database; a missing
        // switch yields 1, as in the two methods below with their own switch ids.
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, watchId);
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(122, watchAccount, context);
        LogUtil.d(TAG, "isSupportInteract: " + moduleSwitch);
        boolean isNull = moduleSwitch == null;
        return isNull ? 1 : moduleSwitch.getDisplay();
    }

    /**
     * 获取是否支持旋转手表摄像头
     *
     * @param context 上下文
     * @param watchId 手表id
     * @return 模块开关的display值，未获取到开关时返回1
     */
    public static int getChangeWatchCamera(Context context, String watchId) {
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, watchId);
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(2178, watchAccount, context);
        LogUtil.d(TAG, "getChangeWatchCamera: " + moduleSwitch);
        return moduleSwitch == null ? 1 : moduleSwitch.getDisplay();
    }

    /**
     * 获取视频聊天模式切换
     *
     * @param context 上下文
     * @param watchId 手表id
     * @return 模块开关的display值，未获取到开关时返回1
     */
    public static int getVoiceModel(Context context, String watchId) {
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, watchId);
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(2216, watchAccount, context);
        LogUtil.d(TAG, "getVoiceModel: " + moduleSwitch);
        return moduleSwitch == null ? 1 : moduleSwitch.getDisplay();
    }

    /**
     * 加载本地视频通话互动文件
     *
     * @return 文件列表
     */
    public static List<InteractBean> loadLocalInteractFiles(Context context) {
        LogUtil.d(TAG, "loadLocalInteractFiles: ");
        // Unpacks the archive only when the base folder itself is missing; a folder that exists
        // but lacks files is not refilled, and the method then returns null below.
        String baseDir = getVideoCallDir() + BASE_DIR;
        if (!FileUtils.isFileExists(baseDir)) {
            LogUtil.d(TAG, "loadLocalInteractFiles: is not exist");
            FileUtil.uncompressFile(context, BASE_ZIP_NAME, baseDir);
        }
        String iconPath = getVideoCallDir() + BASE_DIR + PHONE_ICON_DIR;
        String lottiePath = getVideoCallDir() + BASE_DIR + PHONE_LOTTIE_DIR;
        List<File> icons = listFilesInDir(iconPath);
        List<File> lotties = listJsonFilesInDir(lottiePath);
        // If either folder has no matching files, this returns null rather than an empty list.
        if (ListUtil.isEmpty(icons) || ListUtil.isEmpty(lotties)) {
            LogUtil.w(TAG, "loadLocalInteractFiles: is null");
            return null;
        }
        List<InteractBean> interactBeans = new ArrayList<>();
        // Pairs files by sorted position: icon i goes with JSON file i, so the loop needs at least
        // as many icons as JSON files. The icon's name goes into the url field, its absolute path
        // into the uuid field and the JSON path into the title field. For example, icons numbered
        // 1 and 2 with 1.json and 2.json give two beans, the first built from icon 1 and 1.json.
        for (int i = 0; i < lotties.size(); i++) {
            InteractBean interactBean = new InteractBean();
            interactBean.setInteractUrl(icons.get(i).getName());
            interactBean.setInteractUuid(icons.get(i).getAbsolutePath());
            interactBean.setInteractTitle(lotties.get(i).getAbsolutePath());
            interactBeans.add(interactBean);
        }
        return interactBeans;
    }

    public static String getWatchLottieDir(Context context) {
        // Tests the watch lottie subfolder rather than the base folder, so it unpacks the archive
        // into base whenever that subfolder is absent. The path is returned whether or not
        // unpacking succeeded.
        String watchLottieDir = getVideoCallDir() + BASE_DIR + WATCH_LOTTIE_DIR;
        if (!FileUtils.isFileExists(watchLottieDir)) {
            FileUtil.uncompressFile(context, BASE_ZIP_NAME, getVideoCallDir() + BASE_DIR);
        }
        return watchLottieDir;
    }

    public static List<File> listFilesInDir(String dir) {
        // Returns null for an empty listing. Otherwise it sorts the new array made by toArray and
        // wraps it with Arrays.asList, which gives a fixed-size list that callers cannot add to or
        // remove from.
        List<File> files = FileUtils.listFilesInDir(dir);
        if (ListUtil.isEmpty(files)) {
            return null;
        }
        //按文件名中的编号排序
        return Arrays.asList(sortFilesByNumber(files.toArray(new File[0])));
    }

    public static List<File> listJsonFilesInDir(String dir) {
        // Works like listFilesInDir but keeps only the files the "json" filter passes, and each
        // kept name must still start with a number before its first dot for the sort.
        List<File> files = FileUtils.listFilesInDirWithFilter(dir, "json");
        if (ListUtil.isEmpty(files)) {
            return null;
        }
        //按文件名中的编号排序,file名：1.json...2.json
        return Arrays.asList(sortFilesByNumber(files.toArray(new File[0])));
    }
    /**
     * 手机互动文件按序号排序
     *
     * @param files 文件列表
     * @return 排序后的文件列表
     */
    private static File[] sortFilesByNumber(File[] files) {
        // Selection sort in place by the integer before the first dot: each pass finds the
        // smallest remaining number and swaps it into position i. Tracing 3.json, 1.json, 2.json,
        // pass 0 picks 1 to give 1, 3, 2, and pass 1 picks 2 to give 1, 2, 3. Because it compares
        // numbers, 10.json sorts after 2.json. A name with no dot makes substring throw, and a
        // non-numeric prefix makes parseInt throw NumberFormatException.
        for (int i = 0; i < files.length - 1; i++) {
            String temp = files[i].getName();
            int index = i;
            for (int j = i + 1; j < files.length; j++) {
                if (Integer.parseInt(temp.substring(0, temp.indexOf("."))) > Integer.parseInt(files[j].getName().substring(0, files[j].getName().indexOf(".")))) {
                    temp = files[j].getName();
                    index = j;
                }
            }
            File f = files[i];
            files[i] = files[index];
            files[index] = f;
        }
        return files;
    }
}
