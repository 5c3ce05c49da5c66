/*
 * Keeps the current user profile in a static field backed by a JSON string in key-value storage.
 * Reads load from storage only while the field is null. refreshUserInfo asks the API for a new
 * profile, and UserInfoUpdater stores the result through setUserInfo.
 */
package cache;

import com.zenvivo.tellus.bean.UserInfo;

import app.api2.AssistantApi;
import app.util.JsonUtils;
import storage.SpHelper;

public final class UserInfoCache {

    public static final UserInfoCache INSTANCE = new UserInfoCache();

    private static UserInfo cachedUserInfo = null;

    public static UserInfo getUserInfo() {
        if (cachedUserInfo == null) {
            cachedUserInfo = loadUserInfo();
        }
        return cachedUserInfo;
    }

    private static UserInfo loadUserInfo() {
        String json = SpHelper.getString("hc_sp_info", "user_info");
        return JsonUtils.fromJson(json, UserInfo.class);
    }

    private static void saveUserInfo(UserInfo userInfo) {
        String json = JsonUtils.toJson(userInfo);
        SpHelper.putString("hc_sp_info", "user_info", json);
    }

    public static void setUserInfo(UserInfo userInfo) {
        cachedUserInfo = userInfo;
        saveUserInfo(userInfo);
    }

    /**
     * Clearing also writes the serialized null to storage, and the next getUserInfo goes back to
     * storage because the field is null.
     */
    public static void clearUserInfo() {
        setUserInfo(null);
    }

    public static void refreshUserInfo() {
        // The cache changes only when UserInfoUpdater.onSuccess runs with a non-null profile.
        AssistantApi.INSTANCE.getUserInfo(new UserInfoUpdater());
    }

    private UserInfoCache() {
    }
}
