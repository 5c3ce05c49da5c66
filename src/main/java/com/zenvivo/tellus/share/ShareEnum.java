/*
 * Lists five kinds of content to share: text, picture, web URL, audio and mini program.
 */
package com.zenvivo.tellus.share;

public enum  ShareEnum {
    TEXT,PICTURE,WEB_URL,AUDIO,MINI_PROGRAM
}
