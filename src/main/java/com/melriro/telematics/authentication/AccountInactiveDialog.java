/*
 * Alert dialog whose listener leaves the positive, negative and cancel callbacks empty, so none of
 * these events triggers any extra action.
 */
package com.melriro.telematics.authentication;

import com.melriro.telematics.utils.AlertDialogHelper;

public class AccountInactiveDialog extends AlertDialogHelper {
    public AccountInactiveDialog() {
        super();
        this.setDialogListener(new DialogListener() {
            @Override
            public void onDialogPositiveClick() {
            }

            @Override
            public void onDialogNegativeClick() {
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
