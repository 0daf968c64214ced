/*
 * Reports whether a permission was granted and whether it was denied forever.
 */
package com.dradelia.ringtones99.permissionutils;

public interface SmartCallback
{
    void result(boolean permissionGranted, boolean permissionForeverDenied);
}
