/*
 * On creation the activity stores the application context, applies the saved language and opens
 * the method channel with a NativeBridge handler. It also starts KopruService when the
 * "background" preference is set. Share intents arriving at launch or later are turned into a map,
 * which is either sent as a "share" event or parked in AppBridge.pendingShare. While resumed, the
 * activity publishes itself through AppBridge.activityRef, and while capture is on it turns volume
 * keys into events.
 */
package dev.oalabs.pusula_kopru;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppBridge;
import unnamed.ContextHelpers;
import unnamed.LocaleUpdater;
import unnamed.MethodChannel;
import unnamed.NativeBridge;

/** The start: hosts the screens and registers NativeBridge on their method channel. */
public class MainActivity extends Activity {
    public static final String CHANNEL = "pusula_kopru/native";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first, because the next line and every AppBridge helper read this field.
        AppBridge.app = getApplicationContext();
        LocaleUpdater.apply(AppBridge.app);
        AppBridge.channel = new MethodChannel(CHANNEL);
        AppBridge.channel.setMethodCallHandler(new NativeBridge(0));
        if (getSharedPreferences("kopru_native", MODE_PRIVATE).getBoolean("background", false)) {
            ContextHelpers.startForeground(this, new Intent(this, KopruService.class));
        }
        takeShare(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        takeShare(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A weak reference means the static field never keeps a finished activity alive; onPause
        // clears it again.
        AppBridge.activityRef = new WeakReference<>(this);
    }

    @Override
    protected void onPause() {
        AppBridge.activityRef = null;
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the system volume stays unchanged while capture is
        // on.
        if (AppBridge.captureVolume && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            AppBridge.send("volumeKey", keyCode == KeyEvent.KEYCODE_VOLUME_UP ? "up" : "down");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** A share's text and files; kept for initialShare until the screens have asked, then sent. */
    private void takeShare(Intent intent) {
        String action = intent.getAction();
        if (!Intent.ACTION_SEND.equals(action) && !Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            return;
        }
        List<String> files = new ArrayList<>();
        // ACTION_SEND carries one stream and ACTION_SEND_MULTIPLE a list. A missing extra gives a
        // null element or a null list, and the loop below skips both.
        List<Uri> streams = Intent.ACTION_SEND.equals(action) ? Collections.singletonList(intent.getParcelableExtra(Intent.EXTRA_STREAM))
                : intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        for (Uri stream : streams != null ? streams : Collections.<Uri>emptyList()) {
            if (stream != null) {
                files.add(stream.toString());
            }
        }
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("text", intent.getStringExtra(Intent.EXTRA_TEXT));
        share.put("mime", intent.getType());
        share.put("files", files);
        // Until the screens ask for the initial share, each new share replaces any earlier pending
        // one.
        if (AppBridge.shareRequested) {
            AppBridge.send("share", share);
        } else {
            AppBridge.pendingShare = share;
        }
    }
}
