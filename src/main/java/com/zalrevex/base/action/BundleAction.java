/*
 * Reads typed values from whatever Bundle getBundle() supplies: Intent extras in BaseActivity,
 * arguments in BaseFragment. getBundle() is called again on every read, so each read sees the
 * current bundle. A null bundle is handled here, so callers never need to check for it.
 */
package com.zalrevex.base.action;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *    desc   : 参数意图; each getter gives the default (0, null) when there is no bundle or no such key
 */
public interface BundleAction {

    @Nullable
    Bundle getBundle();

    default int getInt(String name) {
        // The one-argument form passes 0 as the default.
        return getInt(name, 0);
    }

    default int getInt(String name, int defaultValue) {
        Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getInt(name, defaultValue);
    }

    default double getDouble(String name) {
        Bundle bundle = getBundle();
        // A missing key or missing bundle both yield 0.0, so callers cannot tell them apart.
        return bundle == null ? 0 : bundle.getDouble(name, 0);
    }

    default String getString(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getString(name);
    }

    /**
     * The cast is unchecked because of erasure, so a value of another type fails with
     * ClassCastException where the caller assigns it, not here.
     */
    @SuppressWarnings("unchecked")
    default <S extends Serializable> S getSerializable(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : (S) bundle.getSerializable(name);
    }

    default <P extends Parcelable> P getParcelable(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getParcelable(name);
    }

    default ArrayList<String> getStringArrayList(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getStringArrayList(name);
    }

    default ArrayList<Integer> getIntegerArrayList(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getIntegerArrayList(name);
    }
}
