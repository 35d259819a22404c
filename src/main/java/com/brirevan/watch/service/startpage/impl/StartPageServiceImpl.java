/*
 * Keeps the start-page resources on the device in step with the server.
 * getStartPageParamsFromWebAsync asks the server for parameter beans, parses each one's JSON, and
 * compares its version with the version in the JSON that SharedTool holds under START_PAGE_PARAMS.
 * When the version differs, it wipes the start-page directory, saves the new parameters and starts
 * one download per zip URL. Each download's progress callback unzips the finished file into a
 * bundle folder under that directory and then deletes the zip. A failed download or unzip blanks
 * the saved parameters.
 */
package com.brirevan.watch.service.startpage.impl;

import android.content.Context;

import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.filepreference.FileUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.startpage.NetStartPageParamResponse;
import com.brirevan.watch.net.watch.bean.startpage.StartPageParamsBean;
import com.brirevan.watch.net.watch.http.startpage.StartPageHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.startpage.StartPageService;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.operation.bean.StartPageParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 启动页相关的接口定加载启动页相关在这里实现
 */

public class StartPageServiceImpl extends BusinessService implements StartPageService
{

    
    /**
     * Resolved once, when the class loads; the wipe, the downloads and the extraction all use this
     * same directory.
     */
    private static final String START_PAGE_DIR = PhoneFolderManager.getStartPageDir();
    /**
     * Supplies the Observable of parameter responses; built in the constructor from this.context.
     */
    private StartPageHttpServiceProxy startPageHttpServiceProxy ;

    
    /**
     * Private, so callers obtain the service through getInstance.
     */
    private StartPageServiceImpl(Context context)
    {
        super(context);
        startPageHttpServiceProxy = new StartPageHttpServiceProxy(this.context);
    }

    /**
     * Returns the object ServiceFactory supplies for this class, cast to the implementation type.
     */
    public static StartPageServiceImpl getInstance(Context context)
    {
        return (StartPageServiceImpl) ServiceFactory.getBusinessService(context, StartPageServiceImpl.class);
    }


