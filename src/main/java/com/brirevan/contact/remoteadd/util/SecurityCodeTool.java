package com.brirevan.contact.remoteadd.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 把服务器下发的验证码画成图片，供用户照着输入
 */
public class SecurityCodeTool {
    private static final int WIDTH = 240;
    private static final int HEIGHT = 80;
    private static final float TEXT_SIZE = 48f;

    private static SecurityCodeTool instance;

    private SecurityCodeTool() {
    }

    public static synchronized SecurityCodeTool getInstance() {
        if (instance == null) {
            instance = new SecurityCodeTool();
        }
        return instance;
    }

    /**
     * 生成验证码图片：浅色底上依次画出每个字符
     *
     * @param code 验证码
     * @return 验证码图片
     */
    public Bitmap createBitmap(String code) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(236, 239, 241));
        if (code == null || code.isEmpty()) {
            return bitmap;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(33, 33, 33));
        paint.setTextSize(TEXT_SIZE);
        paint.setFakeBoldText(true);
        float step = (float) WIDTH / (code.length() + 1);
        float baseline = (HEIGHT + TEXT_SIZE) / 2 - paint.descent() / 2;
        for (int i = 0; i < code.length(); i++) {
            canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 1) - TEXT_SIZE / 4, baseline, paint);
        }
        return bitmap;
    }
}
