/*
 * Downloads icon images for a set of package names, clips each to the outline of a mask image,
 * saves it as a PNG in the home page folder, and maps known package names to built-in icons.
 * initImageUrls pairs URLs with package names and hands the map to a background AsyncTask. For
 * each entry the task records the URL in urlMap, decides whether to fetch, and masks and writes
 * the image. It then saves urlMap to shared settings and posts a HomePageEvent with code 3. urlMap
 * is read from those settings at construction, so URLs from earlier runs take part in the download
 * decision.
 */
package com.brirevan.watch.view.homepage.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.homepage.HomePageFile;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.eventbus.homepage.HomePageEvent;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.homepage.helper.HomePageHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Loads, masks and caches the home page function icons.
 */
public class HomePageImageController {

    private static final String TAG = "HomePageImageController";

    /**
     * Last known image URL per package name; shouldDownload reads it and doInBackground saves it
     * after each batch.
     */
    private HashMap<String, URL> urlMap = new HashMap<>();
    /**
     * Masked bitmaps keyed by package name, written by applyMaskToBitmap and read by
     * getCachedBitmap. A key can also hold the unmasked input, or null, when masking is skipped.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Soft references let the runtime reclaim the drawables under memory pressure, so a lookup can
     * return a cleared reference.
     */
    public HashMap<String, SoftReference<Drawable>> drawableCache = new HashMap<>();
    private Context appContext;
    /**
     * The mask's width and height fix the size of every masked icon, and its alpha gives the
     * icon's outline.
     */
    private Bitmap maskBitmap;
    private int maskWidth;
    private int maskHeight;

    /**
     * The latest controller's mask, drawable cache and masked icons, which the older more page
     * frees when its view goes away.
     */
    public static Bitmap backgroundBitmap;
    public static HashMap<String, SoftReference<Drawable>> shapeCache;
    public static HashMap<String, Bitmap> itemBitmapMap;

