// Stand-in for XXPermissions (com.hjq.permissions): the headless fragment that asks for permissions and hears the answers.
package com.hjq.permissions;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/** Added to the activity for one request: the settings page for special permissions first, then the runtime dialog. */
public final class PermissionFragment extends Fragment {

    private static final int REQUEST_SPECIAL = 0x3A1;
    private static final int REQUEST_RUNTIME = 0x3A2;

    private List<String> mPermissions = new ArrayList<>();
    private OnPermissionCallback mCallback;
    private boolean mStarted;

    static void launch(FragmentActivity activity, List<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mStarted) {
            return;
        }
        mStarted = true;
        // A fragment brought back by the system has lost its request: leave quietly.
        if (mPermissions.isEmpty()) {
            finish(false);
            return;
        }
        List<String> special = new ArrayList<>();
        for (String permission : mPermissions) {
            if (XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(requireContext(), permission)) {
                special.add(permission);
            }
        }
        if (special.isEmpty()) {
            requestRuntime();
            return;
        }
        try {
            startActivityForResult(XXPermissions.settingsIntent(requireContext(), special), REQUEST_SPECIAL);
        } catch (ActivityNotFoundException e) {
            requestRuntime();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SPECIAL) {
            requestRuntime();
        }
    }

    private void requestRuntime() {
        List<String> runtime = new ArrayList<>();
        for (String permission : mPermissions) {
            if (XXPermissions.isSpecial(permission)) {
                continue;
            }
            if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                // before Android 11 all-files access is the storage pair
                addMissing(runtime, Manifest.permission.READ_EXTERNAL_STORAGE);
                addMissing(runtime, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                addMissing(runtime, permission);
            }
        }
        if (runtime.isEmpty()) {
            finish(true);
            return;
        }
        requestPermissions(runtime.toArray(new String[0]), REQUEST_RUNTIME);
    }

    private void addMissing(List<String> runtime, String permission) {
        if (!runtime.contains(permission) && !XXPermissions.isGranted(requireContext(), permission)) {
            runtime.add(permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RUNTIME) {
            finish(true);
        }
    }

    /** Denied after asking, yet with no rationale to show: the user chose "don't ask again". */
    private static boolean askedNoMore(FragmentActivity activity, String permission) {
        return !XXPermissions.isGranted(activity, permission)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /** Tells the callback the outcome, read afresh from the system, and leaves the activity. */
    private void finish(boolean report) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (!report || activity == null || mCallback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : mPermissions) {
            if (XXPermissions.isGranted(activity, permission)) {
                granted.add(permission);
                continue;
            }
            denied.add(permission);
            if (XXPermissions.isSpecial(permission)) {
                never = true;
            } else if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                never |= askedNoMore(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        || askedNoMore(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                never |= askedNoMore(activity, permission);
            }
        }
        OnPermissionCallback callback = mCallback;
        mCallback = null;
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        callback.onDenied(denied, never);
    }
}
