/*
 * Drives the MIDlet through Phone with one test per job: each test presses keys and soft-key
 * commands, waits with Phone.waitFor for what the screens load in their own threads, and then
 * checks widget state, often private fields read through Phone.field, or pixels painted into an
 * offscreen image. Every test begins with Phone.start or Phone.login, which clear
 * mainClass.screens and start the app again, but all tests share the one MIDlet and server that
 * Phone's static block starts. Changes a test makes on the server, such as maria's new name or
 * anna's taken task, stay for the tests after it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.evtetia.LComboBox;
import com.evtetia.LDateField;
import com.evtetia.LItem;
import com.evtetia.LMenu;
import com.evtetia.LRadioGroup;
import com.evtetia.LTextField;

// One test a job of ../shared/JOBS.md, driven with the keys and soft keys of the MIDlet running in MicroEmulator.
public class JobsTest {

    /**
     * Phone.field looks for the private field text in the item's class and then in each class it
     * extends, and fails with an AssertionError where none declares it.
     */
    static String text(LItem label) {
        return (String) Phone.field(label, "text");
    }

    /**
     * The order is that of the vector, and each title ends with a semicolon: Website and Inventory
     * give "Website;Inventory;", and an empty vector gives "".
     */
    static String titles(java.util.Vector projects) {
        String s = "";
        for (int i = 0; i < projects.size(); i++)
            s += ((Project) projects.elementAt(i)).getByIndex(Project.TITLE) + ";";
        return s;
    }

    // the calendar of the menu's entry, once its projects are loaded and today is selected
    static PTasksScreen calendar(int entry) {
        PTasksScreen screen = (PTasksScreen) Phone.menu(entry);
        // Integer division by the milliseconds of one day drops the time of day, which leaves
        // today's midnight in UTC: 1.5 days of milliseconds gives 86400000.
        long today = System.currentTimeMillis() / 86400000 * 86400000;
        // The cast unboxes the Long, so == compares the values; the wait fails after
        // Phone.waitFor's 10 seconds if the screen never selects that midnight.
        Phone.waitFor(() -> (Long) Phone.field(screen, "lastDate") == today);
        Phone.pause(200);
        return screen;
    }

    // nik's assigned projects, and Ok on today's first: the Website project
    static void website() {
        Phone.login("nik", "42");
        // Menu entry 0 is the calendar of assigned projects, and its list for today starts with
        // Website, so Ok opens that project.
        calendar(0);
        Phone.command("Ok");
    }

    static LMenu list(Object screen) {
        // The calendar screens keep their project list in a private field named menu, which these
        // tests read directly instead of through the screen.
        return (LMenu) Phone.field(screen, "menu");
    }

    // the task list of a TasksScreen, once it holds the task of that title
    static LMenu tasks(TasksScreen screen, String title) {
        LMenu all = (LMenu) Phone.field(screen, "taskList");
        // The screen fills its list in another thread, so the helper polls; equals needs a whole
        // entry to match, so a title that is never listed times out after 10 seconds.
        Phone.waitFor(() -> {
            for (int i = 0; i < all.size(); i++)
                if (all.getElementAt(i).equals(title))
                    return true;
            return false;
        });
        return all;
    }

    @Test
    public void job1_welcomeShowsTheBackgroundAndNextOpensTheLogin() {
        Phone.start();
        WelcomeScreen welcome = (WelcomeScreen) Phone.current();
        assertNotNull(mainClass.background);
        // The field must end up holding the very image mainClass loaded, which is why the test
        // compares references.
        Phone.waitFor(() -> Phone.field(welcome, "backGroundImage") == mainClass.background);
        Phone.command("Next");
        assertTrue(Phone.current() instanceof login);
        // Back must give the same WelcomeScreen object, not a new one.
        Phone.command("Back");
        assertSame(welcome, Phone.current());
    }

    @Test
    public void job2_loginTypedOnTheKeypadOpensTheMenuWithTheUsersData() {
        Phone.start();
        Phone.command("Next");
        // One # and then multi-tap presses spell nik; each Phone.tap ends with a 4-second pause,
        // so the next digit starts a new letter.
        Phone.key(Phone.POUND);
        Phone.tap(6, 6);
        Phone.tap(4, 7);
        Phone.tap(5, 6);
        // DOWN moves to the password field, where three # lead to digit entry, as one # and then
        // two more do in WidgetsTest.
        Phone.key(Phone.DOWN, Phone.POUND, Phone.POUND, Phone.POUND);
        Phone.key('4');
        Phone.pause(1000);
        Phone.key('2');
        Phone.pause(1000);
        // Index 1 is the user name field, the same index Phone.login types into.
        assertEquals("nik", ((LTextField) ((login) Phone.current()).get(1)).getText());
        Phone.command("Ok");
        Phone.waitFor(() -> Phone.current() instanceof MenuScreen);
        // These are the values of stubs/praktiki-data.txt, which the server that Phone starts
        // loads.
        assertEquals("Nikos", mainClass.user.getByIndex(UsersStruct.NAME));
        assertEquals("Developer", mainClass.user.getByIndex(UsersStruct.DESCR));
        assertEquals(5, mainClass.eType.size());
        assertEquals("Τεχνικος", mainClass.eType.getByIndex(2).getByIndex(EmpType.DESCR));
    }

    @Test
    public void job2_wrongPasswordShowsLoginFailed() {
        Phone.start();
        Phone.command("Next");
        ((LTextField) ((login) Phone.current()).get(1)).setText("nik");
        ((LTextField) ((login) Phone.current()).get(3)).setText("24");
        // Both fields are filled with setText instead of keys, because only the answer to a wrong
        // password is under test here.
        Phone.command("Ok");
        Phone.waitFor(() -> Phone.current() instanceof Alert);
        assertEquals("Login failed", ((Alert) Phone.current()).getString());
    }

    @Test
    public void job3_menuWrapsAroundAndItsEntriesFire() {
        Phone.login("nik", "42");
        // From the first entry, UP wraps to the last entry, and selecting it leads back to the
        // login screen.
        Phone.key(Phone.UP, Phone.SELECT);
        assertTrue(Phone.current() instanceof login);
        Phone.login("nik", "42");
        // UP and then DOWN come back to the first entry, the calendar of assigned projects.
        Phone.key(Phone.UP, Phone.DOWN, Phone.SELECT);
        assertTrue(Phone.current() instanceof PTasksScreen);
    }

    @Test
    public void job4_assignedProjectsMarkTodayAndOkOpensTheChosenOne() {
        Phone.login("nik", "42");
        PTasksScreen screen = calendar(0);
        // Entry 0 loads only the projects that have a task held by nik.
        assertEquals("Website;Inventory;", titles(UsersStruct.projects));
        // The calendar has an item for the same UTC midnight that calendar() waited for.
        assertNotNull(screen.getItemByDate(new java.util.Date(System.currentTimeMillis() / 86400000 * 86400000)));
        assertEquals("Count the stock of the stores", list(screen).getElementAt(1));
        // SELECT and then DOWN leave the second listed project chosen, so Ok opens Inventory
        // rather than Website.
        Phone.key(Phone.SELECT, Phone.DOWN);
        Phone.command("Ok");
        assertTrue(Phone.current() instanceof LTasksScreen);
        assertEquals("Inventory", UsersStruct.selProject.getByIndex(Project.TITLE));
    }

    // where the day is another than in UTC, the calendar selects and lists the day it is there
    @Test
    public void job4_calendarSelectsTheLocalDay() {
        TimeZone zone = TimeZone.getDefault();
        // The zone chosen is the one 12 hours away on the side where the local date differs from
        // the UTC date: at 09:00 UTC, GMT-12 is at 21:00 of the day before, and at 15:00 UTC,
        // GMT+12 is at 03:00 of the next day.
        boolean morning = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) < 12;
        TimeZone.setDefault(TimeZone.getTimeZone(morning ? "GMT-12:00" : "GMT+12:00"));
        try {
            Calendar local = Calendar.getInstance();
            // Clearing a UTC calendar and setting only the year, month and date gives the local
            // date as a UTC midnight, the form lastDate takes.
            Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            day.clear();
            day.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DATE));
            Phone.login("nik", "42");
            PTasksScreen screen = (PTasksScreen) Phone.menu(0);
            Phone.waitFor(() -> (Long) Phone.field(screen, "lastDate") == day.getTimeInMillis());
            assertEquals(2, list(screen).size());
        } finally {
            // The default zone is restored even when an assertion fails, because later tests in
            // the same JVM call Calendar.getInstance.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void job5_unassignedProjectsAreOnTheDaysTheArrowsReach() {
        Phone.login("nik", "42");
        // Menu entry 1 is the calendar of unassigned projects, and none of them is listed for
        // today.
        PTasksScreen screen = calendar(1);
        assertEquals("Εκπαιδευση;", titles(UsersStruct.projects));
        assertEquals(0, list(screen).size());
        // Two DOWN presses reach a day on which the project is listed, so SELECT and Ok choose it.
        Phone.key(Phone.DOWN, Phone.DOWN, Phone.SELECT);
        Phone.command("Ok");
        assertEquals("Εκπαιδευση", UsersStruct.selProject.getByIndex(Project.TITLE));
    }

    @Test
    public void job6_allProjects() {
        Phone.login("nik", "42");
        // Menu entry 3 loads every project, whether it is assigned or not.
        calendar(3);
        assertEquals("Website;Inventory;Εκπαιδευση;", titles(UsersStruct.projects));
    }

    @Test
    public void job7_projectShowsItsTasksAndTheSelectedTasksDetails() {
        website();
        LTasksScreen screen = (LTasksScreen) Phone.current();
        assertEquals("Website", text(screen.get(0)));
        // On the project screen, index 5 is the task list and indexes 6 to 9 are the labels with
        // the selected task's details.
        LMenu tasks = (LMenu) screen.get(5);
        assertEquals(6, tasks.size());
        assertEquals("Δοκιμες", tasks.getElementAt(3));
        // SELECT and then DOWN select the second task, whose details then fill the labels.
        Phone.key(Phone.SELECT, Phone.DOWN);
        assertEquals("Description: Write the pages", text(screen.get(6)));
        // Dates here are d/M/yyyy without leading zeros, as Phone.day builds them, counted from
        // today.
        assertEquals("Start Date: " + Phone.day(0), text(screen.get(7)));
        assertEquals("End Date: " + Phone.day(4), text(screen.get(8)));
        assertEquals("Complete: 30", text(screen.get(9)));
        Phone.command("Back");
        assertTrue(Phone.current() instanceof PTasksScreen);
    }

    static int pixel(javax.microedition.lcdui.Canvas chart, int x, int y) {
        // The whole current display is painted into a new image the size of the canvas, and one
        // pixel is read from it.
        Image image = Image.createImage(chart.getWidth(), chart.getHeight());
        Phone.display().paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte, so the result compares with plain 0xRRGGBB values.
        return rgb[0] & 0xffffff;
    }

    @Test
    public void job8_chartDrawsABarPerTaskSelectsAndScrolls() {
        website();
        LTasksScreen project = (LTasksScreen) Phone.current();
        Phone.command("View");
        javax.microedition.lcdui.Canvas chart = (javax.microedition.lcdui.Canvas) Phone.current();
        // days of 20 pixels after the 20 of the numbers: task 1 (3 days from the project's start) on the row
        // at 2 * 13, task 2 (4 days from its 4th) on the next
        assertEquals(0x999999, pixel(chart, 70, 30));
        // With columns 20 pixels wide after the first 20, x=100 is day index 4 ((100-20)/20),
        // inside task 2's days from index 3, while x=70 is index 2, inside task 1's days 0 to 2
        // but before task 2 starts.
        assertEquals(0x999999, pixel(chart, 100, 43));
        assertEquals(0xffffff, pixel(chart, 70, 43));
        Phone.key(Phone.DOWN);
        // After DOWN, the same point of task 1's bar is painted blue, 0x0000ff.
        assertEquals(0x0000ff, pixel(chart, 70, 30));
        Phone.key(Phone.RIGHT);
        // After RIGHT, x=70 falls past the end of task 1's bar, so the point is white.
        assertEquals(0xffffff, pixel(chart, 70, 30));
        // the sixth task selected and the days back at the start: rows 2 to 6 show tasks 2 to 6, and the line
        // from task 4 to its predecessor 2 ends on task 2's row
        Phone.key(Phone.UP);
        for (int i = 0; i < 13; i++)
            Phone.key(Phone.LEFT);
        // Row 2 spans y=26 to 38, so y=32 is on task 2's row, and x=170 is in day column 7
        // ((170-20)/20 = 7.5).
        assertEquals(0xff0000, pixel(chart, 170, 32));
        Phone.command("Back");
        // Back returns the same LTasksScreen object.
        assertSame(project, Phone.current());
    }

    // username, password, name, surname, type: the fields at 1, 3, 5, 7 and 9; the OK button last
    @Test
    public void job9_changedUserDataIsSentAndReadAgain() {
        Phone.login("maria", "777");
        ChangeUserData screen = (ChangeUserData) Phone.menu(2);
        assertEquals("maria", ((LTextField) screen.get(1)).getText());
        assertEquals("Δημου", ((LTextField) screen.get(7)).getText());
        // maria's type is entry 2 of the combo box.
        assertEquals(2, ((LComboBox) screen.get(9)).getSelected());
        ((LTextField) screen.get(5)).setText("Mary");
        // Four DOWN presses move the focus from field 1 to the type box at 9; SELECT opens it, UP
        // moves it to entry 1, and SELECT takes that entry.
        Phone.key(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT, Phone.UP, Phone.SELECT);
        Phone.key(Phone.DOWN, Phone.DOWN, Phone.SELECT);
        Phone.waitFor(() -> Phone.current() instanceof MenuScreen);
        // The user is read back after the menu shows, with the new name and the description of
        // entry 1's type.
        assertEquals("Mary", mainClass.user.getByIndex(UsersStruct.NAME));
        assertEquals("Developer", mainClass.user.getByIndex(UsersStruct.DESCR));
    }

    @Test
    public void job9_takenUsernameIsRefused() {
        Phone.login("maria", "777");
        ChangeUserData screen = (ChangeUserData) Phone.menu(2);
        ((LTextField) screen.get(1)).setText("nik");
        // UP from the user name field wraps to the OK button, the last item.
        Phone.key(Phone.UP, Phone.SELECT);
        Phone.waitFor(() -> Phone.current() instanceof Alert);
        assertEquals("faild", ((Alert) Phone.current()).getString());
        // After the refusal, the user held in mainClass keeps the old user name.
        assertEquals("maria", mainClass.user.getByIndex(UsersStruct.USERNAME));
    }

    // anna: a surname longer than its field, and the fifth of five employee types
    @Test
    public void job9_longSurnameScrollsAndTheTypesListShowsTheUsersType() {
        Phone.login("anna", "1234");
        ChangeUserData screen = (ChangeUserData) Phone.menu(2);
        // Three DOWN presses bring the focus to the surname field at 7.
        Phone.key(Phone.DOWN, Phone.DOWN, Phone.DOWN);
        // An offscreen Graphics lets the test call paint directly, so the code that paints a
        // scrolled field runs without any check of what it draws.
        Graphics g = Image.createImage(screen.getWidth(), screen.getHeight()).getGraphics();
        screen.paint(g);
        for (int i = 0; i < 21; i++)
            Phone.key(Phone.LEFT);
        // the cursor blinks: one of the two paints it
        screen.paint(g);
        // The pause lasts past one blink, so the second paint falls in the other phase.
        Phone.pause(600);
        screen.paint(g);
        // DOWN moves to the type box, and SELECT opens its list.
        Phone.key(Phone.DOWN, Phone.SELECT);
        LComboBox types = (LComboBox) screen.get(9);
        assertEquals(4, types.getSelected());
        // topShow is the first entry the open list shows, and index 4 must be among the four shown
        // from it: a topShow of 1 shows entries 1 to 4.
        int top = (Integer) Phone.field(types, "topShow");
        assertTrue(top <= 4 && 4 < top + 4);
    }

    @Test
    public void job10_myTasksByWeekAndByTheDatePickedInTheCalendar() {
        Phone.login("nik", "42");
        // Menu entry 4 is my tasks, listed by week at first.
        TasksScreen screen = (TasksScreen) Phone.menu(4);
        // the task of a year before, in the same week of its year, listed before Server
        assertFalse(((java.util.Vector) Phone.field(tasks(screen, "Server"), "items")).contains("Audit"));
        // the radio group inside its frame: the mark of the checked button 15 pixels in
        assertEquals(0x000000, pixel(screen, 20, 15));
        // After two DOWN presses the focus is on the radio group with button 0 checked; SELECT
        // changes the screen, which then holds a date field at 1.
        Phone.key(Phone.DOWN, Phone.DOWN);
        assertEquals(0, ((LRadioGroup) screen.get(0)).getSelectedIndex());
        Phone.key(Phone.SELECT);
        assertTrue(screen.get(1) instanceof LDateField);
        // DOWN moves to the date field, and SELECT opens its calendar.
        Phone.key(Phone.DOWN, Phone.SELECT);
        // the calendar: past the year's and the month's buttons to the day three days on
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        Phone.key(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT);
        // Where the day three days on falls in the next month, SELECT presses the month's button.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH))
            Phone.key(Phone.SELECT);
        // One RIGHT for each day of the month follows: the 5th takes five presses.
        for (int i = 0; i < day.get(Calendar.DAY_OF_MONTH); i++)
            Phone.key(Phone.RIGHT);
        Phone.key(Phone.SELECT);
        Phone.command("OK");
        assertSame(screen, Phone.current());
        // Listed by that date, the screen shows only the task of that day.
        LMenu all = tasks(screen, "Report");
        assertEquals(1, all.size());
        Phone.key(Phone.DOWN, Phone.SELECT, Phone.DOWN);
        // The task's date is dd/MM/yyyy 09:00:00 with zero padding, unlike the d/M/yyyy of the
        // project screens.
        assertEquals(String.format("%02d/%02d/%d 09:00:00", day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.YEAR)), text(screen.get(3)));
        assertEquals("Report the counts", text(screen.get(4)));
    }

    @Test
    public void job10_byDateWhileTheWeekIsReadListsEachTaskOnce() {
        Phone.login("nik", "42");
        TasksScreen screen = (TasksScreen) Phone.menu(4);
        // The list is switched to by date while the week's tasks may still be loading.
        Phone.key(Phone.DOWN, Phone.DOWN, Phone.SELECT);
        LMenu all = tasks(screen, "Server");
        // The pause lets the week's load finish, which would leave a size of 2 had it added Server
        // a second time.
        Phone.pause(500);
        assertEquals(1, all.size());
    }

    @Test
    public void job10_calendarOpensOnTheMonthOfTheFieldsDate() {
        Phone.login("nik", "42");
        TasksScreen screen = (TasksScreen) Phone.menu(4);
        tasks(screen, "Server");
        // By date is chosen, and then DOWN and SELECT open the date field's calendar.
        Phone.key(Phone.DOWN, Phone.DOWN, Phone.SELECT, Phone.DOWN, Phone.SELECT);
        // the next month's button, its first day, OK; then the calendar again
        Phone.key(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.SELECT, Phone.RIGHT, Phone.SELECT);
        Phone.command("OK");
        // SELECT opens the field's calendar once more.
        Phone.key(Phone.SELECT);
        Calendar shown = Calendar.getInstance();
        shown.setTime((Date) Phone.field(Phone.current(), "current"));
        // Adding 1 to the month and taking the remainder of 12 turns December (11) into January
        // (0).
        assertEquals((Calendar.getInstance().get(Calendar.MONTH) + 1) % 12, shown.get(Calendar.MONTH));
    }

    @Test
    public void job10_myTasksAreThoseOfTheUserLoggedInLast() {
        Phone.login("nik", "42");
        tasks((TasksScreen) Phone.menu(4), "Server");
        // After Back, maria logs in, and her list must not keep nik's Server.
        Phone.command("Back");
        Phone.login("maria", "777");
        LMenu all = tasks((TasksScreen) Phone.menu(4), "Survey");
        for (int i = 0; i < all.size(); i++)
            assertFalse(all.getElementAt(i).equals("Server"));
    }

    @Test
    public void job11_takenFreeTaskShowsInMyTasks() {
        Phone.login("anna", "1234");
        // Menu entry 5 lists the free tasks, those that no user holds.
        TasksScreen free = (TasksScreen) Phone.menu(5);
        LMenu all = tasks(free, "Count");
        Phone.key(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT);
        // DOWN moves through the list until Count is the selected entry; tasks() has already
        // waited for Count to be listed.
        while (!all.getElementAt(all.getSelectedIndex()).equals("Count"))
            Phone.key(Phone.DOWN);
        Phone.command("Ok");
        assertTrue(Phone.current() instanceof MenuScreen);
        // the menu still on free tasks: my tasks is the entry above
        Phone.key(Phone.UP, Phone.SELECT);
        // This passes only once Count shows in anna's own tasks, within 10 seconds.
        tasks((TasksScreen) Phone.current(), "Count");
    }

    @Test
    public void job12_expiredSessionAsksToLoginAgain() {
        Phone.login("nik", "42");
        // free tasks and back, so that my tasks asks the server again
        TasksScreen free = (TasksScreen) Phone.menu(5);
        // Waiting for the free list to fill ensures that its request has been answered before
        // Back.
        Phone.waitFor(() -> ((LMenu) Phone.field(free, "taskList")).size() > 0);
        Phone.command("Back");
        // The server never handed out this auth code, so the next request is refused.
        UsersStruct.auth = "expired";
        Phone.key(Phone.UP, Phone.SELECT);
        Phone.waitFor(() -> Phone.current() instanceof Alert);
        assertEquals("Login again", ((Alert) Phone.current()).getString());
        // Afterwards the screen stack holds two screens, the second of them the login screen.
        assertEquals(2, mainClass.screens.size());
        assertTrue(mainClass.screens.getScreenByIndex(1) instanceof login);
    }
}
