/*
 * Loads the contact_relations strings and the contact_relation_image ids, and pairs them by index
 * to find the image for a relation name. Both arrays are read afresh from resources on each call.
 */
package com.brirevan.watch.view.account.bind.bussiness;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.brirevan.watch.R;

public class NormalRelationImgsUtil{


    public String[] getNormalRelations(Context context){
        return context.getResources().getStringArray(R.array.contact_relations);
    }

    public int[] getNormalImages(Context context){
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.contact_relation_image);
        int[] ids = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            int id = typedArray.getResourceId(i, -1);
            ids[i] = id;
        }
        // The ids are copied out before recycle because a recycled TypedArray must not be read
        // again.
        typedArray.recycle();
        return ids;
    }

    /**
     * A name equal to one of the first nine strings gets the image at the same index, e.g. a match
     * on normalRelations[3] gives normalImages[3]. Anything else gets index 9, so the strings need
     * at least nine entries and the images at least ten.
     */
    public int getImgIdByRelation(Context context, String relation){
        String[] normalRelations = getNormalRelations(context);
        int[] normalImages = getNormalImages(context);
        int imgId = 0;
        // An empty or null relation returns the last image in the array, which is not necessarily
        // index 9.
        if(context == null || TextUtils.isEmpty(relation)){
            imgId = normalImages[normalImages.length - 1];
            return imgId;
        }

        if(relation.equals(normalRelations[0])){
            imgId = normalImages[0];
        }else if(relation.equals(normalRelations[1])){
            imgId = normalImages[1];
        }else if(relation.equals(normalRelations[2])){
            imgId = normalImages[2];
        }else if(relation.equals(normalRelations[3])){
            imgId = normalImages[3];
        }else if(relation.equals(normalRelations[4])){
            imgId = normalImages[4];
        }else if(relation.equals(normalRelations[5])){
            imgId = normalImages[5];
        }else if(relation.equals(normalRelations[6])){
            imgId = normalImages[6];
        }else if(relation.equals(normalRelations[7])){
            imgId = normalImages[7];
        }else if(relation.equals(normalRelations[8])){
            imgId = normalImages[8];
        }else{
            imgId = normalImages[9];//其他
        }
        return imgId;
    }
}
