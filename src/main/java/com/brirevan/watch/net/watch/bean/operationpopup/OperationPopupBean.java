package com.brirevan.watch.net.watch.bean.operationpopup;

import java.util.List;

/**
 * 运营弹窗：标题、内容、按钮，以及显示方式（showType 2 为显示 showTime 后自动关闭）。
 */
public class OperationPopupBean {
    private String id;
    private TitleBean title;
    private ContentBean content;
    private List<ActionsBean> actions;
    private Integer showType;
    private Integer showTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TitleBean getTitle() {
        return title;
    }

    public void setTitle(TitleBean title) {
        this.title = title;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public List<ActionsBean> getActions() {
        return actions;
    }

    public void setActions(List<ActionsBean> actions) {
        this.actions = actions;
    }

    public Integer getShowType() {
        return showType;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public Integer getShowTime() {
        return showTime;
    }

    public void setShowTime(Integer showTime) {
        this.showTime = showTime;
    }

    /**
     * 弹窗标题：文字，以及安卓端要下载的图片资源地址
     */
    public static class TitleBean {
        private String text;
        private List<String> androidUrl;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<String> getAndroidUrl() {
            return androidUrl;
        }

        public void setAndroidUrl(List<String> androidUrl) {
            this.androidUrl = androidUrl;
        }
    }

    /**
     * 弹窗内容：文字与网页地址
     */
    public static class ContentBean {
        private String text;
        private String htmlUrl;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }

        public void setHtmlUrl(String htmlUrl) {
            this.htmlUrl = htmlUrl;
        }
    }

    /**
     * 弹窗按钮：type 1 跳转到界面（androidController），2 打开网页（url）；subType 为特殊指令
     */
    public static class ActionsBean {
        private String title;
        private Integer type;
        private Integer subType;
        private String url;
        private String androidController;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Integer getSubType() {
            return subType;
        }

        public void setSubType(Integer subType) {
            this.subType = subType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAndroidController() {
            return androidController;
        }

        public void setAndroidController(String androidController) {
            this.androidController = androidController;
        }
    }
}
