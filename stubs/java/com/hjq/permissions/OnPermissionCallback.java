// Stand-in for XXPermissions (com.hjq.permissions): the result callback of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * Some or all of the requested permissions are granted.
     *
     * @param permissions the granted ones
     * @param all         whether every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * Some of the requested permissions are denied.
     *
     * @param permissions the denied ones
     * @param never       whether one of them can now be granted only on the settings page
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
