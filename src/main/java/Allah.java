/*
 * Runs a phone app that shows a title screen, an index of the 99 names, a page for each name, a
 * word search and a single audio clip. Each screen is a new Form or List, built by one of the show
 * methods or inside commandAction, and commandAction picks its branch by comparing the invoked
 * Command with the final Command fields. Screens pass state through shared fields: Open reads
 * nameList, View reads resultList, Find reads the searchField and searchOptions that
 * showSearchForm built. Name pages take their text from NameLoader, and searches run NameSearch
 * over the same bundled /data text files. The Start command must run first: it checks the clock
 * against a fixed cutoff and shows either the expiry message or the index.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Allah extends MIDlet implements CommandListener, PlayerListener {
    
    private Display display;
    
    private Form form;
    
    private  List nameList;    

    private List resultList;
    
    private String resourcePath;
    
    private Image fileIconImage;

    private Image nameImage;
    
    /**
     * This first item is replaced in startApp and again by About us, so its initializer only
     * matters before startApp runs.
     */
    private ImageItem titleImageItem = new ImageItem("", null, ImageItem.LAYOUT_CENTER, "Unable to display image",ImageItem.BUTTON);
    
    private ImageItem nameImageItem ;
    
    private NameLoader nameLoader;
    
    private NameSearch nameSearch;
    
    private TextField gotoField;
    
    private TextField searchField;
    
    /**
     * Set by doSearch when the word is too short or has no hits, and cleared by the Search
     * command; showSearchForm uses it to choose between the error message and the usage hint.
     */
    private boolean searchFailed = false;

    /**
     * Once true it stays true for the life of the MIDlet, so the index is never shown after the
     * cutoff check fails.
     */
    private boolean expired = false;
    
    /**
     * All commands use type OK, so their priority numbers alone set their order in the device
     * menu; Exit has the largest number, so it goes last.
     */
    private final Command exitCommand = new Command("Exit", Command.OK, 6);
    
    private final Command openCommand = new Command("Open", Command.OK, 1);
    
    private final Command indexCommand = new Command("Index", Command.OK, 2);
    
    private final Command searchCommand = new Command("Search", Command.OK, 4);

    private final Command aboutCommand = new Command("About us", Command.OK, 5);

    private final Command playSoundCommand = new Command("Play Sound", Command.OK, 4);
    
    private final Command stopSoundCommand = new Command("Stop Sound", Command.OK, 4);

    private final Command startCommand = new Command("Start", Command.OK, 1);

    /**
     * Added only to the expiry screen; it exits just as Exit does.
     */
    private final Command okCommand = new Command("OK", Command.OK, 1);
    
    private final Command gotoNameCommand = new Command("Goto Name", Command.OK, 3);
    
    private final Command gotoCommand = new Command("Goto", Command.OK, 1);

    private final Command viewCommand = new Command("View", Command.OK, 1);
    
    private final Command findCommand = new Command("Find", Command.OK, 1);
    
    private ChoiceGroup searchOptions;
    
    /**
     * One indefinite, continuously running gauge, shared by every search; doSearch appends it and
     * removes it again.
     */
    private Gauge searchGauge = new Gauge("Searching ... Please Wait", false, Gauge.INDEFINITE , Gauge.CONTINUOUS_RUNNING);

    private int gaugeIndex;
    
    private InputStream audioStream;
    
    private Player player;
    
    /**
     * Remembers the index position between visits. Only Open updates it, so after a search or a
     * Goto the index reopens at the last name opened from the list.
     */
    private int selectedIndex = 0;
    
    private VolumeControl volumeControl;
    
    /**
     * Entry i holds name number i + 1, and each entry starts with its number followed by a period.
     * View relies on this to get the number back, and doSearch relies on it to turn a file number
     * into a label.
     */
    private static String[] NAMES = { "1. Allah", "2. Ar-Rahman", "3. Ar-Rahim", "4. Al-Malik", "5. Al-Quddus", 
        "6. As-Salam", "7. Al-Mumin", "8. Al-Muhaymin", "9. Al-Aziz", "10. Al-Jabbar", 
        "11. Al-Mutakabbir", "12. Al-Khaliq", "13. Al-Bari", "14. Al-Musawwir", 
        "15. Al-Ghaffar", "16. Al-Qahhar", "17. Al-Wahhab", "18. Ar-Razzaq", 
        "19. Al-Fattah", "20. Al-Alim", "21. Al-Qabid", "22. Al-Basit", "23. Al-Khafid", 
        "24. Ar-Rafi", "25. Al-Muizz", "26. Al-Mudhill", "27. As-Sami", "28. Al-Basir", 
        "29. Al-Hakam", "30. Al-'Adl", "31. Al-Latif", "32. Al-Khabir", "33. Al-Halim", 
        "34. Al-Azim", "35. Al-Ghafur", "36. Ash-Shakur", "37. Al-'Ali", "38. Al-Kabir", 
        "39. Al-Hafiz", "40. Al-Muqit", "41. Al-Hasib", "42. Al-Jalil", "43. Al-Karim", 
        "44. Ar-Raqib", "45. Al-Mujib", "46. Al-Wasi", "47. Al-Hakim", "48. Al-Wadud", 
        "49. Al-Majid", "50. Al-Ba'ith", "51. Ash-Shahid", "52. Al-h Haqq", 
        "53. Al-Wakil", "54. Al-Qawi", "55. Al-Matin", "56. Al-Wali", "57. Al-Hamid", 
        "58. Al-Muhsi", "59. Al-Mubdi", "60. Al-Mu'id", "61. Al-Muhyi", "62. Al-Mumit", 
        "63. Al-Hayy", "64. Al-Qayyum", "65. Al-Wajid", "66. Al-Majid", "67. Al-Wahid/Al-Ahad", 
        "68. As-Samad", "69. Al-Qadir", "70. Al-Muqtadir", "71. Al-Muqaddim", 
        "72. Al-Mu'akhkhir", "73. Al-Awwal", "74. Al-Akhir", "75. Az-Zahir", 
        "76. Al-Batin", "77. Al-Wali", "78. Al-Muta'ali", "79. Al-Barr", "80. At-Tawwib", 
        "81. Al-Muntaqim", "82. Al-Afu", "83. Ar-Ra'uf", "84. Al-Malik al-Mulk", 
        "85. Dhul-Jalali Wal-Ikram", "86. Al-Muqsit", "87. Al-Jami", "88. Al-Ghani", 
        "89. Al-Mughni", "90. Al-Mani", "91. Ad-Darr", "92. An-Nafi", "93. An-Nur", 
        "94. Al-Hadi", "95. Al-Badi", "96. Al-Baqi", "97. Al-Warith", "98. Ar-Rashid", 
        "99. As-Sabur" 
    };
   
    public Allah() {
    }
    
    /**
     * Called by the application manager
     */
    public void startApp() 
    {  
        // Get the current display  
        display = Display.getDisplay(this);
        // startApp may run again after a pause, and each time it rebuilds the title screen, so the
        // user goes back through Start.
        form = new Form("99 Names of Allah");
        titleImageItem = new ImageItem("", null, ImageItem.LAYOUT_CENTER, "Unable to display image",ImageItem.BUTTON);
        try
        {         
            resourcePath = "/images/title.png";            
            // A missing title image is only logged, and the form is still shown with its Start
            // command.
            Image image = Image.createImage(resourcePath);
            titleImageItem.setImage(image);
            form.append(titleImageItem);            
        }         
        catch(IOException e)
        {
            System.out.println(e.getMessage());
        }        
        
        form.addCommand(startCommand);
        form.setCommandListener(this);
        display.setCurrent(form);

    }
    
    private void showNameList()
    {        
        // A new list is built on each visit. NAMES is its only source of labels, so list index 0
        // is name 1.
        nameList = new List("99 Names of Allah", Choice.IMPLICIT, NAMES, null);        
        // With no select command, picking an element fires no implicit SELECT_COMMAND, so a name
        // opens only through the Open command.
        nameList.setSelectCommand(null);
        nameList.setSelectedIndex(selectedIndex, true);
        nameList.addCommand(openCommand);
        nameList.addCommand(gotoNameCommand);
        nameList.addCommand(searchCommand);
        nameList.addCommand(playSoundCommand);
        nameList.addCommand(stopSoundCommand);
        nameList.addCommand(aboutCommand);
        nameList.addCommand(exitCommand);        
        nameList.setCommandListener(this);
        display.setCurrent(nameList);
    }
    
    /**
     * Builds the page for one name. name is a decimal string: "5" loads "/names/5.gif" and
     * "/data/5.txt". A missing image is only logged, and a number outside 1 to 99, or an empty
     * Goto field, gets the loader's range message as its text.
     */
    private void showName(String name)
    {
        form = new Form("99 Names of Allah");
        form.deleteAll();
        nameImageItem = new ImageItem("", null, ImageItem.LAYOUT_CENTER, "Unable to display image",ImageItem.BUTTON);

        try
        {
            resourcePath = "/names/" + Integer.parseInt(name) + ".gif";
            nameImage = Image.createImage(resourcePath);
            nameImageItem.setImage(nameImage);            
            form.append(nameImageItem);
            form.append("\n");        
        }                  
        catch(IOException e)
        {
            System.out.println(e.getMessage());
        }        
        catch(NumberFormatException e)
        {
            System.out.println(e.getMessage());
        }        

        // Load Content from text file
        this.nameLoader = new NameLoader();
        this.nameLoader.load(name);
        form.append(this.nameLoader.content);
        
        // Name 67 has a second image and text, stored as 67a. They are appended after the main
        // text of the page.
        if (name.equals("67")) 
        {
            nameImageItem = new ImageItem("", null, ImageItem.LAYOUT_CENTER, "Unable to display image",ImageItem.BUTTON);
            try
            {
                resourcePath = "/names/67a.gif";
                nameImage = Image.createImage(resourcePath);
                nameImageItem.setImage(nameImage);
                form.append(nameImageItem);
                form.append("\n");        
            }                  
            catch(IOException e)
            {
                System.out.println(e.getMessage());
            }        
            this.nameLoader = new NameLoader();
            this.nameLoader.load("67a");
            form.append(this.nameLoader.content);
        }
        removeMainCommands();        

        // Empty memory and reset it
        this.nameLoader.content = null;
        this.nameLoader.text = null;
        this.nameLoader = null;

        form.addCommand(indexCommand);
        form.addCommand(gotoNameCommand);
        form.addCommand(searchCommand);
        form.addCommand(playSoundCommand);
        form.addCommand(stopSoundCommand);
        form.addCommand(exitCommand);
        form.addCommand(aboutCommand);
        form.setCommandListener(this);
        display.setCurrent(form);
    }
    
    private void showSearchForm()
    {
        form = new Form("99 Names of Allah");
        form.deleteAll();
        if (searchFailed)
        {
            // This reads the TextField from the failed search before the next line replaces it, so
            // the message shows the word the user typed. For example, "ab " trims to two
            // characters and gets the length message.
            if (this.searchField.getString().trim().length() <= 2){
                form.append("Please enter the searching word having 3 or more characters. ");
            }
            else
            {
                form.append("'" + this.searchField.getString() + "' is not found in 99 Names of Allah. Please search another word.");
            }
        }
        this.searchField = new TextField("Search word:", "", 15, TextField.ANY);
        // An EXCLUSIVE group has its first element, Sub Word, selected by default, and doSearch
        // treats index 0 as a substring search.
        this.searchOptions = new ChoiceGroup("Search Options", Choice.EXCLUSIVE);
        searchOptions.append("Sub Word", null);
        searchOptions.append("Exact Word", null);
        form.append(this.searchField);
        form.append(searchOptions);        
        if (!this.searchFailed) {
            form.append("\n Search any word in 99 Names of Allah having 3 or more characters.");
        }        
        removeMainCommands();
        form.addCommand(findCommand);
        form.addCommand(indexCommand);
        form.setCommandListener(this);
        display.setCurrent(form);
    }

    private void doSearch()
    {
        // The same three-character minimum that the form states. A failing word sends the user
        // back to the search form with the length message.
        if (this.searchField.getString().trim().length() <= 2){
            this.searchFailed = true;
            showSearchForm();        
            return;                
        }
        else
        {
            form.deleteAll();            
            nameSearch = new NameSearch();                        
            // append returns the item's index, which is kept so the gauge can be deleted after the
            // search.
            gaugeIndex = form.append(this.searchGauge);                        
            if (this.searchOptions.getSelectedIndex() == 0) 
            {
                this.nameSearch.subSearch(this.searchField.getString().trim());
            }
            else
            {
                this.nameSearch.search(this.searchField.getString().trim());
            }            
            form.delete(gaugeIndex);
            form.deleteAll();
            removeMainCommands();
            if (this.nameSearch.totalHits > 0)
            {
                resultList = new List("Search in 99 Names of Allah", List.IMPLICIT);
                // Shows the hit total and the number of names hit, for example "'mercy' found 5
                // times in 3 names." A name that matches several times counts once in the second
                // figure.
                resultList.setTitle("'" + this.searchField.getString() + "' found " + this.nameSearch.totalHits + " times in " + this.nameSearch.matchCount + " names.");
                for (int x = 1; x <= this.nameSearch.matchCount; x++) {
                    // foundNames starts at index 1 and holds file numbers as strings, so "3"
                    // selects NAMES[2], "3. Ar-Rahim".
                    resultList.append(NAMES[Integer.parseInt(this.nameSearch.foundNames[x])-1], null);
                }
                resultList.setSelectCommand(null);
                resultList.addCommand(viewCommand);
                resultList.addCommand(searchCommand);
                resultList.addCommand(indexCommand);
                resultList.setCommandListener(this);
                display.setCurrent(resultList);
            }
            else
            {
                // No hits at all also counts as a failed search, so the form comes back with the
                // not-found message.
                this.searchFailed = true;
                showSearchForm();                
            }
            
            // Reset Memory
            this.nameSearch.foundNames = null;
            this.nameSearch.buffer = null;
            this.nameSearch.text = null;
            this.nameSearch = null;
        }
    }
        
    
    private void removeMainCommands()
    {
        // Works only on the current form field, and removing a command that the form does not hold
        // has no effect. This lets every screen call it without checking which commands are
        // present.
        form.removeCommand(exitCommand);
        form.removeCommand(aboutCommand);
        form.removeCommand(gotoNameCommand);
        form.removeCommand(gotoCommand);
        form.removeCommand(startCommand);
        form.removeCommand(indexCommand);
        form.removeCommand(openCommand);        
    }
    
    /**
     * Called by the application manager
     */
    public void pauseApp() 
    {
    }

    /**
     * Called by the application manager
     */
    public void destroyApp(boolean unconditional) 
    {
        // A player still open is closed, then the references are dropped.
        if (player != null)
        {
            // Closing the player releases its resources before the MIDlet ends.
            player.close();
        }
        display = null;
        form = null;
        nameList = null;
        titleImageItem = null;
    }
    
    /**
     * Exit the application
     */
    private void exitApp() throws MIDletStateChangeException
    {
        // destroyApp releases the player and the screens, and then notifyDestroyed tells the
        // application manager that the MIDlet has finished.
        destroyApp(true);
        notifyDestroyed();
        System.gc();
    }

    /**
     * When the current player's playback ends, it is walked down its states; an earlier player's
     * end leaves the current one alone. Each check reads the state again,
     * so a STARTED player goes to PREFETCHED by stop, then to REALIZED by deallocate, and is then
     * closed. The field is nulled even if a step throws.
     */
    public void playerUpdate(Player player, String event, Object eventData) {
        // The identity check ignores end events from a player that a later Play has already
        // replaced.
        if (event.equals(PlayerListener.END_OF_MEDIA) && player == this.player)
        {            
            try { 
                if (this.player != null) {
                    // Stop the Player if it is started
                    if (this.player.getState () == Player.STARTED) { this.player.stop (); }
                    // Deallocate the Player if it is prefetched
                    if (this.player.getState () == Player.PREFETCHED) { this.player.deallocate (); }
                    // Close the Player if it is realized or unrealized
                    if (this.player.getState () == Player.REALIZED || this.player.getState () == Player.UNREALIZED) { this.player.close (); }
                } 
            } catch (javax.microedition.media.MediaException me) {}
            
            this.player = null;            
        }        
    }
    
    private void showAudioError()
    {
            form = new Form("99 Names of Allah");
            // Replaces whatever screen is showing, leaving Index as its only way back.
            form.append("Sorry, It is .amr audio file. Your mobile is unable to play .amr audio file. Please download the .wav sound file from www.islamic-apps.example");
            removeMainCommands();
            form.addCommand(indexCommand);
            form.setCommandListener(this);
            display.setCurrent(form);
    }

    /**
     * Called when action should be handled
     *
     * @param command the Command that was invoked
     * @param displayable the Displayable where the command was invoked
     */
   public final void commandAction(Command command, Displayable displayable) 
    {
        // Exit Command
        if (command == exitCommand)
        {
            try {
                exitApp();
            }
            catch (MIDletStateChangeException msce) {
                // Exit
            }
            return;
        }

        if (command == okCommand)
        {
            try {
                exitApp();
            }
            catch (MIDletStateChangeException msce) {
                // Exit
            }
            return;
        }

        // Open Command
        if (command == openCommand)
        {
            // The stored index lets the index list reopen at this name later. One is added because
            // name numbers start at 1.
            selectedIndex = nameList.getSelectedIndex();
            showName(String.valueOf(nameList.getSelectedIndex() + 1));
            return;
        }

        // Goto Command
        if (command == gotoCommand)
        {
            // The goto field is NUMERIC with at most 2 characters. Values outside 1 to 99, and an
            // empty field, are answered by the loader's range message.
            showName(gotoField.getString());
            return;
        }

        // Goto Name Command
        if (command == gotoNameCommand)
        {
            form = new Form("99 Names of Allah");
            // A NUMERIC field with at most two characters, so the only input that can fall outside
            // 1 to 99 is 0, 00 or an empty field.
            gotoField = new TextField("Goto Name of Allah", "", 2, TextField.NUMERIC);
            form.deleteAll();
            form.append(gotoField);
            form.append("\n Enter value between 1 and 99");
            removeMainCommands();
            form.addCommand(gotoCommand);
            form.addCommand(indexCommand);
            form.setCommandListener(this);
            display.setCurrent(form);
            return;            
        }
        
        // Find Command for searching
        if (command == findCommand)
        {
            doSearch();
            return;            
        }
        
        // View Command for searching
        if (command == viewCommand)
        {
            // The number is everything before the first period of the label. For example, "12.
            // Al-Khaliq" gives "12", which showName then loads.
            showName(resultList.getString(resultList.getSelectedIndex()).substring(0, resultList.getString(resultList.getSelectedIndex()).indexOf(".")));            
            return;            
        }
        
        // Search Command
        if (command == searchCommand)
        {
            // Clearing the flag first makes the search form show the usage hint and not an error
            // from an earlier search.
            this.searchFailed = false;
            showSearchForm();            
            return;            
        }
        
        // Index Command
        if (command == indexCommand)
        {
            showNameList();
            return;
        }

        // About Us Command        
        if (command == aboutCommand)
        {    
            form = new Form("99 Names of Allah");
            form.deleteAll();            
            // Reuses the title item field for the icon on this page.
            titleImageItem = new ImageItem("", null, ImageItem.LAYOUT_CENTER, "Unable to display image",ImageItem.BUTTON);
            try
            {         
                resourcePath = "/images/fileicon.png";            
                fileIconImage = Image.createImage(resourcePath);
                titleImageItem.setImage(fileIconImage);
                form.append(titleImageItem);            
            }         
            catch(IOException e)
            {
                System.out.println(e.getMessage());
            }        
            TextField version = new TextField("99 Names of Allah", " Version 2.2 - Developed by www.islamic-apps.example", 100, TextField.UNEDITABLE);
            TextField cost = new TextField("Cost:", " FREE - Please make dua (prayer) for islamic-apps.example team and inform your friends and family about the software.", 200, TextField.UNEDITABLE);
            TextField contact = new TextField("Contact us:", " For any Question or Suggestion, Please contact us at www.islamic-apps.example", 100, TextField.UNEDITABLE);
            TextField reward = new TextField("Get Reward From Allah:", " Please add the software in all the online forums and directories and remember that the Prophet Muhammad (pbuh) says: 'The one who guides to good will be rewarded equally'", 200, TextField.UNEDITABLE);
            TextField distributors = new TextField("Distributors:", " If any one is interested to distribute the Application then please contact us at www.islamic-apps.example", 200, TextField.UNEDITABLE);
            TextField contribute = new TextField("Want To Contribute:", " If you want to contribute with your IT skills then please contact us at www.islamic-apps.example", 200, TextField.UNEDITABLE);
            form.append("\n");        
            form.append(version);        
            form.append("\n");
            form.append(cost);
            form.append("\n");
            form.append(contact);
            form.append("\n");
            form.append(reward);
            form.append("\n");
            form.append(distributors);
            form.append("\n");
            form.append(contribute);
            removeMainCommands();

            // Add Exit and Index Commands
            form.addCommand(exitCommand);
            form.addCommand(indexCommand);
            form.setCommandListener(this);
            display.setCurrent(form);            
            return;
        }
        
        // Play Sound Command
        if (command == playSoundCommand)
        {            
            try 
            {
                // Each press closes the Player left from the last one, with its stream, and opens
                // a new stream and a new Player. A missing resource gives null, and nothing plays.
                if (player != null)
                {
                    player.close();
                }
                // Every name plays the same bundled clip, whichever name is shown.
                audioStream = getClass().getResourceAsStream( "/audio/Allah.amr" );
                if (audioStream != null) 
                {                    
                    // The player moves from unrealized through realize and prefetch to started. It
                    // is realized first because controls such as volume can be fetched only once
                    // the player is realized.
                    player = Manager.createPlayer(audioStream, "audio/amr");
                    player.addPlayerListener(this);
                    player.realize();
                    // getControl returns null when the device offers no volume control, so the
                    // level is then left as it is.
                    volumeControl = (VolumeControl) player.getControl("VolumeControl");
                    if (volumeControl != null) {
                        // 100 is the top of the 0 to 100 range that VolumeControl uses.
                        volumeControl.setLevel(100);
                    }
                    player.prefetch();
                    player.start();
                }
            }
            catch (IOException ioe) 
            {
                // An I/O or media failure, for example a device that cannot decode AMR, swaps the
                // current screen for the error page.
                this.showAudioError();
            }
            catch (javax.microedition.media.MediaException me) 
            {        
                this.showAudioError();
            }

            return;            
        }

        // Stop Sound Command
        if (command == stopSoundCommand)
        {            
            try 
            {                                    
                // When nothing has been played, player is null, and the NullPointerException below
                // is ignored. Stopping a closed player gives an IllegalStateException, which is
                // ignored too.
                player.stop();
            }
            catch (IllegalStateException ise) 
            {
            }
            catch (javax.microedition.media.MediaException me) 
            {
            }
            catch (NullPointerException ne) 
            {
            }

            return;            
        }

        // Start Command        
        if (command == startCommand)
        {    
            form = new Form("99 Names of Allah");
            // The calendar starts at the current time, and each field below is then overwritten to
            // give midnight of a fixed day.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
            calendar.set(Calendar.DAY_OF_MONTH, 20);
            calendar.set(Calendar.YEAR, 2009);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // Now we have to start the Application
            Date currentDate = new Date();
            Date demoDate = calendar.getTime();
            // Compares the times in milliseconds, so the copy counts as expired from the first
            // instant of the cutoff day.
            if (currentDate.getTime() >= demoDate.getTime()) 
            {
                expired = true;
                form.deleteAll();
                form.append("Your copy has expired. Please get a free update from www.islamic-apps.example alongwith lot of other FREE Islamic Softwares.");
                removeMainCommands();
                form.addCommand(okCommand);
                form.setCommandListener(this);
                display.setCurrent(form);    
            }
            if (!expired)
            {
                this.nameLoader = new NameLoader();
                // Show first Name List
                showNameList();
            }
        }   
    }
}
