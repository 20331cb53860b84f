/*
 * Drives one Analytics plug-in through a whole host session in order: lifecycle start, each public
 * call, then lifecycle end. Only after all calls does it idle the main Looper, so the posted work
 * runs before the logged Firebase lines are printed.
 */
package com.aldelia.plugin.firebase.Analytics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Does the plug-in host's part: constructs the plug-in with its Activity, forwards the lifecycle,
 * calls each job once and runs the main Looper, printing what reaches the Firebase stand-in.
 * Run it with: mvn -q test -Dtest=AnalyticsExample
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsExample {

  @Test
  public void run() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Analytics analytics = new Analytics(activity);
    analytics.onStart();
    analytics.onResume();
    // The lifecycle test expects both of these to print false.
    System.out.println("onBackPressed -> " + analytics.onBackPressed());
    System.out.println("onActivityResult -> " + analytics.onActivityResult(1, Activity.RESULT_OK, null));

    analytics.setUserID("player-42");
    analytics.setUserProperty("tier", "gold");
    analytics.setScreenName("main_menu", "MenuScreen");
    Map<String, String> cart = new HashMap<>();
    cart.put("item_id", "sword-1");
    cart.put("quantity", "2");
    // The price is text that is not a number, so the printed add_to_cart line shows how such a
    // value is sent.
    cart.put("price", "abc");
    analytics.logEvent("add_to_cart", cart);
    Map<String, String> custom = new HashMap<>();
    custom.put("boss", "dragon");
    analytics.logEvent("boss_defeated", custom);
    // The collection-switch test expects the app_open logged while the switch is off to leave no
    // logEvent line, while both switch calls are still logged.
    analytics.setAnalyticsCollectionEnabled(false);
    analytics.logEvent("app_open", null);
    analytics.setAnalyticsCollectionEnabled(true);
    // After the reset, tutorial_begin is expected to show userId=null and empty user properties.
    analytics.resetAnalyticsData();
    analytics.logEvent("tutorial_begin", null);

    analytics.onPause();
    analytics.onStop();
    analytics.onDestroy();
    // Until the Looper is idled the posted calls have not run, so reading the log before this
    // would print nothing.
    shadowOf(Looper.getMainLooper()).idle();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
      System.out.println("Firebase: " + item.msg);
    }
  }
}
