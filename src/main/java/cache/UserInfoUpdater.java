/*
 * Handles the API response for a profile refresh by rebuilding the profile and storing it as the
 * cached user.
 */
package cache;

import com.zenvivo.tellus.bean.UserInfo;

import org.json.JSONObject;

import app.api2.JsonCallback;

public final class UserInfoUpdater extends JsonCallback<UserInfo> {

    @Override
    protected void onSuccess(JSONObject json, UserInfo data) {
        if (data != null) {
            // Every field is copied from the response except the eighth constructor argument,
            // which comes from AppContext.getThsId().
            UserInfo newUser = new UserInfo(data.getId(), data.getUsername(), data.getAccountName(),
                    data.getCode(), data.getContactPhone(), data.getFullPhone(),
                    data.getHeadPortrait(), AppContext.getThsId(), data.getIsoCountry());
            UserInfoCache.setUserInfo(newUser);
        }
    }

    UserInfoUpdater() {
    }
}
