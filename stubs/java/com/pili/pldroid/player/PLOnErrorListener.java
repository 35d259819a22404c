/*
 * Stand-in for PLDroid player's com.pili.pldroid.player.PLOnErrorListener: a player callback.
 */
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
