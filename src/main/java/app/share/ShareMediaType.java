/*
 * Values for SystemShareBuilder's mediaType field, describing which kind of media is shared.
 */
package app.share;

public enum ShareMediaType {
    VIDEO,

    IMAGE,

    TEXT
}
