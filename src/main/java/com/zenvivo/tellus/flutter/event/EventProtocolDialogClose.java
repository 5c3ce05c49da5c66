package com.zenvivo.tellus.flutter.event;

import java.io.Serializable;

/*
    协议弹窗关闭
 */
public final class EventProtocolDialogClose implements Serializable {
}
