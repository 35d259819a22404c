/*
 * Moves a map camera to a given coordinate through MapManager, and declares an AsyncTask type for
 * loading a map bitmap off the main thread.
 */
package com.brirevan.watch.view.homepage.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.brirevan.map.MapLatLng;
import com.brirevan.map.MapManager;
import com.brirevan.map.status.MapCameraUpdateFactory;

public class HomeMapHelper {

    private Context context;

    HomeMapHelper(final Context context) {
        // Only the application context is kept, so the helper never holds a reference to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    private class StaticMapDownloadAsyncTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... strings) {
            return downloadBitmap(strings);
        }

        protected Bitmap downloadBitmap(String... url) {
            Bitmap mapLoadBitmap = null;

            return mapLoadBitmap;
        }
    }

    /**
     * 更新位置
     * @param mapManager    地图对象
     */
    public boolean updateLocation(final MapManager mapManager, final MapLatLng mapLatLng) {
        // The camera jumps to mapLatLng without animation, and the method reports true whenever
        // moveCamera returns normally.
        mapManager.moveCamera(MapCameraUpdateFactory.newLatLng(mapLatLng));
        return true;
    }

}
