/*
 * Empty subclass of JCommonService that adds no behaviour of its own.
 */
package com.zenvivo.pushlibrary.jpush;

import cn.jpush.android.service.JCommonService;

public final class JPushServer extends JCommonService {
}
