/*
 * Declares the Retrofit endpoints for moving a watch's data: a POST that submits a DataMigration
 * describing the source watch, and a GET that lists WatchDataMigrate records for a bind number.
 */
package com.brirevan.watch.net.watch.http.datamigration;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.view.datamigration.bean.DataMigration;
import com.brirevan.watch.view.datamigration.bean.WatchDataMigrate;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface DataMigrationHttpService {
    /**
     * 数据迁移传递源手表DataMigration
     */
    @POST("/datamigration/")
    Observable<HttpResponse<String>> datamigration(@Body DataMigration dataMigration);

    /**
     * Unlike the POST, this path sits under /smartwatch, e.g. bind number 123 gives
     * /smartwatch/datamigration/123.
     */
    @GET("/smartwatch/datamigration/{bindNumber}")
    Observable<HttpResponse<List<WatchDataMigrate>>> getWatchDataMigrate(@Path("bindNumber") String bindNumber);
}
