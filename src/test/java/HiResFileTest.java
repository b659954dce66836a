/*
 * Exercises HiResFile's native calls on files in a temporary folder: renaming, reading and writing
 * the resource fork through create, open, offsets and close, and storing resources under a pair of
 * numbers in the current resource file. The int-returning calls checked here give 0 when they
 * cannot act, and otherwise return a non-zero result or a byte count.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * HiResFile's own calls, on the library that the build installs at DEFINE.DEFLIBPATH.
 */
public class HiResFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void renameKeepsTheFolder() throws Exception {
        HiResFile file = new HiResFile(folder.newFile("a").getPath());
        assertTrue(file.isExist());
        // renameTo takes a bare name, and the new file stays in the same folder; this handle keeps
        // the old path, which no longer exists.
        assertTrue(file.renameTo("b"));
        assertFalse(file.isExist());
        assertTrue(new File(folder.getRoot(), "b").exists());
    }

    @Test
    public void forkOffsetsFollowTheCountsAndClampToTheFork() throws Exception {
        HiResFile file = new HiResFile(folder.newFile("a").getPath());
        assertFalse(file.haveFork());
        // Writing before the fork is created or opened writes nothing.
        assertEquals(0, file.writeFork("abcd".getBytes(), 4));
        assertNotEquals(0, file.createFork());
        assertTrue(file.haveFork());
        // A second create, on a file that already has a fork, returns 0.
        assertEquals(0, new HiResFile(file.filePath()).createFork());
        assertEquals(4, file.writeFork("abcd".getBytes(), 4));
        // Writes follow one another, so the fork now holds abcdef, 6 bytes.
        assertEquals(2, file.writeFork("ef".getBytes(), 2));
        file.closeFork();
        // After closeFork, reads return 0 until openFork is called.
        assertEquals(0, file.readFork(new byte[4], 4));

        assertNotEquals(0, file.openFork());
        assertEquals(6, file.forkSize());
        // Offsets clamp to the fork: 10 becomes its size, 6, and -1 becomes 0.
        assertEquals(6, file.setReadOffset(10));
        assertEquals(0, file.setReadOffset(-1));
        byte[] data = new byte[4];
        assertEquals(4, file.readFork(data, 4));
        // The second read returns only the 2 bytes left, ef, written over the buffer's first two
        // bytes, so the cd from the first read remains.
        assertEquals(2, file.readFork(data, 4));
        assertArrayEquals("efcd".getBytes(), data);
        // 9 is clamped to 6, so XYZ is appended at the end with no gap, giving 9 bytes.
        assertEquals(6, file.setWriteOffset(9));
        assertEquals(3, file.writeFork("XYZ".getBytes(), 3));
        file.closeFork();
        file.openFork();
        assertEquals(9, file.forkSize());
        assertEquals(9, file.readFork(data = new byte[9], 9));
        assertArrayEquals("abcdefXYZ".getBytes(), data);
    }

    @Test
    public void resourcesOfTheCurrentResourceFile() throws Exception {
        String path = new File(folder.getRoot(), "r").getPath();
        HiResFile file = new HiResFile(path);
        // The path does not exist yet, so write and open both return 0 before create.
        assertEquals(0, file.write("abc".getBytes(), 3, 1, 128));
        assertEquals(0, file.open());
        assertNotEquals(0, file.create());
        assertEquals(3, file.write("abc".getBytes(), 3, 1, 128));
        // Sizes are kept per pair of numbers; a pair never written has size 0.
        assertEquals(3, file.getSize(1, 128));
        assertEquals(0, file.getSize(1, 129));

        HiResFile again = new HiResFile(path);
        assertEquals(0, again.read(new byte[8], 8, 1, 128));
        assertNotEquals(0, again.open());
        byte[] data = new byte[8];
        // The count returned is the resource's 3 bytes, not the 8 asked for.
        assertEquals(3, again.read(data, 8, 1, 128));
        assertArrayEquals("abc".getBytes(), Arrays.copyOf(data, 3));
        again.close();
        assertEquals(0, again.read(data, 8, 1, 128));
    }
}
