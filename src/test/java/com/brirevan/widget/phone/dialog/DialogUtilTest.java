package com.brirevan.widget.phone.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.popup.PopupActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogUtilTest {

    @Test
    public void confirmDialogShowsItsBeanAndCallsBackTheButtonPressed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> pressed = new ArrayList<>();
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean("Unbind", "Unbind this watch?", "Cancel", "OK");
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                pressed.add("left");
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                pressed.add("right");
                DialogUtil.dismissDialog(dialog);
            }
        });

        Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(activity, bean, false);
        DialogUtil.showDialog(dialog);
        assertTrue(DialogUtil.isDialogShowing(dialog));
        assertTrue(PopupActivityManager.dialogHasPoppedUp);
        assertEquals("Unbind", ((TextView) dialog.findViewById(R.id.tv_uikit_dialog_title)).getText().toString());
        assertEquals("Unbind this watch?", ((TextView) dialog.findViewById(R.id.tv_uikit_dialog_content)).getText().toString());

        ViewGroupButtons buttons = new ViewGroupButtons(dialog);
        assertEquals("OK", buttons.text(1));
        buttons.click(1);

        assertEquals(1, pressed.size());
        assertEquals("right", pressed.get(0));
        assertFalse(DialogUtil.isDialogShowing(dialog));
        assertFalse(PopupActivityManager.dialogHasPoppedUp);
    }

    /** The button row of the kit's confirm dialog. */
    private static class ViewGroupButtons {
        private final android.view.ViewGroup row;

        ViewGroupButtons(Dialog dialog) {
            row = (android.view.ViewGroup) dialog.findViewById(R.id.ll_uikit_dialog_buttons);
        }

        String text(int index) {
            return ((TextView) row.getChildAt(index)).getText().toString();
        }

        void click(int index) {
            row.getChildAt(index).performClick();
        }
    }
}
