/*
 * Names the runtime permissions the builder in this package can check and request; each constant
 * carries the platform permission string that is passed to the system.
 */
package com.dradelia.ringtones99.permissionutils;

import android.Manifest;

public enum PermissionEnum
{
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    WRITE_SETTINGS(Manifest.permission.WRITE_SETTINGS),
    WRITE_CONTACTS(Manifest.permission.WRITE_CONTACTS);

    /**
     * The android.Manifest.permission name that is checked and requested.
     */
    final String permission;

    PermissionEnum(String permission)
    {
        this.permission = permission;
    }
}
