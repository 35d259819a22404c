/*
 * Maps a numeric role to an image resource id from the
 * contact_batch_import_school_page_relation_image array, on top of the normal relation helpers it
 * inherits. Each call reloads that array from resources.
 */
package com.brirevan.watch.view.account.bind.bussiness;

import android.content.Context;
import android.content.res.TypedArray;

import com.brirevan.watch.R;

public class BiSpRelationImgsUtil extends NormalRelationImgsUtil{

    /**
     * Each role maps to a fixed, non-sequential index. For example, role 4 gives index 5 and role
     * 5 gives index 3. Role 0 and any unknown role give index 9, and role 10 needs the array to
     * have at least 12 entries.
     */
    public int getImgIdByRole(Context context, int role) {
        int[] imgsArr = getBiSpImages(context);
        // role -> index in contact_batch_import_school_page_relation_image
        switch (role) {
            case 0:
                return imgsArr[9];

            case 1:
                return imgsArr[0];
            case 2:
                return imgsArr[1];
            case 3:
                return imgsArr[2];
            case 4:
                return imgsArr[5];
            case 5:
                return imgsArr[3];
            case 6:
                return imgsArr[4];
            case 7:
                return imgsArr[6];
            case 8:
                return imgsArr[7];
            case 9:
                return imgsArr[8];
            case 10:
                return imgsArr[11];
            default:
                return imgsArr[9];
        }
    }

    private int[] getBiSpImages(Context context){
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.contact_batch_import_school_page_relation_image);
        int[] ids = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            // Entries that are not resources come back as -1, the default passed here.
            int id = typedArray.getResourceId(i, -1);
            ids[i] = id;
        }
        typedArray.recycle();
        return ids;
    }
}
