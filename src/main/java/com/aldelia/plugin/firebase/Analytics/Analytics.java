/*
 * Forwards analytics requests from the plugin host to Firebase Analytics. Every public setter and
 * logEvent wraps its Firebase call in a Runnable and hands it to AldeLia.runOnMainThread; only the
 * constructor calls Firebase directly. logEvent turns a string-to-string map into a Bundle. For a
 * recognised event name it copies only the keys listed for that event, parsing numeric ones to
 * float. For any other name it copies every entry as a string. The FirebaseAnalytics instance is
 * fetched once in the constructor and shared by all later calls, and the PluginListener lifecycle
 * callbacks do nothing.
 */
package com.aldelia.plugin.firebase.Analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.aldelia.plugin.PluginListener;
import com.aldelia.plugin.AldeLia;

import java.util.Map;

public class Analytics implements PluginListener {

  private final static String TAG = "Firebase";
  /**
   * Kept so that getActivity can cast it when setScreenName runs; the same context is passed to
   * FirebaseAnalytics.getInstance.
   */
  private Context mContext;
  /**
   * Set once in the constructor; every posted Runnable reads this field at the time it runs.
   */
  private FirebaseAnalytics mFirebaseAnalytics;

  /**
   * Every mapping call in logEvent passes the same constant as both source and destination. A
   * constant's string is therefore both the key looked up in the caller's map and the key written
   * into the Bundle, so renaming one changes both sides.
   */
  private static class Param {
    static final String ACHIEVEMENT_ID = "achievement_id";
    static final String CHARACTER = "character";
    static final String TRAVEL_CLASS = "travel_class";
    static final String CONTENT_TYPE = "content_type";
    static final String CURRENCY = "currency";
    static final String COUPON = "coupon";
    static final String START_DATE = "start_date";
    static final String END_DATE = "end_date";
    static final String FLIGHT_NUMBER = "flight_number";
    static final String GROUP_ID = "group_id";
    static final String ITEM_CATEGORY = "item_category";
    static final String ITEM_ID = "item_id";
    static final String ITEM_LOCATION_ID = "item_location_id";
    static final String ITEM_NAME = "item_name";
    static final String LOCATION = "location";
    static final String LEVEL = "level";
    static final String LEVEL_NAME = "level_name";
    static final String SIGN_UP_METHOD = "sign_up_method";
    static final String METHOD = "method";
    static final String NUMBER_OF_NIGHTS = "number_of_nights";
    static final String NUMBER_OF_PASSENGERS = "number_of_passengers";
    static final String NUMBER_OF_ROOMS = "number_of_rooms";
    static final String DESTINATION = "destination";
    static final String ORIGIN = "origin";
    static final String PRICE = "price";
    static final String QUANTITY = "quantity";
    static final String SCORE = "score";
    static final String SHIPPING = "shipping";
    static final String TRANSACTION_ID = "transaction_id";
    static final String SEARCH_TERM = "search_term";
    static final String SUCCESS = "success";
    static final String TAX = "tax";
    static final String VALUE = "value";
    static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";

    /**
     * Campaign attribution keys, read only by the campaign_details branch and always copied as
     * strings.
     */
    static final String CAMPAIGN = "campaign";
    static final String SOURCE = "source";
    static final String MEDIUM = "medium";
    static final String TERM = "term";
    static final String CONTENT = "content";
    static final String ACLID = "aclid";
    static final String CP1 = "cp1";

    /**
     * CHECKOUT_STEP and CHECKOUT_OPTION are read by checkout_progress and set_checkout_option and
     * are copied as strings, not parsed as numbers.
     */
    static final String ITEM_BRAND = "item_brand";
    static final String ITEM_VARIANT = "item_variant";
    static final String ITEM_LIST = "item_list";
    static final String CHECKOUT_STEP = "checkout_step";
    static final String CHECKOUT_OPTION = "checkout_option";

