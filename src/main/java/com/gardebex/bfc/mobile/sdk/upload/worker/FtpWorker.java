/*
 * Uploads one local file to an FTP server, using a single FTPClient shared by three steps.
 * onPreExecute connects, logs in and sets passive binary transfer. onExecuteUpload changes to the
 * remote directory, creating missing levels, then stores the file while reporting progress.
 * onPostExecute logs out and disconnects, so the steps must run in that order, and each failure
 * becomes a StopRequestException with its own code.
 */
package com.gardebex.bfc.mobile.sdk.upload.worker;

import android.content.Context;
import android.text.TextUtils;

import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;
import com.gardebex.bfc.mobile.sdk.upload.UploadInfo;
import com.gardebex.bfc.mobile.sdk.upload.exception.RetryException;
import com.gardebex.bfc.mobile.sdk.upload.exception.StopRequestException;
import com.gardebex.bfc.mobile.sdk.upload.service.UploadThread;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.TimeZone;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;

/**
 * FTP 上传
 */
public class FtpWorker extends Worker {

    private static final String TAG = "FtpWorker";
    private static final int BUFFER_SIZE = 5 * 1024;// 传输文件使用的缓冲大小
    private static final int DATA_TIMEOUT = 3000;// 传输文件超时时间

    /**
     * Holds the connection from onPreExecute to onPostExecute; there is one instance per worker.
     */
    private FTPClient mFtpClient;

    public FtpWorker(UploadInfo info) {
        this.mInfo = info;
        mFtpClient = new FTPClient();
        System.out.println("FtpWorker");
    }

