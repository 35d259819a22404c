package com.brirevan.account;

import static com.brirevan.account.AccountJobs.assertToast;
import static com.brirevan.account.AccountJobs.chooseFirstRelation;
import static com.brirevan.account.AccountJobs.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.account.activity.bind.ApplyAgreeActivity;
import com.brirevan.account.activity.bind.BindAlbumFolderActivity;
import com.brirevan.account.activity.bind.BindWatchInfoActivity;
import com.brirevan.account.activity.bind.CaptureActivity;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.watch.AppHost;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Binding a watch by its code: the user picks a photo of the watch's QR code from the album on
 * the scan screen; the code's last path segment is the bind number, which the cloud knows, and
 * the bind goes on as with a typed number. A photo without a code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BindByScanJobTest {
    private AccountJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = AccountJobs.start();
    }

    @After
    public void tearDown() {
        jobs.stop();
    }

    @Test
    public void bindAWatchByThePhotoOfItsCode() throws Exception {
        jobs.putWatch();
        Activity bind = jobs.registerNew("13800138010");
        Application app = RuntimeEnvironment.getApplication();
        File blank = photo(app, "blank.png", null);
        File code = photo(app, "watch_code.png", "https://watch.example/bind/" + AccountJobs.BIND_NUMBER);
        Robolectric.setupContentProvider(Album.class, Media.EXTERNAL_CONTENT_URI.getAuthority());
        Album.photos.addRow(new Object[]{1, blank.getAbsolutePath(), blank.getName(), 200L, 7, "Camera"});
        Album.photos.addRow(new Object[]{2, code.getAbsolutePath(), code.getName(), 100L, 7, "Camera"});

        AccountJobs.allowCamera();
        click(bind, R.id.tv_need_bind);
        Activity capture = AppHost.follow(bind, 5000);
        assertEquals(CaptureActivity.class, capture.getClass());
        click(capture, R.id.tv_titleBarView_right);
        Activity albumScreen = AppHost.follow(capture, 5000);
        assertEquals(BindAlbumFolderActivity.class, albumScreen.getClass());
        RecyclerView list = (RecyclerView) albumScreen.findViewById(R.id.rv_album);
        tapRow(list, 0); // the folder of all photos, newest first
        tapRow(list, 0);
        assertToast(R.string.bind_album_not_find_qr_code);
        tapRow(list, 1);

        Activity info = AppHost.follow(albumScreen, 10000);
        assertEquals(BindWatchInfoActivity.class, info.getClass());
        click(info, R.id.tv_titleBarView_right);
        Activity relation = AppHost.follow(info, 5000);
        chooseFirstRelation(relation);
        click(relation, R.id.tv_titleBarView_right);
        Activity agreed = AppHost.follow(relation, 10000);
        assertEquals(ApplyAgreeActivity.class, agreed.getClass());
        assertEquals(AccountJobs.WATCH_ID, WatchServiceImpl.getWatchService(agreed).getCurrentWatchId());
    }

    /** The phone's media store as the album reads it: the photos put in it. */
    public static class Album extends ContentProvider {
        static final MatrixCursor photos = new MatrixCursor(new String[]{Media._ID, Media.DATA,
                Media.DISPLAY_NAME, Media.DATE_ADDED, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME});

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return photos;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    /** A photo in the app's storage: the QR code of the text, or a blank page when text is null. */
    private static File photo(Application app, String name, String text) throws Exception {
        int size = 300;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, matrix != null && matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = new File(app.getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    private static void tapRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