    /**
     * SCREEN_NAME and SCREEN_CLASS are read only by the screen_view branch of logEvent.
     */
    static final String CREATIVE_NAME = "creative_name";
    static final String CREATIVE_SLOT = "creative_slot";
    static final String AFFILIATION = "affiliation";
    static final String INDEX = "index";
    static final String SCREEN_CLASS = "screen_class";
    static final String SCREEN_NAME = "screen_name";

    protected Param() {
    }
  }

  /**
   * The constructor runs on the caller's thread and calls Firebase directly, not through
   * runOnMainThread.
   */
  public Analytics(Context ctx) {
    mContext = ctx;
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
  }

  /**
   * Each Firebase call below is posted through AldeLia.runOnMainThread instead of being made on the
   * caller's thread.
   */
  public void setUserID(final String userID) {
    // userID is final so the anonymous Runnable can capture it; the value is passed through
    // unchanged when the task runs.
    AldeLia.runOnMainThread(new Runnable() {
      public void run() {
        mFirebaseAnalytics.setUserId(userID);
      }
    });
  }

  /**
   * name and value are captured as given and forwarded without checks or conversion.
   */
  public void setUserProperty(final String name, final String value) {
    AldeLia.runOnMainThread(new Runnable() {
      public void run() {
        mFirebaseAnalytics.setUserProperty(name, value);
      }
    });
  }

  public void resetAnalyticsData() {
    AldeLia.runOnMainThread(new Runnable() {
      public void run() {
        mFirebaseAnalytics.resetAnalyticsData();
      }
    });
  }

  public void setAnalyticsCollectionEnabled(final boolean enabled) {
    AldeLia.runOnMainThread(new Runnable() {
      public void run() {
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(enabled);
      }
    });
  }

