package com.vallatec.whatsapp.walls;

public final class Manifest {
    public static final class permission {
        /**
         * Compile-time constant, so callers inline the string and must recompile after changes.
         */
        public static final String C2D_MESSAGE = "com.apps.fundrive.permission.C2D_MESSAGE";
    }
}
