package com.brirevan.watch.net.watch.http.abroad;

/**
 * 海外版反馈上传图片后提交给服务器的内容：反馈 id、手机账号 id 与图片的文件 key。
 */
public class FeedbackHttpBody {
    private String id;
    private String mobileId;
    private String fileKeys;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getFileKeys() {
        return fileKeys;
    }

    public void setFileKeys(String fileKeys) {
        this.fileKeys = fileKeys;
    }
}
