package com.brirevan.videocall.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brirevan.videocall.R;
import com.brirevan.videocall.bean.DebugParmBean;

/**
 * Testers' screen for the engine settings that the next video call starts with: the recording
 * and playback volume scales (100 is the engine's own level) and the two engine flags. The
 * settings last until the app process ends.
 */
public class VideoCallDebugActivity extends Activity {

    private static final int DEFAULT_VOLUME_SCALE = 100;

    private static final DebugParmBean DEBUG_PARAMS = createDefaults();

    private EditText firstValueEdit;
    private EditText secondValueEdit;
    private CheckBox firstFlagBox;
    private CheckBox secondFlagBox;

    /**
     * The settings a call screen starts its engine with.
     */
    public static DebugParmBean getDebugParams() {
        return DEBUG_PARAMS;
    }

    private static DebugParmBean createDefaults() {
        DebugParmBean bean = new DebugParmBean();
        bean.setFirstValue(DEFAULT_VOLUME_SCALE);
        bean.setSecondValue(DEFAULT_VOLUME_SCALE);
        return bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call_debug);
        firstValueEdit = (EditText) findViewById(R.id.et_debug_first_value);
        secondValueEdit = (EditText) findViewById(R.id.et_debug_second_value);
        firstFlagBox = (CheckBox) findViewById(R.id.cb_debug_first_flag);
        secondFlagBox = (CheckBox) findViewById(R.id.cb_debug_second_flag);
        firstValueEdit.setText(String.valueOf(DEBUG_PARAMS.getFirstValue()));
        secondValueEdit.setText(String.valueOf(DEBUG_PARAMS.getSecondValue()));
        firstFlagBox.setChecked(DEBUG_PARAMS.isFirstFlag());
        secondFlagBox.setChecked(DEBUG_PARAMS.isSecondFlag());
        findViewById(R.id.btn_debug_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DEBUG_PARAMS.setFirstValue(readInt(firstValueEdit, DEBUG_PARAMS.getFirstValue()));
                DEBUG_PARAMS.setSecondValue(readInt(secondValueEdit, DEBUG_PARAMS.getSecondValue()));
                DEBUG_PARAMS.setFirstFlag(firstFlagBox.isChecked());
                DEBUG_PARAMS.setSecondFlag(secondFlagBox.isChecked());
                finish();
            }
        });
    }

    private static int readInt(EditText editText, int fallback) {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return fallback;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
