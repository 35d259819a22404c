package com.brirevan.account.activity.bind;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.brirevan.account.R;
import com.brirevan.account.activity.bind.adapter.AlbumContentAdapter;
import com.brirevan.account.activity.bind.adapter.AlbumFolderAdapter;
import com.brirevan.account.activity.bind.bean.AlbumFolder;
import com.brirevan.account.activity.bind.impl.DefaultOnResolveBindNumberListener;
import com.brirevan.account.activity.bind.impl.OnBindAlbumItemClickListener;
import com.brirevan.account.activity.bind.utils.AlbumScanner;
import com.brirevan.account.activity.bind.utils.BindNumberHelper;
import com.brirevan.account.activity.bind.utils.DataHolder;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.List;

/**
 * 从相册选手表二维码的图片：先列出相册文件夹，再列出文件夹中的图片，选中后识别其中的绑定号
 */
public class BindAlbumFolderActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private List<AlbumFolder> folders;

    private boolean showingImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_album_folder);
        recyclerView = findViewById(R.id.rv_album);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        folders = AlbumScanner.getInstance().scanAlbums(this);
        DataHolder.getInstance().setAlbumFolderList(folders);
        showFolders();
    }

    private void showFolders() {
        showingImages = false;
        AlbumFolderAdapter adapter = new AlbumFolderAdapter(this, folders);
        adapter.setItemClickListener(new OnBindAlbumItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DataHolder.getInstance().setAlbumFolderPosition(position);
                showImages(folders.get(position));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void showImages(final AlbumFolder folder) {
        showingImages = true;
        AlbumContentAdapter adapter = new AlbumContentAdapter(this);
        adapter.setImages(folder.getPhotos());
        adapter.setItemClickListener(new OnBindAlbumItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                resolveImage(folder.getPhotos().get(position).getPath());
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 识别图片中的二维码，取最后一段作为绑定号
     */
    private void resolveImage(String path) {
        String text = decodeQrCode(path);
        if (TextUtils.isEmpty(text)) {
            ToastUtil.toastNormal(R.string.bind_album_not_find_qr_code, Toast.LENGTH_SHORT);
            return;
        }
        String[] parts = text.split("/");
        BindNumberHelper.getInstance().resolveBindNumber(this, parts[parts.length - 1],
                new DefaultOnResolveBindNumberListener(this));
    }

    private static String decodeQrCode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        if (showingImages) {
            showFolders();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void releaseDialogs() {
    }
}
