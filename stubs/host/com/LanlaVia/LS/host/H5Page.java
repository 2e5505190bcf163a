// Plays the shop's H5 page against the app under Robolectric: starts LanchActivity, takes the bridge it
// registered as "native", calls its @JavascriptInterface methods and collects the URLs the app loads back.
package com.LanlaVia.LS.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.LanlaVia.LS.activity.LanchActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class H5Page {

    public final ActivityController<LanchActivity> controller;
    public final Object bridge;
    private int seen;

    private H5Page(ActivityController<LanchActivity> controller, Object bridge) {
        this.controller = controller;
        this.bridge = bridge;
    }

    /** Starts the launcher activity (with RecordingWebView as the WebView shadow) and finds its "native" bridge. */
    public static H5Page open() {
        RecordingWebView.LOADED.clear();
        ActivityController<LanchActivity> controller = Robolectric.buildActivity(LanchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = find(controller.get().getWindow().getDecorView());
        if (view == null) {
            throw new IllegalStateException("no web view on the launcher activity");
        }
        Object bridge = ((RecordingWebView) org.robolectric.shadow.api.Shadow.extract(view)).getJavascriptInterface("native");
        if (bridge == null) {
            throw new IllegalStateException("no \"native\" interface registered");
        }
        return new H5Page(controller, bridge);
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Calls one bridge method as the page would. Each argument is a JSON value: an object or array is
     * passed as its JSON text, a string as itself, a boolean or number as such. Returns what the method returns.
     */
    public Object call(String name, JsonArray args) throws Exception {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)
                    && method.getParameterCount() == args.size()) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    values[i] = convert(args.get(i), types[i]);
                }
                return method.invoke(bridge, values);
            }
        }
        throw new NoSuchMethodException(name + " with " + args.size() + " arguments");
    }

    private static Object convert(JsonElement value, Class<?> type) {
        if (type == boolean.class) {
            return value.getAsBoolean();
        } else if (type == int.class) {
            return value.getAsInt();
        } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
            return value.getAsString();
        }
        return value.toString();
    }

    /**
     * Runs the main looper until at least `count` URLs arrived since the last call (or the time is up), and
     * returns the new ones.
     */
    public List<String> await(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (RecordingWebView.LOADED.size() - seen >= count) {
                break;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> fresh = new ArrayList<>(RecordingWebView.LOADED.subList(seen, RecordingWebView.LOADED.size()));
        seen += fresh.size();
        return fresh;
    }

    /** One line of a call file: {"call":"invoke","arg":{...}} or {"call":"name","args":[...]}, "wait" in ms optional. */
    public static JsonArray args(JsonObject line) {
        if (line.has("args")) {
            return line.getAsJsonArray("args");
        }
        JsonArray args = new JsonArray();
        if (line.has("arg")) {
            args.add(line.get("arg"));
        }
        return args;
    }

    public static JsonObject parse(String line) {
        return JsonParser.parseString(line).getAsJsonObject();
    }
}
