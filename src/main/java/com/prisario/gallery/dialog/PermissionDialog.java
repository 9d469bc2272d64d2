package com.prisario.gallery.dialog;

/**
 * The gallery's request for the storage permission, handed to PermissionHelper.request; the system
 * prompt asks the user.
 */
public class PermissionDialog {
}
