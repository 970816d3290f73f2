// Stand-in for Facebook's app events logger: keeps logged events, purchases and the user id in
// memory, sends nothing.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    public static Application activatedApp;
    public static String userId;
    /** Logged event names of every logger, in order; eventParams holds each one's bundle. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public static final List<Bundle> eventParams = Collections.synchronizedList(new ArrayList<Bundle>());
    /** Purchases as "amount currency", in order; purchaseParams holds each one's bundle. */
    public static final List<String> purchases = Collections.synchronizedList(new ArrayList<String>());
    public static final List<Bundle> purchaseParams = Collections.synchronizedList(new ArrayList<Bundle>());

    public final Context context;

    private AppEventsLogger(Context context) {
        this.context = context;
    }

    public static void activateApp(Application application) {
        activatedApp = application;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle params) {
        synchronized (AppEventsLogger.class) {
            events.add(eventName);
            eventParams.add(params);
        }
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle params) {
        synchronized (AppEventsLogger.class) {
            purchases.add(amount.toPlainString() + " " + currency.getCurrencyCode());
            purchaseParams.add(params);
        }
    }
}