    @Override
    public void onExecuteUpload(Context context , UploadThread.State state) throws StopRequestException, RetryException {
        System.out.println("FtpWorker onExecuteUpload");

        System.out.println("this.info.mRemoteFilePath :" + mInfo.mRemoteFilePath);
        try{
            // Tries the full remote path first; if that fails, it collapses double slashes, writes
            // the cleaned path back to mInfo and walks it one segment at a time, creating missing
            // directories. For /a//b the path becomes /a/b and splits into an empty segment, a and
            // b; the empty segment changes to the root before a/ and b/ are tried.
            boolean bool = mFtpClient.changeWorkingDirectory(mInfo.mRemoteFilePath);
            if (!bool) {
                mInfo.mRemoteFilePath = mInfo.mRemoteFilePath.replaceAll("//", "/");
                String[] dirs = mInfo.mRemoteFilePath.split("/");
                for (String dir : dirs) {
                    bool = mFtpClient.changeWorkingDirectory(dir + "/");
                    if (!bool) {
                        bool = mFtpClient.makeDirectory(dir + "/");
                        if (!bool) {
                            System.out.println("创建文件夹不成功!! " + dir);
                            throw new StopRequestException(486 , "ftp make dir exception!!");
                        } else {
                            mFtpClient.changeWorkingDirectory(dir + "/");
                        }
                    } else {
                        System.out.println("创建文件夹成功!! " + dir);
                    }
                }
            }else{
                System.out.println("第一次就成功了!!");
            }
        }catch (Exception e){
            // Any failure above, including the 486 thrown inside the loop, is rethrown as a fresh
            // 486.
            throw new StopRequestException(486 , "ftp make dir exception!!");
        }

        BufferedInputStream buffIn = null;
        // Cleared by the catch below; the stream is closed before the failure is turned into 485.
        boolean bool = true;
        try {
            buffIn = new BufferedInputStream(
                    new FileInputStream(new File(mInfo.mFilePath)));
            LogUtil.i(TAG, mInfo.mFileName + "开始上传.....");
            // Only the three-argument callback counts: it adds each chunk to state.mCurrentBytes,
            // so progress covers file bytes only.
            mFtpClient.setCopyStreamListener(new CopyStreamListener() {
                @Override
                public void bytesTransferred(CopyStreamEvent event) {

                }

                @Override
                public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
                    state.mCurrentBytes += bytesTransferred;
                    reportProgress(context , state);
                }
            });

            // The remote name falls back to the local file name when mRemoteFileName is empty.
            String fileName = TextUtils.isEmpty(mInfo.mRemoteFileName) ? mInfo.mFileName : mInfo.mRemoteFileName;
            // storeFile returns false on a negative reply; raising IOException sends that case
            // through the same catch as stream errors.
            if (!mFtpClient.storeFile(fileName,buffIn)) {
                throw new IOException("ftp store file failed, reply: " + mFtpClient.getReplyCode());
            }
            LogUtil.i(TAG, mInfo.mFileName + "上传成功");
        } catch (Exception e) {
            bool = false;
            LogUtil.i(TAG, mInfo.mFileName + "上传失败");
        }finally {
            if(buffIn != null){
                try {
                    buffIn.close();
                } catch (IOException e) {
                    LogUtil.i(TAG, mInfo.mFileName+"关闭流失败");
                }
            }
        }
        if(!bool){
            throw new StopRequestException(485 , "ftp upload file exception!!");
        }
    }

    /**
     * Does nothing; FTP success is judged from the storeFile result rather than from a status
     * code.
     */
    @Override
    public void onHandleResponseState(int state, String errorMsg) throws StopRequestException {

    }

    @Override
    public void onPostExecute() throws StopRequestException {
        System.out.println("FtpWorker onPostExecute");
        // Stays false unless logout succeeds, so a client that is not connected and a refused
        // logout both end in 487; disconnect runs in the finally whether or not logout worked.
        boolean bool = false;
        if (mFtpClient != null && mFtpClient.isConnected()) {
            try {
                if (mFtpClient.logout()) {
                    bool = true;
                    LogUtil.i(TAG, "成功退出服务器");
                } else {
                    bool = false;
                }
            } catch (IOException e) {
                LogUtil.i(TAG, "退出FTP服务器异常！"+e.getMessage());
            } finally {
                try {
                    mFtpClient.disconnect();
                } catch (IOException e) {
                    LogUtil.i(TAG, "关闭FTP服务器的连接异常！");
                }
            }
        }
        if(!bool){
            throw new StopRequestException(487 , "ftp logout exception!!");
        }
    }

    @Override
    public void onPreExecute(Context context) throws StopRequestException {
        System.out.println("FtpWorker onPreExecute");
        // The server time zone is set to the device default and the control encoding to UTF-8
        // before connecting, so both apply to this session.
        FTPClientConfig config_ftp = new FTPClientConfig();
        config_ftp.setServerTimeZoneId(TimeZone.getDefault().getID());
        boolean bool = false;
        mFtpClient.setControlEncoding("UTF-8");
        mFtpClient.configure(config_ftp);
        try {
            // A port of zero or less makes the client use its default FTP port.
            if (mInfo.mServerPort > 0) {
                mFtpClient.connect(mInfo.mServerAddress, mInfo.mServerPort);
            } else {
                mFtpClient.connect(mInfo.mServerAddress);
            }
            LogUtil.d(TAG, "IP=" + mInfo.mServerAddress + ", Port=" + mInfo.mServerPort
                    + ", user=" + mInfo.mUserName);

            // A negative greeting reply disconnects at once, while a refused login keeps the
            // connection open; in both cases bool stays false and 484 is thrown below.
            if (FTPReply.isPositiveCompletion(mFtpClient.getReplyCode())) {
                if (mFtpClient.login(mInfo.mUserName, mInfo.mPassword)) {
                    bool = true;
                    mFtpClient.enterLocalPassiveMode();// 设置被动模式，从服务器端获取数据
                    mFtpClient.setFileType(FTPClient.BINARY_FILE_TYPE);// 设置传输文件类型，二进制
                    mFtpClient.setFileTransferMode(12);
                    mFtpClient.setFileStructure(7);
                    LogUtil.i(TAG, "恭喜" + mInfo.mUserName + "成功登陆FTP服务器");
                } else {
                    bool = false;
                    LogUtil.i(TAG, "登录FTP服务失败！");
                }
            } else {
                mFtpClient.disconnect();
                bool = false;
                LogUtil.i(TAG, "登录FTP服务失败！");
            }
        } catch (Exception e) {
            LogUtil.i(TAG, mInfo.mUserName + "登录FTP服务失败！"+e.getMessage());
            bool = false;
        }
        // 只有登录成功后才设置传输参数
        if (bool) {
            mFtpClient.setBufferSize(BUFFER_SIZE);
            mFtpClient.setDataTimeout(DATA_TIMEOUT);
        }
        if(!bool){
            throw new StopRequestException(484 , "ftp login failed!!");
        }
    }
}
