/*
 * Five named playback states a track can be in, with no extra data.
 */
package com.zenvivo.tellus.framework.audio;

public enum AudioTrackStatus {
  MEDIA_STATUS_PLAYING,
  MEDIA_STATUS_PAUSE,
  MEDIA_STATUS_FINISH,
  MEDIA_STATUS_ERROR,
  MEDIA_STATUS_DESTROY,
}
