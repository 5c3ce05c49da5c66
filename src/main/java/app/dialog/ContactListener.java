/*
 * Result listener for dialogs: a required name callback plus a full-contact callback that defaults
 * to ContactDialogHelper.
 */
package app.dialog;

public interface ContactListener {
    void onNameConfirmed(String name);

    default void onContactConfirmed(String name, String title, String relation) {
        ContactDialogHelper.notifyResult(this, name, title, relation);
    }
}
