/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package eu.evrezo.ultimatemotorr4free;

/** Permissions for the application. */
public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE=
        "eu.evrezo.ultimatemotorr4free.permission.C2D_MESSAGE";
  }
}
