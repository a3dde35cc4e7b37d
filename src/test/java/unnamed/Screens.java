/*
 * Stands in for both ends of the method channel in tests. It registers a hook that records every
 * call the app sends to the screens and launches MainActivity. It also acts as the MethodResult
 * for calls it sends into the app's channel handler. Answers land in fields and are collected by
 * pumping the main looper. Building one resets the shared AppBridge share state and the Peer list.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;

import dev.oalabs.pusula_kopru.MainActivity;

import java.security.Security;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The screens' side and the host's part, for the tests and RunApp. */
public final class Screens implements MethodResult {
    public static final String NOT_IMPLEMENTED = "notImplemented";
    public final List<MethodInvocation> received = new ArrayList<>();
    public final ActivityController<MainActivity> activity;
    Object answer;
    private boolean answered;

    public Screens(Intent intent) {
        // Adds the key store provider only when absent, since tests build many Screens in one
        // process.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
        // Prepares the call log provider, media info for the default ringtone and a ring volume of
        // 5 before the activity starts.
        Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Settings.System.DEFAULT_RINGTONE_URI), new ShadowMediaPlayer.MediaInfo(1000, 0));
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        AppBridge.shareRequested = false;
        AppBridge.pendingShare = null;
        Peer.clear();
        // Set before the activity is built, so calls sent during startup are recorded too.
        MethodChannel.screens = (call, ignored) -> received.add(call);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    public Screens() {
        this(new Intent(Intent.ACTION_MAIN));
    }

    /** Sends a call with the given key and value pairs and waits up to 5 s for its answer. */
    public Object call(String method, Object... pairs) {
        send(method, pairs);
        return answer();
    }

    public void send(String method, Object... pairs) {
        Map<String, Object> arguments = new LinkedHashMap<>();
        // Pairs run key then value; an odd count throws an index error.
        for (int i = 0; i < pairs.length; i += 2) {
            arguments.put((String) pairs[i], pairs[i + 1]);
        }
        // Reset before dispatch, since a handler may answer synchronously inside onMethodCall.
        answered = false;
        AppBridge.channel.handler.onMethodCall(new MethodInvocation(method, arguments), this);
    }

    public Object answer() {
        // Idles until answered or until 5 seconds pass. One more idle lets work posted by the
        // answer run. An unanswered call gives the text no answer.
        for (long end = System.currentTimeMillis() + 5000; !answered && System.currentTimeMillis() < end; ) {
            idle();
        }
        idle();
        return answered ? answer : "no answer";
    }

    @Override
    public void success(Object value) {
        answer = value;
        answered = true;
    }

    @Override
    public void error(String code, String message, Object details) {
        // An error becomes an IllegalStateException value holding the code and message, so tests
        // can check it with instanceof.
        success(new IllegalStateException(code + ": " + message));
    }

    @Override
    public void notImplemented() {
        success(NOT_IMPLEMENTED);
    }

    /**
     * Runs the posted main-thread tasks, sleeps 5 ms so background threads can post theirs, then
     * runs them too.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The arguments of the calls that the app sent to the screens under method. */
    public List<Object> sent(String method) {
        // Idles first so that pending sends are recorded before filtering.
        idle();
        List<Object> arguments = new ArrayList<>();
        for (MethodInvocation call : received) {
            if (call.method.equals(method)) {
                arguments.add(call.arguments);
            }
        }
        return arguments;
    }
}
