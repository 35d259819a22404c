/*
 * Contract a flow-switch presenter uses: it reads the watch id and requested switch status, and
 * pushes back whether the switch is open.
 */
package com.brirevan.watch.view.neteasecoludmusic.presenter;

import com.brirevan.watch.view.weichat.iview.IView;

public interface IFlowControlView extends IView {

    void openFlowControl(boolean isOpen);

    int getSwitchStatus();

    String getWatchId();

}
