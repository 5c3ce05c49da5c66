/*
 * Wraps one mutable phone number string; the constructor stores it unchecked, so null passes
 * through.
 */
package com.zenvivo.tellus.flutter.event;

import java.io.Serializable;

/*
    拨打电话
 */
public final class EventDialTel implements Serializable {
    public String num;

    public EventDialTel(String num) {
        this.num = num;
    }

    public final String getNum() {
        return this.num;
    }

    public final void setNum(String num) {
        this.num = num;
    }
}
