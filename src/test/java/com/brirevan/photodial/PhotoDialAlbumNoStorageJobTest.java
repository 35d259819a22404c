package com.brirevan.photodial;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;

import com.brirevan.account.HomeStart;
import com.brirevan.im.ImJobs;
import com.brirevan.morepage.functionitem.PhotoDialFunctionItem;
import com.brirevan.photodial.view.ManyPhotoEditActivity;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The album of the photo dial screen (opened from the More tab) on a phone whose storage is not
 * mounted: it finds no pictures, and "Next" still goes on to the edit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoDialAlbumNoStorageJobTest {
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
    public void nextInTheAlbumWithNoStorageGoesOnToTheEditScreen() throws Exception {
        Activity home = jobs.homeWithModules("Z2", "I12", 62, 2138);
        Activity dials = HomeStart.openMoreRow(home, PhotoDialFunctionItem.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        dials.findViewById(R.id.tv_add_photo_dial).performClick();
        HomeStart.clickInDialog(dials.getString(R.string.baby_take_album));
        Activity album = AppHost.follow(dials, 10000);
        HomeStart.settle(500);
        album.findViewById(R.id.tv_next).performClick();
        assertEquals(ManyPhotoEditActivity.class, AppHost.follow(album, 10000).getClass());
    }
}
