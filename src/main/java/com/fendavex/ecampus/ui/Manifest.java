/*
 * Holds the app's custom push message permission name as a constant.
 */
package com.fendavex.ecampus.ui;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.fendavex.ecampus.ui.permission.JPUSH_MESSAGE";
    }
}
