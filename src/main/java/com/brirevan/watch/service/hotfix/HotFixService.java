/*
 * Defines fetching patch metadata and running the full hot-fix flow. getPatch only fetches; hotfix
 * decides whether to download and store a patch.
 */
package com.brirevan.watch.service.hotfix;

import com.brirevan.watch.net.watch.bean.hotfix.PatchInfo;
import com.brirevan.watch.net.watch.bean.hotfix.PatchParam;

import rx.Observable;

public interface HotFixService {

    /**
     * 获取补丁信息
     *
     * @param param param
     * @return PatchInfo
     */
    Observable<PatchInfo> getPatch(PatchParam param);

    /**
     * 执行热修复流程
     */
    void hotfix();
}
