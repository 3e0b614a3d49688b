/*
 * Holds the app's C2D_MESSAGE permission name as a single string constant.
 */
package us.weltalin.wetpawslolpets;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "us.weltalin.wetpawslolpets.permission.C2D_MESSAGE";
    }
}
