/*
 * Reports the platform target as the fixed string "fabric", with no runtime detection.
 */
package architectury_inject_Newfolder_c3dfc6be46814ff2a82b150fbce93c5e_ffb9d40c0dc1940f5ed8d4f1ffdd11cbc4ea20ca5de19b1fd0f0f91e3869b2d5creatively_tweaked_tweaked_creative_menucommon1321211devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