    /**
     * 从服务器获取启动页的相关参数
     */
    @Override
    public void getStartPageParamsFromWebAsync()
    {
        // The response is handled entirely inside the subscriber's callbacks; nothing is returned
        // to the caller.
        startPageHttpServiceProxy.getStartPageParams()
            .subscribe(new HttpSubscriber<NetStartPageParamResponse>()
                {
                    @Override
                    public void onNext(NetStartPageParamResponse netStartPageParamResponse)
                    {
                        // A null response is only logged; the saved parameters and the files on
                        // disk are left alone.
                        if (netStartPageParamResponse == null)
                        {
                            LogUtil.i("netStartPageParamResponse is null");
                        }
                        else
                        {
                            final List<StartPageParamsBean> startPageParamsBeanList = netStartPageParamResponse.getStartPageParams();

                            // Each bean is handled on its own. Every changed bean overwrites the
                            // same saved parameters and wipes the same directory, so the last
                            // changed bean's version is the one the next fetch compares against.
                            for (StartPageParamsBean startPageParamsBean : startPageParamsBeanList)
                            {

                                if (startPageParamsBean!=null)
                                {
                                    LogUtil.i("startPageParamsBean == "+ startPageParamsBean.getV());
                                    // The bean's value is itself a JSON string of a
                                    // StartPageParam; if it parses to null, only this bean is
                                    // skipped.
                                    final StartPageParam startPageParam = JSONUtil.fromJSON(startPageParamsBean.getV(),StartPageParam.class);
                                    
                                    LogUtil.i("startPageParam in db ===-==== "+startPageParam);

                                    if(startPageParam ==null)
                                    {
                                        LogUtil.i("startPageParam in db ===-==== null");
                                        
                                        continue;
                                    }

                                    
                                    // getStartPageVersion returns an empty string when nothing
                                    // usable is saved, so a first run with server version 3
                                    // compares the empty string with 3, finds no match and
                                    // downloads. A null server version never matches either, so it
                                    // also downloads.
                                    if(getStartPageVersion().equals(startPageParam.getVersion()))
                                    {
                                        // 版本号一致,说明配置文件和资源文件没有发生改变
                                        LogUtil.i("启动页内容没有发生改变,直接使用上次的资源");
                                        
                                        continue;
                                    }
                                    
                                    LogUtil.i("上次保存的startPageParam 的版本号和这次获取的最新版本号不一致,重新下载资源");
                                    
                                    // 说明服务器启动页内容已经发生了变化,并且最新的参数文件已经下载
                                    // 把之前的下载的资源文件删除
                                    // 把最新的参数文件保存到SharedTool
                                    // 把最新的资源文件从服务器端下载下来
                                    
                                    final File startPageDir = new File(START_PAGE_DIR);
                                    // The wipe runs before the new parameters are saved and before
                                    // any download starts, so files from the older version are
                                    // removed before the new bundles arrive.
                                    deleteDir(startPageDir);

                                    final String startPageParams = JSONUtil.toJSON(startPageParam);

                                    // Saved before downloading, so the next fetch already sees the
                                    // new version; the download callbacks blank it again if a
                                    // download or unzip fails.
                                    SharedTool.getInstance(context).saveString(START_PAGE_PARAMS, startPageParams);

                                    LogUtil.i("sharedtool save startPageParam succeed");
                                    
                                    final String downloadUrl = startPageParam.getUrl();

                                    if(!StringUtils.isEmptyOrNull(downloadUrl))
                                    {
                                        // Keeps the leading slash: for .../assets/splash.zip this
                                        // gives /splash.zip, which is later appended after a
                                        // separator to START_PAGE_DIR.
                                        final String zipFileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"),downloadUrl.length());

                                        final String bundleName = startPageParam.getBundleName();

                                        // The top-level URL is downloaded whether or not the list
                                        // branch below runs.
                                        downloadAndUnZipBundle(downloadUrl,zipFileName,startPageParam,bundleName);
                                    }
                                    else
                                    {
                                        LogUtil.w("当前资源的downloadUrl 为空");
                                    }

                                    
                                    //如果存在有多个资源包,解析List中的startPageParamInside进行解压
                                    if (startPageParam.getIsCovert() != null && startPageParam.getIsCovert() == 1)
                                    {
                                        final List<StartPageParam> startPageParamInsideList = startPageParam.getList();

                                        // Keyed by URL, so a URL listed twice is downloaded once,
                                        // with the bundle name from its last occurrence. An entry
                                        // is added only when it has both a URL and a bundle name.
                                        final HashMap<String,String> urlSets = new HashMap<>();

                                        for (StartPageParam startPageParamInside : startPageParamInsideList)
                                        {
                                            if(startPageParamInside!=null)
                                            {
                                                final String url = startPageParamInside.getUrl();
                                                
                                                final String bundleName = startPageParamInside.getBundleName();

                                                if (!StringUtils.isEmptyOrNull(url)&&!StringUtils.isEmptyOrNull(bundleName))
                                                {
                                                    LogUtil.i("当前资源的url不为空,插入到url的set集合中 Url = "+url);
                                                    
                                                    urlSets.put(url,bundleName);
                                                }
                                                else
                                                {
                                                    LogUtil.w("当前资源的url为空,不插入到url的set集合中");
                                                }
                                            }
                                            else
                                            {
                                                LogUtil.w("startPageParamInsideList 中的 startPageParamInside 为null");
                                            }
                                        }

                                        LogUtil.i("所有url集合 : "+urlSets);

                                        final Set<Map.Entry<String, String>> entries = urlSets.entrySet();

                                        // HashMap iteration order is unspecified, so downloads
                                        // start in no fixed order relative to the list.
                                        for (Map.Entry<String, String> entry : entries)
                                        {
                                            final String url = entry.getKey();

                                            final String bundleName = entry.getValue();
                                            
                                            if(url!=null&&bundleName!=null)
                                            {
                                                // Uses the same slash-keeping file name as the
                                                // top-level URL, so two URLs that end in the same
                                                // file name are written to the same zip path.
                                                final String zipFileName = url.substring(url.lastIndexOf("/"),url.length());

                                                downloadAndUnZipBundle(url,zipFileName,startPageParam,bundleName);
                                            }
                                            else
                                            {
                                                LogUtil.w("url 或者 bundleName 为null");
                                            }
                                        }
                                    }
                                    else
                                    {
                                        LogUtil.i("启动页没有更多list,只有一个资源包");
                                    }




                                }
                            }
                        }
                    }

                    // Only delegates to HttpSubscriber; the saved parameters and files stay as
                    // they were.
                    @Override
                    public void onHttpError(HttpBusinessException throwable, CodeWapper code)
                    {
                        super.onHttpError(throwable, code);
                    }
                }
            );
        
    }

