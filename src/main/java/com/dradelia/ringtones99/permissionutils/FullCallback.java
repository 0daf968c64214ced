/*
 * Receives a request's outcome split into granted, denied, forever-denied and asked permission
 * lists.
 */
package com.dradelia.ringtones99.permissionutils;

import java.util.ArrayList;

public interface FullCallback
{
    void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied,
                ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked);
}
