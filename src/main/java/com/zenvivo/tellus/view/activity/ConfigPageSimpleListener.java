/*
 * Works like ConfigPageListener but holds no activity: a confirmed name goes to
 * ConfigPageActivity.InputDialogClickListener2.handleResult alone, and a confirmed contact goes
 * with this listener to ContactDialogHelper.notifyResult.
 */
package com.zenvivo.tellus.view.activity;

import app.dialog.ContactDialogHelper;
import app.dialog.ContactListener;

public final class ConfigPageSimpleListener implements ContactListener {

    @Override
    public final void onNameConfirmed(String name) {
        ConfigPageActivity.InputDialogClickListener2.handleResult(name);
    }

    @Override
    public void onContactConfirmed(String name, String phoneNumber, String namesAndNumbers) {
        ContactDialogHelper.notifyResult(this, name, phoneNumber, namesAndNumbers);
    }
}