    /**
     * 取出启动页配置文件中的version版本号
     * @return
     */
    private String getStartPageVersion()
    {
        // Reads the parameters last saved by getStartPageParamsFromWebAsync, which the download
        // callbacks may have blanked.
        final String startPageParamsJson = SharedTool.getInstance(context).getString(
                StartPageService.START_PAGE_PARAMS);
        
        final StartPageParam startPageParam = JSONUtil.fromJSON(startPageParamsJson,StartPageParam.class);

        if (startPageParam != null)
        {
            return startPageParam.getVersion();
        }
        else
        {
            // An empty string stands for no saved parameters, so any real server version compares
            // as changed.
            return "";
        }
    }

    /**
     * 根据url 下载指定的zip 包,并把zip包解压到启动页目录下
     * @param downloadUrl
     * @param fileName
     */
    private void downloadAndUnZipBundle(String downloadUrl,final String fileName,final StartPageParam startPageParam,String bundleName)
    {
        // Recreated here because getStartPageParamsFromWebAsync may have just removed it through
        // deleteDir.
        final File startPageDir = new File(START_PAGE_DIR);
        if (!startPageDir.exists())
        {
            FileUtil.createDir(START_PAGE_DIR);
        }


        // The zip is written to START_PAGE_DIR under fileName; extraction is started from
        // onProgress, not from onFinish.
        ICloudservice.downLoadForFile(context,downloadUrl,START_PAGE_DIR, fileName, new ICloudManager.OnDownLoadListener()
        {
            @Override
            public void onFinish(byte[] bytes)
            {

            }

            @Override
            public void onProgress(long download, long max)
            {
                // Completion is detected as download == max; for example, a report of 20480 of
                // 20480 bytes starts the unzip.
                if (download == max)
                {
                    LogUtil.i("下载完成了....." + fileName);

                    // Rebuilds the path the download was written to. With fileName /splash.zip
                    // this contains a doubled separator, which java.io.File collapses.
                    final File file = new File(START_PAGE_DIR + File.separator + fileName);
                    
                    LogUtil.i("file == "+file.getAbsolutePath());

                    if (file.exists())
                    {

                        try
                        {
                            // Extracts into START_PAGE_DIR/bundleName. On any exception the saved
                            // parameters are blanked, so the next fetch does not compare against a
                            // version whose files are incomplete.
                            UnZipFolder(file.getAbsolutePath(), START_PAGE_DIR,bundleName);

                            LogUtil.i("解压启动页资源成功 : "+fileName);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            LogUtil.e("解压启动页资源失败 ==== " + fileName + " 原因 : " + e);

                            SharedTool.getInstance(context).saveString(START_PAGE_PARAMS, "");
                        }

                        // The zip is deleted after both success and failure, so only extracted
                        // files remain.
                        file.delete();
                    }
                    else
                    {
                        LogUtil.w("待解压的文件不存在 === " );
                    }

                }
            }

            @Override
            public void onError(int code, String error)
            {
                LogUtil.e("下载启动页资源失败 ==== " + fileName + " 原因 : " + code + " " + error);

                // Blanking the saved parameters removes the version the next fetch would compare
                // against, since this version's files never arrived.
                SharedTool.getInstance(context).saveString(START_PAGE_PARAMS, "");
            }
        });
    }

