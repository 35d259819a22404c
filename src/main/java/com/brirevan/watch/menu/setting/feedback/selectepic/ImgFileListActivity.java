package com.brirevan.watch.menu.setting.feedback.selectepic;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.homepage.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The feedback screen's picture picker: the phone's picture folders (one FileTraversal each), then
 * the pictures of the chosen folder, of which up to "Size" may be ticked; OK returns their paths
 * under "files".
 */
public class ImgFileListActivity extends BaseActivity implements View.OnClickListener {

    private ListView folderList;
    private GridView pictureGrid;
    private TextView titleView;
    private TextView okView;

    private final List<FileTraversal> folders = new ArrayList<FileTraversal>();
    private FileTraversal shownFolder;
    private final ArrayList<String> chosen = new ArrayList<String>();
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_file_list);
        maxCount = getIntent().getIntExtra("Size", 0);
        folderList = (ListView) findViewById(R.id.img_file_folders);
        pictureGrid = (GridView) findViewById(R.id.img_file_pictures);
        titleView = (TextView) findViewById(R.id.img_file_title);
        okView = (TextView) findViewById(R.id.img_file_ok);
        findViewById(R.id.img_file_back).setOnClickListener(this);
        okView.setOnClickListener(this);

        folders.addAll(findPictureFolders());
        folderList.setAdapter(new FolderAdapter());
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFolder(folders.get(position));
            }
        });
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(shownFolder.filecontent.get(position));
                ((BaseAdapter) pictureGrid.getAdapter()).notifyDataSetChanged();
            }
        });
        showFolders();
    }

    /**
     * The pictures of the media store grouped by folder, in the store's order.
     */
    private List<FileTraversal> findPictureFolders() {
        Map<String, FileTraversal> byFolder = new LinkedHashMap<String, FileTraversal>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path == null) {
                        continue;
                    }
                    File folder = new File(path).getParentFile();
                    String name = folder != null ? folder.getName() : "";
                    FileTraversal traversal = byFolder.get(name);
                    if (traversal == null) {
                        traversal = new FileTraversal();
                        traversal.filename = name;
                        byFolder.put(name, traversal);
                    }
                    traversal.filecontent.add(path);
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<FileTraversal>(byFolder.values());
    }

    private void toggle(String path) {
        if (chosen.contains(path)) {
            chosen.remove(path);
        } else if (chosen.size() < maxCount) {
            chosen.add(path);
        }
        okView.setText(getString(R.string.oldmenu_img_file_ok, chosen.size(), maxCount));
    }

    private void showFolders() {
        shownFolder = null;
        titleView.setText(R.string.oldmenu_img_file_title);
        folderList.setVisibility(View.VISIBLE);
        pictureGrid.setVisibility(View.GONE);
        okView.setText(getString(R.string.oldmenu_img_file_ok, chosen.size(), maxCount));
    }

    private void showFolder(FileTraversal folder) {
        shownFolder = folder;
        titleView.setText(folder.filename);
        pictureGrid.setAdapter(new PictureAdapter(folder.filecontent));
        folderList.setVisibility(View.GONE);
        pictureGrid.setVisibility(View.VISIBLE);
    }

    private void back() {
        if (shownFolder != null) {
            showFolders();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_file_back:
                back();
                break;
            case R.id.img_file_ok:
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("files", chosen);
                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                break;
        }
    }

    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ImgFileListActivity.this)
                        .inflate(R.layout.img_file_folder_item, parent, false);
            }
            FileTraversal folder = folders.get(position);
            ((TextView) convertView.findViewById(R.id.img_file_folder_name))
                    .setText(folder.filename + " (" + folder.filecontent.size() + ")");
            ImageView cover = (ImageView) convertView.findViewById(R.id.img_file_folder_cover);
            cover.setImageResource(R.drawable.load);
            if (!folder.filecontent.isEmpty()) {
                ImageLoader.getInstance().loadImage(folder.filecontent.get(0), cover);
            }
            return convertView;
        }
    }

    private class PictureAdapter extends BaseAdapter {

        private final List<String> paths;

        PictureAdapter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ImgFileListActivity.this)
                        .inflate(R.layout.img_file_picture_item, parent, false);
            }
            String path = paths.get(position);
            ImageView picture = (ImageView) convertView.findViewById(R.id.img_file_picture);
            picture.setImageResource(R.drawable.load);
            ImageLoader.getInstance().loadImage(path, picture);
            convertView.findViewById(R.id.img_file_picture_check)
                    .setVisibility(chosen.contains(path) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
