/*
 * Holds the fixed request code, 100, used for permission requests.
 */
package com.dradelia.ringtones99.permissionutils;

public class PermissionConstant
{
    public static final int KEY_PERMISSION = 100;
}
