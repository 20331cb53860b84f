// Stand-in for the plug-in host's lifecycle interface (the host is served by no registry).
// The host forwards its Activity's lifecycle to each plug-in through these calls.
package com.aldelia.plugin;

import android.content.Intent;

public interface PluginListener {
  void onStart();

  void onStop();

  void onResume();

  void onPause();

  void onDestroy();

  boolean onBackPressed();

  boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
