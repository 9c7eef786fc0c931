import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import com.evtetia.LTextField;

// The MIDlet in MicroEmulator's Headless launcher, against the server stand-in on a free loopback port:
// the keys and soft keys a user presses, and waits for what the screens load in their threads.
public class Phone {
    /**
     * POUND is the character code of '#'; the negative codes are the arrows, select and clear as
     * keyPressed receives them.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, CLEAR = -8, POUND = 35;

    static {
        try {
            // Port 0 lets the system pick a free port; the URL is built from the one actually
            // bound.
            System.setProperty("praktiki.url", "http://127.0.0.1:"
                    + PraktikiServer.start(0, "stubs/praktiki-data.txt").getAddress().getPort() + "/praktiki/praktikiServer.exe");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // This runs once per JVM: every test class shares this one MIDlet and server, so state
        // carries over between tests.
        Headless.main(new String[]{"--appclassloader", "system", "mainClass"});
        waitFor(() -> mainClass.instance != null && current() instanceof WelcomeScreen);
    }

    // the MIDlet as the phone starts it: the welcome screen
    static void start() {
        // an alert of the test before goes back to its screen when its time is up
        waitFor(() -> !(current() instanceof javax.microedition.lcdui.Alert));
        // Empties the screen stack left by the test before, so each test starts from the welcome
        // screen alone.
        mainClass.screens.removeAllElements();
        mainClass.instance.startApp();
        sync();
    }

    // from the welcome screen: Next, the user's name and password, Ok; the menu
    static MenuScreen login(String username, String password) {
        start();
        command("Next");
        login screen = (login) current();
        ((LTextField) screen.get(1)).setText(username);
        ((LTextField) screen.get(3)).setText(password);
        command("Ok");
        waitFor(() -> current() instanceof MenuScreen);
        return (MenuScreen) current();
    }

    // the menu's entry i, chosen with the arrows and select
    static Displayable menu(int entry) {
        for (int i = 0; i < entry; i++)
            key(DOWN);
        key(SELECT);
        return current();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(mainClass.instance).getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static void key(int... codes) {
        for (int code : codes) {
            display().keyPressed(code);
            display().keyReleased(code);
            sync();
        }
    }

    // a digit key pressed times times, then the pause that ends a multi-tap letter
    static void tap(int digit, int times) {
        for (int i = 0; i < times; i++)
            key('0' + digit);
        pause(4000);
    }

    // the soft key that carries the command of that label
    static void command(String label) {
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                display().commandAction(c, current());
                sync();
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + current());
    }

    // waits until the events put before it are handled, and those that they put (a screen shown)
    static void sync() {
        // Two rounds: the first marker runs after the events already queued, the second after
        // those they queued in turn; deeper chains are not awaited.
        for (int round = 0; round < 2; round++) {
            CountDownLatch done = new CountDownLatch(1);
            Display.getDisplay(mainClass.instance).callSerially(done::countDown);
            try {
                // The result of await is ignored, so after five seconds it goes on without
                // failing.
                done.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void waitFor(Callable<Boolean> condition) {
        // Ten seconds, polled every 50 ms; an exception from the condition fails at once, wrapped
        // in an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end)
                    throw new AssertionError("timed out on " + current());
                pause(50);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        sync();
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    // a private field of the object, by name, from its class or one it extends
    static Object field(Object o, String name) {
        // The subclass is searched first, so a field of the same name in a superclass is shadowed.
        for (Class c = o.getClass(); c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        throw new AssertionError("no field " + name);
    }

    // the day that many days from today, as d/M/yyyy
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }
}
