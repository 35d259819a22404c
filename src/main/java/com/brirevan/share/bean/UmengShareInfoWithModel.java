/*
 * Holds the content for one share: title, text, web page URL, thumbnail URL, app share version and
 * image bytes, and is Serializable so it can be passed between components. The no-arg constructor
 * leaves every field null for a caller or a response mapper to fill through the setters. The
 * Context constructor fills in defaults instead: title and content from string resources with the
 * app's display name as the extra argument, a fixed page URL, and a bundled drawable encoded as
 * PNG bytes.
 */
package com.brirevan.share.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.share.R;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Arrays;

public class UmengShareInfoWithModel implements Serializable {

    private String pictureUrl;// 缩略图图片地址url
    private String appShareVersion;// app的分享版本号
    private String title;// 标题
    private String webSiteUrl;// 网页url
    private String content;// 内容
    /**
     * PNG bytes of the share image; null after the no-arg constructor until setImgBytes runs.
     * Getter and setter pass the same array reference, not a copy.
     */
    private byte[] imgBytes;


    public UmengShareInfoWithModel() {
    }

    public UmengShareInfoWithModel(Context context) {
        context.getApplicationContext().getResources();
        // The app name is looked up through AppFunSupportUtil.getAppNameId() and passed to
        // ResUtil.getString as the extra argument; content below does the same with its own
        // string.
        title = ResUtil.getString(context, R.string.talent_phone_watch,
                context.getResources().getString(AppFunSupportUtil.getAppNameId()));
        content = ResUtil.getString(context, R.string.talent_phone_watch_info,
                context.getResources().getString(AppFunSupportUtil.getAppNameId()));
        webSiteUrl = "http://www.watch-share.example/static/appact/gamble/share.html";
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_default_share_picture);
        imgBytes = bitmap2Bytes(bitmap);
    }

    private byte[] bitmap2Bytes(Bitmap bit) {
        ByteArrayOutputStream outStr = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100. The bitmap must be
        // non-null.
        bit.compress(Bitmap.CompressFormat.PNG, 100, outStr);
        return outStr.toByteArray();
    }

    /**
     * 获取分享的图片字节码数组.
     * 返回的是bitmap对象的PNG字节码.
     */
    public byte[] getImgBytes() {
        return imgBytes;
    }

    public void setImgBytes(byte[] bytes) {
        imgBytes = bytes;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getAppShareVersion() {
        return appShareVersion;
    }

    public void setAppShareVersion(String appShareVersion) {
        this.appShareVersion = appShareVersion;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebSiteUrl() {
        return webSiteUrl;
    }

    public void setWebSiteUrl(String webSiteUrl) {
        this.webSiteUrl = webSiteUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override public String toString() {
        // Arrays.toString prints every byte of the image, so the string grows with the image size;
        // an unset array prints as null.
        return "UmengShareInfoWithModel{" +
                "pictureUrl='" + pictureUrl + '\'' +
                ", appShareVersion='" + appShareVersion + '\'' +
                ", title='" + title + '\'' +
                ", webSiteUrl='" + webSiteUrl + '\'' +
                ", content='" + content + '\'' +
                ", imgBytes=" + Arrays.toString(imgBytes) +
                '}';
    }
}
