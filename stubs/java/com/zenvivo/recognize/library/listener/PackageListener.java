// Stand-in for the speech recognition SDK (com.zenvivo.recognize, its engine and server connection are not in
// the first commit and cannot be had): receives the server's packages.
package com.zenvivo.recognize.library.listener;

public interface PackageListener {
}
