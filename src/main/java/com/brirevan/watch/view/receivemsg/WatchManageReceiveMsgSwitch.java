/*
 * Plain holder pairing a watch message switch state with its tip text, both set and read unchanged
 * through getters and setters.
 */
package com.brirevan.watch.view.receivemsg;

public class WatchManageReceiveMsgSwitch {

    //手表留言开关状态
    private int switchState;
    //提示文字
    private String switchStateTip;

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public String getSwitchStateTip() {
        return switchStateTip;
    }

    public void setSwitchStateTip(String switchStateTip) {
        this.switchStateTip = switchStateTip;
    }
}
