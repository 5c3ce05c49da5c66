/*
 * Wraps a Handler.Callback so that service lifecycle messages are first reported to a
 * ThsSystemMessageListener and then passed to the wrapped callback. Returning false when that
 * callback is absent or does not consume the message lets the Handler continue to its own
 * handleMessage.
 */
package com.evtanix.performancemonitor.message.hook;

import android.os.Handler;
import android.os.Message;

import com.evtanix.performancemonitor.message.listener.ThsSystemMessageListener;

public class ThsHackCallback implements Handler.Callback {

	private final Handler.Callback mOriginalCallback;
	private final ThsSystemMessageListener listener;

	public ThsHackCallback(Handler.Callback originalCallback,ThsSystemMessageListener listener) {
		mOriginalCallback = originalCallback;
		this.listener = listener;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// hook message json.
		if (ThsMessageCheck.containsMessage(msg) && listener != null) {
			listener.transData(ThsMessageCheck.getServerMessage(msg));
		}

		if (mOriginalCallback != null && mOriginalCallback.handleMessage(msg)) {
			return true;
		}

		return false;
	}
}
