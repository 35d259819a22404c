package com.brirevan.account.activity.bind.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册中的一个文件夹及其图片（"全部图片"也是一个文件夹）
 */
public class AlbumFolder {
    private int id;
    private String name;
    private boolean checked;
    private final List<AlbumImage> photos = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<AlbumImage> getPhotos() {
        return photos;
    }

    public void addPhoto(AlbumImage image) {
        photos.add(image);
    }
}
