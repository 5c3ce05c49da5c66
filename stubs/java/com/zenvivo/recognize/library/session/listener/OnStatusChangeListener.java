// Stand-in for the speech recognition SDK (com.zenvivo.recognize, its engine and server connection are not in
// the first commit and cannot be had): told when a channel's connection status changes.
package com.zenvivo.recognize.library.session.listener;

public interface OnStatusChangeListener {
}
