/*
 * Lists the files in the voice directory given by PhoneFolderManager and shows their absolute
 * paths in a RecyclerView through TestAudioPlayAdapter. The directory is created first if it is
 * missing. When it holds no files, no adapter is set and the list stays empty.
 */
package com.brirevan.wechat.view.others;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.view.others.adapter.TestAudioPlayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 类描述：音频播放测试类
 */
public class TestAudioPlayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_audio_play);

        String voiceDir = PhoneFolderManager.getWeiChatVoiceDir();
        File dirFile = new File(voiceDir);

        /* 1.创建录音保存文件夹*/
        FileUtils.createOrExistsDir(dirFile);


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_audio_play_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        /* 2.获取录音列表*/
        File[] files = dirFile.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read; this check
        // covers that case as well as an empty array.
        if (files != null && files.length > 0) {
            List<String> pathList = new ArrayList<>();
            for (File file : files) {
                // Paths keep the order listFiles returns, which java.io.File does not promise to
                // be sorted.
                pathList.add(file.getAbsolutePath());
            }

            /* 3.设置adapter 显示界面*/
            TestAudioPlayAdapter playAdapter = new TestAudioPlayAdapter(this, pathList);
            recyclerView.setAdapter(playAdapter);

            // Logs how many paths were handed to the adapter.
            LogUtil.d("pathList:" + pathList.size());
        }
    }

    @Override
    protected void releaseDialogs() {

    }
}
