/*
 * Stand-in for PLDroid short video's com.qiniu.pili.droid.shortvideo.PLDisplayMode: how the preview fits its view.
 */
package com.qiniu.pili.droid.shortvideo;

public enum PLDisplayMode {
    FIT, FULL
}
