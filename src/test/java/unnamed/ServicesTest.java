/*
 * Robolectric tests for notification mirroring and reply, ringing with its notification, the
 * background service, key stores and runners, and the Bluetooth bridge driven through fake Peer
 * devices. Each test builds Screens first, so the shared state is reset and the channel is live.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import dev.oalabs.pusula_kopru.KopruService;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notification mirror and reply, ringing, background, Bluetooth transfer, key store. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mirrorsNotificationsOnlyWhileOnAndRepliesThroughTheirAction() {
        Screens screens = new Screens();
        // The service is built directly, and onNotificationPosted is called by hand below.
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        // The reply action carries a remote input keyed answer, so the mirror reports canReply and
        // the reply can fill it.
        Notification.Action reply = new Notification.Action.Builder(null, "Yanıtla",
                PendingIntent.getBroadcast(app, 0, new Intent("reply"), PendingIntent.FLAG_MUTABLE)).addRemoteInput(new RemoteInput.Builder("answer").build()).build();
        Notification notification = new Notification.Builder(app, "c").setContentTitle("Ali").addAction(reply).build();
        StatusBarNotification posted = new StatusBarNotification("com.chat", "com.chat", 1, null, 0, 0, notification, Process.myUserHandle(), null, 0);
        listener.onNotificationPosted(posted);
        // Posted notifications are not forwarded until setMirror is turned on.
        assertTrue(screens.sent("notification").isEmpty());
        screens.call("setMirror", "on", true);
        listener.onNotificationPosted(posted);
        assertEquals(true, ((Map<?, ?>) screens.sent("notification").get(0)).get("canReply"));
        // replyNotification finds the notification by its key, fills the remote input with Merhaba
        // and fires the action's broadcast.
        assertEquals(true, screens.call("replyNotification", "key", posted.getKey(), "text", "Merhaba"));
        assertEquals("Merhaba", RemoteInput.getResultsFromIntent(shadowOf(app).getBroadcastIntents().get(0)).getCharSequence("answer"));
        assertEquals(true, screens.call("mirrorAvailable"));
    }

    @Test
    public void ringsOnceUntilStoppedAndRunsInTheBackground() {
        Screens screens = new Screens();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // A second ring while ringing keeps the same Ringtone, which keeps playing, and the ring
        // notification names the caller.
        screens.call("ring", "from", "Ali");
        Ringtone ringtone = AppBridge.ringtone;
        screens.call("ring", "from", "Ali");
        assertSame(ringtone, AppBridge.ringtone);
        assertTrue(ringtone.isPlaying());
        assertEquals("Ali telefonu çaldırıyor", shadowOf(manager).getNotification(AppBridge.RING_ID).extras.getString(Notification.EXTRA_TEXT));
        screens.call("stopRing");
        assertNull(shadowOf(manager).getNotification(AppBridge.RING_ID));
        // setBackground on starts KopruService, which goes foreground under its notification id;
        // off stops it.
        screens.call("setBackground", "on", true);
        KopruService service = Robolectric.buildService(KopruService.class, shadowOf(app).getNextStartedService()).create().get();
        assertEquals(KopruService.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        screens.call("setBackground", "on", false);
        assertEquals(KopruService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // With background saved as true in preferences, building Screens starts the service again.
        app.getSharedPreferences("kopru_native", Context.MODE_PRIVATE).edit().putBoolean("background", true).apply();
        new Screens();
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void storesKeepOneKeyPairAndRunnersTheirOwnWrappedKeys() throws Exception {
        new Screens();
        // The NativeBridge built with 24 gives a plain Runner. Runners built from two separate
        // stores have equal keys, so the stored key is reused. The one built with 0 gives
        // DefaultRunner, and both preference keys end up stored.
        NativeBridge bridge = new NativeBridge(24);
        Store store = bridge.createStore(app);
        Runner runner = bridge.createRunner(app, store);
        assertEquals(Runner.class, runner.getClass());
        Runner again = bridge.createRunner(app, bridge.createStore(app));
        assertArrayEquals(runner.key.getEncoded(), again.key.getEncoded());
        Runner other = new NativeBridge(0).createRunner(app, store);
        assertEquals(DefaultRunner.class, other.getClass());
        assertTrue(app.getSharedPreferences("kopru_native", Context.MODE_PRIVATE).getAll().keySet().containsAll(List.of("runner_key", "default_runner_key")));
    }

    @Test
    public void discoversConnectsAndMovesFilesBothWays() throws Exception {
        Screens screens = new Screens();
        // Starts from a stopped Bluetooth state before adding the fake peer.
        screens.call("btStop");
        Peer peer = Peer.add("p1", "Ayşe");
        assertEquals(true, screens.call("btAvailable"));
        assertEquals(false, screens.call("btPermission"));
        assertEquals(true, screens.call("btRequest"));
        assertEquals(true, screens.call("btDiscover", "on", true));
        // A second discover call while discovering answers false, and the added peer is reported
        // once through btFound.
        assertEquals(false, screens.call("btDiscover", "on", true));
        assertEquals(List.of(Map.of("id", "p1", "name", "Ayşe")), screens.sent("btFound"));
        // Connecting to an unknown id answers false. The label is cut to 120 characters, so 130 x
        // characters become 120.
        assertEquals(false, screens.call("btConnect", "id", "p2"));
        assertEquals(true, screens.call("btConnect", "id", "p1", "label", "x".repeat(130)));
        assertEquals(120, peer.label.length());
        assertEquals(List.of(Map.of("id", "p1", "name", "Ayşe")), screens.sent("btInitiated"));
        // Accepting connects the peer and adds its id to BluetoothBridge.connections.
        screens.call("btAnswer", "id", "p1", "accept", true);
        assertTrue(peer.connected);
        assertEquals(Set.of("p1"), BluetoothBridge.connections);
        File file = File.createTempFile("belge", ".txt");
        Files.write(file.toPath(), "veri".getBytes());
        // btSend delivers the file bytes to the peer under the file's name. A file sent by the
        // peer is saved locally and reported by btFile with its path.
        screens.call("btSend", "id", "p1", "files", List.of(file.getPath()));
        assertArrayEquals("veri".getBytes(), peer.received.remove(file.getName()));
        peer.sendFile("foto.jpg", "resim".getBytes());
        String path = (String) ((Map<?, ?>) screens.sent("btFile").get(0)).get("path");
        assertArrayEquals("resim".getBytes(), Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void cancelRejectDisconnectAndStopChangeTheState() throws Exception {
        Screens screens = new Screens();
        screens.call("btStop");
        Peer peer = Peer.add("p1", "Ayşe");
        // While advertising, the peer can request a connection. Rejecting it reports btConnected
        // with ok false, and a second request is then accepted.
        assertEquals(true, screens.call("btAdvertise", "on", true, "name", "Telefonum"));
        peer.requestConnection();
        screens.call("btAnswer", "id", "p1", "accept", false);
        assertEquals(List.of(Map.of("id", "p1", "ok", false)), screens.sent("btConnected"));
        peer.requestConnection();
        screens.call("btAnswer", "id", "p1", "accept", true);
        File file = File.createTempFile("belge", ".txt");
        screens.send("btSend", "id", "p1", "files", List.of(file.getPath()));
        // send does not wait, so the btSend answer is read straight from the field; its first
        // entry is the payload id to cancel.
        screens.send("btCancel", "pid", ((List<?>) screens.answer).get(0));
        Screens.idle();
        assertTrue(peer.received.isEmpty());
        // The cancelled transfer delivers nothing, and its first progress report carries status 4.
        assertEquals(4, ((Map<?, ?>) screens.sent("btProgress").get(0)).get("status"));
        // Disconnecting drops the peer and empties the connection set.
        screens.call("btDisconnect", "id", "p1");
        assertFalse(peer.connected);
        assertTrue(BluetoothBridge.connections.isEmpty());
        // After btStop, the newly added p2 is not reported, so only the earlier p1 report remains.
        screens.call("btDiscover", "on", true);
        screens.call("btStop");
        Peer.add("p2", "Ali");
        assertTrue(screens.sent("btFound").size() == 1);
    }
}
