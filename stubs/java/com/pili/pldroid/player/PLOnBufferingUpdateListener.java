/*
 * Stand-in for PLDroid player's com.pili.pldroid.player.PLOnBufferingUpdateListener: a player callback.
 */
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
