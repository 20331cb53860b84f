/*
 * Checks Analytics against the FirebaseAnalytics class, which logs each call it receives under the
 * tag "FirebaseAnalytics". Each test builds a fresh Activity-backed plug-in, makes its calls, then
 * drains the main Looper and compares the logged lines. The plug-in's calls are expected to be
 * posted rather than run at once, so assertions go through firebase(), which idles the Looper
 * before reading the log. Logged maps print in key order, so expected strings list parameters
 * alphabetically.
 */
package com.aldelia.plugin.firebase.Analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

  private Activity activity;
  private Analytics analytics;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    analytics = new Analytics(activity);
  }

  /** Runs what was posted to the main thread and returns what reached Firebase. */
  private static List<String> firebase() {
    shadowOf(Looper.getMainLooper()).idle();
    List<String> lines = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
      lines.add(item.msg);
    }
    return lines;
  }

  /**
   * Takes alternating keys and values; an odd count makes keysAndValues[i + 1] throw
   * ArrayIndexOutOfBoundsException. Null values are kept, as the HashMap allows them.
   */
  private static Map<String, String> params(String... keysAndValues) {
    Map<String, String> params = new HashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      params.put(keysAndValues[i], keysAndValues[i + 1]);
    }
    return params;
  }

  @Test
  public void setUserIdIsPostedAndCarriedByLaterEvents() {
    analytics.setUserID("user-1");
    // Nothing is logged before idling, which shows the call was posted to the main thread rather
    // than run in place.
    assertEquals(0, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
    analytics.logEvent("app_open", null);
    assertEquals(List.of("setUserId user-1", "logEvent app_open {} userId=user-1 userProperties={}"),
        firebase());
  }

  @Test
  public void setUserPropertyIsCarriedByLaterEvents() {
    analytics.setUserProperty("tier", "gold");
    analytics.logEvent("app_open", null);
    assertEquals(List.of("setUserProperty tier=gold",
        "logEvent app_open {} userId=null userProperties={tier=gold}"), firebase());
  }

  @Test
  public void resetAnalyticsDataForgetsUserIdAndProperties() {
    analytics.setUserID("user-1");
    analytics.setUserProperty("tier", "gold");
    analytics.resetAnalyticsData();
    analytics.logEvent("app_open", null);
    // Four lines are logged (setUserId, setUserProperty, resetAnalyticsData, logEvent), so index 3
    // is the event.
    assertEquals("logEvent app_open {} userId=null userProperties={}", firebase().get(3));
  }

  @Test
  public void collectionSwitchDropsEventsWhileOff() {
    analytics.setAnalyticsCollectionEnabled(false);
    analytics.logEvent("dropped", params());
    analytics.setAnalyticsCollectionEnabled(true);
    analytics.logEvent("kept", params());
    // No line appears for "dropped", because logEvent returns early while collection is off.
    assertEquals(List.of("setAnalyticsCollectionEnabled false", "setAnalyticsCollectionEnabled true",
        "logEvent kept {} userId=null userProperties={}"), firebase());
  }

  @Test
  public void setScreenNameSendsTheHeldActivity() {
    analytics.setScreenName("menu", "MenuScreen");
    // The logged class is android.app.Activity because setUp builds a plain Activity.
    assertEquals(List.of("setCurrentScreen android.app.Activity menu MenuScreen"), firebase());
  }

  @Test
  public void setScreenNameWithoutActivityFailsOnTheMainThread() {
    Analytics fromApplication = new Analytics(activity.getApplicationContext());
    fromApplication.setScreenName("menu", "MenuScreen");
    // An application context is not an Activity, and the expected ClassCastException only surfaces
    // when the posted work runs, so the assertion wraps idle() and not setScreenName.
    assertThrows(ClassCastException.class, () -> shadowOf(Looper.getMainLooper()).idle());
  }

  @Test
  public void recognisedEventCopiesOnlyItsKeysTyped() {
    analytics.logEvent("add_to_cart", params("quantity", "2", "item_id", "sku-9", "extra", "x"));
    analytics.logEvent("Add_To_Cart", params("quantity", "2", "item_id", "sku-9", "extra", "x"));
    analytics.logEvent("app_open", params("item_id", "sku-9"));
    // For add_to_cart only item_id and quantity are copied, with quantity typed as 2.0 and extra
    // dropped. The name is matched regardless of case, and app_open keeps none of its keys.
    assertEquals(List.of(
        "logEvent add_to_cart {item_id=sku-9, quantity=2.0} userId=null userProperties={}",
        "logEvent Add_To_Cart {item_id=sku-9, quantity=2.0} userId=null userProperties={}",
        "logEvent app_open {} userId=null userProperties={}"), firebase());
  }

  @Test
  public void customEventCopiesEveryEntryAsString() {
    analytics.logEvent("boss_defeated", params("boss", "dragon", "time", "42"));
    // For an event name that is not recognised, "42" stays the string 42 rather than becoming
    // 42.0.
    assertEquals(List.of("logEvent boss_defeated {boss=dragon, time=42} userId=null userProperties={}"),
        firebase());
  }

  @Test
  public void lifecycleCallsReturnFalseAndSendNothing() {
    analytics.onStart();
    analytics.onResume();
    analytics.onPause();
    analytics.onStop();
    analytics.onDestroy();
    assertFalse(analytics.onBackPressed());
    assertFalse(analytics.onActivityResult(1, Activity.RESULT_OK, null));
    assertEquals(List.of(), firebase());
  }

  @Test
  public void parameterRulesForNumbersAbsentAndNullValues() {
    // Expected rules: "abc" becomes 0.0, " 2 " is trimmed to 2.0, and a null value is passed on as
    // null.
    Map<String, String> params = params("quantity", "abc", "price", " 2 ", "item_name", null);
    analytics.logEvent("add_to_cart", params);
    assertEquals(List.of("logEvent add_to_cart {item_name=null, price=2.0, quantity=0.0}"
        + " userId=null userProperties={}"), firebase());
  }
}
