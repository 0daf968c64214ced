/*
 * Lets a caller prompt the user before re-requesting a permission, then report back.
 */
package com.dradelia.ringtones99.permissionutils;

public interface AskAgainCallback
{
    void showRequestPermission(UserResponse userResponse);

    interface UserResponse
    {
        void result(boolean request);
    }
}
