/*
 * Declares the C2D_MESSAGE permission name as a string constant.
 */
package red.yelo;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = ".permission.C2D_MESSAGE";
  }
}
