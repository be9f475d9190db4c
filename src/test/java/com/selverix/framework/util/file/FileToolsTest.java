/*
 * Checks FileListing, which collects the files under a directory filtered by an optional include
 * pattern and an optional exclude pattern, and the Writer and Reader pair that store an object in
 * a file and load it again.
 */
package com.selverix.framework.util.file;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileToolsTest {

    @Test
    void fileListingAppliesIncludeAndExcludePatterns(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("sub"));
        for (String f : new String[] { "test1.txt", "test2.dat", "other.txt", "sub/test3.dat" }) {
            Files.createFile(dir.resolve(f));
        }
        // With no pattern every file is returned, including the one in the subdirectory, and the
        // directory itself is not.
        assertEquals(List.of("other.txt", "sub/test3.dat", "test1.txt", "test2.dat"), names(dir, new FileListing("" + dir)));
        // A pattern without a directory part matches only top-level names, so sub/test3.dat is
        // left out.
        assertEquals(List.of("test1.txt", "test2.dat"), names(dir, new FileListing("" + dir, "test*.*")));
        assertEquals(List.of("sub/test3.dat", "test2.dat"), names(dir, new FileListing("" + dir, "**/test*.*", "*.txt")));
    }

    static List<String> names(Path dir, FileListing listing) {
        // Paths are made relative to the temporary directory and sorted, so the expected lists do
        // not depend on the order getFiles returns.
        return Arrays.stream(listing.getFiles()).map(File::toPath).map(p -> dir.relativize(p).toString())
            .sorted().collect(Collectors.toList());
    }

    @Test
    void writerWritesAnObjectThatReaderReadsBack(@TempDir Path dir) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("test", "This is the object in the Map");
        String path = dir.resolve("obj.ser").toString();
        new Writer().writeObject(path, map);
        // equals on HashMap compares entries, so the map read back only needs the same key and
        // value.
        assertEquals(map, Reader.getObject(path));
    }
}
