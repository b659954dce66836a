/*
 * Drives HiShredderMain through its command method and reads back each element's printed state,
 * with user.home pointed at a fresh temporary folder and standard output captured as UTF-8.
 * Shredding runs on a thread, so results are awaited with waitFor rather than read at once. Jobs
 * that end the JVM, namely quit, close and the self-quitting auto mode, run in a child JVM started
 * by run; keys feeds its input and the screen file holds its output. Settings persist between
 * launches in the same home, which several tests rely on by launching twice.
 */
import com.apple.cocoa.foundation.NSUserDefaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.attribute.UserDefinedFileAttributeView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each job through the program as HiShredderMain builds it, driven by typed lines.
 */
public class HiShredderMainTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    HiShredderMain program;
    File home;
    /**
     * The real standard output, kept so that tearDown can restore it after setUp replaces it.
     */
    PrintStream console = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Receives the child JVM's combined output, inside home.
     */
    File screen;
    PrintStream keys;

    @Before
    public void setUp() throws Exception {
        home = folder.newFolder("home");
        screen = new File(home, "screen");
        // Set before any launch, so each test's defaults file is created in its own home folder.
        System.setProperty("user.home", home.getPath());
        // Autoflush and UTF-8 let output() see each printed line at once and decode non-ASCII
        // titles.
        System.setOut(new PrintStream(out, true, "UTF-8"));
    }

    @After
    public void tearDown() {
        System.setOut(console);
    }

    void launch(String... args) throws Exception {
        // Each call builds a new program, and the shared NSApplication then takes the new shredder
        // as its delegate.
        program = new HiShredderMain();
        program.launch(args);
    }

    void type(String... lines) {
        // Lines go straight to command, outside main's catch, so any exception fails the test.
        for (String line : lines) program.command(line);
    }

    String look(String name) {
        // Mirrors the look command: the slot is shown as its state number and other elements
        // through toString; a name not in elements throws.
        return name.equals("slot") ? "state " + program.slot.state() : program.elements.get(name).toString();
    }

    String output() {
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    File file(String name, String text) throws Exception {
        File f = new File(folder.getRoot(), name);
        // Parent folders are created, so a name such as d/b.doc also creates the folder d.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    // Waits for what the shred thread leaves behind, then for the thread to end.
    static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 200 polls of 50 ms, about 10 seconds, before the assertion fails.
        for (int i = 0; i < 200 && !done.call(); i++) Thread.sleep(50);
        assertTrue(done.call());
        Thread.sleep(200);
    }

    // The files renamed and kept (delete mode) in the test folder, oldest first.
    File[] kept() {
        // The filter keeps names made only of digits, dots and E, and the sort is numeric, so 9
        // comes before 10, which string order would reverse.
        File[] files = folder.getRoot().listFiles((dir, name) -> name.matches("[0-9.E]+"));
        Arrays.sort(files, Comparator.comparingDouble(f -> Double.parseDouble(f.getName())));
        return files;
    }

    // A file's resource fork, as the library keeps it.
    static UserDefinedFileAttributeView attributes(File file) {
        return Files.getFileAttributeView(file.toPath(), UserDefinedFileAttributeView.class);
    }

    static String fork(File file) throws Exception {
        // The buffer is sized from the attribute first, so the whole fork is read.
        ByteBuffer data = ByteBuffer.allocate(attributes(file).size("com.apple.ResourceFork"));
        attributes(file).read("com.apple.ResourceFork", data);
        return new String(data.array(), StandardCharsets.UTF_8);
    }

    // The program in a JVM of its own, for the jobs that end it; its typed lines go to keys. As root
    // it runs without the capabilities that pass over file permissions, as a user's program would.
    Process run(String... args) throws Exception {
        // When running as root, the command is prefixed with setpriv; otherwise it starts directly
        // with java.
        List<String> command = new ArrayList<String>(System.getProperty("user.name").equals("root")
                ? List.of("setpriv", "--bounding-set=-dac_read_search,-dac_override") : List.of());
        command.addAll(List.of(System.getProperty("java.home") + "/bin/java",
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), "HiShredderMain"));
        command.addAll(List.of(args));
        // Error output is merged into screen, and nothing reads the child's output while it runs,
        // so tests poll the file instead.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(screen).start();
        // Autoflush sends each println to the child's input at once.
        keys = new PrintStream(process.getOutputStream(), true, "UTF-8");
        return process;
    }

    @Test
    public void firstLaunchSeedsTheDefaultsAndShowsTheWindow() throws Exception {
        // No defaults exist yet in the fresh home, so this launch stores the first values.
        launch();
        NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
        assertEquals(131, defaults.integerForKey("DefaultID"));
        assertEquals("HellowPeepingTom", defaults.stringForKey("CoverData"));
        assertTrue(defaults.booleanForKey("WriteMode"));
        assertTrue(new File(home, "Library/Preferences/HiShredder.defaults").exists());
        assertEquals("shown alpha 1.0", look("shredderWindow"));
        assertEquals("\"0\"", look("fileCounter"));
        assertEquals("\"0\"", look("shredCounter"));
        assertEquals("state 0 image greenDimLED", look("autoButton"));
    }

    @Test
    public void dragShowsTheFirstNameAndIdlesUntilItLeaves() throws Exception {
        launch();
        File a = file("a.txt", "a"), b = file("b.txt", "b");
        // Two files are dragged, and the name field shows the first.
        type("drag " + a + " " + b);
        assertEquals("\"a.txt\"", look("fileNameText"));
        assertEquals("state 1", look("slot"));
        assertEquals("animating", look("idleIndicator"));
        // While idle, the Idle sound repeats; 1.5 seconds is expected to give at least two of
        // them.
        Thread.sleep(1500);
        // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // counts occurrences: two occurrences give three pieces.
        assertTrue(output().split("sound Idle", -1).length - 1 >= 2);
        type("leave");
        assertEquals("state 0", look("slot"));
        assertEquals("stopped", look("idleIndicator"));
        assertEquals("\"\"", look("fileNameText"));
        assertTrue(output().endsWith("sound Stop\n"));
    }

    @Test
    public void dropAndShredButtonShredFilesThenTheirFolder() throws Exception {
        launch();
        File a = file("a.txt", "secret"), b = file("d/b.doc", "secret");
        // A file and a folder are dragged together; drop queues them and shredButton starts the
        // shred.
        type("drag " + a + " " + b.getParentFile(), "drop", "shredButton");
        waitFor(() -> look("fileCounter").equals("\"2\""));
        // Only the home folder is left: a.txt, b.doc and the folder d are all gone, and the
        // counters count the two files.
        assertEquals(List.of("home"), List.of(folder.getRoot().list()));
        assertEquals("\"2\"", look("shredCounter"));
        assertEquals("state 0", look("slot"));
        assertEquals("stopped", look("shredIndicator"));
        assertTrue(output().contains("sound Shred\nsound Stop\n"));
    }

    @Test
    public void autoModeShredsOnDropAndButtonsCancelWaitingFiles() throws Exception {
        launch();
        File a = file("a.txt", "secret");
        // Pushing autoButton while files wait cancels them and leaves auto mode off.
        type("drag " + a, "drop", "autoButton");
        assertEquals("state 0", look("slot"));
        assertEquals("state 0 image greenDimLED", look("autoButton"));
        // idleButton also cancels the waiting file, which keeps its content.
        type("drag " + a, "drop", "idleButton");
        assertEquals("state 0", look("slot"));
        assertEquals("secret", new String(Files.readAllBytes(a.toPath()), StandardCharsets.UTF_8));

        // A push with nothing waiting turns auto mode on, and a drop then shreds without
        // shredButton.
        type("autoButton");
        assertEquals("state 0 image greenLED", look("autoButton"));
        type("drag " + a, "drop");
        waitFor(() -> !a.exists() && look("fileCounter").equals("\"1\""));
    }

    @Test
    public void unshreddableFileOpensTheErrorDrawerUntilCleared() throws Exception {
        launch();
        File a = file("a.txt", "secret");
        type("drag " + a, "drop");
        // The file vanishes between drop and shred, so the shred fails and the error drawer opens.
        a.delete();
        type("shredButton");
        waitFor(() -> look("errorDrawer").equals("open"));
        assertEquals("\"書き込み不可\"", look("errorText"));
        // With the error pending, close leaves the window shown and a new drag is refused.
        type("close", "drag " + file("b.txt", "b"));
        assertEquals("shown alpha 1.0", look("shredderWindow"));
        assertEquals("state 0", look("slot"));
        // errorButton closes the drawer, clears the text and disables itself.
        type("errorButton");
        assertEquals("closed", look("errorDrawer"));
        assertEquals("\"\"", look("errorText"));
        assertEquals("state 0 disabled", look("errorButton"));
    }

    @Test
    public void openedFilesWaitForTheShredButtonOrShredInAutoMode() throws Exception {
        File a = file("a.txt", "secret");
        // A path on the command line is queued before launch completes and waits as a dropped file
        // would.
        launch(a.getPath());
        assertEquals("\"a.txt\"", look("fileNameText"));
        assertEquals("state 1", look("slot"));
        // idleButton cancels the waiting file, so it survives.
        type("idleButton");
        assertTrue(a.exists());

        launch();
        // Auto mode is turned on in the new program before open, so the opened file is shredded at
        // once; the missing path only prints a message.
        type("autoButton", "open " + a, "open " + new File(folder.getRoot(), "none"));
        waitFor(() -> !a.exists() && look("fileCounter").equals("\"1\""));
        assertTrue(output().contains("no such file: "));
    }

    @Test
    public void hideMenuHidesAndShowsTheWindow() throws Exception {
        launch();
        type("hideMenu");
        assertEquals("hidden alpha 1.0", look("shredderWindow"));
        assertEquals("\"HiShredder画面を表示\"", look("hideMenu"));
        type("hideMenu");
        assertEquals("shown alpha 1.0", look("shredderWindow"));
        assertEquals("\"HiShredder画面を隠す\"", look("hideMenu"));
    }

    @Test
    public void copyrightAndModelMenusOpenThePageOnlyOnTheDefaultAnswer() throws Exception {
        launch();
        // setIn takes effect because nextLine makes a new reader whenever System.in changes. The
        // first alert receives the first line, a title other than the default, and the second
        // alert receives the empty line, which counts as the default answer.
        System.setIn(new ByteArrayInputStream("中止\n\n".getBytes(StandardCharsets.UTF_8)));
        type("copyrightMenu");
        assertFalse(output().contains("open "));
        type("modelMenu");
        // Only the default answer prints the open line with the page address.
        assertTrue(output().endsWith("open http://www.geocities.jp/sampleuser/HiShredder/support.html\n"));
    }

    @Test
    public void preferencesPanelEnablesEstablishOnlyForChanges() throws Exception {
        launch();
        type("preferencesMenu");
        assertEquals("shown alpha 1.0", look("prefPanel"));
        assertEquals("state 1", look("soundSwitch"));
        assertEquals("\"HellowPeepingTom\"", look("coverText"));
        // The extension field shows the stored names in quoted form and is disabled while
        // extension mode is off.
        assertEquals("\"\"doc\",\"rtf\",\"cwk\",\"txt\"\" disabled", look("extendNameText"));
        assertEquals("state 0 disabled", look("establishButton"));
        // establishButton is enabled while a value differs from the stored one, and disabled again
        // once it matches.
        type("deleteSwitch 1");
        assertEquals("state 0", look("establishButton"));
        type("deleteSwitch 0");
        assertEquals("state 0 disabled", look("establishButton"));
        // The extension mode switch enables the matrix, which keeps its row.
        type("extendModeSwitch 1");
        assertEquals("row 0", look("extendModeMatrix"));
        type("extendModeSwitch 0");
        assertEquals("row 0 disabled", look("extendModeMatrix"));
        // The slider changes the window's alpha at once; cancelButton restores it and hides the
        // panel.
        type("alphaSlider 0.5");
        assertEquals("shown alpha 0.5", look("shredderWindow"));
        type("cancelButton");
        assertEquals("shown alpha 1.0", look("shredderWindow"));
        assertEquals("hidden alpha 1.0", look("prefPanel"));
    }

    @Test
    public void establishedSettingsReachTheShredderAndTheNextLaunch() throws Exception {
        launch();
        // establishButton stores sound off, delete mode on, names hidden and alpha 0.8.
        type("preferencesMenu", "soundSwitch 0", "deleteSwitch 1", "nameSwitch 0", "alphaSlider 0.8",
                "establishButton");
        // 100 bytes need 7 cover blocks of 16, that is 112 bytes, more than the file's own length.
        File a = file("a.txt", "x".repeat(100));
        // Cleared so that the sound check below sees only this drag and shred.
        out.reset();
        type("drag " + a);
        // With nameSwitch off, the drag shows no name.
        assertEquals("\"\"", look("fileNameText"));
        type("drop", "shredButton");
        waitFor(() -> look("fileCounter").equals("\"1\""));
        assertFalse(output().contains("sound"));
        // 100 bytes under the 16-character cover: 7 blocks.
        assertEquals("HellowPeepingTom".repeat(7), new String(Files.readAllBytes(kept()[0].toPath())));

        // A second launch reads back what was established.
        launch();
        assertEquals("shown alpha 0.8", look("shredderWindow"));
        type("preferencesMenu");
        assertEquals("state 1", look("deleteSwitch"));
        assertEquals("state 0", look("soundSwitch"));
        // A 4-character cover on the 6-byte file b gives 2 blocks, ABCDABCD; the kept file of a
        // stays, so there are 2 kept files.
        type("coverText ABCD", "establishButton");
        File b = file("b.txt", "secret");
        type("drag " + b, "drop", "shredButton");
        waitFor(() -> look("fileCounter").equals("\"1\""));
        assertEquals(2, kept().length);
        assertEquals("ABCDABCD", new String(Files.readAllBytes(kept()[1].toPath())));
    }

    @Test
    public void checkedWriteSwitchStoresWriteModeFalseAndNothingIsOverwritten() throws Exception {
        launch();
        // Checking writeSwitch stores WriteMode false, which turns overwriting off; delete mode
        // keeps the file so it can be inspected.
        type("preferencesMenu", "writeSwitch 1", "deleteSwitch 1", "establishButton");
        assertFalse(NSUserDefaults.standardUserDefaults().booleanForKey("WriteMode"));
        File a = file("a.txt", "secret");
        type("drag " + a, "drop", "shredButton");
        waitFor(() -> look("fileCounter").equals("\"1\""));
        assertEquals("\"0\"", look("shredCounter"));
        // The kept file is empty and the shred counter stays at 0, while the file counter counts
        // the file.
        assertEquals(0, kept()[0].length());
    }

    @Test
    public void extensionModesPickTheFilesToOverwrite() throws Exception {
        launch();
        // Matrix row 0 is stored as ExtendMode 1; with txt listed, only a.txt is overwritten.
        type("preferencesMenu", "deleteSwitch 1", "extendModeSwitch 1", "extendModeMatrix 0",
                "extendNameText txt", "establishButton");
        assertEquals(1, NSUserDefaults.standardUserDefaults().integerForKey("ExtendMode"));
        type("drag " + file("a.txt", "secret") + " " + file("b.doc", "secret"), "drop", "shredButton");
        waitFor(() -> look("fileCounter").equals("\"2\""));
        assertEquals("\"1\"", look("shredCounter"));

        // Row 1 is stored as ExtendMode 2, so now only d.doc, whose extension is not listed, is
        // overwritten.
        type("preferencesMenu", "extendModeMatrix 1", "establishButton");
        assertEquals(2, NSUserDefaults.standardUserDefaults().integerForKey("ExtendMode"));
        type("drag " + file("c.txt", "secret") + " " + file("d.doc", "secret"), "drop", "shredButton");
        waitFor(() -> look("fileCounter").equals("\"4\""));
        assertEquals("\"2\"", look("shredCounter"));
        File[] kept = kept();
        // In shred order a, b, c, d, the two overwritten files hold one 16-byte block for their 6
        // bytes, and the others are empty.
        assertEquals(List.of(16L, 0L, 0L, 16L), List.of(kept[0].length(), kept[1].length(), kept[2].length(), kept[3].length()));
    }

    @Test
    public void quitSavesTheCountersForTheNextLaunch() throws Exception {
        File a = file("a.txt", "secret");
        // The quit job runs in a child JVM because terminate calls System.exit.
        Process process = run();
        // A single println carries three lines: drag, drop and shredButton.
        keys.println("drag " + a + "\ndrop\nshredButton");
        // The second stop sound ends the shred.
        waitFor(() -> Files.readString(screen.toPath()).contains("sound Stop\nsound Stop"));
        keys.println("quit");
        assertTrue(process.waitFor(10, TimeUnit.SECONDS));
        // terminate saved the defaults before exiting, so a launch here in the same home reads the
        // counter.
        launch();
        assertEquals("\"1\"", look("fileCounter"));
    }

    @Test
    public void closeBoxQuitsWithNoErrorPending() throws Exception {
        Process process = run();
        // With no error pending, closing the only window quits with exit code 0.
        keys.println("close");
        assertTrue(process.waitFor(10, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue());
    }

    @Test
    public void programStartedWithFilesInAutoModeShredsThemAndQuitsUnlessAPassFails() throws Exception {
        launch();
        // Auto mode is stored in the shared home's defaults before the child starts, so the child
        // reads it.
        type("preferencesMenu", "autoSwitch 1", "establishButton");
        File a = file("a.txt", "secret");
        // Started with a file in auto mode, the child shreds it and quits by itself.
        Process process = run(a.getPath());
        assertTrue(process.waitFor(20, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue());
        assertFalse(a.exists());

        // A folder that cannot be read, opened during the shred, fails the second pass: past the two
        // seconds before quitting, the program is still there, showing the error.
        File b = file("b.txt", "secret"), d = file("d/c.txt", "secret").getParentFile();
        // Made unreadable so that the pass fails; restored at the end so the temporary folder can
        // be removed.
        d.setReadable(false);
        process = run(b.getPath());
        keys.println("open " + d);
        assertFalse(process.waitFor(4, TimeUnit.SECONDS));
        // look and quit are typed only now, so the drawer state printed comes from the
        // still-running program.
        keys.println("look\nquit");
        assertTrue(process.waitFor(10, TimeUnit.SECONDS));
        assertTrue(Files.readString(screen.toPath()).contains("errorDrawer: open"));
        d.setReadable(true);
    }

    @Test
    public void resourceForkIsOverwrittenThroughTheLibrary() throws Exception {
        launch();
        type("preferencesMenu", "deleteSwitch 1", "establishButton");
        File a = file("a.txt", "secret");
        // The 20 bytes are written as the resource fork attribute, which the library reads as the
        // fork.
        attributes(a).write("com.apple.ResourceFork", ByteBuffer.wrap("R".repeat(20).getBytes()));
        type("drag " + a, "drop", "shredButton");
        waitFor(() -> look("fileCounter").equals("\"1\""));
        // 20 bytes take 2 cover blocks, 32 bytes.
        assertEquals("HellowPeepingTom".repeat(2), fork(kept()[0]));
        assertFalse(output().contains("No libHiResFile"));
    }

    @Test
    public void withNoLibraryAtItsPathTheForkIsLeftAlone() throws Exception {
        launch();
        type("preferencesMenu", "deleteSwitch 1", "establishButton");
        // Set after delete mode is established, so the second launch finds no library at this path
        // and says so.
        NSUserDefaults.standardUserDefaults().setObjectForKey(new File(home, "none").getPath(), "JNILibraryPath");
        launch();
        assertTrue(output().contains("No libHiResFile is found"));
        File a = file("a.txt", "secret");
        attributes(a).write("com.apple.ResourceFork", ByteBuffer.wrap("R".repeat(20).getBytes()));
        type("drag " + a, "drop", "shredButton");
        waitFor(() -> look("fileCounter").equals("\"1\""));
        // The fork keeps its 20 R bytes, while the 6-byte data is still overwritten with one
        // 16-byte block.
        assertEquals("R".repeat(20), fork(kept()[0]));
        assertEquals("HellowPeepingTom", new String(Files.readAllBytes(kept()[0].toPath())));
    }
}
