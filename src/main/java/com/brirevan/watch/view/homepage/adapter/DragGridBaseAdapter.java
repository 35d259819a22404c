package com.brirevan.watch.view.homepage.adapter;

/**
 * 拖拽的Adapter接口
 */
public interface DragGridBaseAdapter {

    /**
     * 设置隐藏
     * @param position 拖拽起始位置
     */
    public void setHiddenPosition(int position);//设置隐藏的item的位置

    /**
     * 交换item实现拖拽效果
     *  更新resourceBeans 的数据集顺序
     * @param oldPosition   拖拽开始的位置
     * @param newPosition   拖拽结束的位置
     */
    public void moveItem(int oldPosition, int newPosition);//拖动item交换位置

}
