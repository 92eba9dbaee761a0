/*
 * Gives each test a CDictVA started in a headless MicroEmulator, with its search screen showing.
 * Tests drive screens by calling their key handlers through press, wait for a screen type through
 * shown, and read a TextBlock's private text by reflection.
 */
package CDictVA;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.IntConsumer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.BaseScreen;
import unnamed.SearchForm;
import unnamed.TextBlock;

/** Starts CDictVA in MicroEmulator, headless, and works its keys as the phone does. */
public abstract class PhoneTest {

    protected CDictVAApp app;

    @Before
    public void start() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "CDictVA.CDictVAApp"});
        app = (CDictVAApp) MIDletBridge.getCurrentMIDlet();
        shown(SearchForm.class);
    }

    /** Waits until the phone shows a screen of that type, and paints it. */
    protected <T extends BaseScreen> T shown(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        Displayable current;
        // Polls every 10 ms and fails the test if the screen has not appeared within 5 seconds.
        while (!type.isInstance(current = Display.getDisplay(app).getCurrent())) {
            assertTrue("the phone shows " + type.getSimpleName(), System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        paint((BaseScreen) current);
        return type.cast(current);
    }

    /** Presses the keys on a screen; the phone repaints after each. */
    protected void press(IntConsumer screen, int... keys) {
        for (int key : keys) {
            screen.accept(key);
            // Paints whatever screen is current after the key, which may be a different screen
            // than the one pressed.
            paint((BaseScreen) Display.getDisplay(app).getCurrent());
        }
    }

    private static void paint(BaseScreen screen) {
        // Pending repaints are served first, then paint runs into an offscreen image, so each
        // key's drawing code is exercised.
        screen.serviceRepaints();
        screen.paint(Image.createImage(screen.getWidth(), screen.getHeight()).getGraphics());
    }

    protected static String text(TextBlock block) throws ReflectiveOperationException {
        Field text = TextBlock.class.getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(block);
    }
}
