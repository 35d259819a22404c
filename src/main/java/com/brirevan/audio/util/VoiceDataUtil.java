/*
 * Gives helpers for recorded voice data: rounding milliseconds up to seconds, a rough loudness
 * value from 16-bit PCM bytes, and choosing between AmrUtil and OpusUtil to measure a file.
 * getDurationByType picks by a caller-supplied type. getDuration instead calls isOpusFile, which
 * reads the file's first six bytes, and routes to the matching duration helper.
 */
package com.brirevan.audio.util;

import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class VoiceDataUtil {
    private static final String TAG = "VoiceDataUtil";

    /**
     * 毫秒向上取整为秒
     */
    public static int msToSecondsCeil(long ms) {
        // For example, 2001 gives 3 and 2000 gives 2.
        return ms % 1000 == 0 ? (int) ms / 1000 : (int) ms / 1000 + 1;
    }

    /**
     * 计算音量分贝值
     */
    public static double getVolumeDb(byte[] buf) {
        if (buf.length == 0) {
            return 0d;
        }
        double sum = 0;
        // Bytes are read in pairs, so buf must have an even length or the buf[i + 1] read
        // overruns.
        for (int i = 0; i < buf.length; i += 2) {
            int lowByte = buf[i] & 0xFF;
            int highByte = buf[i + 1] & 0xFF;

            int sample = lowByte + (highByte << 8);// 小端

            if (sample >= 0x8000) {

                // Values from 0x8000 up are mirrored, so 0xFFFE becomes 1 and the result is a
                // magnitude.
                sample = 0xffff - sample;

            }
            sum += Math.abs(sample);
        }
        // Dividing by the byte count, not the sample count, halves the mean; for example, two
        // samples of 1000 give 500, then 10*log10(251) ≈ 24.
        sum = sum / buf.length;
        double dbValue = 10 * Math.log10(1 + sum / 2);

        return dbValue;
    }

    /**
     * 根据音频类型计算时长，0为amr，其他为opus
     */
    public static int getDurationByType(int audioType, String path) {
        int duration = 0;
        // Only type 0 selects AMR; every other value is treated as Opus.
        if (audioType == 0) {
            duration = AmrUtil.getAmrDuration(path);
        } else {
            duration = OpusUtil.getOpusDuration(path);
        }
        return duration;
    }

    /**
     * 判断文件类型
     *
     * @return true:是opus类型; false:非opus类型
     */
    public static boolean isOpusFile(String mPath) {
        boolean isOpusFile = false;
        byte[] buffer = new byte[6];
        if (TextUtils.isEmpty(mPath)) {
            LogUtil.w(TAG, "mPath is null." + mPath);
            // An empty path counts as Opus, so getDuration passes it to getOpusDuration, which
            // returns 0.
            isOpusFile = true;
        } else {
            File tmpMp3 = new File(mPath);
            if (!tmpMp3.exists()) {
                LogUtil.w(TAG, "file is not exist." + mPath);
                return false;
            }
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(tmpMp3);
                int read = fis.read(buffer);
                // A file shorter than six bytes, or one that fails to read, is reported as not
                // Opus.
                if (read == buffer.length) {
                    if (buffer[0] == '!' && buffer[1] == 'O' && buffer[2] == 'p'
                            && buffer[3] == 'u' && buffer[4] == 's' && buffer[5] == '.') {
                        isOpusFile = true;
                    }
                }
            } catch (FileNotFoundException e) {
                LogUtil.e(TAG, e);
            } catch (IOException e) {
                LogUtil.e(TAG, e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        LogUtil.e(TAG, e);
                    }
                }
            }
        }

        return isOpusFile;
    }

    /**
     * 计算音频时长
     */
    public static int getDuration(String path) {
        if (!isOpusFile(path)) {
            // Missing files and unreadable files also end up on the AMR path.
            return AmrUtil.getAmrDuration(path);
        } else {
            return OpusUtil.getOpusDuration(path);
        }
    }
}
