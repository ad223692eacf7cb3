package com.elravia;

/**
 * Permission name constant scoped to the app's package prefix.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.elravia.permission.C2D_MESSAGE";
    /** Signature level: the app's own "Menuapp..." broadcasts are taken only from holders. */
    public static final String BROADCAST="com.elravia.permission.BROADCAST";
}
}
