/*
 * Sets a view's visibility through one null-checked path, so callers can pass a view that was
 * never found.
 */
package com.android.base.helper;

import android.view.View;

/**
 * Visibility changes that pass over a view that is not there.
 */
public class ViewHelper {

    public static void show(View view) {
        setVisibility(view, View.VISIBLE);
    }

    public static void hide(View view) {
        // INVISIBLE keeps the view's layout space, while remove uses GONE, which frees that space.
        setVisibility(view, View.INVISIBLE);
    }

    public static void remove(View view) {
        setVisibility(view, View.GONE);
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
