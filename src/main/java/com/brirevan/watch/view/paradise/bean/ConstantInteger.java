/*
 * Holds two shared constants: a numeric result code and a text prefix.
 */
package com.brirevan.watch.view.paradise.bean;

public class ConstantInteger {
    /**
     * 课堂模式下积分任务的返回码
     */
    public final static int CLASSMODE_INTEGRAL_TASK_CODE = 101040;

    public final static String INTEGRAL_PRE = "Integral ---> ";
}
