package com.brirevan.photodial;

import static com.brirevan.photodial.PhotoDialAlbumJobTest.picture;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.brirevan.account.HomeStart;
import com.brirevan.im.ImJobs;
import com.brirevan.morepage.functionitem.PhotoDialFunctionItem;
import com.brirevan.photodial.util.DialUtil;
import com.brirevan.photodial.view.ManyPhotoEditActivity;
import com.brirevan.photodial.view.PhotoDialNewActivity;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * On a watch that takes dials of several photos, two photos ticked in the album (photo dial screen, opened from the
 * More tab) make one dial, which "Send to watch" puts in the cloud, its pictures in the cloud's file storage.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoDialSendJobTest {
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
    public void aTwoPhotoDialFromTheAlbumIsSentToTheWatch() throws Exception {
        // a watch that takes dials of several photos, as the cloud's module switch says
        Activity home = jobs.homeWithModules("Z2", "I12", 62, 2138);
        galleryHolds(picture(home, "beach.jpg", Color.CYAN), picture(home, "park.jpg", Color.GREEN));

        Activity dials = HomeStart.openMoreRow(home, PhotoDialFunctionItem.class);
        assertEquals(PhotoDialNewActivity.class, dials.getClass());
        dials.findViewById(R.id.tv_add_photo_dial).performClick();
        HomeStart.clickInDialog(dials.getString(R.string.baby_take_album));
        Activity album = AppHost.follow(dials, 10000);
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.rv_photo);
        for (long end = System.currentTimeMillis() + 10000; grid.getChildCount() < 2 && System.currentTimeMillis() < end; ) {
            HomeStart.settle(100);
        }
        grid.getChildAt(0).findViewById(R.id.rl_check).performClick();
        grid.getChildAt(1).findViewById(R.id.rl_check).performClick();
        album.findViewById(R.id.tv_next).performClick();

        // "Save" crops each photo in turn, then keeps the dial and lists it
        Activity edit = AppHost.follow(album, 10000);
        assertEquals(ManyPhotoEditActivity.class, edit.getClass());
        for (int i = 0; i < 2; i++) {
            edit.findViewById(R.id.tv_save).performClick();
            Activity crop = AppHost.follow(edit, 10000);
            ShadowActivity.IntentForResult cropping = shadowOf(edit).getNextStartedActivityForResult();
            HomeStart.settle(500);
            crop.findViewById(R.id.tv_save).performClick();
            for (long end = System.currentTimeMillis() + 30000; !crop.isFinishing() && System.currentTimeMillis() < end; ) {
                HomeStart.settle(100);
            }
            shadowOf(edit).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        }
        edit.findViewById(R.id.tv_save).performClick();
        Activity listed = AppHost.follow(edit, 30000);
        assertEquals(PhotoDialNewActivity.class, listed.getClass());
        ImJobs.awaitShown(listed, DialUtil.getDefaultDialName(listed)
                + String.format(listed.getString(R.string.photo_dial_number_format), "2"));

        // "Send to watch": the dial's pictures go to the cloud's file storage, the dial to the cloud
        HomeStart.clickText(listed, listed.getString(R.string.photo_dial_sync_to_watch));
        for (long end = System.currentTimeMillis() + 30000; jobs.account.cloud.recordsOf("themestore").isEmpty()
                && System.currentTimeMillis() < end; ) {
            HomeStart.settle(100);
        }
        List<Map<String, Object>> sent = jobs.account.cloud.recordsOf("themestore");
        assertEquals(1, sent.size());
        List<Map<String, Object>> uploads = jobs.account.cloud.recordsOf("upload");
        assertEquals(1, uploads.size());
        assertEquals(sent.get(0).get("photoId"), uploads.get(0).get("key"));
        assertEquals(sent.get(0).get("source"), uploads.get(0).get("key"));
    }

    /** The phone's media store, listing the given pictures as its images. */
    private static void galleryHolds(File... pictures) {
        final MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (File picture : pictures) {
            images.addRow(new Object[]{picture.getAbsolutePath()});
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return images;
            }

            @Override
            public String getType(Uri uri) {
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}
