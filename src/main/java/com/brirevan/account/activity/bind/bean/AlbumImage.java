package com.brirevan.account.activity.bind.bean;

/**
 * 相册中的一张图片
 */
public class AlbumImage implements Comparable<AlbumImage> {
    private int id;
    private String path;
    private String name;
    private long addTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    /** 新加入的图片排在前面 */
    @Override
    public int compareTo(AlbumImage other) {
        return Long.compare(other.addTime, addTime);
    }

    @Override
    public String toString() {
        return "AlbumImage{" + "id=" + id + ", " + "path=" + path + ", " + "name=" + name + ", " + "addTime=" + addTime + "}";
    }
}
