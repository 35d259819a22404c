/*
 * Describes one points task: its name and rule code, its kind, how many completions it needs and
 * how many are done, and the points each completion earns. It also carries a picture URL and two
 * version-related strings. All fields are plain values set through setters, with no checks between
 * them.
 */
package com.brirevan.watch.net.watch.bean.paradise;

public class IntegralTaskBean {
    private String name;//任务名称
    private int code;//任务规则编号
    private int type;//类型 1：单次,2：多次',3：足不出户任务
    /**
     * Progress is stepFinishedCount measured against this target. For example, 2 done out of a
     * target of 5 leaves 3 to go; nothing here stops the finished count from passing the target.
     */
    private int targetCompletionNum;//任务完成次数
    private int stepFinishedCount;//任务已完成次数
    /**
     * A String, unlike the int point counts elsewhere in this package, so convert it before adding
     * it to a balance. Integer.parseInt throws on a null or non-numeric value.
     */
    private String integral;//每完成一次获得的积分数
    private String latestVersion; //版本较新的手表在手表端展示
    private String taskPictureUrl;//任务图片
    private String androidController; //版本较新的手表在手表端展示

    public String getTaskPictureUrl() {
        return taskPictureUrl;
    }

    public void setTaskPictureUrl(String taskPictureUrl) {
        this.taskPictureUrl = taskPictureUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTargetCompletionNum() {
        return targetCompletionNum;
    }

    public void setTargetCompletionNum(int targetCompletionNum) {
        this.targetCompletionNum = targetCompletionNum;
    }

    public int getStepFinishedCount() {
        return stepFinishedCount;
    }

    public void setStepFinishedCount(int stepFinishedCount) {
        this.stepFinishedCount = stepFinishedCount;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getAndroidController() {
        return androidController;
    }

    public void setAndroidController(String androidController) {
        this.androidController = androidController;
    }

    @Override
    public String toString() {
        // Prints all nine fields and quotes the String ones, so a null shows as 'null'.
        return "IntegralTaskBean{" +
                "name='" + name + '\'' +
                ", code=" + code +
                ", type=" + type +
                ", targetCompletionNum=" + targetCompletionNum +
                ", stepFinishedCount=" + stepFinishedCount +
                ", integral='" + integral + '\'' +
                ", latestVersion='" + latestVersion + '\'' +
                ", taskPictureUrl='" + taskPictureUrl + '\'' +
                ", androidController='" + androidController + '\'' +
                '}';
    }
}
