// Stand-in for the plug-in host's runtime (the host is served by no registry): only the call
// that the plug-ins use, which posts work to the main thread.
package com.aldelia.plugin;

import android.os.Handler;
import android.os.Looper;

public class AldeLia {

  /**
   * Posts runnable to the main Looper; it runs there later, never on the caller's thread.
   */
  public static void runOnMainThread(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
