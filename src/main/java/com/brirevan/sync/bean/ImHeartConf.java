package com.brirevan.sync.bean;

/**
 * The heartbeat settings the account server hands out at login (seconds), as JSON.
 */
public class ImHeartConf {
    private int minHeart;
    private int maxHeart;
    private int curHeart;
    private int heartStep;

    public int getMinHeart() {
        return minHeart;
    }

    public int getMaxHeart() {
        return maxHeart;
    }

    public int getCurHeart() {
        return curHeart;
    }

    public int getHeartStep() {
        return heartStep;
    }

    @Override
    public String toString() {
        return "ImHeartConf{minHeart=" + minHeart + ", maxHeart=" + maxHeart + ", curHeart=" + curHeart
                + ", heartStep=" + heartStep + '}';
    }
}
