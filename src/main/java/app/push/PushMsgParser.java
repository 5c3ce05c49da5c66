/*
 * Turns a raw push payload string into a PushMessage. Null or empty input yields a default
 * PushMessage without logging. Otherwise the payload is logged under the push tag and parsed as
 * JSON into PushMsgInfo, and its id, title and description are copied across.
 */
package app.push;

import android.text.TextUtils;

import com.zenvivo.pushlibrary.push.dto.PushMsgInfo;
import com.zenvivo.voicebox.pushlibrary.push.dto.PushDataPackageInfo;
import com.zenvivo.voicebox.pushlibrary.push.dto.PushMessage;

import app.util.AppLog;
import app.util.JsonUtils;

public final class PushMsgParser {
    public static final PushMsgParser INSTANCE = new PushMsgParser();

    private PushMsgParser() {
    }

    public final PushMessage parseMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return new PushMessage();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("push parseMsg: ");
        sb.append(msg);
        AppLog.debug("push", sb.toString());
        PushMsgInfo pushMsgInfo = JsonUtils.fromJson(msg, PushMsgInfo.class);
        String id = pushMsgInfo != null ? pushMsgInfo.id : null;
        String title = pushMsgInfo != null ? pushMsgInfo.title : null;
        String route = null;
        String description = pushMsgInfo != null ? pushMsgInfo.description : null;
        // Route stays null unless the JSON held package info whose getM() result is non-null; a
        // failed parse leaves every field null.
        if (pushMsgInfo != null) {
            PushDataPackageInfo dataInfo = pushMsgInfo.pushDataPackageInfo;
            if (dataInfo != null && dataInfo.getM() != null) {
                route = dataInfo.getM().getRoute();
            }
        }
        return new PushMessage(id, title, description, route, null);
    }
}
