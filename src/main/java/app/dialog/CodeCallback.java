/*
 * Callback interface that delivers one integer code to its implementer.
 */
package app.dialog;

public interface CodeCallback {

    void onCode(int code);
}
