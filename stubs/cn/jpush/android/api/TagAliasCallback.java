/*
 * Stand-in for JPush's TagAliasCallback (push service, not served by a registry): the answer to a
 * tag and alias call, code 0 when it was taken.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
