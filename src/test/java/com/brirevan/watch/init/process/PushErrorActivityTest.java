package com.brirevan.watch.init.process;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.brirevan.watch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The push error dialog shows the failed address and the server's error, and OK closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushErrorActivityTest {

    @Test
    public void showsTheErrorAndClosesOnOk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushErrorActivity.class)
                .putExtra("url", "/push/bind")
                .putExtra("error", "{\"code\":3}");
        PushErrorActivity activity = Robolectric.buildActivity(PushErrorActivity.class, intent)
                .setup().get();

        TextView info = (TextView) activity.findViewById(R.id.push_error_info);
        assertEquals("/push/bind\r\n{\"code\":3}", info.getText().toString());
        activity.findViewById(R.id.push_error_ok).performClick();
        assertTrue(activity.isFinishing());
    }
}
