// Stand-in for JPush's TagAliasCallback (JPush SDK, not served here): the answer to an alias or tags request.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
