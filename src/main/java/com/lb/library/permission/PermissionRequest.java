/*
 * Carries everything needed to ask for runtime permissions. A Builder collects the activity,
 * request code and permissions, with dialog parameters optional. build() copies them into final
 * fields, which PermissionUtils.requestPermissions later reads.
 */
package com.lb.library.permission;

import android.app.Activity;

import dialog.PermissionDialogParams;

/**
 * A request for runtime permissions from an activity, with its request code.
 */
public class PermissionRequest {

    private final Activity activity;
    private final int requestCode;
    private final String[] permissions;
    private final PermissionDialogParams dialogParams;

    private PermissionRequest(Builder builder) {
        activity = builder.activity;
        requestCode = builder.requestCode;
        permissions = builder.permissions;
        dialogParams = builder.dialogParams;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String[] getPermissions() {
        // Hands out a copy, so a caller changing the returned array does not change the request.
        return permissions.clone();
    }

    public PermissionDialogParams getDialogParams() {
        return dialogParams;
    }

    public static class Builder {
        private final Activity activity;
        private final int requestCode;
        private final String[] permissions;
        /**
         * Null unless setDialogParams is called; it is the only non-final builder field.
         */
        private PermissionDialogParams dialogParams;

        public Builder(Activity activity, int requestCode, String... permissions) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.permissions = permissions;
        }

        /**
         * Returns this so the call can be chained before build().
         */
        public Builder setDialogParams(PermissionDialogParams dialogParams) {
            this.dialogParams = dialogParams;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
