/*
 * Writes a one-entry resource pack into the test class-path root. It then loads the pack back
 * through ResourceLoader.loadStringTable and checks the strings by index, including the empty one
 * at 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class ResourcePackTest {

    /** Writes pack /RP60.rp with one string table entry, the format readHeader reads. */
    private static void writePack(String[] strings) throws Exception {
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(table);
        // The entry holds the string count as a 2-byte char, then each string in modified UTF-8
        // with its own length prefix.
        out.writeChar(strings.length);
        for (int i = 0; i < strings.length; i++) {
            out.writeUTF(strings[i]);
        }
        byte[] entry = table.toByteArray();
        ByteArrayOutputStream pack = new ByteArrayOutputStream();
        out = new DataOutputStream(pack);
        // The header is a 0 byte, an entry count of 1, the entry length as a short, another 0
        // byte, then the length again as an int, followed by the data.
        out.write(0);
        out.writeChar(1);
        out.writeShort(entry.length);
        out.write(0);
        out.writeInt(entry.length);
        out.write(entry);
        File dir = new File(ResourcePackTest.class.getResource("/").toURI());
        FileOutputStream file = new FileOutputStream(new File(dir, "RP60.rp"));
        file.write(pack.toByteArray());
        file.close();
    }

    @Test
    public void stringTableIsReadFromAPack() throws Exception {
        writePack(new String[] {"", "Play", "Hello darts"});
        // 60 << 10 = 61440 puts the pack number 60 of RP60.rp above the low 10 bits. Those bits
        // are 0 here, the pack's only entry.
        StringTable table = ResourceLoader.loadStringTable(60 << 10);
        assertEquals("Play", table.getString(1));
        assertEquals("Hello darts", table.getString(2));
        assertEquals("", table.getString(0));
    }
}
