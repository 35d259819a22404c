/*
 * Stand-in for JPush's cn.jpush.android.api.TagAliasCallback: told the result code of setting an alias and tags (0 is success).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
