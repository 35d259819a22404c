/*
 * Resolves a chat member's avatar into a Bitmap, either from a file on disk or from a bundled
 * drawable. When the account type is 1, getHeadImagePath checks a chain of candidate files and
 * returns an empty string when none exists, and the default head drawable is then decoded. Every
 * other account type goes to getCustomIconBitmap, which uses the custom icon's file if it exists
 * and otherwise a role-based drawable. All paths are checked for existence before decoding, so a
 * missing file always ends in a resource image.
 */
package com.brirevan.wechat.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brirevan.watch.view.account.bind.bussiness.BiSpRelationImgsUtil;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.manager.ChatAdapterSqlDataManager;

import java.io.File;

public class WeiChatHeadImgHelper {
    /**
     * 获取群成员和私聊成员的头像Bitmap
     */
    public static Bitmap getMemberHeadBitmap(Context context, ChatMember member) {
        // Account type 1 takes the file-path route; any other value goes to the custom icon or
        // role image.
        if(member.getAccountType() == 1) {
            String headImagePath = getHeadImagePath(context, member);
            // An empty string is how getHeadImagePath signals that no candidate file exists.
            if (TextUtils.isEmpty(headImagePath)) {
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.bab_head);
            }
            return ImageUtil.decodeThumbBitmapForFile(headImagePath);
        } else {
            return getCustomIconBitmap(context, member);
        }
    }

    public static Bitmap getCustomIconBitmap(Context context, ChatMember member) {
        String customIconId = member.getCustomIcon();
        // With no custom icon the member's role picks the drawable, and a null role is treated as
        // 0.
        if (customIconId == null) {
            int role = member.getRole() != null ? member.getRole() : 0;
            int resId = new BiSpRelationImgsUtil().getImgIdByRole(context, role);
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }
        ChatAdapterSqlDataManager adapterSqlDataManager = ChatAdapterSqlDataManager.getInstance();
        // The path comes from getHeadPath with the flag set to true, and it is used only if it is
        // an existing regular file; otherwise the role image is decoded.
        String iconPath = adapterSqlDataManager.getHeadPath(member.getCustomIcon(), true);
        File file = new File(iconPath);
        if (file.exists() && file.isFile()) {
            return ImageUtil.decodeThumbBitmapForFile(iconPath);
        } else {
            int role = member.getRole() != null ? member.getRole() : 0;
            int resId = new BiSpRelationImgsUtil().getImgIdByRole(context, role);
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }
    }

    /**
     * 返回群成员头像路径
     */
    public static String getHeadImagePath(Context context, ChatMember member) {
        ChatAdapterSqlDataManager adapterSqlDataManager = ChatAdapterSqlDataManager.getInstance();
        String accountId = member.getAccountId();
        // The account's path is requested with the flag set to false, and it is the first
        // candidate in both branches below.
        String path = adapterSqlDataManager.getHeadPath(accountId, false);
        // With no custom icon, the account path is returned only if the file exists, otherwise an empty string.
        if (member.getCustomIcon() == null) {
            File accountFile = new File(path);
            return accountFile.exists() && accountFile.isFile() ? path : "";
        }

        // With a custom icon set, the account file is tried first and the contact's head image
        // second.
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            return path;
        }

        String headImagePath = null;
        // A null contact skips the second candidate and goes straight to the empty-string result.
        DbContact contact = adapterSqlDataManager.getContactByMember(context, member);

        if (contact != null) {
            headImagePath = PhoneFolderManager.getContactHeadImagePath(contact.getContactId());
            File headImageFile = new File(headImagePath);
            if (headImageFile.exists() && headImageFile.isFile()) {
                return headImagePath;
            }
        }
        return "";
    }
}
