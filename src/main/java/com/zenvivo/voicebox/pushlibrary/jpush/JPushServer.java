/*
 * Subclass of JPush's JCommonService that adds nothing to it.
 */
package com.zenvivo.voicebox.pushlibrary.jpush;

import cn.jpush.android.service.JCommonService;

public final class JPushServer extends JCommonService {
}
