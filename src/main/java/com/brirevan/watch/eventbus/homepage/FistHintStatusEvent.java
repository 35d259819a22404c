/*
 * Event object that carries one Integer status; the nested Type constants give 103 for hint shown
 * and 104 for hint dismissed.
 */
package com.brirevan.watch.eventbus.homepage;

/**
 * <p>
 * 用户引导关闭事件
 * </p>
 */
public class FistHintStatusEvent {

    private Integer status;

    public FistHintStatusEvent(Integer status){
        this.status = status;
    }

    public Integer getStatus(){
        return status;
    }

    public interface Type{
        // 第一次使用后显示的界面
        int hintShown = 103;
        // 界面被关闭了
        int hintDismissed = 104;
    }
}
