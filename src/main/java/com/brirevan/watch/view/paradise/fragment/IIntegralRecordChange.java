/*
 * Declares two callbacks: one receives an updated WatchIntegral, the other starts a layout
 * animation.
 */
package com.brirevan.watch.view.paradise.fragment;

import com.brirevan.watch.dao.paradise.WatchIntegral;

public interface IIntegralRecordChange {
    void onIntegralChange(WatchIntegral watchIntegral);

    void startLayoutAnimation();
}
