/*
 * Static helper that receives the listener and contact fields from ContactListener's default
 * onContactConfirmed.
 */
package app.dialog;

public final class ContactDialogHelper {
    public static void notifyResult(ContactListener listener, String name, String title, String relation) {
    }
}
