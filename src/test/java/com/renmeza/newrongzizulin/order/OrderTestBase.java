/*
 * Static helpers shared by the order tests. They read view texts, find and tap clickable labels in
 * the newest dialog, look up seeded orders by their fields, and make raw HTTP GETs to the local
 * server. Being static, they can be used inside lambdas and from other static helpers.
 */
package com.renmeza.newrongzizulin.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renmeza.newrongzizulin.AppTestBase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Helpers for the borrowing, lease and order tests. */
public abstract class OrderTestBase extends AppTestBase {

    /** This test's app has stored its config (it writes isSccese then): no late answer replaces it. */
    static String text(Activity a, int id) {
        // Throws NullPointerException if the id is not in the layout, and ClassCastException if
        // the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of these views, joined with "|". */
    static String texts(Activity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        // The separator goes only between texts, so a single id gives just its text.
        for (int id : ids) sb.append(sb.length() > 0 ? "|" : "").append(text(a, id));
        return sb.toString();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The texts of the dialog shown last (a tip, a sheet, ...). */
    /** Taps the clickable view with this text in the dialog shown last (a sheet row, a button). */
    static void pick(String label) {
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        // On a miss, the error quotes tip(), so the dialog's actual wording shows up in the
        // failure.
        if (v == null) throw new AssertionError(label + " not in " + tip());
        click(v);
    }

    /** Clicks the view with this id, then the sheet row or button labelled so in the dialog it shows. */
    static void choose(Activity a, int id, String label) {
        click(a, id);
        pick(label);
    }

    /**
     * Searches depth-first and returns the first clickable TextView whose text equals label
     * exactly. A non-clickable view with the same text is passed over. Returns null when nothing
     * matches.
     */
    static View find(View v, String label) {
        if (v instanceof TextView && v.isClickable() && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    static String startedClass(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Returns null when nothing was started, or when the intent has no component, as with an
        // implicit intent such as a tel: URI.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** The seeded order of the mobile matching price, term and status. */
    static String orderId(String mobile, int price, int divide, int status) {
        // Returns the first match in the server's list order. The fields are compared through
        // Number.intValue, so any numeric type in the map works.
        for (Map<String, Object> o : server.orders(mobile)) {
            if (((Number) o.get("price")).intValue() == price && ((Number) o.get("divide")).intValue() == divide
                    && ((Number) o.get("status")).intValue() == status) return String.valueOf(o.get("id"));
        }
        throw new AssertionError("no such order");
    }

    /** A GET on the stand-in server (as the web pages and other clients make them): "status body". */
    static String get(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/" + pathAndQuery).openConnection();
            int code = c.getResponseCode();
            // Reads the error stream for codes of 400 and above, so a refused request still
            // returns its body. The "\A" delimiter makes the whole stream one token. An empty body
            // throws NoSuchElementException, which ends up wrapped in the RuntimeException.
            try (java.util.Scanner in = new java.util.Scanner(code < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8")) {
                return code + " " + in.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
