/*
 * Declares one nested constant holding the app's push-receive permission name.
 */
package com.brilenia.hotspot;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.brilenia.hotspot.permission.MIPUSH_RECEIVE";
  }
}
