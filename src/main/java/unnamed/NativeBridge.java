/*
 * Routes named calls from a platform method channel to Android services: shared preferences,
 * runtime permissions, location, battery, media and call-log queries, notifications, a Wi-Fi
 * multicast lock, the device name and a nearby-connections layer reached through BluetoothBridge.
 * Nearly every branch reads the process-wide Context in AppBridge.app and stops through
 * Checks.throwUninitialized when it is null, while permission prompts need the foreground Activity
 * held through the Reference in AppBridge.activityRef. Simple branches answer inline with
 * MethodResult.success; slower work hands result to a new thread, AppBridge.respondAsync or a
 * callback that replies later. The class also acts as store, runner and transform factory, with
 * the variant field picking the Runner type, and offers static helpers that build an exception
 * message and throw.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.RemoteInput;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import dev.oalabs.pusula_kopru.KopruService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.Reference;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

/**
 * Implements four interfaces at once; only createRunner reads instance state, and the other
 * methods behave the same for every variant.
 */
public final class NativeBridge implements MethodHandler, StoreFactory, RunnerFactory, Transform {
    /**
     * Selects the Runner built by createRunner: 24 yields a plain Runner, any other value a
     * DefaultRunner.
     */
    public final int variant;

    public NativeBridge(int variant) {
        this.variant = variant;
    }

    /**
     * The second argument is accepted and dropped, so both constructors build identical objects.
     */
    public NativeBridge(int variant, Object ignored) {
        this.variant = variant;
    }

    public static void throwUnsupportedOperation() {
        throw new UnsupportedOperationException();
    }

    /**
     * The message names the index and the source, e.g. index 2 and source "x" give "Source
     * subfield 2 is present but null: x".
     */
    public static void throwNullSubfield(int index, Object source) {
        String message = "Source subfield " + index + " is present but null: " + source;
        throw new IllegalStateException(message);
    }

    public static void throwIllegalArgument(Object message) {
        throw new IllegalArgumentException(message.toString());
    }

    /**
     * All three values are turned into text by string concatenation, so a null field, owner or
     * list shows as "null" rather than failing.
     */
    public static void throwFieldNotFound(Object field, Object owner, Object knownFields) {
        String message = "Field " + field + " for " + owner + " not found. Known fields are " + knownFields;
        throw new RuntimeException(message);
    }

