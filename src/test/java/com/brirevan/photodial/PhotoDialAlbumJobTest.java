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

/**
 * "Choose from album" on the photo dial screen (opened from the More tab) asks the phone's gallery for a picture, the
 * picture it picks opens in the edit screen, and the dial made of it, named there, is kept and listed.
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
    public void aPicturePickedFromTheAlbumIsMadeADialAndListed() throws Exception {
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
        Uri picture = Uri.fromFile(picture(home, "beach.jpg", Color.CYAN));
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
    }

    /** A picture of the given colour, as the phone's camera saved it. */
    static File picture(Activity home, String name, int color) throws Exception {
        File picture = new File(home.getCacheDir(), name);
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture;
    }
}
