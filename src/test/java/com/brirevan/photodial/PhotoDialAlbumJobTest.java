package com.brirevan.photodial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;

import com.brirevan.account.HomeStart;
import com.brirevan.im.ImJobs;
import com.brirevan.morepage.functionitem.PhotoDialFunctionItem;
import com.brirevan.photodial.view.PhotoDialActivity;
import com.brirevan.photodial.view.PhotoModifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/**
 * "Choose from album" on the photo dial screen (opened from the More tab) asks the phone's gallery for a picture, and the
 * picture it picks opens in the edit screen.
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
    public void aPicturePickedFromTheAlbumOpensInTheEditScreen() throws Exception {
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
        Uri picture = Uri.fromFile(new File(home.getCacheDir(), "beach.jpg"));
        shadowOf(dials).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));

        Intent edit = shadowOf(dials).getNextStartedActivity();
        assertEquals(PhotoModifyActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(picture.toString(), edit.getStringExtra("SourceUri"));
    }
}
