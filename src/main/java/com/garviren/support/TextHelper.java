/*
 * Looks up a string for a key through one shared, eagerly created helper instance.
 */
package com.garviren.support;

public final class TextHelper {
    private static final c.e.a.a.b.a helper = new c.e.a.a.b.a();

    public static String lookup(String key) {
        return helper.a(key, "");
    }
}
