package unnamed;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example host: does the part of the screens' engine. It launches MainActivity under
 * Robolectric, puts one phone ("peer1", "Peer") into the Bluetooth medium, sends the calls given
 * in -Dcalls (a method name and a JSON object of arguments each), and prints every answer and
 * every call that the app sends to the screens. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws JSONException {
        Screens screens = new Screens(new Intent(Intent.ACTION_MAIN));
        screens.received.clear();
        Peer.add("peer1", "Peer");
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
            System.out.println("call " + method + " " + arguments + " -> " + JSONObject.wrap(answer instanceof Exception ? "error " + ((Exception) answer).getMessage() : answer));
            for (MethodInvocation sent : screens.received) {
                System.out.println("  app sent " + sent.method + " " + JSONObject.wrap(sent.arguments));
            }
            screens.received.clear();
        }
    }

    private static Object plain(Object json) throws JSONException {
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).get(i)));
            }
            return list;
        }
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
