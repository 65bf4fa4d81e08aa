/*
 * Checks the file helpers the native game uses for saves: folder creation through both LDJniHelper
 * and LDFacebookHelper, keyedArchiverCopyFile, and deleteFile. Everything works inside a JUnit
 * temporary folder that is removed after each test.
 */
package com.belvirex.cakelegend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;

@RunWith(AppTestRunner.class)
public class FilesTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void copiesASaveIntoNewFoldersAndDeletesIt() throws Exception
    {
        Game.start();
        File saves = new File(temp.getRoot(), "game/saves");
        File photos = new File(temp.getRoot(), "facebook/photos");
        // Both paths have a missing parent, so folder creation must make every level.
        LDJniHelper.createFolderIfNotExist(saves.getPath());
        LDFacebookHelper.createFolderIfNotExist(photos.getPath());
        assertTrue(saves.isDirectory() && photos.isDirectory());

        // An archive, copied over an older and longer copy.
        byte[] archive = "<plist><dict><key>level</key><integer>12</integer></dict></plist>".getBytes("UTF-8");
        File from = new File(temp.getRoot(), "state.plist");
        File to = new File(saves, "state.plist");
        Files.write(from.toPath(), archive);
        // The older 100-byte copy is longer than the archive, so an exact match afterwards shows
        // the copy replaced the whole file rather than writing over its start.
        Files.write(to.toPath(), new byte[100]);

        assertTrue(LDJniHelper.keyedArchiverCopyFile(from.getPath(), to.getPath()));
        assertArrayEquals(archive, Files.readAllBytes(to.toPath()));

        LDJniHelper.deleteFile(to.getPath());
        assertFalse(to.exists());
    }

    @Test
    public void aBinaryArchiveIsCopiedByteForByte() throws Exception
    {
        // Holds zero, newline and high-bit bytes, so any text decoding or line-ending change
        // during the copy would alter them.
        byte[] archive = { 'b', 'p', 'l', 'i', 's', 't', '0', '0', (byte) 0xD1, (byte) 0xFF, 0, (byte) 0x80, '\n', (byte) 0xC3 };
        File from = new File(temp.getRoot(), "state.bplist");
        File to = new File(temp.getRoot(), "copy.bplist");
        Files.write(from.toPath(), archive);

        assertTrue(LDJniHelper.keyedArchiverCopyFile(from.getPath(), to.getPath()));
        assertArrayEquals(archive, Files.readAllBytes(to.toPath()));
    }

    @Test
    public void aMissingSourceOrAFolderCopiesNothing() throws Exception
    {
        File to = new File(temp.getRoot(), "copy.plist");

        assertFalse(LDJniHelper.keyedArchiverCopyFile(new File(temp.getRoot(), "none.plist").getPath(), to.getPath()));
        // A folder as the source also returns false, and neither failed copy leaves a file at the
        // destination.
        assertFalse(LDJniHelper.keyedArchiverCopyFile(temp.getRoot().getPath(), to.getPath()));
        assertFalse(to.exists());
    }
}
