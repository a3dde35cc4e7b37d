/*
 * Reads method name and JSON object pairs from the calls system property and turns each object
 * into key and value arguments. Each call goes through Screens, and the answer is printed with
 * every call the app pushed meanwhile. The received list is cleared before the loop and after each
 * call, so each printout shows only that call's traffic.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example host: launches MainActivity, puts a phone "peer1" into the medium, sends the calls in
 * -Dcalls (a name and JSON arguments each) and prints each answer and each call the app sends.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws JSONException {
        Screens screens = new Screens(new Intent(Intent.ACTION_MAIN));
        screens.received.clear();
        Peer.add("peer1", "Peer");
        // An empty or missing property gives no calls. Each name must be followed by an object, or
        // the cast fails.
        JSONTokener calls = new JSONTokener(System.getProperty("calls", "").trim());
        while (calls.more()) {
            String method = String.valueOf(calls.nextValue());
            List<Object> pairs = new ArrayList<>();
            JSONObject arguments = (JSONObject) calls.nextValue();
            for (Iterator<String> keys = arguments.keys(); keys.hasNext(); ) {
                String key = keys.next();
                pairs.add(key);
                pairs.add(plain(arguments.get(key)));
            }
            Object answer = screens.call(method, pairs.toArray());
            // An error answer prints as error plus its message; any other answer goes through
            // JSONObject.wrap.
            System.out.println("call " + method + " " + arguments + " -> " + JSONObject.wrap(answer instanceof Exception ? "error " + ((Exception) answer).getMessage() : answer));
            for (MethodInvocation sent : screens.received) {
                System.out.println("  app sent " + sent.method + " " + JSONObject.wrap(sent.arguments));
            }
            screens.received.clear();
        }
    }

    /**
     * Converts JSON arrays into lists, recursively, and JSONObject.NULL into null; nested objects
     * stay JSONObject.
     */
    private static Object plain(Object json) throws JSONException {
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
