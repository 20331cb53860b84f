// Stand-in for the Firebase Analytics client (no registry here serves it, and its service can't be
// had): only the members that the plug-in calls. Like the client it keeps one instance per
// application with the user id, user properties and collection switch it is given; instead of
// sending, it writes each call as one line to android.util.Log under the tag "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class FirebaseAnalytics {

  private static final String TAG = "FirebaseAnalytics";
  private static FirebaseAnalytics instance;

  private final Context application;
  private final Map<String, String> userProperties = new TreeMap<>();
  private String userId;
  private boolean collectionEnabled = true;

  private FirebaseAnalytics(Context application) {
    this.application = application;
  }

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    Context application = context.getApplicationContext();
    if (instance == null || instance.application != application) {
      instance = new FirebaseAnalytics(application);
    }
    return instance;
  }

  public void setUserId(String id) {
    userId = id;
    Log.i(TAG, "setUserId " + id);
  }

  public void setUserProperty(String name, String value) {
    userProperties.put(name, value);
    Log.i(TAG, "setUserProperty " + name + "=" + value);
  }

  public void resetAnalyticsData() {
    userId = null;
    userProperties.clear();
    Log.i(TAG, "resetAnalyticsData");
  }

  public void setAnalyticsCollectionEnabled(boolean enabled) {
    collectionEnabled = enabled;
    Log.i(TAG, "setAnalyticsCollectionEnabled " + enabled);
  }

  public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
    Log.i(TAG, "setCurrentScreen " + activity.getClass().getName() + " " + screenName + " "
        + screenClassOverride);
  }

  public void logEvent(String name, Bundle params) {
    if (!collectionEnabled) {
      return;
    }
    Map<String, Object> values = new TreeMap<>();
    for (String key : params.keySet()) {
      values.put(key, params.get(key));
    }
    Log.i(TAG, "logEvent " + name + " " + values + " userId=" + userId + " userProperties="
        + userProperties);
  }
}
