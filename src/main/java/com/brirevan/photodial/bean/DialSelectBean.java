package com.brirevan.photodial.bean;

/**
 * 编辑中的表盘样式; 内容一开始就有, 拖动挂件时直接修改它的位置
 */
public class DialSelectBean {

    private DialContent content = new DialContent();

    public DialContent getContent() {
        return content;
    }

    public void setContent(DialContent content) {
        this.content = content;
    }
}