    /**
     * Keeps the application context, not the caller's, because the background task goes on using
     * it after the call returns.
     */
    public HomePageImageController(Context context) {
        appContext = context.getApplicationContext();
        // Must follow the line above, since loadUrlCache reads settings through appContext.
        loadUrlCache();
        maskBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.fun_image_maker);
        maskWidth = maskBitmap.getWidth();
        maskHeight = maskBitmap.getHeight();
        // Each new controller overwrites these static fields, so they always point at the most
        // recently built instance's mask and caches.
        backgroundBitmap = maskBitmap;
        shapeCache = drawableCache;
        itemBitmapMap = bitmapCache;
    }

    /**
     * Returns the built-in drawable for a known package name, or -1 for any other name. For
     * example "com.brirevan.call" gives more_function_call_watch. A null name throws
     * NullPointerException from the string switch.
     */
    private static int getFunIconResId(String packageName) {
        int resId = -1;
        switch (packageName) {
            case "com.brirevan.call":
                resId = R.drawable.more_function_call_watch;
                break;
            case "com.brirevan.auto.call":
                resId = R.drawable.more_function_auto_call;
                break;
            case "com.brirevan.watch.call.keyboard":
                resId = R.drawable.more_function_call_keyboard;
                break;
            case "com.brirevan.location":
                resId = R.drawable.more_function_location;
                break;
            case "com.brirevan.weichat":
                resId = R.drawable.more_function_wei_chat;
                break;
            case "com.brirevan.call.location":
                resId = R.drawable.more_function_call_location;
                break;
            case "abroad.use":
                resId = R.drawable.more_function_adsurd_use;
                break;
            case "com.brirevan.watch.time.on.off":
                resId = R.drawable.more_function_time_on_off;
                break;
            case "com.brirevan.lost.manage":
                resId = R.drawable.more_function_lost_manage;
                break;
            case "com.brirevan.watch.motion1":
                resId = R.drawable.more_function_step_calculate;
                break;
            case "com.brirevan.run1":
                resId = R.drawable.more_function_run;
                break;
            case "com.brirevan.yuedong":
                resId = R.drawable.more_function_yuedong_quan;
                break;
            case "com.brirevan.check.fare":
                resId = R.drawable.more_function_check_fare;
                break;
            case "com.brirevan.receive.message":
                resId = R.drawable.more_function_receive_message;
                break;
            case "com.brirevan.watch.matemode":
                resId = R.drawable.ic_mate_mode;
                break;
            case "com.brirevan.contact":
            	resId = R.drawable.more_function_contact_book;
            	break;
            case "com.brirevan.forbid":
            	resId = R.drawable.more_fun_funcation_forbid;
            	break;
            case "com.brirevan.shake":
            	resId = R.drawable.more_fun_shake_switch;
            	break;
            case "com.brirevan.vacation.guard":
            	resId = R.drawable.more_function_vacation_guard;
            	break;
            case "com.brirevan.refuse.stranger":
            	resId = R.drawable.more_function_refuse_stranger;
            	break;
            case "com.brirevan.school.guard":
            	resId = R.drawable.more_function_school_guard;
            	break;
            case "com.brirevan.class.forbidden":
                resId = R.drawable.more_function_class_forbidden;
                break;
            default:
                LogUtil.v(TAG, "Unknown type...");
                break;
        }
        return resId;
    }

    public static String getHomePageFolder() {
        return HomePageFile.getHomePageDir();
    }

    /**
     * Builds a new map on every call by decoding the icon of each default package. Packages
     * without a built-in icon are left out, so the map can have fewer entries than the default
     * list.
     */
    public static HashMap<String, Bitmap> loadDefaultBitmaps(Context context) {
        HashMap<String, Bitmap> bitmapCache = new HashMap<>();
        List<String> defaultPackages = HomeDefaultFunInfo.getDefaultPackageNames();
        for (String packageName : defaultPackages) {
            int resId = getFunIconResId(packageName);
            if (resId != -1) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                bitmapCache.put(packageName, bitmap);
            }
        }
        return bitmapCache;
    }

    /**
     * With no saved setting, urlMap keeps its empty initial map. If the saved text parses to null
     * or to an empty map, the map is reset and the stored value is cleared, so the same text is
     * not parsed again next time.
     */
    private void loadUrlCache() {
        String urlSetting = HomePageSharedController.getImageFileData(appContext);
        if (!StringUtils.isEmpty(urlSetting)) {
            // Load setting
            urlMap = JSONUtil.fromJson(urlSetting, HashMap.class);
            if (urlMap == null || urlMap.isEmpty()) {
                urlMap = new HashMap<>();
                HomePageSharedController.saveImageFileData(appContext, null);
            }
        }
    }

    public void initImageUrls(List<String> imageUrls, List<String> packageNames) {
        if (imageUrls == null || imageUrls.isEmpty()) {
            LogUtil.d(TAG, "Init local image failed,list data is null...");
            return;
        }
        int itemCount = imageUrls.size();
        HashMap<String, URL> data = new HashMap<>();

        for (int index = 0; index < itemCount; index++) {
            if (StringUtils.isEmpty(imageUrls.get(index))) {
                continue;
            }
            String url = imageUrls.get(index);
            URL formatUrl;
            try {
                formatUrl = new URL(url);
            } catch (MalformedURLException e) {
                // The package is still added with a null URL; shouldDownload then returns false
                // for it, so nothing is fetched.
                formatUrl = null;
                LogUtil.e(TAG, "Image url format failed...");
            }
            String packageName = packageNames.get(index);
            data.put(packageName, formatUrl);
        }
        if (data.isEmpty()) {
            LogUtil.d(TAG, "Init local image failed,list data is null...");
        } else {
            new DownloadTask().execute(data);
        }
    }

    private class DownloadTask extends AsyncTask<HashMap<String, URL>, Void, Boolean> {

        /**
         * Runs off the main thread, so the EventBus post below is also made from a background
         * thread.
         */
        @Override
        protected Boolean doInBackground(HashMap<String, URL>... params) {
            // Downloading comes first so that urlMap holds this batch's URLs before it is saved.
            // The event is posted only after every file has been handled.
            downloadImages(params[0]);
            HomePageSharedController.saveImageFileData(appContext, urlMap.toString());
            EventBus.getDefault().post(new HomePageEvent(3));
            return true;
        }

        /**
         * For each small PNG in the home page folder, takes the in-memory masked bitmap for its
         * package name when there is one, and otherwise decodes the file. It then stores the
         * result as a drawable under that package name. Returns at once if the folder path is
         * empty or the folder does not exist.
         */
        private void loadLocalImages() {
            String path = getHomePageFolder();
            File localImages = new File(path);
            if (StringUtils.isEmpty(path) || !localImages.exists()) {
                LogUtil.w(TAG, "Folder 'homepage' is not exits... ");
                return;
            }

            for (File image : localImages.listFiles()) {
                if (image.isDirectory() || !isPngFile(image)) {
                    continue;
                }
                try {
                    Bitmap bitmap = getCachedBitmap(extractPackageName(image.getName()));
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeStream(new FileInputStream(image.getPath()));
                    }
                    Drawable drawable = new BitmapDrawable(appContext.getResources(), bitmap);
                    drawableCache.put(extractPackageName(image.getName()), new SoftReference<>(drawable));
                } catch (FileNotFoundException e) {
                    LogUtil.e(TAG, "Image file is not exit!!!");
                }
            }
        }

        /**
         * Clips the bitmap to the shape of the mask image and caches the result.
         *
         * @param bitmap
         * @param packageName
         * @return
         */
        private Bitmap applyMaskToBitmap(Bitmap bitmap, String packageName) {
            // A null or recycled input is stored and returned as it is, so the cache entry for
            // that package may be null or unusable.
            if (bitmap == null || bitmap.isRecycled()) {
                LogUtil.e(TAG, "Draw canvas failed,bitmap is recycled...");
                bitmapCache.put(packageName, bitmap);
                return bitmap;
            }

            // The same mask object is published through backgroundBitmap, which the comment above
            // says another page frees. It is therefore decoded again here if it has been recycled.
            if (maskBitmap == null || maskBitmap.isRecycled()) {
                maskBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.fun_image_maker);
                maskWidth = maskBitmap.getWidth();
                maskHeight = maskBitmap.getHeight();
            }

            // With a zero-size mask no bitmap of that size could be made, so the icon is cached
            // and returned unmasked.
            if (maskWidth == 0 || maskHeight == 0) {
                bitmapCache.put(packageName, bitmap);
                return bitmap;
            }

            // setBounds below scales the source to fill the mask's size. For example, a 200x200
            // download with a 96x96 mask is drawn shrunk to 96x96.
            Bitmap targetBitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(targetBitmap);
            Drawable drawable = new BitmapDrawable(appContext.getResources(), bitmap);
            drawable.setBounds(0, 0, maskWidth, maskHeight);
            drawable.draw(canvas);

            Paint paint = new Paint();
            // With the icon as destination and the mask as source, DST_ATOP takes its alpha from
            // the mask. Where both are opaque the icon's color shows, and where the icon is
            // transparent the mask's color shows, so the result has the mask's outline.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
            canvas.drawBitmap(maskBitmap, 0, 0, paint);

            bitmapCache.put(packageName, targetBitmap);
            return targetBitmap;
        }

        /**
         * Accepts only an existing file with a non-empty name, at most 50000 bytes, whose suffix
         * equals the PNG constant.
         */
        private boolean isPngFile(File fileName) {
            if (fileName == null || !fileName.exists()) {
                LogUtil.w(TAG, "File check failed...");
                return false;
            }

            String name = fileName.getName();
            LogUtil.d(TAG, "File name -->>" + name);
            if (StringUtils.isEmpty(name)) {
                LogUtil.d(TAG, "File type is not png...");
                return false;
            }

            long fileSize = fileName.length();
            LogUtil.d(TAG, "File size -->>" + fileSize);
            if (fileSize > 50000) {
                LogUtil.d(TAG, "File type is not png...");
                return false;
            }

            // The suffix keeps its leading dot, starts at the last dot and is compared
            // case-sensitively. For example "com.a.b.png" gives ".png", while "x.PNG" gives
            // ".PNG".
            String fileSuffix = name.substring(name.lastIndexOf("."));
            LogUtil.d(TAG, "File fileSuffix -->>" + fileSuffix);
            if (!fileSuffix.equals(FileConstants.IFileName.PNG)) {
                LogUtil.d(TAG, "File type is not png...");
                return false;
            }
            LogUtil.d(TAG, "File type is png...");
            return true;
        }

        /**
         * Returns null when the cache is empty or has no entry for the name.
         */
        private Bitmap getCachedBitmap(String packageName) {
            if (bitmapCache == null || bitmapCache.isEmpty()) {
                LogUtil.v(TAG, "Bitmap list is clean...");
                return null;
            }
            return bitmapCache.get(packageName);
        }

        private String extractPackageName(String fileName) {
            if (StringUtils.isEmpty(fileName)) {
                LogUtil.w(TAG, "Get file name failed...");
                return null;
            }
            // The package name is the file name without its last extension. For example,
            // "com.brirevan.call.png" gives "com.brirevan.call".
            String packageName = fileName.substring(0, fileName.lastIndexOf("."));
            LogUtil.d(TAG, "Query package name -->>" + packageName);
            return packageName;
        }

        /**
         * Returns false when any input is missing. Returns true when nothing has been recorded
         * yet. Otherwise it returns true when the stored URL is absent or differs, or when the PNG
         * file is missing.
         */
        private boolean shouldDownload(String packageName, URL url) {
            if (packageName == null || StringUtils.isEmpty(packageName) || url == null
                    || urlMap == null) {
                LogUtil.w(TAG, "Judge download is failed,data is null...");
                return false;
            }
            String packagePath = getHomePageFolder() + packageName + FileConstants.IFileName.PNG;
            File imageFile = new File(packagePath);
            if (urlMap.isEmpty()) {
                LogUtil.i(TAG, "Local image files is empty...");
                return true;
            }
            URL oldUrl = urlMap.get(packageName);
            // downloadImages stores the URL in urlMap just before calling here, so on that path
            // urlMap is not empty and oldUrl equals url. The result there depends only on whether
            // the file exists.
            return oldUrl == null || !oldUrl.equals(url) || !imageFile.exists();
        }

        private void cacheImageUrl(String packageName, URL url) {
            if (urlMap == null) {
                urlMap = new HashMap<>();
            }
            urlMap.put(packageName, url);
        }

        /**
         * Each entry is recorded, checked, downloaded, masked (which also fills bitmapCache),
         * encoded again and written to <folder><package>.png. An exception for one entry is logged
         * and the loop moves on to the next entry.
         */
        private void downloadImages(HashMap<String, URL> data) {
            Set<String> packageName = data.keySet();
            for (String packName : packageName) {
                URL imageUrl = data.get(packName);
                cacheImageUrl(packName, imageUrl);
                if (!shouldDownload(packName, imageUrl)) {
                    continue;
                }
                try {
                    HttpURLConnection imageConnection = (HttpURLConnection) imageUrl.openConnection();
                    imageConnection.setDoOutput(true);
                    imageConnection.connect();

                    Bitmap bitmap = HomePageHelper.streamToBitmap(imageConnection.getInputStream());

                    // Clip to the mask shape
                    bitmap = applyMaskToBitmap(bitmap, packName);
                    InputStream is = HomePageHelper.bitmapToStream(bitmap, 100);

                    File folder = new File(getHomePageFolder());
                    // mkdirs also creates any missing parent folders.
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    FileOutputStream stream = new FileOutputStream(new File(getHomePageFolder() + packName + FileConstants.IFileName.PNG));
                    // Copies the encoded stream to the file in 1 KB chunks until read returns -1.
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        stream.write(buffer, 0, len);
                    }
                    stream.flush();
                    stream.close();
                } catch (Exception e) {
                    LogUtil.e(TAG, "Download image file failed,url-->>" + imageUrl);
                    LogUtil.e(TAG, "Download image file failed,packName-->>" + packName);
                    LogUtil.e(TAG, "Download image file failed,exception-->>" + e);
                }
            }

        }
    }
}
