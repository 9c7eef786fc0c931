import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.evtetia.LTextField;

// The widget rules the screens rest on, through the login screen as the MIDlet shows it.
public class WidgetsTest {

    static login loginScreen() {
        Phone.start();
        Phone.command("Next");
        return (login) Phone.current();
    }

    @Test
    public void focusPassesOverLabelsAndWrapsAround() {
        login screen = loginScreen();
        // Focus starts at 1, because the label at 0 cannot take it.
        assertSame(screen.get(1), Phone.field(screen, "focused"));
        Phone.key(Phone.DOWN);
        assertSame(screen.get(3), Phone.field(screen, "focused"));
        Phone.key(Phone.DOWN);
        // DOWN from the last field wraps to the first.
        assertSame(screen.get(1), Phone.field(screen, "focused"));
        Phone.key(Phone.UP);
        assertSame(screen.get(3), Phone.field(screen, "focused"));
    }

    @Test
    public void keypadTypesGreekAndLatinLettersAndDigitsAndEdits() {
        LTextField field = (LTextField) loginScreen().get(1);
        // upper case first: Α Β Γ on the third press
        Phone.tap(2, 3);
        Phone.key(Phone.POUND);
        Phone.tap(2, 5);
        assertEquals("Γa", field.getText());
        // LEFT moves the cursor before a, so the next letter is inserted there.
        Phone.key(Phone.LEFT);
        Phone.tap(3, 6);
        assertEquals("Γea", field.getText());
        // RIGHT goes back to the end; CLEAR removes the letter before the cursor.
        Phone.key(Phone.RIGHT, Phone.CLEAR);
        assertEquals("Γe", field.getText());
        // Two more POUNDs reach the digit mode, where 7 types itself.
        Phone.key(Phone.POUND, Phone.POUND);
        Phone.key('7');
        assertEquals("Γe7", field.getText());
    }

    @Test
    public void keysPressedInQuickSuccessionStartNewLetters() {
        LTextField field = (LTextField) loginScreen().get(1);
        // another key before the letter is taken, the same key after RIGHT; a letter of a full keyboard is left
        Phone.key('2', '3', Phone.RIGHT, '3', 'a');
        assertEquals("ΑΔΔ", field.getText());
    }
}
