/*
 * Stand-in for PLDroid player's com.pili.pldroid.player.PLOnInfoListener: a player callback.
 */
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
