/*
 * Reports only whether the requested permission ended up being granted.
 */
package com.dradelia.ringtones99.permissionutils;

public interface SimpleCallback
{
    void result(boolean permissionGranted);
}
