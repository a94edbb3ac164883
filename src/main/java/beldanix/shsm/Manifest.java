/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package beldanix.shsm;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE =
        "beldanix.shsm.permission.C2D_MESSAGE";
  }
}
