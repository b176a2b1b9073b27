/*
 * Declares the app's own permission name strings as constants, grouped in a nested permission
 * class for lookup from code.
 */
package com.app.sjbdxw1;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.app.sjbdxw1.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.app.sjbdxw1.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.app.sjbdxw1.permission.MIPUSH_RECEIVE";
  }
}
