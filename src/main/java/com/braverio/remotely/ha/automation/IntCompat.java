package com.braverio.remotely.ha.automation;

import android.os.Build;

/**
 * Provides cross-version compatibility for static integer methods.
 */
public final class IntCompat {
  /**
   * Integer.compare exists only from API 19. Older devices use the equivalent inline comparison.
   */
  public static int compareInts(int lhs, int rhs) {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
           ? Integer.compare(lhs, rhs) : (lhs < rhs ? -1 : (lhs == rhs ? 0 : 1));
  }
}
