package com.dradelia.ringtones99.permissionutils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionManager
{
    /**
     * The request waiting for its result. A new request replaces it, and a result under another
     * key is ignored.
     */
    private static PermissionManager pending;

    private int key = PermissionConstant.KEY_PERMISSION;
    private PermissionEnum[] permissions = new PermissionEnum[0];
    private boolean askAgain;
    private SmartCallback smartCallback;

    public static PermissionManager Builder()
    {
        return new PermissionManager();
    }

    public PermissionManager key(int key)
    {
        this.key = key;
        return this;
    }

    public PermissionManager permission(PermissionEnum... permissions)
    {
        this.permissions = permissions;
        return this;
    }

    public PermissionManager askAgain(boolean askAgain)
    {
        this.askAgain = askAgain;
        return this;
    }

    public PermissionManager callback(SmartCallback smartCallback)
    {
        this.smartCallback = smartCallback;
        return this;
    }

    /**
     * Reports at once when nothing is missing, which is always the case below Android 6.0, where
     * permissions are granted at install. Otherwise the missing ones are requested under the key
     * and handleResult reports.
     */
    public void ask(Activity activity)
    {
        ArrayList<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            for (PermissionEnum permission : permissions)
            {
                if (activity.checkSelfPermission(permission.permission) != PackageManager.PERMISSION_GRANTED)
                {
                    missing.add(permission.permission);
                }
            }
        }
        if (missing.isEmpty())
        {
            smartCallback.result(true, false);
            return;
        }
        pending = this;
        activity.requestPermissions(missing.toArray(new String[0]), key);
    }

    /**
     * A denial is for good when the activity may no longer explain the permission. With askAgain
     * a denial that is not for good is requested again instead of reported.
     */
    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults)
    {
        PermissionManager manager = pending;
        if (manager == null || manager.key != requestCode)
        {
            return;
        }
        pending = null;
        boolean granted = grantResults.length > 0;
        boolean deniedForever = false;
        for (int i = 0; i < grantResults.length; i++)
        {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
            {
                granted = false;
                deniedForever |= !activity.shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        if (manager.askAgain && !granted && !deniedForever)
        {
            manager.ask(activity);
            return;
        }
        manager.smartCallback.result(granted, deniedForever);
    }
}
