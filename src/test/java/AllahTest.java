/*
 * Drives the Allah MIDlet through MicroEmulator's headless runner. Each test calls the MIDlet's
 * own commandAction with one of its Command fields, which it reads by reflection, then reads
 * whatever screen the Display shows. A fresh emulator starts before every test with an in-memory
 * record store, so nothing saved carries from one test to the next. Every press ends in current(),
 * which first lets the display's serial queue drain, so screens set by the command are in place
 * before the asserts run. Private MIDlet state such as player and searchField is read through
 * field().
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Drives the MIDlet in MicroEmulator's headless mode. The trial has ended, so every job past the
 * expiry page begins behind it, by pressing the MIDlet's own commands.
 */
public class AllahTest
{
    private Allah midlet;

    @Before
    public void launch() throws Exception
    {
        System.setProperty("java.awt.headless", "true");
        // "--rms memory" keeps record stores in memory. "--appclassloader system" loads the MIDlet
        // through the system loader, so the cast below meets the same Allah class the test was
        // compiled against.
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Allah" });
        this.midlet = (Allah) MIDletBridge.getCurrentMIDlet();
        // Waits for the start screen to settle before any test reads it.
        current();
    }

    @Test
    public void launchShowsTheTitleFormWithStart() throws Exception
    {
        Form form = (Form) current();
        assertEquals("99 Names of Allah", form.getTitle());
        assertNotNull(((ImageItem) form.get(0)).getImage());
        assertEquals("[Start]", commandsOf(form));
    }

    @Test
    public void startShowsTheExpiryPageAndOkEndsTheMidlet() throws Exception
    {
        Form form = (Form) press("startCommand");
        assertTrue(((StringItem) form.get(0)).getText().startsWith("Your copy has expired."));
        assertEquals("[OK]", commandsOf(form));
        // Start leads only to the expiry page here, so the name list field is still null
        // afterwards.
        assertNull(field("nameList"));
        pressToEnd("okCommand");
    }

    @Test
    public void indexListsTheNamesAndSelectsTheLastOpened() throws Exception
    {
        List list = (List) press("indexCommand");
        assertEquals(99, list.size());
        assertEquals("1. Allah", list.getString(0));
        assertEquals("99. As-Sabur", list.getString(98));
        assertEquals("[Open, Goto Name, Search, Play Sound, Stop Sound, About us, Exit]", commandsOf(list));
        // Opening entry 11 makes it the last opened name, and the next Index press selects it
        // again.
        list.setSelectedIndex(11, true);
        press("openCommand");
        assertEquals(11, ((List) press("indexCommand")).getSelectedIndex());
    }

    @Test
    public void exitFromTheIndexEndsTheMidlet() throws Exception
    {
        press("indexCommand");
        pressToEnd("exitCommand");
    }

    @Test
    public void openShowsThePictureAndTextAndNameSixtySevenShowsBoth() throws Exception
    {
        List list = (List) press("indexCommand");
        list.setSelectedIndex(1, true);
        Form form = (Form) press("openCommand");
        assertNotNull(((ImageItem) form.get(0)).getImage());
        assertTrue(textOf(form).contains("Ar-Rahman\nThe Most Gracious."));
        list = (List) press("indexCommand");
        list.setSelectedIndex(66, true);
        form = (Form) press("openCommand");
        // Name 67 sits at list index 66. Its form carries a second picture at item 3 and text for
        // both Al-Wahid and Al-Ahad.
        assertNotNull(((ImageItem) form.get(3)).getImage());
        assertTrue(textOf(form).contains("Al-Wahid\n"));
        assertTrue(textOf(form).contains("Al-Ahad\n"));
    }

    @Test
    public void gotoOpensANumberAndRefusesZeroOrAnEmptyField() throws Exception
    {
        press("indexCommand");
        ((TextField) ((Form) press("gotoNameCommand")).get(0)).setString("93");
        assertTrue(textOf((Form) press("gotoCommand")).contains("An-Nur\n"));
        ((TextField) ((Form) press("gotoNameCommand")).get(0)).setString("0");
        assertEquals("Name number should be between 1 and 99", textOf((Form) press("gotoCommand")));
        // Pressing Goto Name again without setting any text submits an empty field, which gets the
        // same range message as "0".
        press("gotoNameCommand");
        assertEquals("Name number should be between 1 and 99", textOf((Form) press("gotoCommand")));
    }

    @Test
    public void searchListsTheNamesFoundAndViewOpensOne() throws Exception
    {
        press("indexCommand");
        // searchFor types the word and picks entry 0 or 1 of the search options group before
        // pressing Find. Here five names come back, and entries 0 and 4 are the first and last of
        // them.
        List results = (List) searchFor("merc", 0);
        assertEquals("'merc' found 6 times in 5 names.", results.getTitle());
        assertEquals("2. Ar-Rahman", results.getString(0));
        assertEquals("83. Ar-Ra'uf", results.getString(4));
        results = (List) searchFor("Merciful", 1);
        assertEquals("'Merciful' found 1 times in 1 names.", results.getTitle());
        // The single result is selected, so View opens it.
        assertTrue(textOf((Form) press("viewCommand")).contains("Ar-Rahim\n"));
    }

