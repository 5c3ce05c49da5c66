// Stand-in for the speech recognition SDK (com.zenvivo.recognize, its engine and server connection are not in
// the first commit and cannot be had): receives the answer to a sent package.
package com.zenvivo.recognize.library.listener;

public interface PackageCallback {
}
