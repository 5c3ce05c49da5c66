/*
 * Wraps one final Integer function type; being boxed it may be null, and it cannot change after
 * construction.
 */
package com.zenvivo.tellus.flutter.event;

import java.io.Serializable;

/*
    同步联系人信息
 */
public final class EventSyncContactInfo implements Serializable {
    public final Integer functionType;

    public EventSyncContactInfo(Integer functionType) {
        this.functionType = functionType;
    }

    public final Integer getFunctionType() {
        return this.functionType;
    }
}
