package com.brirevan.watch.view.dialogbox;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import com.brirevan.watch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The one-line input dialog cuts what is typed to its byte limit and hands the trimmed input to
 * its listener, which decides whether the dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleLineEditDialogTest {

    @Test
    public void inputIsCutToTheLimitAndConfirmed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> confirmed = new ArrayList<String>();
        SingleLineEditDialog dialog = new SingleLineEditDialog(activity, "Name", "", "Cancel", "OK",
                new SingleLineEditDialog.OnEditDialogClickListener() {
                    @Override
                    public boolean onInputConfirmed(String inputString) {
                        confirmed.add(inputString);
                        return inputString.length() > 2;
                    }

                    @Override
                    public void onConfirm() {
                    }
                });
        dialog.setInputFilter(null, 6);
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        EditText input = (EditText) shown.findViewById(R.id.single_edit_content_et);

        input.setText("abcdefghij");
        assertEquals("abcdef", input.getText().toString());
        input.setText("你好世界");
        assertEquals("你好世", input.getText().toString());

        input.setText(" a ");
        shown.findViewById(R.id.single_edit_right_btn).performClick();
        assertTrue(dialog.isShowing());
        input.setText("abc");
        shown.findViewById(R.id.single_edit_right_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[a, abc]", confirmed.toString());
    }
}
