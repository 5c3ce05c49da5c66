/*
 * Four constants naming kinds of push support, compared by identity or ordinal.
 */
package com.zenvivo.voicebox.pushlibrary.util;

public enum PushSupportEnum {
  /**
   * Declared first, so its ordinal() is 0.
   */
  Unknow,
  Xiaomi,
  Huawei,
  Jiguang,
}