  /**
   * getActivity is evaluated inside the Runnable, so mContext is cast to Activity when the posted
   * task runs, not when setScreenName is called.
   */
  public void setScreenName(final String screen, final String screenClass) {
    AldeLia.runOnMainThread(new Runnable() {
      public void run() {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), screen, screenClass);
      }
    });
  }

  /**
   * The event name is matched case-insensitively against a fixed chain, and the first match
   * decides which keys are copied. The string sent to Firebase is the caller's event string
   * unchanged, so "Login" picks the login branch and is logged as "Login". Keys not listed for the
   * matched branch are dropped. For example, add_to_cart with {quantity:"2", item_id:"A1",
   * color:"red"} yields quantity=2.0f as a float, item_id="A1" as a string, and no color.
   */
  public void logEvent(final String event, Map<String, String> params) {
    // Final because the posted Runnable captures it; all branches finish filling it before the
    // Runnable is created.
    final Bundle bundle = new Bundle();
    // In the parameterless branches params is never read, so any entries the caller passes are
    // discarded.
    if ("add_payment_info".equalsIgnoreCase(event)) {
      // no parameters
    } else if ("add_to_cart".equalsIgnoreCase(event)) {
      // quantity, price and value go through float parsing; the remaining keys, including the
      // travel keys below, are copied as strings.
      mapValue2BundleFloat(params, bundle, Param.QUANTITY, Param.QUANTITY);
      mapValue2BundleString(params, bundle, Param.ITEM_ID, Param.ITEM_ID);
      mapValue2BundleString(params, bundle, Param.ITEM_NAME, Param.ITEM_NAME);
      mapValue2BundleString(params, bundle, Param.ITEM_CATEGORY, Param.ITEM_CATEGORY);
      mapValue2BundleString(params, bundle, Param.ITEM_LOCATION_ID, Param.ITEM_LOCATION_ID);
      mapValue2BundleFloat(params, bundle, Param.PRICE, Param.PRICE);
      mapValue2BundleString(params, bundle, Param.CURRENCY, Param.CURRENCY);
      mapValue2BundleFloat(params, bundle, Param.VALUE, Param.VALUE);

      mapValue2BundleString(params, bundle, Param.ORIGIN, Param.ORIGIN);
      mapValue2BundleString(params, bundle, Param.ITEM_LOCATION_ID, Param.ITEM_LOCATION_ID);
      mapValue2BundleString(params, bundle, Param.DESTINATION, Param.DESTINATION);
      mapValue2BundleString(params, bundle, Param.START_DATE, Param.START_DATE);
      mapValue2BundleString(params, bundle, Param.END_DATE, Param.END_DATE);
    } else if ("add_to_wishlist".equalsIgnoreCase(event)) {
      // Same item keys as add_to_cart without the travel group.
      mapValue2BundleFloat(params, bundle, Param.QUANTITY, Param.QUANTITY);
      mapValue2BundleString(params, bundle, Param.ITEM_ID, Param.ITEM_ID);
      mapValue2BundleString(params, bundle, Param.ITEM_NAME, Param.ITEM_NAME);
      mapValue2BundleString(params, bundle, Param.ITEM_CATEGORY, Param.ITEM_CATEGORY);
      mapValue2BundleString(params, bundle, Param.ITEM_LOCATION_ID, Param.ITEM_LOCATION_ID);
      mapValue2BundleFloat(params, bundle, Param.PRICE, Param.PRICE);
      mapValue2BundleString(params, bundle, Param.CURRENCY, Param.CURRENCY);
      mapValue2BundleFloat(params, bundle, Param.VALUE, Param.VALUE);
    } else if ("app_open".equalsIgnoreCase(event)) {
      // no parameters
    } else if ("begin_checkout".equalsIgnoreCase(event)) {
      // The nights, rooms and passengers counts are parsed to float, so "2" becomes 2.0f; dates
      // stay strings.
      mapValue2BundleFloat(params, bundle, Param.VALUE, Param.VALUE);
      mapValue2BundleString(params, bundle, Param.CURRENCY, Param.CURRENCY);
      mapValue2BundleString(params, bundle, Param.TRANSACTION_ID, Param.TRANSACTION_ID);
      mapValue2BundleString(params, bundle, Param.START_DATE, Param.START_DATE);
      mapValue2BundleString(params, bundle, Param.END_DATE, Param.END_DATE);
      mapValue2BundleFloat(params, bundle, Param.NUMBER_OF_NIGHTS, Param.NUMBER_OF_NIGHTS);
      mapValue2BundleFloat(params, bundle, Param.NUMBER_OF_ROOMS, Param.NUMBER_OF_ROOMS);
      mapValue2BundleFloat(params, bundle, Param.NUMBER_OF_PASSENGERS, Param.NUMBER_OF_PASSENGERS);
      mapValue2BundleString(params, bundle, Param.ORIGIN, Param.ORIGIN);
      mapValue2BundleString(params, bundle, Param.DESTINATION, Param.DESTINATION);
      mapValue2BundleString(params, bundle, Param.TRAVEL_CLASS, Param.TRAVEL_CLASS);
    } else if ("campaign_details".equalsIgnoreCase(event)) {
      // Every campaign key is copied as a string.
      mapValue2BundleString(params, bundle, Param.SOURCE, Param.SOURCE);
      mapValue2BundleString(params, bundle, Param.MEDIUM, Param.MEDIUM);
      mapValue2BundleString(params, bundle, Param.CAMPAIGN, Param.CAMPAIGN);
      mapValue2BundleString(params, bundle, Param.TERM, Param.TERM);
      mapValue2BundleString(params, bundle, Param.CONTENT, Param.CONTENT);
      mapValue2BundleString(params, bundle, Param.ACLID, Param.ACLID);
      mapValue2BundleString(params, bundle, Param.CP1, Param.CP1);
    } else if ("checkout_progress".equalsIgnoreCase(event)) {
      // Step and option are strings here, so a step of "3" stays "3" rather than becoming 3.0f.
      mapValue2BundleString(params, bundle, Param.CHECKOUT_STEP, Param.CHECKOUT_STEP);
      mapValue2BundleString(params, bundle, Param.CHECKOUT_OPTION, Param.CHECKOUT_OPTION);
    } else if ("earn_virtual_currency".equalsIgnoreCase(event)) {
      // Only the value amount is numeric; the currency name stays a string.
      mapValue2BundleString(params, bundle, Param.VIRTUAL_CURRENCY_NAME, Param.VIRTUAL_CURRENCY_NAME);
      mapValue2BundleFloat(params, bundle, Param.VALUE, Param.VALUE);
    } else if ("ecommerce_purchase".equalsIgnoreCase(event)) {
      // Money amounts (value, tax, shipping) and the three counts become floats; identifiers,
      // coupon, location and dates stay strings.
      mapValue2BundleString(params, bundle, Param.CURRENCY, Param.CURRENCY);
      mapValue2BundleFloat(params, bundle, Param.VALUE, Param.VALUE);
      mapValue2BundleString(params, bundle, Param.TRANSACTION_ID, Param.TRANSACTION_ID);
      mapValue2BundleFloat(params, bundle, Param.TAX, Param.TAX);
      mapValue2BundleFloat(params, bundle, Param.SHIPPING, Param.SHIPPING);
      mapValue2BundleString(params, bundle, Param.COUPON, Param.COUPON);
      mapValue2BundleString(params, bundle, Param.LOCATION, Param.LOCATION);
      mapValue2BundleString(params, bundle, Param.START_DATE, Param.START_DATE);
      mapValue2BundleString(params, bundle, Param.END_DATE, Param.END_DATE);
      mapValue2BundleFloat(params, bundle, Param.NUMBER_OF_NIGHTS, Param.NUMBER_OF_NIGHTS);
      mapValue2BundleFloat(params, bundle, Param.NUMBER_OF_ROOMS, Param.NUMBER_OF_ROOMS);
      mapValue2BundleFloat(params, bundle, Param.NUMBER_OF_PASSENGERS, Param.NUMBER_OF_PASSENGERS);
      mapValue2BundleString(params, bundle, Param.ORIGIN, Param.ORIGIN);
      mapValue2BundleString(params, bundle, Param.DESTINATION, Param.DESTINATION);
      mapValue2BundleString(params, bundle, Param.TRAVEL_CLASS, Param.TRAVEL_CLASS);
    } else if ("generate_lead".equalsIgnoreCase(event)) {
      // currency as a string and value as a float, the same pair purchase_refund starts with.
      mapValue2BundleString(params, bundle, Param.CURRENCY, Param.CURRENCY);
      mapValue2BundleFloat(params, bundle, Param.VALUE, Param.VALUE);
    } else if ("join_group".equalsIgnoreCase(event)) {
      mapValue2BundleString(params, bundle, Param.GROUP_ID, Param.GROUP_ID);
    } else if ("level_end".equalsIgnoreCase(event)) {
      // success is copied as a string and not parsed, so "true" reaches Firebase as the text
      // "true".
      mapValue2BundleString(params, bundle, Param.LEVEL_NAME, Param.LEVEL_NAME);
      mapValue2BundleString(params, bundle, Param.SUCCESS, Param.SUCCESS);
    } else if ("level_start".equalsIgnoreCase(event)) {
      mapValue2BundleString(params, bundle, Param.LEVEL_NAME, Param.LEVEL_NAME);
    } else if ("level_up".equalsIgnoreCase(event)) {
      // level is parsed to float, so "3" becomes 3.0f, while character stays a string.
      mapValue2BundleFloat(params, bundle, Param.LEVEL, Param.LEVEL);
      mapValue2BundleString(params, bundle, Param.CHARACTER, Param.CHARACTER);
    } else if ("login".equalsIgnoreCase(event)) {
      mapValue2BundleString(params, bundle, Param.METHOD, Param.METHOD);
    } else if ("post_score".equalsIgnoreCase(event)) {
      // score and level are both floats; a score of "abc" is sent as 0.0f by the float helper.
      mapValue2BundleFloat(params, bundle, Param.SCORE, Param.SCORE);
      mapValue2BundleFloat(params, bundle, Param.LEVEL, Param.LEVEL);
      mapValue2BundleString(params, bundle, Param.CHARACTER, Param.CHARACTER);
    } else if ("present_offer".equalsIgnoreCase(event)) {
      // Same item keys, with the same float and string split, as add_to_wishlist.
      mapValue2BundleFloat(params, bundle, Param.QUANTITY, Param.QUANTITY);
      mapValue2BundleString(params, bundle, Param.ITEM_ID, Param.ITEM_ID);
      mapValue2BundleString(params, bundle, Param.ITEM_NAME, Param.ITEM_NAME);
      mapValue2BundleString(params, bundle, Param.ITEM_CATEGORY, Param.ITEM_CATEGORY);
      mapValue2BundleString(params, bundle, Param.ITEM_LOCATION_ID, Param.ITEM_LOCATION_ID);
      mapValue2BundleFloat(params, bundle, Param.PRICE, Param.PRICE);
      mapValue2BundleString(params, bundle, Param.CURRENCY, Param.CURRENCY);
      mapValue2BundleFloat(params, bundle, Param.VALUE, Param.VALUE);
    } else if ("purchase_refund".equalsIgnoreCase(event)) {
      mapValue2BundleString(params, bundle, Param.CURRENCY, Param.CURRENCY);
      mapValue2BundleFloat(params, bundle, Param.VALUE, Param.VALUE);
      mapValue2BundleString(params, bundle, Param.TRANSACTION_ID, Param.TRANSACTION_ID);
    } else if ("remove_from_cart".equalsIgnoreCase(event)) {
      // Item keys plus dates, origin and destination, with value, price and quantity parsed to
      // float.
      mapValue2BundleFloat(params, bundle, Param.QUANTITY, Param.QUANTITY);
      mapValue2BundleString(params, bundle, Param.ITEM_ID, Param.ITEM_ID);
      mapValue2BundleString(params, bundle, Param.ITEM_NAME, Param.ITEM_NAME);
      mapValue2BundleString(params, bundle, Param.ITEM_CATEGORY, Param.ITEM_CATEGORY);
      mapValue2BundleString(params, bundle, Param.ITEM_LOCATION_ID, Param.ITEM_LOCATION_ID);
      mapValue2BundleFloat(params, bundle, Param.VALUE, Param.VALUE);
      mapValue2BundleFloat(params, bundle, Param.PRICE, Param.PRICE);
      mapValue2BundleString(params, bundle, Param.CURRENCY, Param.CURRENCY);
      mapValue2BundleString(params, bundle, Param.START_DATE, Param.START_DATE);
      mapValue2BundleString(params, bundle, Param.END_DATE, Param.END_DATE);
      mapValue2BundleString(params, bundle, Param.ORIGIN, Param.ORIGIN);
      mapValue2BundleString(params, bundle, Param.DESTINATION, Param.DESTINATION);
    } else if ("search".equalsIgnoreCase(event)) {
      // search_term, dates and places stay strings, and the three counts become floats.
      mapValue2BundleString(params, bundle, Param.SEARCH_TERM, Param.SEARCH_TERM);
      mapValue2BundleString(params, bundle, Param.START_DATE, Param.START_DATE);
      mapValue2BundleString(params, bundle, Param.END_DATE, Param.END_DATE);
      mapValue2BundleFloat(params, bundle, Param.NUMBER_OF_NIGHTS, Param.NUMBER_OF_NIGHTS);
      mapValue2BundleFloat(params, bundle, Param.NUMBER_OF_ROOMS, Param.NUMBER_OF_ROOMS);
      mapValue2BundleFloat(params, bundle, Param.NUMBER_OF_PASSENGERS, Param.NUMBER_OF_PASSENGERS);
      mapValue2BundleString(params, bundle, Param.ORIGIN, Param.ORIGIN);
      mapValue2BundleString(params, bundle, Param.DESTINATION, Param.DESTINATION);
      mapValue2BundleString(params, bundle, Param.TRAVEL_CLASS, Param.TRAVEL_CLASS);
    } else if ("select_content".equalsIgnoreCase(event)) {
      // Both keys are plain strings; share adds method to the same pair.
      mapValue2BundleString(params, bundle, Param.CONTENT_TYPE, Param.CONTENT_TYPE);
      mapValue2BundleString(params, bundle, Param.ITEM_ID, Param.ITEM_ID);
    } else if ("set_checkout_option".equalsIgnoreCase(event)) {
      mapValue2BundleString(params, bundle, Param.CHECKOUT_STEP, Param.CHECKOUT_STEP);
      mapValue2BundleString(params, bundle, Param.CHECKOUT_OPTION, Param.CHECKOUT_OPTION);
    } else if ("share".equalsIgnoreCase(event)) {
      mapValue2BundleString(params, bundle, Param.CONTENT_TYPE, Param.CONTENT_TYPE);
      mapValue2BundleString(params, bundle, Param.ITEM_ID, Param.ITEM_ID);
      mapValue2BundleString(params, bundle, Param.METHOD, Param.METHOD);

    } else if ("sign_up".equalsIgnoreCase(event)) {
      // Both method and sign_up_method are copied, each only when present in params.
      mapValue2BundleString(params, bundle, Param.METHOD, Param.METHOD);
      mapValue2BundleString(params, bundle, Param.SIGN_UP_METHOD, Param.SIGN_UP_METHOD);
    } else if ("spend_virtual_currency".equalsIgnoreCase(event)) {
      // Only value is numeric; the item name and currency name stay strings.
      mapValue2BundleString(params, bundle, Param.ITEM_NAME, Param.ITEM_NAME);
      mapValue2BundleString(params, bundle, Param.VIRTUAL_CURRENCY_NAME, Param.VIRTUAL_CURRENCY_NAME);
      mapValue2BundleFloat(params, bundle, Param.VALUE, Param.VALUE);
    } else if ("tutorial_begin".equalsIgnoreCase(event)
        || "tutorial_complete".equalsIgnoreCase(event)) {
      // no parameters
    } else if ("unlock_achievement".equalsIgnoreCase(event)) {
      mapValue2BundleString(params, bundle, Param.ACHIEVEMENT_ID, Param.ACHIEVEMENT_ID);
    } else if ("view_item".equalsIgnoreCase(event)) {
      // Covers item, price, travel and search keys; flight_number and search_term are copied as
      // strings.
      mapValue2BundleString(params, bundle, Param.ITEM_ID, Param.ITEM_ID);
      mapValue2BundleString(params, bundle, Param.ITEM_NAME, Param.ITEM_NAME);
      mapValue2BundleString(params, bundle, Param.ITEM_CATEGORY, Param.ITEM_CATEGORY);
      mapValue2BundleString(params, bundle, Param.ITEM_LOCATION_ID, Param.ITEM_LOCATION_ID);
      mapValue2BundleFloat(params, bundle, Param.PRICE, Param.PRICE);
      mapValue2BundleFloat(params, bundle, Param.QUANTITY, Param.QUANTITY);
      mapValue2BundleString(params, bundle, Param.CURRENCY, Param.CURRENCY);
      mapValue2BundleFloat(params, bundle, Param.VALUE, Param.VALUE);

      mapValue2BundleString(params, bundle, Param.START_DATE, Param.START_DATE);
      mapValue2BundleString(params, bundle, Param.END_DATE, Param.END_DATE);
      mapValue2BundleString(params, bundle, Param.FLIGHT_NUMBER, Param.FLIGHT_NUMBER);
      mapValue2BundleFloat(params, bundle, Param.NUMBER_OF_PASSENGERS, Param.NUMBER_OF_PASSENGERS);
      mapValue2BundleFloat(params, bundle, Param.NUMBER_OF_NIGHTS, Param.NUMBER_OF_NIGHTS);
      mapValue2BundleFloat(params, bundle, Param.NUMBER_OF_ROOMS, Param.NUMBER_OF_ROOMS);
      mapValue2BundleString(params, bundle, Param.ORIGIN, Param.ORIGIN);
      mapValue2BundleString(params, bundle, Param.DESTINATION, Param.DESTINATION);
      mapValue2BundleString(params, bundle, Param.SEARCH_TERM, Param.SEARCH_TERM);
      mapValue2BundleString(params, bundle, Param.TRAVEL_CLASS, Param.TRAVEL_CLASS);
    } else if ("view_item_list".equalsIgnoreCase(event)) {
      // Only item_category is read; view_search_results below reads only search_term.
      mapValue2BundleString(params, bundle, Param.ITEM_CATEGORY, Param.ITEM_CATEGORY);
    } else if ("view_search_results".equalsIgnoreCase(event)) {
      mapValue2BundleString(params, bundle, Param.SEARCH_TERM, Param.SEARCH_TERM);
    } else if ("screen_view".equalsIgnoreCase(event)) {
      // Screen name and class are copied as strings when present.
      mapValue2BundleString(params, bundle, Param.SCREEN_NAME, Param.SCREEN_NAME);
      mapValue2BundleString(params, bundle, Param.SCREEN_CLASS, Param.SCREEN_CLASS);
    } else { // custom event.
      // Unrecognised names copy every entry as a string, with no float parsing, so {score:"10"} is
      // sent as the text "10" here but as 10.0f under post_score. params must not be null on this
      // path, because entrySet is called on it.
      for (Map.Entry<String, String> entry : params.entrySet()) {
        bundle.putString(entry.getKey(), entry.getValue());
      }
    }
    // The Bundle is complete before this point, so later changes to the caller's map have no
    // effect on what is logged.
    AldeLia.runOnMainThread(new Runnable() {
      public void run() {
        mFirebaseAnalytics.logEvent(event, bundle);
      }
    });
  }

  /**
   * An absent key writes nothing, so Firebase sees no parameter rather than an empty one. A key
   * that is present but mapped to null still passes containsKey and is written as a null string.
   */
  private void mapValue2BundleString(Map<String, String> params, Bundle bundle, String src, String dst) {
    if (!params.containsKey(src)) {
      return;
    }

    bundle.putString(dst, params.get(src));
  }

  /**
   * An absent key writes nothing. A present value is parsed with Float.parseFloat, which trims
   * surrounding whitespace, so " 2.5 " gives 2.5f and "1e3" gives 1000.0f. Any parse failure,
   * including a null value, is caught and writes 0.0f, so "abc" and "" both arrive as 0.0f.
   */
  private void mapValue2BundleFloat(Map<String, String> params, Bundle bundle, String src, String dst) {
    if (!params.containsKey(src)) {
      return;
    }

    String val = params.get(src);
    // Starts at 0 so that a value which fails to parse still produces a float entry rather than
    // none.
    float valF = 0f;
    try {
      valF = Float.parseFloat(val);
    } catch (Exception ignore) {
      // unparsable values are sent as 0
    }

    bundle.putFloat(dst, valF);
  }

  /**
   * The lifecycle hooks are empty; the instance keeps no per-activity state to start, pause or
   * release.
   */
  public void onStart() {

  }

  public void onStop() {

  }

  public void onResume() {

  }

  public void onPause() {

  }

  public void onDestroy() {

  }

  /**
   * Returns false on every call and has no side effects.
   */
  public boolean onBackPressed() {
    return false;
  }

  /**
   * Ignores the request code, result code and intent, and always returns false.
   */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    return false;
  }

  /**
   * This is an unchecked cast: if the context given to the constructor is not an Activity, the
   * cast throws ClassCastException inside the Runnable posted by setScreenName.
   */
  private Activity getActivity() {
    return (Activity) mContext;
  }
}