    /**
     * 删除该文件夹
     *
     * @param file
     */
    private void deleteDir(File file)
    {
        // A null or missing path is only logged.
        if (file != null && file.exists())
        {
            if (file.isDirectory())
            {
                File[] files = file.listFiles();

                // A directory is deleted only when it is already empty; a non-empty one only has
                // its children recursed into. After one call, files and empty folders are gone,
                // but folders that had contents remain.
                if (files.length == 0)
                {
                    file.delete();
                }
                else
                {
                    for (File childFile : files)
                    {
                        deleteDir(childFile);
                    }
                }

            }
            else
            {
                try
                {
                    // File.delete reports failure through its ignored return value, so this catch
                    // only sees thrown exceptions such as SecurityException.
                    file.delete();
                }
                catch (Exception e)
                {
                    LogUtil.w("清空文件夹操作出错!");
                }
            }
        } else
        {
            LogUtil.w("[deleteDir] File does not exist.");
        }
    }


    /**
     * 解压zipPath 到 destDir/bundleName 下
     * @param zipPath
     * @param destDir
     * @param bundleName
     * @throws Exception
     */
    public static void UnZipFolder(String zipPath, String destDir,String bundleName) throws Exception
    {
        // Creates the bundle folder first, so it exists even for an archive with no file entries.
        new File(destDir+File.separator+bundleName).mkdirs();

        final ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipPath));

        ZipEntry zipEntry;

        String szName = "";

        while ((zipEntry = zipInputStream.getNextEntry()) != null)
        {
            szName = zipEntry.getName();

            // Directory entries are skipped; folders are created from each file's parent path
            // instead.
            if (zipEntry.isDirectory())
            {
                continue;
            }
            else
            {
                // Replaces the archive's top-level folder with bundleName: entry res/img/logo.png
                // with bundle splash becomes splash/img/logo.png. An entry name with no slash
                // makes indexOf return -1 and substring throw, which ends the whole extraction.
                szName =bundleName+szName.substring(szName.indexOf("/"),szName.length());

                //改变图片后缀名
                szName = FileUtil.changeImageExtension(szName);

                LogUtil.d("uncompress", "UnZipFolder: szName="+szName);

                // Both sides of the check below use canonical paths, so .. segments are resolved.
                // Appending the separator keeps a sibling folder such as startpage2 from passing
                // as inside startpage.
                File file = new File(destDir + File.separator + szName);
                // 跳过路径超出目标目录的条目
                if (!file.getCanonicalPath().startsWith(new File(destDir).getCanonicalPath() + File.separator))
                {
                    continue;
                }
                // Parent directories of nested entries are created before the file is written.
                file.getParentFile().mkdirs();
                // createNewFile returns false for a file that already exists; FileOutputStream
                // then truncates and overwrites it.
                file.createNewFile();

                //获取文件的输出流
                FileOutputStream out = new FileOutputStream(file);
                // After getNextEntry, read returns only the current entry's bytes and gives -1 at
                // its end, so draining the stream copies exactly one file.
                int len;
                byte[] buffer = new byte[1024];
                //读取（字节）字节到缓冲区
                while ((len = zipInputStream.read(buffer)) != -1)
                {
                    //从缓冲区（0）位置写入（字节）字节
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        // Closing the ZipInputStream also closes the FileInputStream it wraps.
        zipInputStream.close();
    }

}
