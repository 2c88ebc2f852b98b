package com.zalrevex.watchshop.other;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zalrevex.watchshop.manager.ActivityManager;

import java.util.List;

/**
 * desc   : 权限申请回调. Callers say what a grant does; a denial by default tells the user, and
 *          when the permissions can now only be granted in the settings, opens that page.
 */
public abstract class PermissionCallback implements OnPermissionCallback {

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        Activity activity = ActivityManager.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (never) {
            Toast.makeText(activity, "权限已被永久拒绝，请在设置中手动授予", Toast.LENGTH_LONG).show();
            XXPermissions.startPermissionActivity(activity, permissions);
            return;
        }
        Toast.makeText(activity, "授权失败，请正确授予权限", Toast.LENGTH_SHORT).show();
    }
}
