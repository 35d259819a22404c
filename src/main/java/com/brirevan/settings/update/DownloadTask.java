/*
 * Downloads one URL into a file on an AsyncTask worker thread, resuming from the bytes already on
 * disk with an HTTP Range request, and reports the outcome as one of four integer states.
 * doInBackground hands off to downloadFile, which validates the fields, probes the full length
 * with a separate GET, then streams the rest through a seek into a RandomAccessFile. Percentages
 * travel through publishProgress to onProgressUpdate on the main thread, and the final state
 * travels through onPostExecute to notifyResult and the listener. pause and markCanceled only set
 * flags that the read loop checks after each chunk, so they take effect once the next read
 * returns.
 */
package com.brirevan.settings.update;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.brirevan.data.common.util.CloseUtils;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask extends AsyncTask<String,Integer,Integer>{

    private String downloadUrl;
    private String fileDir;
    private  String fileName;
    private DownloadListener listener;

    public static final int STATE_SUCCESS = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_CANCELED = 3;

    private int lastProgress;

    private boolean isCanceled = false;
    private boolean isPaused = false;



    public DownloadTask(String downloadUrl,String fileDir,String fileName ,DownloadListener listener){
        this.downloadUrl = downloadUrl;
        this.fileDir     = fileDir;
        this.fileName    = fileName;
        this.listener    = listener;

    }

    @Override
    protected Integer doInBackground(String... params) {
        return downloadFile(params);
    }

   /**
    * The varargs are ignored; the URL, directory and name come from the constructor fields.
    * Resetting both flags here discards any pause or cancel requested before the worker started.
    */
   protected Integer downloadFile(String... params){

       long downloadedLength = 0;
       isCanceled = false;
       isPaused   = false;

       if (!checkParams()){
           return STATE_FAILED;
       }

       // Must follow checkParams, which may fill in fileName from the URL.
       File file = new File(new File(fileDir),fileName);

       if(file.exists()){
           downloadedLength = file.length();
       }


       LogUtil.i(TAG,"doInBackground --> downloadLength : "+downloadedLength);

       // getContentLength returns 0 on a failed probe, so a network or HTTP error there lands in
       // the zero branch and yields STATE_FAILED.
       long contentLength = getContentLength(downloadUrl);

       if (contentLength == 0){
           LogUtil.i(TAG,"doInBackground --> 资源文件长度为0");
           return STATE_FAILED;
       }else if (downloadedLength > contentLength){
           LogUtil.i(TAG,"doInBackground --> 续传文件长度 大于 资源文件长度 ");
           FileUtils.createFileByDeleteOldFile(file);
           downloadedLength = 0;
       }
       else if (contentLength == downloadedLength){
           LogUtil.i(TAG,"doInBackground --> 资源已经下载完毕 ");
           return STATE_SUCCESS;
       }

       OkHttpClient client = new OkHttpClient();
       // Asks for the bytes from the current length to the end, e.g. "bytes=3000-" when 3,000
       // bytes are already saved.
       Request request = new Request.Builder()
               .addHeader("RANGE", "bytes=" + downloadedLength + "-")
               .url(downloadUrl)
               .build();
       InputStream is = null;
       RandomAccessFile saveFile = null;
       try {
           Response response = client.newCall(request).execute();

           if (response != null && response.isSuccessful()){
               ResponseBody responseBody = response.body();
               is = responseBody.byteStream();
               // 206 is HTTP Partial Content; any other success code means the server sent the
               // whole body, so writing restarts at offset 0 and overwrites rather than appends.
               if (response.code() != 206) {
                   downloadedLength = 0;
               }
               saveFile = new RandomAccessFile(file, "rw");  // rw 读写方式打开
               saveFile.seek(downloadedLength);
               // A 1 MiB buffer; each read may fill less of it, and only len bytes are written.
               byte[] tempByte = new byte[1024*1024];
               int len   ;

               long total = downloadedLength;

               while ((len = is.read(tempByte)) != -1){
                   if (isCanceled){
                       return STATE_CANCELED;
                   }else if (isPaused){
                       return  STATE_PAUSED;
                   }else{
                       // total counts all bytes in the file, earlier ones included, so passing
                       // contentLength means the server sent more than the probe reported.
                       total += len;

                       if(total > contentLength){
                           LogUtil.e(TAG,"doInBackground --> total > contentLength");
                           responseBody.close();
                           return STATE_FAILED;
                       }
                       saveFile.write(tempByte,0,len);
                       // Multiplies in long before dividing, e.g. 2,500,000 of 10,000,000 bytes
                       // gives 25.
                       int progress = (int)(total * 100 /contentLength);

                       publishProgress(progress);
                   }
               }
               responseBody.close();

              // A stream that ends early leaves the file shorter than contentLength and yields
              // STATE_FAILED, but the partial bytes stay on disk for a later resume.
              if( file.length()== contentLength){
                  return STATE_SUCCESS;
              }else {
                  LogUtil.i(TAG,"doInBackground --> file.length : "+file.length());
                  return STATE_FAILED;
              }
           }else{
               LogUtil.i(TAG,"doInBackground --> response : "+response);
           }
       } catch (IOException e) {
           LogUtil.e(e);

       }finally {
           CloseUtils.closeIO(is);
           CloseUtils.closeIO(saveFile);
           // Runs on every return path, including the early returns in the loop; only a cancel
           // deletes the partial file, while a pause keeps it for resuming.
           if (isCanceled){
               file.delete();
           }
       }
       // Reached after a non-successful response or an IOException.
       return STATE_FAILED;
   }

    /**
     * 参数校验
     */

    private boolean checkParams(){

        LogUtil.i(TAG,"checkParam --> downloadUrl : "+downloadUrl+", fileDir : "+fileDir+", fileName : "+fileName+", listener : "+listener);

        if(TextUtils.isEmpty(fileDir)){
            LogUtil.e(TAG,"checkParam 下载目录为空");
            return false;
        }
        // The directory is created when missing, and a failed creation fails the download.
        if (!FileUtils.createOrExistsDir(fileDir)){
            LogUtil.e(TAG,"checkParam 创建下载目录失败");
            return false;
        }

        if (TextUtils.isEmpty(downloadUrl)){
            LogUtil.e(TAG,"checkParam 下载url为空");
            return false;
        }

        if (TextUtils.isEmpty(fileName)){
            fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        }

        if (TextUtils.isEmpty(fileName)){
            LogUtil.e(TAG,"checkParam 下载fileName为空");
            return  false;
        }

        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        int progress = values[0];
        // Only strictly rising values reach the listener, so the same percentage published for
        // many chunks is reported once.
        if(progress > lastProgress){
            if(listener != null){
                listener.onProgress(progress);
            }
            lastProgress = progress;

        }
    }

    @Override
    protected void onPostExecute(Integer integer) {

        notifyResult(integer);

    }

    /**
     * Runs on the main thread after doInBackground and maps each state constant to its listener
     * callback; other values are ignored.
     */
    protected void notifyResult(Integer integer){
        switch (integer){
            case STATE_SUCCESS:
                listener.onSuccess();
                break;
            case STATE_FAILED:
                listener.onFailed();
                break;
            case STATE_PAUSED:
                listener.onPaused();
                break;
            case STATE_CANCELED:
                listener.onCanceled();
                break;
            default:
                break;
        }
    }

    /**
     * The loop sees the flag after its next read and returns STATE_PAUSED, keeping the partial
     * file.
     */
    public void pause(){
        isPaused = true;
    }

    /**
     * The loop returns STATE_CANCELED after its next read, and the finally block then deletes the
     * file.
     */
    public void markCanceled(){
        isCanceled = true;
    }

    /**
     * Issues a full GET just to read the body's declared length and closes the body unread;
     * returns 0 on a non-successful response or an IOException.
     */
    private long getContentLength(String downloadUrl){

        OkHttpClient client = new OkHttpClient();
        Request request     = new Request.Builder().url(downloadUrl).build();

        try {
            Response response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()){
               long contentLength =  response.body().contentLength();
               response.body().close();
               return contentLength;
            }

        } catch (IOException e) {
            LogUtil.e(e);
        }
        return 0;
    }

    /**
     * Sets the pause flag, not the cancel flag, so the partial file is kept; clearing the listener
     * drops progress callbacks, and cancel(true) interrupts the worker, after which AsyncTask
     * calls onCancelled instead of onPostExecute.
     */
    public void cancelTask() {
        pause();
        listener = null;
        cancel(true);
    }

    /**
     * Called on the main thread, from onProgressUpdate and notifyResult.
     */
    public interface DownloadListener{
        void onProgress(int progress);

        void onSuccess();

        void onFailed();

        void onPaused();

        void onCanceled();
    }

    private static final String TAG = DownloadTask.class.getSimpleName();
}
