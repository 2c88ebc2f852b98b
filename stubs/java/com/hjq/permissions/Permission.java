// Stand-in for XXPermissions (com.hjq.permissions): the permission names the app asks for.
package com.hjq.permissions;

import android.Manifest;

/** Permission names, as android.Manifest.permission spells them. */
public final class Permission {

    /** All-files access; from Android 11 it is granted on its own settings page, before that it means read + write storage. */
    public static final String MANAGE_EXTERNAL_STORAGE = Manifest.permission.MANAGE_EXTERNAL_STORAGE;

    private Permission() {}
}