    /**
     * The GeneralSecurityException is thrown and caught right away so sneakyThrow can rethrow the
     * same object past the checked-exception rule; callers receive a GeneralSecurityException
     * although this method declares none.
     */
    public static void throwGeneralSecurityUnchecked(String message) {
        try {
            throw new GeneralSecurityException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The message is the prefix followed by the value's string form, e.g. ("bad key: ", 7) gives
     * "bad key: 7"; a null value appends "null".
     */
    public static void throwGeneralSecurityConcat(String prefix, Object value) throws GeneralSecurityException {
        throw new GeneralSecurityException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwIllegalArgumentConcat2(String prefix, Object first, Object second) {
        String message = new StringBuilder(prefix).append(first).append(second).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgumentConcat3(String prefix, Object first, Object second, Object third) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).toString());
    }

    public static void throwWrappedRuntime(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    /**
     * Appends to the caller's builder in place, so that builder holds the full message after this
     * call.
     */
    public static void throwIllegalStateBuilder(StringBuilder builder, Object first, Object second) {
        builder.append(first);
        builder.append(second);
        String message = builder.toString();
        throw new IllegalStateException(message.toString());
    }

    public static void throwRuntime(Throwable cause) {
        throw new RuntimeException(cause);
    }

    /**
     * Carries the code 5 and no message text.
     */
    public static void throwCodedFailure() {
        throw new CodedException(5);
    }

    public static void throwIllegalArgumentMessage(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalStateConcat(String prefix, Object value) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalStateException(message);
    }

    public static void throwGeneralSecurityConcat2(String prefix, Object first, Object second) throws GeneralSecurityException {
        throw new GeneralSecurityException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void throwIllegalArgumentConcat(String prefix, Object value) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwCodedFailureConcat2(String prefix, Object first, Object second) {
        // Unlike throwCodedFailure this variant carries a built message together with the code 1.
        throw new CodedException(new StringBuilder(prefix).append(first).append(second).toString(), 1);
    }

    public static void throwIllegalArgumentAppend(String prefix, Object value) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwIllegalStateJoined(String prefix, Object value) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalStateException(message.toString());
    }

    public static void throwIllegalArgumentJoined(String prefix, Object value) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalArgumentException(message.toString());
    }

    /**
     * Declares the checked FileNotFoundException, so callers must catch or declare it.
     */
    public static void throwFileNotFound(String prefix, Object value) throws FileNotFoundException {
        throw new FileNotFoundException(new StringBuilder(prefix).append(value).toString());
    }

    /* Dispatches a platform channel call by its method name. */
    @Override
    public final void onMethodCall(MethodInvocation call, final MethodResult result) {
        // `to` is used only by saveToDownloads; ok starts false, and each boolean-reporting branch
        // either sets it true on success or assigns its own result before replying.
        String to;
        boolean ok = false;
        // Unknown method names reach the default branch and get notImplemented; the other branches
        // reply directly or pass result to a task or callback that keeps it.
        switch (call.method) {
            case "setMirror":
                if (AppBridge.app == null) {
                    Checks.throwUninitialized("app");
                    // throw null ends the branch for the compiler; if throwUninitialized ever
                    // returned, throwing null would raise a NullPointerException instead of going
                    // on with a null app.
                    throw null;
                }
                // apply() updates the in-memory preferences at once and writes to disk later; the
                // stored flag is whatever Checks.areEqual reports for the "on" argument against
                // true.
                AppBridge.app.getSharedPreferences("kopru_native", Context.MODE_PRIVATE).edit().putBoolean("mirror", Checks.areEqual(call.argument("on"), true)).apply();
                result.success(true);
                return;
            case "mirrorAvailable":
                try {
                    if (AppBridge.app == null) {
                        Checks.throwUninitialized("app");
                        throw null;
                    }
                    PackageManager packageManager = AppBridge.app.getPackageManager();
                    if (AppBridge.app == null) {
                        Checks.throwUninitialized("app");
                        throw null;
                    }
                    // getServiceInfo throws when this package declares no such listener component,
                    // so reaching the next line means the service exists; any exception leaves ok
                    // false.
                    packageManager.getServiceInfo(new ComponentName(AppBridge.app, NotificationListener.class), 0);
                    ok = true;
                } catch (Exception ignored) {
                }
                result.success(Boolean.valueOf(ok));
                return;
            case "isForeground":
                // The Reference may be unset or its referent cleared, so a foreground Activity
                // counts only when both the reference and the object it holds are non-null.
                Reference foreground = AppBridge.activityRef;
                result.success(Boolean.valueOf((foreground != null ? (Activity) foreground.get() : null) != null));
                return;
            case "locationPermission":
                Context permissionContext = AppBridge.app;
                if (permissionContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                // Either fine or coarse location is enough for a true reply.
                ok = permissionContext.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                        || permissionContext.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
                result.success(ok);
                return;
            case "requestLocation":
                Reference foreground2 = AppBridge.activityRef;
                Activity act = foreground2 != null ? (Activity) foreground2.get() : null;
                if (act != null) {
                    // Foreground location is asked for first, with request code 44; background
                    // location is asked for separately with code 45, only once a foreground grant
                    // exists, only when the caller passes background true and only on Android Q or
                    // later.
                    if (act.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && act.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                        act.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 44);
                    } else {
                        if (Checks.areEqual(call.argument("background"), true) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && act.checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                            act.requestPermissions(new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, 45);
                        }
                    }
                }
                // Replies true at once whatever happens; the grant outcome arrives later through
                // the Activity's permission callback, not in this reply.
                result.success(true);
                return;
            case "locate":
                Context locateContext = AppBridge.app;
                if (locateContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                if (locateContext.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && locateContext.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    // Without either location permission the reply is a one-entry map with
                    // permission false and no provider is touched.
                    result.success(Collections.singletonMap("permission", false));
                    return;
                }
                Context locationContext = AppBridge.app;
                if (locationContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                // From here the reply goes only through locationCallback, which is passed with the
                // same OnceFlag and LocationManager to every completion path: the timeout task,
                // the location callback or listener, and the failure handler.
                ResultCallback locationCallback = new ResultCallback(result, 5);
                String provider = "network";
                LocationManager manager = (LocationManager) locationContext.getSystemService("location");
                // The handler is bound to the main looper, so the timeout task runs on the main
                // thread.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                OnceFlag done = new OnceFlag();
                // Provider order is gps when enabled, else network when enabled, else none; e.g.
                // gps off and network on picks "network".
                if (manager.isProviderEnabled("gps")) {
                    provider = "gps";
                } else if (!manager.isProviderEnabled("network")) {
                    provider = null;
                }
                if (provider == null) {
                    // With no enabled provider the request ends immediately with a null location
                    // and no timeout is scheduled.
                    LocationDelivery.finish(done, manager, locationCallback, null, false);
                } else {
                    // Gives up after 15 seconds if no fix has arrived.
                    mainHandler.postDelayed(new DeferredTask(9, done, manager, locationCallback), 15000L);
                    try {
                        // getCurrentLocation with an executor exists from Android R; older
                        // releases use requestSingleUpdate on the main looper, and both deliver on
                        // the main thread.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            manager.getCurrentLocation(provider, new CancellationSignal(), locationContext.getMainExecutor(),
                                    new CurrentLocationCallback(done, manager, locationCallback));
                        } else {
                            manager.requestSingleUpdate(provider, new SingleLocationListener(done, manager, locationCallback), Looper.getMainLooper());
                        }
                    } catch (Exception ignored) {
                        // A provider that rejects the request, for example with a
                        // SecurityException, ends it at once with a null location.
                        LocationDelivery.finish(done, manager, locationCallback, null, false);
                    }
                }
                return;
            case "battery":
                Context batteryContext = AppBridge.app;
                if (batteryContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                BatteryManager bm = (BatteryManager) batteryContext.getSystemService("batterymanager");
                // BATTERY_PROPERTY_CAPACITY gives the remaining charge as a percentage.
                int level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                Context context = AppBridge.app;
                if (context != null) {
                    // A null receiver returns the last sticky BATTERY_CHANGED intent without
                    // registering anything; a null intent or missing extra yields status -1, which
                    // counts as not charging.
                    Intent intent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                    int status = intent != null ? intent.getIntExtra("status", -1) : -1;
                    // FULL counts as charging, so status FULL at level 100 replies {level: 100,
                    // charging: true}.
                    boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                    result.success(MapBuilder.mapOf(new KeyValue[]{new KeyValue("level", Integer.valueOf(level)), new KeyValue("charging", Boolean.valueOf(charging))}));
                    return;
                }
                Checks.throwUninitialized("app");
                throw null;
            case "captureVolume":
                AppBridge.captureVolume = Checks.areEqual(call.argument("on"), true);
                result.success(true);
                return;
            case "initialShare":
                // shareRequested is set before the pending share is read and handed over.
                AppBridge.shareRequested = true;
                // The pending share is replied once and then cleared, so a later call replies null
                // unless something sets pendingShare again.
                result.success(AppBridge.pendingShare);
                AppBridge.pendingShare = null;
                return;
            case "openUri":
                String uri = (String) call.argument("uri");
                // A missing uri becomes an empty string while mime passes through unchanged and
                // may be null.
                result.success(AppBridge.openUri(uri != null ? uri : "", (String) call.argument("mime")));
                return;
            case "openInPusula":
                String url = (String) call.argument("url");
                result.success(AppBridge.openInApp(url != null ? url : ""));
                return;
            case "ring":
                String from = (String) call.argument("from");
                if (from == null) {
                    // A missing caller name falls back to a fixed label.
                    from = "Bilgisayar";
                }
                AppBridge.ring(from);
                result.success(true);
                return;
            case "stopRing":
                AppBridge.stopRing(true);
                result.success(true);
                return;
            case "listMedia":
                String kind = (String) call.argument("kind");
                // Defaults are kind "img", offset 0 and limit 60; e.g. only offset 120 given
                // builds MediaListQuery("img", 120, 60).
                String mediaKind = kind == null ? "img" : kind;
                Integer num = (Integer) call.argument("offset");
                int offset = num != null ? num.intValue() : 0;
                Integer num2 = (Integer) call.argument("limit");
                int limit = num2 != null ? num2.intValue() : 60;
                // respondAsync takes over result, so this branch sends no reply itself.
                AppBridge.respondAsync(result, new MediaListQuery(mediaKind, offset, limit));
                return;
            case "newMedia":
                // since is read as Number so either an Integer or a Long argument converts through
                // longValue; a missing value means 0.
                Number sinceArg = (Number) call.argument("since");
                long since = sinceArg != null ? sinceArg.longValue() : 0L;
                Integer num4 = (Integer) call.argument("limit");
                int limit2 = num4 != null ? num4.intValue() : 50;
                AppBridge.respondAsync(result, new NewMediaQuery(since, limit2));
                return;
            case "thumb":
                String thumbId = (String) call.argument("id");
                if (thumbId == null) {
                    thumbId = "";
                }
                Integer num5 = (Integer) call.argument("px");
                // Thumbnail size defaults to 200 when px is absent.
                int px = num5 != null ? num5.intValue() : 200;
                AppBridge.respondAsync(result, new ThumbnailQuery(thumbId, px));
                return;
            case "copyMedia":
                String mediaId = (String) call.argument("id");
                if (mediaId == null) {
                    mediaId = "";
                }
                String nameArg = (String) call.argument("name");
                // A missing id becomes empty and a missing name falls back to a fixed file name.
                String fileName = nameArg != null ? nameArg : "dosya";
                AppBridge.respondAsync(result, new CopyMediaTask(5, mediaId, fileName));
                return;
            case "callsPermission":
                Context callsContext = AppBridge.app;
                if (callsContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                // Checks the first two entries of CallLogAccess.PERMISSIONS in order and stops at
                // the first denied one; ok turns true only when index reaches 2. Example: entry 0
                // granted, entry 1 denied breaks at index 1 and replies false.
                int index = 0;
                while (true) {
                    if (index >= 2) {
                        ok = true;
                        break;
                    } else if (callsContext.checkSelfPermission(CallLogAccess.PERMISSIONS[index]) != PackageManager.PERMISSION_GRANTED) {
                        break;
                    } else {
                        index++;
                    }
                }
                result.success(ok);
                return;
            case "callsRequest":
                Reference foreground3 = AppBridge.activityRef;
                Activity act2 = foreground3 != null ? (Activity) foreground3.get() : null;
                if (act2 != null) {
                    // Request code 4791 asks for every entry of the array; the reply only says
                    // whether an Activity was there to show the prompt, not whether anything was
                    // granted.
                    act2.requestPermissions(CallLogAccess.PERMISSIONS, 4791);
                }
                Reference foreground4 = AppBridge.activityRef;
                result.success((foreground4 != null ? (Activity) foreground4.get() : null) != null);
                return;
            case "callsAvailable":
                Context callsAvailableContext = AppBridge.app;
                if (callsAvailableContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                try {
                    // Reads this package's own manifest declarations: true only when
                    // WRITE_CALL_LOG is among the requested permissions; a lookup failure or null
                    // array gives false.
                    String[] requestedPermissions = callsAvailableContext.getPackageManager().getPackageInfo(callsAvailableContext.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                    if (requestedPermissions != null && ArrayHelpers.contains(requestedPermissions, "android.permission.WRITE_CALL_LOG")) {
                        ok = true;
                    }
                } catch (Exception ignored) {
                }
                result.success(Boolean.valueOf(ok));
                return;
            case "callsList":
                // Call-log work runs on a new thread and CallLogTask receives both call and
                // result, so it reads the arguments and replies itself; the integer is 0 for the
                // list branch and 1 for the delete branch.
                new Thread(new CallLogTask(call, result, 0)).start();
                return;
            case "callsDelete":
                new Thread(new CallLogTask(call, result, 1)).start();
                return;
            case "notify":
                String title = (String) call.argument("title");
                if (title == null) {
                    title = "Pusula Köprü";
                }
                String text = (String) call.argument("text");
                // Missing title and text get defaults; uri, mime and url are passed through and
                // may be null.
                AppBridge.showNotification(title, text != null ? text : "", (String) call.argument("uri"), (String) call.argument("mime"), (String) call.argument("url"));
                result.success(true);
                return;
            case "saveToDownloads":
                String pathArg = (String) call.argument("path");
                if (pathArg == null) {
                    pathArg = "";
                }
                final String path = pathArg;
                String saveName = (String) call.argument("name");
                if (saveName != null) {
                    to = saveName;
                } else {
                    // With no name the last path segment is used, e.g. path
                    // "/cache/out/report.pdf" gives "report.pdf"; an empty path gives an empty
                    // name.
                    to = new File(path).getName();
                }
                String saveMime = (String) call.argument("mime");
                if (saveMime == null) {
                    saveMime = "application/octet-stream";
                }
                String subArg = (String) call.argument("sub");
                final String sub = subArg != null ? subArg : "";
                // Copying runs on a new thread that owns result and must reply.
                new Thread(new SaveToDownloadsTask(path, to, saveMime, sub, result)).start();
                return;
            case "openDownloads":
                result.success(AppBridge.openDownloads());
                return;
            case "requestMedia":
                Activity act3 = null;
                // From Android 13 image and video reading are separate permissions; older releases
                // ask for READ_EXTERNAL_STORAGE. Both prompts use request code 43, and the reply
                // only reports whether an Activity existed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Reference foreground5 = AppBridge.activityRef;
                    Activity act4 = foreground5 != null ? (Activity) foreground5.get() : null;
                    if (act4 != null) {
                        act4.requestPermissions(new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"}, 43);
                    }
                } else {
                    Reference foreground6 = AppBridge.activityRef;
                    if (foreground6 != null) {
                        act3 = (Activity) foreground6.get();
                    }
                    if (act3 != null) {
                        act3.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 43);
                    }
                }
                Reference foreground7 = AppBridge.activityRef;
                result.success((foreground7 != null ? (Activity) foreground7.get() : null) != null);
                return;
            case "requestNotifications":
                // The notification permission exists only from Android 13, and the prompt is
                // skipped when notifications are already enabled; the reply is always true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !AppBridge.notificationsEnabled()) {
                    Reference foreground8 = AppBridge.activityRef;
                    Activity notifyActivity = foreground8 != null ? (Activity) foreground8.get() : null;
                    if (notifyActivity != null) {
                        notifyActivity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 41);
                    }
                }
                result.success(true);
                return;
            case "notificationAccess":
                Context accessContext = AppBridge.app;
                if (accessContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                // This secure setting lists enabled listener components as one colon-separated
                // string; access counts as granted when this package's name appears anywhere in
                // it, and a null setting means false.
                String listeners = Settings.Secure.getString(accessContext.getContentResolver(), "enabled_notification_listeners");
                if (listeners != null) {
                    String packageName = accessContext.getPackageName();
                    if (TextHelpers.contains(listeners, packageName)) {
                        ok = true;
                    }
                }
                result.success(Boolean.valueOf(ok));
                return;
            case "replyNotification":
                Context replyContext = AppBridge.app;
                if (replyContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                String replyKey = (String) call.argument("key");
                if (replyKey == null) {
                    replyKey = "";
                }
                String replyText = (String) call.argument("text");
                if (replyText == null) {
                    replyText = "";
                }
                LinkedHashMap<String, Notification.Action> actions = NotificationListener.replyActions;
                Notification.Action action;
                // The map's monitor is held only for the lookup; the action found is used after
                // the lock is released.
                synchronized (actions) {
                    action = actions.get(replyKey);
                }
                if (action != null) {
                    RemoteInput[] remoteInputs = action.getRemoteInputs();
                    if (remoteInputs != null) {
                        try {
                            Intent out = new Intent();
                            Bundle results = new Bundle();
                            // Every remote input of the action gets the same reply text under its
                            // own result key; addResultsToIntent then packs them into the fill-in
                            // intent sent with the action's PendingIntent.
                            for (RemoteInput remoteInput : remoteInputs) {
                                results.putCharSequence(remoteInput.getResultKey(), replyText);
                            }
                            RemoteInput.addResultsToIntent(remoteInputs, out, results);
                            action.actionIntent.send(replyContext, 0, out);
                            // ok becomes true only after send returns; an unknown key, an action
                            // without remote inputs, or a send failure replies false.
                            ok = true;
                        } catch (Exception ignored) {
                        }
                    }
                }
                result.success(Boolean.valueOf(ok));
                return;
            case "openNotificationAccess":
                try {
                    if (AppBridge.app == null) {
                        Checks.throwUninitialized("app");
                        throw null;
                    }
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an Activity from a non-Activity
                    // Context such as the application; failures are swallowed and the reply is
                    // true either way.
                    AppBridge.app.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception ignored) {
                }
                result.success(true);
                return;
            case "mediaPermission":
                Context mediaContext = AppBridge.app;
                if (mediaContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                ok = true;
                // Every permission for the running release must be granted; the first denial makes
                // the reply false.
                for (String permission : Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE"}) {
                    if (mediaContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        ok = false;
                        break;
                    }
                }
                result.success(ok);
                return;
            case "latestScreenshot":
                Context screenshotContext = AppBridge.app;
                if (screenshotContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                int sdk = Build.VERSION.SDK_INT;
                boolean granted = screenshotContext.checkSelfPermission(sdk >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES"
                        : "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
                // On Android 14 and later, access to user-selected photos alone also counts as
                // granted.
                if (!granted && sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    Context selectedContext = AppBridge.app;
                    if (selectedContext == null) {
                        Checks.throwUninitialized("app");
                        throw null;
                    }
                    granted = selectedContext.checkSelfPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    // With access, the lookup runs on a new thread that owns result and replies
                    // from there.
                    new Thread(new ResultRunnable(result, 1)).start();
                    return;
                } else {
                    Reference foregroundShot = AppBridge.activityRef;
                    if (foregroundShot != null) {
                        Activity shotActivity = (Activity) foregroundShot.get();
                        if (shotActivity != null) {
                            // Without access the prompt uses request code 42, and the reply is
                            // sent immediately as a map with permission true whether or not a
                            // prompt could be shown.
                            shotActivity.requestPermissions(new String[]{sdk >= Build.VERSION_CODES.TIRAMISU
                                    ? "android.permission.READ_MEDIA_IMAGES"
                                    : "android.permission.READ_EXTERNAL_STORAGE"}, 42);
                        }
                    }
                    result.success(Collections.singletonMap("permission", true));
                    return;
                }
            case "multicast":
                WifiManager.MulticastLock heldLock = AppBridge.multicastLock;
                // A new lock is made only when none is held, so repeated calls do not create extra
                // locks.
                if (heldLock == null || !heldLock.isHeld()) {
                    try {
                        Context multicastContext = AppBridge.app;
                        if (multicastContext == null) {
                            Checks.throwUninitialized("app");
                            throw null;
                        }
                        WifiManager.MulticastLock lock = ((WifiManager) multicastContext.getSystemService("wifi")).createMulticastLock("pusula-kopru");
                        // Without reference counting a single release frees the lock however many
                        // times acquire ran.
                        lock.setReferenceCounted(false);
                        lock.acquire();
                        // Kept in AppBridge so later calls see it held; creation or acquire errors
                        // are swallowed and the reply stays true.
                        AppBridge.multicastLock = lock;
                    } catch (Exception ignored) {
                    }
                }
                result.success(true);
                return;
            case "deviceName":
                String name2 = null;
                try {
                    if (AppBridge.app != null) {
                        // The user-set device name is preferred; a lookup error or blank value
                        // falls through to a name built from the model and manufacturer.
                        name2 = Settings.Global.getString(AppBridge.app.getContentResolver(), "device_name");
                    } else {
                        Checks.throwUninitialized("app");
                        throw null;
                    }
                } catch (Exception ignored) {
                }
                if (name2 == null || TextHelpers.isBlank(name2)) {
                    String deviceModel = Build.MODEL;
                    if (deviceModel == null) {
                        deviceModel = "Android";
                    }
                    String maker = Build.MANUFACTURER;
                    if (maker == null) {
                        maker = "";
                    }
                    // The manufacturer is prefixed, capitalized, only when TextMatch.startsWith
                    // finds the lowercase model does not begin with the lowercase manufacturer:
                    // maker "zeta" with model "Z9" gives "Zeta Z9", while model "ZETA Z9" stays
                    // "ZETA Z9".
                    if (maker.length() > 0) {
                        // Locale.ROOT keeps case mapping independent of the device language, so
                        // under a Turkish locale "I" is not lowercased to a dotless ı.
                        Locale locale = Locale.ROOT;
                        String model = deviceModel.toLowerCase(locale);
                        String man = maker.toLowerCase(locale);
                        if (!TextMatch.startsWith(model, man, false)) {
                            if (maker.length() > 0) {
                                String firstUp = String.valueOf(maker.charAt(0));
                                maker = firstUp.toUpperCase(locale) + maker.substring(1);
                            }
                            name2 = StringJoin.concat(maker, " ", deviceModel);
                        } else {
                            name2 = deviceModel;
                        }
                    } else {
                        // An empty manufacturer leaves just the model, and a null model has
                        // already become "Android".
                        name2 = deviceModel;
                    }
                }
                result.success(name2);
                return;
            case "btAvailable":
                Context availableContext = AppBridge.app;
                if (availableContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                try {
                    // Only a zero result from the availability check counts as available; any
                    // Throwable, errors included, gives false.
                    if (ServiceAvailability.INSTANCE.check(availableContext, ServiceVersions.REQUIRED) == 0) {
                        ok = true;
                    }
                } catch (Throwable ignored) {
                }
                result.success(Boolean.valueOf(ok));
                return;
            case "btPermission":
                Context btPermissionContext = AppBridge.app;
                if (btPermissionContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                ok = true;
                // An empty permission list leaves ok true, since the loop body never runs.
                for (String permission : BluetoothBridge.permissions()) {
                    if (btPermissionContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        ok = false;
                        break;
                    }
                }
                result.success(ok);
                return;
            case "btRequest":
                Reference foreground9 = AppBridge.activityRef;
                Activity act5 = foreground9 != null ? (Activity) foreground9.get() : null;
                if (act5 != null) {
                    // Request code 4781 asks for all Bluetooth permissions; the reply reports only
                    // whether an Activity was present.
                    act5.requestPermissions(BluetoothBridge.permissions(), 4781);
                }
                Reference foreground10 = AppBridge.activityRef;
                if ((foreground10 != null ? (Activity) foreground10.get() : null) != null) {
                    ok = true;
                }
                result.success(Boolean.valueOf(ok));
                return;
            case "btDiscover":
                Context discoverContext = AppBridge.app;
                if (discoverContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                // result is handed to discover inside a ResultCallback, so this branch sends no
                // reply itself.
                BluetoothBridge.discover(discoverContext, Checks.areEqual(call.argument("on"), true), new ResultCallback(result, 3));
                return;
            case "btAdvertise":
                Context advertiseContext = AppBridge.app;
                if (advertiseContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                boolean on = Checks.areEqual(call.argument("on"), true);
                String advertiseName = (String) call.argument("name");
                if (advertiseName == null) {
                    advertiseName = "Telefon";
                }
                // A missing advertised name falls back to a fixed label, and the reply again
                // travels only through the ResultCallback.
                BluetoothBridge.advertise(advertiseContext, on, advertiseName, new ResultCallback(result, 2));
                return;
            case "btConnect":
                Context connectContext = AppBridge.app;
                if (connectContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                String endpointId = (String) call.argument("id");
                if (endpointId == null) {
                    endpointId = "";
                }
                String label = (String) call.argument("label");
                if (label == null) {
                    label = "Telefon";
                }
                ResultCallback connectCallback = new ResultCallback(result, 4);
                // Connect sequence: prepare the client, shorten the label with
                // TextHelpers.truncate at limit 120, register the lifecycle listener, track the
                // endpoint, then execute the connect call; the listener comes first because its
                // handle goes into ConnectOperation.
                ConnectionsClient client = BluetoothBridge.client(connectContext);
                client.prepare();
                String shortLabel = TextHelpers.truncate(120, label);
                ConnectionCallback connectionCallback = BluetoothBridge.connectionCallback;
                CallbackWrapper wrapper = new CallbackWrapper(client, connectionCallback);
                ListenerHandle handle = client.registerListener(ConnectionLifecycleListener.class.getName(), wrapper);
                client.trackEndpoint(endpointId);
                CallBuilder builder = CallBuilder.create();
                builder.operation = new ConnectOperation(client, shortLabel, endpointId, handle);
                builder.methodKey = 1226;
                // All listeners run on the main executor; success is reported to onConnected and,
                // through an adapter, to connectCallback, while failure goes through
                // FailureAdapter to the same callback, which is the only route back to result.
                PendingCall task = client.execute(1, builder.build());
                MethodInvocation onConnected = new MethodInvocation(client, endpointId, 27, false);
                CallbackExecutor executor = CallbackExecutors.MAIN;
                task.addSuccessListener(executor, onConnected);
                FailureAdapter failure = new FailureAdapter(6, connectCallback);
                task.addFailureListener(executor, new ListenerAdapter(17, failure));
                task.addSuccessListener(executor, new ListenerAdapter(18, connectCallback));
                return;
            case "btAnswer":
                Context answerContext = AppBridge.app;
                if (answerContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                String answerId = (String) call.argument("id");
                if (answerId == null) {
                    answerId = "";
                }
                boolean accept = Checks.areEqual(call.argument("accept"), true);
                ConnectionsClient client2 = BluetoothBridge.client(answerContext);
                // Accepting passes the shared BluetoothBridge.payloadCallback; rejecting builds a
                // call around RejectOperation. Either way the reply is true at once, without
                // waiting for the outcome.
                if (accept) {
                    client2.acceptConnection(answerId, BluetoothBridge.payloadCallback);
                } else {
                    RejectOperation reject = new RejectOperation(answerId, 10);
                    CallBuilder builder2 = CallBuilder.create();
                    builder2.methodKey = 1422;
                    builder2.operation = new MethodInvocation(28, client2, reject);
                    client2.execute(1, builder2.build());
                }
                result.success(true);
                return;
            case "btCancel":
                Context cancelContext = AppBridge.app;
                if (cancelContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                Number number = (Number) call.argument("pid");
                // pid is read as Number so Integer and Long both convert; a missing pid means 0.
                long pid = number != null ? number.longValue() : 0L;
                ApiClient client3 = BluetoothBridge.client(cancelContext);
                PayloadId payloadId = new PayloadId(pid);
                CallBuilder builder3 = CallBuilder.create();
                builder3.methodKey = 1424;
                builder3.operation = new MethodInvocation(28, client3, payloadId);
                client3.execute(1, builder3.build());
                result.success(true);
                return;
            case "btDisconnect":
                Context disconnectContext = AppBridge.app;
                if (disconnectContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                String disconnectId = (String) call.argument("id");
                if (disconnectId == null) {
                    disconnectId = "";
                }
                // The endpoint leaves BluetoothBridge.connections before the disconnect call runs,
                // and dropEndpoint follows execute; the reply is true without waiting.
                BluetoothBridge.connections.remove(disconnectId);
                ConnectionsClient client4 = BluetoothBridge.client(disconnectContext);
                EndpointOperation disconnect = new EndpointOperation(disconnectId, 7);
                CallBuilder builder4 = CallBuilder.create();
                builder4.methodKey = 1425;
                builder4.operation = new OperationAdapter(1, disconnect);
                client4.execute(1, builder4.build());
                client4.dropEndpoint(disconnectId);
                result.success(true);
                return;
            case "btSend":
                List list = (List) call.argument("files");
                if (list == null) {
                    // A missing files list becomes the shared empty list; the reply is whatever
                    // sendFiles returns.
                    list = EmptyCollections.LIST;
                }
                Context sendContext = AppBridge.app;
                if (sendContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                String sendId = (String) call.argument("id");
                result.success(BluetoothBridge.sendFiles(sendContext, sendId != null ? sendId : "", list));
                return;
            case "btStop":
                Context stopContext = AppBridge.app;
                if (stopContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                BluetoothBridge.stop(stopContext);
                result.success(true);
                return;
            case "setLang":
                Context langContext = AppBridge.app;
                if (langContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                SharedPreferences.Editor editor = langContext.getSharedPreferences("kopru_native", Context.MODE_PRIVATE).edit();
                String lang = (String) call.argument("lang");
                if (lang == null) {
                    // Language defaults to "tr", and the preference is written before
                    // LocaleUpdater.apply runs on the same Context.
                    lang = "tr";
                }
                editor.putString("lang", lang).apply();
                Context localeContext = AppBridge.app;
                if (localeContext != null) {
                    LocaleUpdater.apply(localeContext);
                    result.success(true);
                    return;
                } else {
                    Checks.throwUninitialized("app");
                    throw null;
                }
            case "setBackground":
                boolean on2 = Checks.areEqual(call.argument("on"), true);
                Context prefsContext = AppBridge.app;
                if (prefsContext == null) {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                // The choice is persisted before the service is started or stopped.
                prefsContext.getSharedPreferences("kopru_native", Context.MODE_PRIVATE).edit().putBoolean("background", on2).apply();
                Context serviceContext = AppBridge.app;
                if (on2) {
                    if (serviceContext != null) {
                        Intent intent2 = new Intent(serviceContext, KopruService.class);
                        try {
                            // From Android O background apps cannot start plain services, so this
                            // branch goes through ContextHelpers.startForeground there; start
                            // failures are swallowed and the reply stays true.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ContextHelpers.startForeground(serviceContext, intent2);
                            } else {
                                serviceContext.startService(intent2);
                            }
                        } catch (Exception ignored) {
                        }
                    } else {
                        Checks.throwUninitialized("app");
                        throw null;
                    }
                } else if (serviceContext != null) {
                    // Turning the option off stops the same service class that the on branch
                    // starts.
                    serviceContext.stopService(new Intent(serviceContext, KopruService.class));
                } else {
                    Checks.throwUninitialized("app");
                    throw null;
                }
                result.success(true);
                return;
            default:
                result.notImplemented();
                return;
        }
    }

    /**
     * Builds a KeyStoreStore for the given Context; keystore, certificate and I/O errors from its
     * construction reach the caller uncaught.
     */
    @Override
    public final Store createStore(Context applicationContext) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        return new KeyStoreStore(applicationContext);
    }

    /**
     * Only variant 24 builds a plain Runner; e.g. variant 0 or any other value builds a
     * DefaultRunner with the same Context and store.
     */
    @Override
    public final Runner createRunner(Context applicationContext, Store store) throws Exception {
        switch (this.variant) {
            case 24:
                return new Runner(applicationContext, store);
        }
        return new DefaultRunner(applicationContext, store);
    }

    /**
     * Ignores its argument and always returns ResultValues.DEFAULT.
     */
    @Override
    public final Object apply(Object obj) {
        return ResultValues.DEFAULT;
    }

    /* Throws a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so no check happens and the original Throwable is
        // thrown as is; the RuntimeException return type lets callers write throw sneakyThrow(x)
        // so the compiler sees the path end.
        throw (T) thrown;
    }
}
