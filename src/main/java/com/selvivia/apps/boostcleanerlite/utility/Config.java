/*
 * Holds a shared base address string that is public and can be reassigned at runtime.
 */
package com.selvivia.apps.boostcleanerlite.utility;

public class Config {
    public static String BASE_URL = "http://telematics.oasa.gr/api/";
}
