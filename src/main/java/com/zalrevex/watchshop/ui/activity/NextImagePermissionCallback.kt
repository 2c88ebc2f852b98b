/*
 * Moves OutShopPostActivity on to nextImage once the permissions it requested come back.
 */
package com.zalrevex.watchshop.ui.activity

import com.zalrevex.watchshop.other.PermissionCallback

class NextImagePermissionCallback(val activity: OutShopPostActivity) : PermissionCallback() {
    override fun onGranted(permissions: List<String>, all: Boolean) {
        // Only a full grant proceeds; partial grants and denials do nothing.
        if (all) {
            activity.nextImage()
        }
    }

    override fun onDenied(permissions: List<String>, never: Boolean) {
    }
}
