/*
 * Robolectric tests that pin down how FileUtils reads, writes, lists, renames, deletes and clears
 * files under the app's files folder and on app external storage. They also check how
 * StringExtractor pulls text from between two tags. The first test follows a full round trip:
 * write a record, find it by listing, read it back by folder and name, then extract its fields.
 */
package com.syteVio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.syteVio.app.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** FileUtils and StringExtractor, as the player writes records and the history/likes screens read them. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    /**
     * Internal folder names resolve under this context's getFilesDir(), as the path check in the
     * listing test shows.
     */
    private final Context c = RuntimeEnvironment.getApplication();

    /**
     * Reduces full paths to file names and sorts them, so the assertions do not depend on listing
     * order.
     */
    private String[] names(String[] paths) {
        String[] n = new String[paths.length];
        for (int i = 0; i < paths.length; i++) n[i] = new File(paths[i]).getName();
        Arrays.sort(n);
        return n;
    }

    @Test
    public void recordWrittenListedReadAndExtracted() {
        assertTrue(FileUtils.writeToInternalDirectory(c, "like", "甲.txt", "name(甲)id(7)pic(p.jpg)r(第1集)"));
        String[] paths = FileUtils.listFilesWithFilter(c, "like", false, f -> f.getName().endsWith(".txt"));
        assertEquals(1, paths.length);
        File f = new File(paths[0]);
        // Listing returns full paths, so the record is read back through its parent folder name
        // and its file name.
        String content = FileUtils.readFromInternalDirectory(c, f.getParentFile().getName(), f.getName());
        assertEquals("甲", StringExtractor.extract(content, "name(", ")"));
        assertEquals("7", StringExtractor.extract(content, "id(", ")"));
        assertEquals("第1集", StringExtractor.extract(content, "r(", ")"));
    }

    @Test
    public void readsAssetLineByLine() {
        String txt = FileUtils.readFileFromAssets(c, "app.txt");
        // Reading an asset ends every line with "\n", so the JSON ends in "}\n". A missing asset
        // gives "".
        assertTrue(txt.startsWith("{\"appUrl\":\"http://127.0.0.1:8087/\""));
        assertTrue(txt.endsWith("}\n"));
        assertEquals("", FileUtils.readFileFromAssets(c, "none.txt"));
    }

    @Test
    public void writeReadCheckDeleteRenameAndSize() throws Exception {
        assertTrue(FileUtils.writeToInternalDirectory(c, "d/e", "a.txt", "long old text\r\nx"));
        // The second write replaces the file. None of the longer first text remains, and "\r\n" is
        // read back as "\n" with a newline after the last line.
        assertTrue(FileUtils.writeToInternalDirectory(c, "d/e", "a.txt", "1\r\n2"));
        assertEquals("1\n2\n", FileUtils.readFromInternalDirectory(c, "d/e", "a.txt"));
        // Size is the stored bytes: "1\r\n2" is 4 bytes.
        assertEquals(4, FileUtils.getFileSize(c, "d/e", "a.txt"));
        // -1 is returned both for a folder and for a missing file.
        assertEquals(-1, FileUtils.getFileSize(c, "d", "e"));
        assertEquals(-1, FileUtils.getFileSize(c, "d/e", "b.txt"));
        assertEquals("", FileUtils.readFromInternalDirectory(c, "d/e", "b.txt"));

        // Renaming a missing file returns false.
        assertFalse(FileUtils.renameFile(c, "d/e", "b.txt", "c.txt"));
        assertTrue(FileUtils.renameFile(c, "d/e", "a.txt", "b.txt"));
        assertFalse(FileUtils.fileExists(c, "d/e", "a.txt"));
        assertTrue(FileUtils.fileExists(c, "d/e", "b.txt"));
        assertEquals("1\n2\n", FileUtils.readFromInternalDirectory(c, "d/e", "b.txt"));

        assertTrue(FileUtils.deleteFile(c, "d/e", "b.txt"));
        assertFalse(FileUtils.fileExists(c, "d/e", "b.txt"));
        // A second delete of the same file returns false.
        assertFalse(FileUtils.deleteFile(c, "d/e", "b.txt"));

        // a plain file where the folder should be: the folder can't be made
        Files.write(new File(c.getFilesDir(), "plain").toPath(), new byte[]{1});
        assertFalse(FileUtils.writeToInternalDirectory(c, "plain/sub", "a.txt", "x"));
    }

    @Test
    public void clearsFolderWithAndWithoutItself() {
        FileUtils.writeToInternalDirectory(c, "ls", "a.txt", "a");
        FileUtils.writeToInternalDirectory(c, "ls/sub/deep", "b.txt", "b");
        // With false, the folder stays but is emptied, including nested subfolders.
        assertTrue(FileUtils.clearDirectory(c, "ls", false));
        File ls = FileUtils.getInternalDirectory(c, "ls");
        assertTrue(ls.isDirectory());
        assertEquals(0, ls.list().length);

        FileUtils.writeToInternalDirectory(c, "ls/sub", "b.txt", "b");
        assertTrue(FileUtils.clearDirectory(c, "ls", true));
        assertFalse(ls.exists());
        // With true, the folder itself is removed. Clearing a folder that no longer exists still
        // returns true.
        assertTrue(FileUtils.clearDirectory(c, "ls", true));
    }

    @Test
    public void listsFlatOrRecursiveWithOrWithoutFilter() {
        FileUtils.writeToInternalDirectory(c, "l", "a.txt", "a");
        FileUtils.writeToInternalDirectory(c, "l", "b.jpg", "b");
        FileUtils.writeToInternalDirectory(c, "l/sub", "c.txt", "c");
        assertArrayEquals(new String[]{"a.txt", "b.jpg"}, names(FileUtils.listFiles(c, "l", false)));
        // A recursive listing also returns files in subfolders, but not the subfolders themselves.
        assertArrayEquals(new String[]{"a.txt", "b.jpg", "c.txt"}, names(FileUtils.listFiles(c, "l", true)));
        assertArrayEquals(new String[]{"a.txt", "c.txt"},
                names(FileUtils.listFilesWithFilter(c, "l", true, f -> f.getName().endsWith(".txt"))));
        assertTrue(FileUtils.listFiles(c, "l", false)[0].startsWith(c.getFilesDir().getAbsolutePath() + "/l/"));
        // A missing folder gives an empty array.
        assertEquals(0, FileUtils.listFiles(c, "none", true).length);
    }

    @Test
    public void extensionAndBaseName() {
        // The extension is the text after the last dot. No dot gives an empty extension and the
        // whole name, and null gives "" for both.
        assertEquals("gz", FileUtils.getFileExtension("a.tar.gz"));
        assertEquals("a.tar", FileUtils.getFileNameWithoutExtension("a.tar.gz"));
        assertEquals("", FileUtils.getFileExtension("readme"));
        assertEquals("readme", FileUtils.getFileNameWithoutExtension("readme"));
        assertEquals("", FileUtils.getFileExtension(null));
        assertEquals("", FileUtils.getFileNameWithoutExtension(null));
    }

    @Test
    public void writesToAppExternalStorageOnlyWhenMounted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With media removed, the write returns false. Once mounted, it writes UTF-8 text under
        // getExternalFilesDir(type)/folder/name.
        assertFalse(FileUtils.writeToExternalStorage(c, Environment.DIRECTORY_DOCUMENTS, "x", "a.txt", "hi"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(FileUtils.writeToExternalStorage(c, Environment.DIRECTORY_DOCUMENTS, "x", "a.txt", "hi"));
        File f = new File(c.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "x/a.txt");
        assertEquals("hi", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
    }

    @Test
    public void extractsBetweenTags() {
        // An unclosed start tag, a missing start tag or null text all give "".
        assertEquals("", StringExtractor.extract("id(7", "id(", ")"));
        assertEquals("", StringExtractor.extract("7)", "id(", ")"));
        assertEquals("", StringExtractor.extract(null, "id(", ")"));
        // the end tag is looked for after the start tag
        assertEquals("7", StringExtractor.extract(")id(7)", "id(", ")"));
        // Each complete pair is collected in order, and the unclosed "<a>3" at the end is dropped.
        assertEquals(Arrays.asList("1", "2"), StringExtractor.extractAll("<a>1</a>-<a>2</a><a>3", "<a>", "</a>"));
        assertEquals(Arrays.asList(), StringExtractor.extractAll("1</a>", "<a>", "</a>"));
        assertEquals(Arrays.asList(), StringExtractor.extractAll(null, "<a>", "</a>"));
    }
}
