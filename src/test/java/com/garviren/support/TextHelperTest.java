/*
 * Checks that after a system property is set, lookup of its key gives its value, and that an
 * unknown key gives an empty string.
 */
package com.garviren.support;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextHelperTest {

    @Test
    public void lookupGivesTheStoredTextElseEmpty() {
        System.setProperty("text.helper.greeting", "Hello");
        assertEquals("Hello", TextHelper.lookup("text.helper.greeting"));
        assertEquals("", TextHelper.lookup("text.helper.missing"));
    }
}
