/*
 * Receives the trimmed, non-blank text confirmed in TypeInputDialog.
 */
package app.dialog;

public interface TypeInputListener {
    void onTextConfirmed(String text);
}
