/*
 * Asks TelephonyManager first and falls back to the default locale when there is no service or the
 * SIM country is null or empty.
 */
package com.meltezo.adsdkgroup.model.cache.bidding;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * The device's country code: the SIM's country, else the locale's.
 */
public class CountryUtils {

    public static String getCountryZipCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager == null ? null : manager.getSimCountryIso();
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.ROOT keeps the upper-casing the same on every device locale, so "cn" always
        // becomes "CN".
        return country.toUpperCase(Locale.ROOT);
    }
}
