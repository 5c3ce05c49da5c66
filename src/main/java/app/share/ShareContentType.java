/*
 * Its constant order is the contract, since ShareParams.contentType stores ordinals; reordering
 * remaps shares.
 */
package app.share;

public enum ShareContentType {
    TEXT,

    PICTURE,

    WEB_URL,

    AUDIO,

    MINI_PROGRAM

}
