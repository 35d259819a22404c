package com.brirevan.watch.net.watch.bean.remoteadd;

public class NetFriendApplyResult {
}
