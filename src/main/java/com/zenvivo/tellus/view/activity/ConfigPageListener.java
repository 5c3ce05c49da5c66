/*
 * Bridges contact dialog callbacks to the config page. A confirmed name is passed, together with
 * the activity held since construction, to
 * ConfigPageActivity.AddContactListener.notifyContactAdded. A confirmed contact is handed, with
 * this listener, to ContactDialogHelper.notifyResult.
 */
package com.zenvivo.tellus.view.activity;

import app.dialog.ContactDialogHelper;
import app.dialog.ContactListener;

public final class ConfigPageListener implements ContactListener {
    private final ConfigPageActivity activity;

    public ConfigPageListener(ConfigPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNameConfirmed(String name) {
        ConfigPageActivity.AddContactListener.notifyContactAdded(activity, name);
    }

    @Override
    public void onContactConfirmed(String name, String phoneNumber, String namesAndNumbers) {
        ContactDialogHelper.notifyResult(this, name, phoneNumber, namesAndNumbers);
    }
}
