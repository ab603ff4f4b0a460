package com.fensatia.app;

/**
 * Traps System.exit so a test can see the app quit without the JVM ending: while installed, an
 * exit throws Exit (a SecurityException) on the thread that called it and records the status.
 */
@SuppressWarnings("removal")
public final class ExitTrap extends SecurityManager {

    public static final class Exit extends SecurityException {
        public Exit(int status) {
            super("System.exit(" + status + ")");
        }
    }

    /**
     * Written on the thread that called exit and read by the test thread.
     */
    public static volatile Integer status;

    public static void install() {
        // Cleared so a status from an earlier install cannot be read.
        status = null;
        System.setSecurityManager(new ExitTrap());
    }

    public static void uninstall() {
        System.setSecurityManager(null);
    }

    @Override
    public void checkExit(int code) {
        status = code;
        throw new Exit(code);
    }

    /**
     * Every other check is allowed, so only exits are affected.
     */
    @Override
    public void checkPermission(java.security.Permission perm) {
    }

    @Override
    public void checkPermission(java.security.Permission perm, Object context) {
    }
}
