/*
 * Contract for the cached position lookup: query cached entries near a coordinate, store a
 * reverse-geocoding result, and delete a single entry.
 */
package com.brirevan.common.map.cache;

import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;

import java.util.List;

public interface PositionInfoService {

    /**
     * The mapType argument keeps entries from different map types apart in the lookup.
     */
    List<DBPositionInfo> queryPositionInfoCache(Double latitude, Double longitude,int mapType);

    void insertPositionInfo(BaseReCodeResult reCodeResult, int mapType,BaseReCodeOption reCodeOption);

    /**
     * @param positionInfo 需要删除的数据
     * @return 删除成功。删除失败
     */
    boolean deletePostionInfo(DBPositionInfo positionInfo);
}
