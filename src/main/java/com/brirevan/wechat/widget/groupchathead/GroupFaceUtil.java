package com.brirevan.wechat.widget.groupchathead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.List;

/**
 * 群头像：把成员头像拼成一张方图（1 个占满，2~4 个 2×2，5~9 个 3×3，多余的不画）
 */
public class GroupFaceUtil {

    /** 拼图边长（dp） */
    private static final int FACE_SIZE_DP = 60;

    /**
     * @param style   拼图样式，目前只有 1（方阵）
     * @param bitmaps 成员头像，null 的跳过
     */
    public static Bitmap createGroupFace(int style, Context context, List<Bitmap> bitmaps) {
        int size = (int) (FACE_SIZE_DP * context.getResources().getDisplayMetrics().density);
        Bitmap face = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(face);
        canvas.drawColor(0xFFE0E0E0);
        if (bitmaps == null) {
            return face;
        }
        int count = 0;
        for (Bitmap b : bitmaps) {
            if (b != null) {
                count++;
            }
        }
        count = Math.min(count, 9);
        if (count == 0) {
            return face;
        }
        int columns = count == 1 ? 1 : (count <= 4 ? 2 : 3);
        int gap = size / 40;
        int cell = (size - gap * (columns + 1)) / columns;
        int rows = (count + columns - 1) / columns;
        int top = (size - rows * cell - (rows - 1) * gap) / 2;
        int index = 0;
        for (Bitmap b : bitmaps) {
            if (b == null) {
                continue;
            }
            if (index >= count) {
                break;
            }
            int row = index / columns;
            int inRow = Math.min(columns, count - row * columns);
            int left = (size - inRow * cell - (inRow - 1) * gap) / 2 + (index % columns) * (cell + gap);
            int y = top + row * (cell + gap);
            canvas.drawBitmap(b, null, new Rect(left, y, left + cell, y + cell), null);
            index++;
        }
        return face;
    }
}