    @Test
    public void searchTooShortOrNotFoundBringsTheFormBack() throws Exception
    {
        press("indexCommand");
        Form form = (Form) searchFor("ab", 0);
        assertTrue(textOf(form).startsWith("Please enter the searching word having 3 or more characters."));
        form = (Form) searchFor("zebra", 1);
        assertTrue(textOf(form).startsWith("'zebra' is not found in 99 Names of Allah."));
    }

    @Test
    public void aboutShowsTheIconAndSixFields() throws Exception
    {
        press("indexCommand");
        Form form = (Form) press("aboutCommand");
        assertNotNull(((ImageItem) form.get(0)).getImage());
        int fields = 0;
        for (int i = 0; i < form.size(); i++)
        {
            fields += form.get(i) instanceof TextField ? 1 : 0;
        }
        assertEquals(6, fields);
        // Item 2 is the first text field and holds the version line.
        assertEquals(" Version 2.2 - Developed by www.islamic-apps.example", ((TextField) form.get(2)).getString());
        assertEquals("[Index, Exit]", commandsOf(form));
    }

    @Test
    public void playSoundRunsTheClipToItsEnd() throws Exception
    {
        press("indexCommand");
        press("playSoundCommand");
        Player player = (Player) field("player");
        assertEquals(Player.STARTED, player.getState());
        assertEquals(100, ((VolumeControl) field("volumeControl")).getLevel());
        // The sleep has to outlast the clip, so that the end-of-media path has closed the player
        // and cleared the field before the asserts.
        Thread.sleep(2500);
        assertEquals(Player.CLOSED, player.getState());
        assertNull(field("player"));
    }

    @Test
    public void stopSoundStopsTheClipAndPlayOrExitThenClosesIt() throws Exception
    {
        Displayable list = press("indexCommand");
        // Stop Sound with nothing playing leaves the same list on screen.
        assertSame(list, press("stopSoundCommand"));
        press("playSoundCommand");
        press("stopSoundCommand");
        // A stopped player has no timer left, so after the wait it is still PREFETCHED, not
        // closed.
        Thread.sleep(1500);
        Player stopped = (Player) field("player");
        assertEquals(Player.PREFETCHED, stopped.getState());
        // Playing again closes the stopped player before the new one starts.
        press("playSoundCommand");
        assertEquals(Player.CLOSED, stopped.getState());
        Player playing = (Player) field("player");
        pressToEnd("exitCommand");
        assertEquals(Player.CLOSED, playing.getState());
    }

    private Displayable searchFor(String word, int option) throws Exception
    {
        press("searchCommand");
        ((TextField) field("searchField")).setString(word);
        ((ChoiceGroup) field("searchOptions")).setSelectedIndex(option, true);
        return press("findCommand");
    }

    // Presses one of the MIDlet's own commands on the screen shown
    private Displayable press(String commandField) throws Exception
    {
        // Calls commandAction directly on the test thread, passing the screen now shown as the
        // displayable, as a key press would.
        this.midlet.commandAction((Command) field(commandField), current());
        return current();
    }

    // The screen shown once the display's queue, where setCurrent waits, has run
    private Displayable current() throws InterruptedException
    {
        CountDownLatch settled = new CountDownLatch(1);
        // callSerially runs only after the events already queued. The await gives up after 5
        // seconds without failing and then returns whatever screen is current.
        Display.getDisplay(this.midlet).callSerially(settled::countDown);
        settled.await(5, TimeUnit.SECONDS);
        return Display.getDisplay(this.midlet).getCurrent();
    }

    private void pressToEnd(String commandField) throws Exception
    {
        this.midlet.commandAction((Command) field(commandField), current());
        // Once the MIDlet has ended, the bridge no longer reports this instance as the current
        // MIDlet.
        assertTrue(MIDletBridge.getCurrentMIDlet() != this.midlet);
    }

    private Object field(String name) throws Exception
    {
        // getDeclaredField finds only fields declared on Allah itself, not inherited ones.
        Field field = Allah.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(this.midlet);
    }

    private static String commandsOf(Displayable displayable) throws Exception
    {
        // getCommands is not part of the public lcdui API. It returns the commands in the order
        // they were added, so comparisons such as "[Index, Exit]" depend on that order.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector labels = new Vector();
        for (Object command : (Vector) getCommands.invoke(displayable))
        {
            labels.add(((Command) command).getLabel());
        }
        return labels.toString();
    }

    private static String textOf(Form form)
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < form.size(); i++)
        {
            // Only StringItem texts are joined, with no separator. Images and text fields are
            // skipped, so assertEquals compares the whole joined text.
            if (form.get(i) instanceof StringItem)
            {
                text.append(((StringItem) form.get(i)).getText());
            }
        }
        return text.toString();
    }
}
