/*
 * Holds one permission name as a compile-time string constant.
 */
package com.vallatec.whatsapp.walls;

public final class Manifest {
    public static final class permission {
        /**
         * A constant string literal, so code that uses it gets the value copied in at compile
         * time.
         */
        public static final String C2D_MESSAGE = "com.apps.fundrive.permission.C2D_MESSAGE";
    }
}
