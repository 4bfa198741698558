/*
 * Detects the running Bukkit server's version by matching one segment of the server
 * implementation's package name against these constant names. The first lookup caches the result
 * in static fields, and versions are compared by their declaration order.
 */
package com.velvatec.infinitevouchers.enums;

import org.bukkit.Bukkit;

public enum ServerVersion {
    // The first value marks a legacy version (1.12 and below); the optional second value marks whether the version is fully supported
    v1_7(true, false), v1_8(true), v1_9(true), v1_10(true), v1_11(true), v1_12(true), v1_13(false), v1_14(false), v1_15(false),
    v1_16(false), UNKNOWN(false, false);

    /**
     * Order comparisons use declaration position, so constants must stay listed oldest to newest;
     * UNKNOWN, listed last, counts as newer than every version.
     */
    public boolean isNewerThanOrEqualTo(ServerVersion arg) {
        return this.ordinal() >= arg.ordinal();
    }

    public boolean isOlderThanOrEqualTo(ServerVersion arg) {
        return this.ordinal() <= arg.ordinal();
    }

    private final boolean legacy;
    /**
     * Stays true unless the two-argument constructor sets it, so only v1_7 and UNKNOWN report
     * false.
     */
    private boolean fullySupported = true;

    private static ServerVersion currentVersion;
    private static String version;


    public static ServerVersion current() {
        if (currentVersion != null) {
            return currentVersion;
        }

        // Takes the fourth dot-separated package segment; a package name with fewer segments
        // throws ArrayIndexOutOfBoundsException.
        version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];

        for (ServerVersion version : ServerVersion.values()) {
            // Substring match; for example, a segment "v1_12_R1" contains "v1_12", so v1_12 is
            // chosen.
            if (!ServerVersion.version.contains(version.name())) {
                continue;
            }

            currentVersion = version;
            break;
        }

        if (currentVersion == null) {
            currentVersion = ServerVersion.UNKNOWN;
        }

        return currentVersion;
    }

    /**
     * Returns the raw package segment for the whole server, whichever constant it is called on.
     */
    public String getExactVersion() {
        if (currentVersion == null) {
            ServerVersion.current();
        }

        return version;
    }

    ServerVersion(boolean legacy) {
        this.legacy = legacy;
    }

    ServerVersion(boolean legacy, boolean fullySupported) {
        this.legacy = legacy;
        this.fullySupported = fullySupported;
    }

    public boolean isLegacy() {
        return this.legacy;
    }

    public boolean isFullySupported() {
        return this.fullySupported;
    }

}
