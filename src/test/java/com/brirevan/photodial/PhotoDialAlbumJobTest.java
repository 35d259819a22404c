package com.brirevan.photodial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.brirevan.account.HomeStart;
import com.brirevan.im.ImJobs;
import com.brirevan.morepage.functionitem.PhotoDialFunctionItem;
import com.brirevan.photodial.view.PhotoDialActivity;
import com.brirevan.photodial.view.PhotoModifyActivity;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/**
 * "Choose from album" on the photo dial screen (opened from the More tab) asks the phone's gallery for a picture, the
 * picture it picks opens in the edit screen, the dial made of it, named there, is kept and listed, and "Send to
 * watch" puts its pictures in the cloud's file storage and the dial in the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoDialAlbumJobTest {
    private ImJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = ImJobs.start();
    }

    @After
    public void tearDown() throws Exception {
        jobs.stop();
    }

    @Test
    public void aPicturePickedFromTheAlbumIsMadeADialListedAndSent() throws Exception {
        // a watch whose More tab shows the photo dial, as the cloud's module switch says
        Activity home = jobs.homeWithModules("Z2", "I12", 62);
        // the phone's gallery app, as a device has one installed
        ShadowPackageManager packages = shadowOf(home.getPackageManager());
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.PickActivity");
        packages.addActivityIfNotPresent(gallery);
        IntentFilter picks = new IntentFilter(Intent.ACTION_PICK);
        picks.addCategory(Intent.CATEGORY_DEFAULT);
        picks.addDataType("image/*");
        packages.addIntentFilterForActivity(gallery, picks);

        Activity dials = HomeStart.openMoreRow(home, PhotoDialFunctionItem.class);
        assertEquals(PhotoDialActivity.class, dials.getClass());
        dials.findViewById(R.id.tv_add_photo_dial).performClick();
        HomeStart.clickInDialog(dials.getString(R.string.baby_take_album));

        ShadowActivity.IntentForResult pick = shadowOf(dials).getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        File beach = new File(home.getCacheDir(), "beach.jpg");
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.CYAN);
        try (FileOutputStream out = new FileOutputStream(beach)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri picture = Uri.fromFile(beach);
        shadowOf(dials).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));

        Activity edit = AppHost.follow(dials, 10000);
        assertEquals(PhotoModifyActivity.class, edit.getClass());
        assertEquals(picture.toString(), edit.getIntent().getStringExtra("SourceUri"));
        ShadowActivity.IntentForResult editing = shadowOf(dials).getNextStartedActivityForResult();

        // "OK", named "Beach": the dial is made and kept, and the edit screen closes
        HomeStart.settle(500);
        edit.findViewById(R.id.tv_dial_modify_change_image).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_uikit_dialog_edit)).setText("Beach");
        HomeStart.clickInDialog(edit.getString(R.string.confirm));
        for (long end = System.currentTimeMillis() + 30000; !edit.isFinishing() && System.currentTimeMillis() < end; ) {
            HomeStart.settle(100);
        }
        assertTrue("the edit screen stays open", edit.isFinishing());
        shadowOf(dials).receiveResult(editing.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        ImJobs.awaitShown(dials, "Beach");

        // "Send to watch": the dial's pictures go to the cloud's file storage, the dial to the cloud
        HomeStart.clickText(dials, dials.getString(R.string.photo_dial_sync_to_watch));
        for (long end = System.currentTimeMillis() + 30000; jobs.account.cloud.recordsOf("themestore").isEmpty()
                && System.currentTimeMillis() < end; ) {
            HomeStart.settle(100);
        }
        List<Map<String, Object>> sent = jobs.account.cloud.recordsOf("themestore");
        assertEquals(1, sent.size());
        assertEquals("Beach", sent.get(0).get("name"));
        List<Map<String, Object>> uploads = jobs.account.cloud.recordsOf("upload");
        assertEquals(1, uploads.size());
        assertEquals(sent.get(0).get("photoId"), uploads.get(0).get("key"));
        assertEquals(sent.get(0).get("source"), uploads.get(0).get("key"));
    }
}
