/*
 * Serializable holder pairing a content Uri with a mutable enabled flag.
 */
package app.media

import android.net.Uri
import java.io.Serializable

class ContentUriItem(var contentUri: Uri, var enabled: Boolean) : Serializable
