package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.security.GeneralSecurityException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1, 2 and 19: the channel, the foreground state, the throw helpers and apply. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    @Test
    public void unknownMethodIsNotImplemented() {
        assertEquals(Screens.NOT_IMPLEMENTED, new Screens().call("noSuchMethod"));
    }

    @Test
    public void foregroundFollowsTheActivity() {
        Screens screens = new Screens();
        assertEquals(true, screens.call("isForeground"));
        screens.activity.pause();
        assertEquals(false, screens.call("isForeground"));
        screens.activity.resume();
        assertEquals(true, screens.call("isForeground"));
    }

    @Test
    public void throwHelpersThrowWhatTheySay() {
        assertEquals(5, assertThrows(CodedException.class, NativeBridge::throwCodedFailure).code);
        CodedException coded = assertThrows(CodedException.class, () -> NativeBridge.throwCodedFailureConcat2("a", 1, 2));
        assertEquals("a12", coded.getMessage());
        assertEquals(1, coded.code);
        assertEquals("x", assertThrows(GeneralSecurityException.class, () -> NativeBridge.throwGeneralSecurityUnchecked("x")).getMessage());
        StringBuilder builder = new StringBuilder("p");
        assertThrows(IllegalStateException.class, () -> NativeBridge.throwIllegalStateBuilder(builder, 1, 2));
        assertEquals("p12", builder.toString());
        assertSame(ResultValues.DEFAULT, new NativeBridge(0).apply("anything"));
    }
}
