/*
 * Turns two text sources into binary resource packs in a fixed order, collecting everything in
 * static tables first and writing files only at the end. Strings are read before the sprite script
 * runs, because labels written "@n" look string n up. Fonts, the script and the card sets register
 * Defs, Sheets and atlas Regions. Each atlas is then packed, which gives every Region its x and y,
 * and only after that can the frame tables, which store those positions, be serialised. Palette
 * patches come last, since they parse the finished atlas PNGs, and every entry goes through put,
 * which rejects a pack and entry pair used twice.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Builds the resource packs /RP&lt;n&gt;.rp of src/main/resources from the text
 * sources in tools/packs: strings.txt (string n on line n+1) and sprites.txt
 * (sprite geometry). Fonts are rendered from DejaVu Sans (fonts-dejavu-core).
 * Run from the repository root: java tools/PackGen.java (JDK 11+), or
 * javac -d /tmp/pg tools/PackGen.java &amp;&amp; java -cp /tmp/pg PackGen (JDK 8).
 * The output is deterministic; commit the .rp files it writes.
 *
 * Formats are the ones the game's readers define: PagedResourceReader.readHeader
 * (pack), StringTable (strings), ResourceLoader.decodeSprites (sprite defs: a
 * PNG entry and ten 2-byte frame fields in columns), SpriteSheet.load
 * (animations, shapes, rects, durations) and SoundPlayer (flag 0 = MIDI).
 */
public class PackGen {
    /**
     * font() loads files by this absolute path and throws with an install hint if one is absent.
     */
    static final String FONT_DIR = "/usr/share/fonts/truetype/dejavu/";
    static List<String> strings = new ArrayList<String>();
    /**
     * Pack number to entry number to bytes; TreeMaps keep entries sorted, and packBytes relies on
     * that through lastKey.
     */
    static Map<Integer, Map<Integer, byte[]>> packs = new TreeMap<Integer, Map<Integer, byte[]>>();
    /**
     * Pack number to PNG entry number to atlas, created on demand by atlas().
     */
    static Map<Integer, Map<Integer, Atlas>> atlases = new TreeMap<Integer, Map<Integer, Atlas>>();
    /**
     * Both lists are filled in creation order and serialised by main after the atlases are packed.
     */
    static List<Defs> allDefs = new ArrayList<Defs>();
    static List<Sheet> allSheets = new ArrayList<Sheet>();
    /**
     * p[0] pack and p[1] the entry the patch is stored as; p[2] names the atlas whose PLTE is
     * recoloured; p[3] is an RGB value with no alpha.
     */
    static List<Object[]> patches = new ArrayList<Object[]>(); // {pack, entry, png entry, rgb}

    // ---------------------------------------------------------------- model

    /** One image region of an atlas: painted once, shared by the frames that show it. */
    static abstract class Region {
        /**
         * w and h are set by the creator (plain colour Boxes may grow in Script.frame); x and y
         * stay 0 until pack() places the region.
         */
        int w, h, x, y;
        abstract void paint(int[] px, int stride);
    }

    /**
     * One PNG entry; regions are keyed by a string so frames showing the same image share one
     * painted region, and png is filled by main after pack().
     */
    static class Atlas {
        int pack, entry;
        Map<String, Region> regions = new LinkedHashMap<String, Region>();
        byte[] png;
    }

    /**
     * The ten fields are written column by column by defsBytes, which replaces v[2] and v[3] with
     * the region's atlas position; a null region gives 0, 0.
     */
    static class Frame {
        int[] v = new int[10]; // originX, originY, sourceX, sourceY, w, h, padX, padY, boundsW, boundsH
        Region region;
    }

    /**
     * index maps a frame's description key to its frame number so Script.frame reuses an equal
     * frame instead of adding a second one.
     */
    static class Defs {
        int pack, entry, png;
        List<Frame> frames = new ArrayList<Frame>();
        Map<String, Integer> index = new HashMap<String, Integer>();
    }

    static class Sheet {
        int pack, entry;
        Defs defs;
        List<int[]> anims = new ArrayList<int[]>(); // {loop, shape, duration}
        List<List<int[]>> shapeParts = new ArrayList<List<int[]>>(); // {frame, dx, dy, flip}
        List<List<int[]>> shapeRects = new ArrayList<List<int[]>>(); // {x, y, w, h, type}
        Map<String, Integer> shapeIndex = new HashMap<String, Integer>();

        /**
         * Shapes are deduplicated by a text key built from Arrays.toString of every part, a '|'
         * and every rect. For example parts [[3,0,0,0]] and no rects give "[3, 0, 0, 0]|", and two
         * empty lists give "|", so all blank animations share one shape. A new key appends the
         * lists and returns the next index.
         */
        int shape(List<int[]> parts, List<int[]> rects) {
            StringBuilder k = new StringBuilder();
            for (int[] p : parts) k.append(java.util.Arrays.toString(p));
            k.append('|');
            for (int[] r : rects) k.append(java.util.Arrays.toString(r));
            Integer i = shapeIndex.get(k.toString());
            if (i == null) {
                i = shapeParts.size();
                shapeParts.add(parts);
                shapeRects.add(rects);
                shapeIndex.put(k.toString(), i);
            }
            return i;
        }

        /**
         * Pads with nulls so animation numbers can be set out of order; main later fills any null
         * left with an empty shape.
         */
        void setAnim(int a, int loop, int shape, int duration) {
            while (anims.size() <= a) anims.add(null);
            anims.set(a, new int[] {loop, shape, duration});
        }
    }

    // ---------------------------------------------------------------- main

    public static void main(String[] args) throws Exception {
        // An optional first argument replaces the working directory as repository root.
        String root = args.length > 0 ? args[0] : ".";
        for (String line : Files.readAllLines(new File(root, "tools/packs/strings.txt").toPath(), StandardCharsets.UTF_8))
            strings.add(line.replace("\\n", "\n"));
        // Fails early when the file is too short, before any pack is built.
        if (strings.size() < 252) throw new IllegalStateException("strings.txt needs at least 252 lines");
        // The string table must come before the script, which may reference strings by index.
        put(19, 0, stringTable());
        fonts();
        new Script(Files.readAllLines(new File(root, "tools/packs/sprites.txt").toPath(), StandardCharsets.UTF_8)).run();
        put(41, 0, silentMidi());
        // Packing assigns each region's x and y, which defsBytes reads, and stores the PNG that
        // palettePatch later parses, so this loop must run before both.
        for (Map<Integer, Atlas> m : atlases.values())
            for (Atlas a : m.values()) {
                a.png = pack(a);
                put(a.pack, a.entry, a.png);
            }
        for (Defs d : allDefs) put(d.pack, d.entry, defsBytes(d));
        for (Sheet s : allSheets) // animations not described show nothing
            for (int i = 0; i < s.anims.size(); i++)
                if (s.anims.get(i) == null) s.setAnim(i, -1, s.shape(new ArrayList<int[]>(), new ArrayList<int[]>()), 1000);
        for (Sheet s : allSheets) put(s.pack, s.entry, sheetBytes(s));
        for (Object[] p : patches) {
            Atlas a = atlases.get(p[0]).get(p[2]);
            // The patch is built from the already packed PNG of atlas p[2] and stored under a
            // separate entry p[1] of the same pack.
            put((Integer) p[0], (Integer) p[1], palettePatch(a.png, (Integer) p[3]));
        }
        File out = new File(root, "src/main/resources");
        out.mkdirs();
        for (Map.Entry<Integer, Map<Integer, byte[]>> e : packs.entrySet()) {
            // One file RP<n>.rp per pack number, holding that pack's entries in ascending order.
            FileOutputStream f = new FileOutputStream(new File(out, "RP" + e.getKey() + ".rp"));
            f.write(packBytes(e.getValue()));
            f.close();
        }
        System.out.println("wrote " + packs.size() + " packs to " + out);
    }

    /**
     * Creates the pack's map on first use; a second write to the same entry throws instead of
     * overwriting.
     */
    static void put(int pack, int entry, byte[] data) {
        Map<Integer, byte[]> p = packs.get(pack);
        if (p == null) packs.put(pack, p = new TreeMap<Integer, byte[]>());
        if (p.containsKey(entry)) throw new IllegalStateException("entry used twice: pack " + pack + " entry " + entry);
        p.put(entry, data);
    }

    /**
     * Returns the same Atlas for the same pack and PNG entry, so callers adding regions all paint
     * into one image.
     */
    static Atlas atlas(int pack, int entry) {
        Map<Integer, Atlas> m = atlases.get(pack);
        if (m == null) atlases.put(pack, m = new TreeMap<Integer, Atlas>());
        Atlas a = m.get(entry);
        if (a == null) {
            a = new Atlas();
            a.pack = pack;
            a.entry = entry;
            m.put(entry, a);
        }
        return a;
    }

    // ---------------------------------------------------------------- binary formats

    /** PagedResourceReader.readHeader: size width flag, count, sizes, flag bytes, length, data. */
    static byte[] packBytes(Map<Integer, byte[]> entries) throws IOException {
        // The count is the highest entry number plus one, so gaps become zero-size entries:
        // entries {0, 3} give count 4 with sizes of 0 for entries 1 and 2. An empty pack has count
        // 0.
        int count = entries.isEmpty() ? 0 : ((TreeMap<Integer, byte[]>) entries).lastKey() + 1;
        // If any one entry exceeds 65535 bytes, every size is written as a 4-byte int instead of a
        // 2-byte char.
        boolean wide = false;
        int total = 0;
        for (byte[] b : entries.values()) {
            wide |= b.length > 0xFFFF;
            total += b.length;
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bo);
        o.writeByte(wide ? 1 : 0);
        o.writeChar(count);
        for (int i = 0; i < count; i++) {
            byte[] b = entries.get(i);
            int n = b == null ? 0 : b.length;
            if (wide) o.writeInt(n); else o.writeChar(n);
        }
        for (int i = 0; i < count; i++) o.writeByte(0); // flag 0: MIDI for sound entries
        // The total length is followed by the entries concatenated in entry order; gaps add no
        // bytes.
        o.writeInt(total);
        for (int i = 0; i < count; i++) if (entries.get(i) != null) o.write(entries.get(i));
        return bo.toByteArray();
    }

    /** StringTable: a char count, then each string as writeUTF. */
    static byte[] stringTable() throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bo);
        o.writeChar(strings.size());
        // writeUTF emits a 2-byte length and modified UTF-8, and throws UTFDataFormatException for
        // a string whose encoding exceeds 65535 bytes.
        for (String s : strings) o.writeUTF(s);
        return bo.toByteArray();
    }

    /** ResourceLoader.decodeSprites: PNG entry, a byte, length+4, flags, then 10 columns of 2-byte fields. */
    static byte[] defsBytes(Defs d) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bo);
        int n = d.frames.size();
        o.writeChar(d.png);
        o.writeByte(0);
        // Ten 2-byte fields per frame is 20 bytes, plus 4 for the flag and count chars that
        // follow; 95 glyph frames give 1904.
        o.writeShort(n * 20 + 4);
        o.writeChar(0x8018); // rows 0-2 present, every field 2 bytes (a 0 bit means "on")
        o.writeChar(n);
        // Column-major order: field 0 of every frame, then field 1 of every frame, and so on, so
        // all regions must already be placed.
        for (int f = 0; f < 10; f++)
            for (Frame fr : d.frames) {
                int v = fr.v[f];
                if (f == 2) v = fr.region == null ? 0 : fr.region.x;
                if (f == 3) v = fr.region == null ? 0 : fr.region.y;
                o.writeShort(v);
            }
        return bo.toByteArray();
    }

    /**
     * Unsigned variable-length value: 0 to 254 take one byte, and 255 to 65535 take a 255 marker
     * plus two bytes, so 300 becomes FF 01 2C. Anything outside 0 to 65535 throws.
     */
    static void u(DataOutputStream o, int v) throws IOException {
        if (v < 0 || v > 0xFFFF) throw new IllegalArgumentException("unsigned " + v);
        if (v < 255) o.writeByte(v); else { o.writeByte(255); o.writeChar(v); }
    }

    /**
     * Signed variable-length value: -127 to 127 take one byte, and anything else takes a -128
     * (0x80) marker plus a 2-byte short, so -200 becomes 80 FF 38. -128 itself needs the long form
     * because its byte is the marker.
     */
    static void s(DataOutputStream o, int v) throws IOException {
        if (v > -128 && v < 128) o.writeByte(v); else { o.writeByte(-128); o.writeShort(v); }
    }

    /** SpriteSheet.load: animations -> segments -> shapes -> parts and rects, durations. */
    static byte[] sheetBytes(Sheet sh) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bo);
        List<Integer> durations = new ArrayList<Integer>();
        // Distinct durations in first-seen order; each animation later stores its duration's
        // position in this list.
        for (int[] a : sh.anims) if (!durations.contains(a[2])) durations.add(a[2]);
        // More than 63 distinct durations are rejected.
        if (durations.size() > 63) throw new IllegalStateException("too many durations");
        o.writeByte(0);
        // Each following loop writes one column holding one value per animation, in animation
        // order.
        o.writeChar(sh.anims.size());
        for (int[] a : sh.anims) u(o, 1); // one segment per animation
        for (int[] a : sh.anims) s(o, a[0]); // loop count: -1 forever (static), n > 0 plays n times
        for (int[] a : sh.anims) u(o, durations.indexOf(a[2])); // duration index, no interpolation
        for (int[] a : sh.anims) u(o, a[1]); // shape
        for (int[] a : sh.anims) s(o, 0); // segment dx
        for (int[] a : sh.anims) s(o, 0); // segment dy
        // Shapes are written as a count, then each shape's part count, then the parts of all
        // shapes flattened in shape order.
        int shapes = sh.shapeParts.size();
        o.writeChar(shapes);
        List<int[]> parts = new ArrayList<int[]>();
        for (List<int[]> p : sh.shapeParts) {
            u(o, p.size());
            parts.addAll(p);
        }
        // Flip values are packed four to a byte, two bits each with the first part in the high
        // bits, and the last byte is padded with zeros: flips 1, 2, 3 give 0x6C.
        for (int i = 0; i < parts.size(); i += 4) {
            int b = 0;
            for (int k = 0; k < 4; k++) b = b << 2 | (i + k < parts.size() ? parts.get(i + k)[3] & 3 : 0);
            o.writeByte(b);
        }
        for (int[] p : parts) u(o, p[0]);
        for (int[] p : parts) s(o, p[1]);
        for (int[] p : parts) s(o, p[2]);
        // Rects follow the parts' layout: per-shape counts, then columns x and y signed and w, h
        // and type unsigned.
        List<int[]> rects = new ArrayList<int[]>();
        for (List<int[]> r : sh.shapeRects) {
            u(o, r.size());
            rects.addAll(r);
        }
        for (int[] r : rects) s(o, r[0]);
        for (int[] r : rects) s(o, r[1]);
        for (int[] r : rects) u(o, r[2]);
        for (int[] r : rects) u(o, r[3]);
        for (int[] r : rects) u(o, r[4]);
        // The duration table the per-animation indices point into.
        o.writeChar(durations.size());
        for (int d : durations) u(o, d);
        return bo.toByteArray();
    }

    /** A format 0 MIDI file of two silent bars (tempo, program change, a note off, end of track). */
    static byte[] silentMidi() throws IOException {
        byte[] track = {0, (byte) 0xFF, 0x51, 3, 0x07, (byte) 0xA1, 0x20, 0, (byte) 0xC0, 0,
            (byte) 0x86, 0x40, (byte) 0x80, 0x3C, 0, 0, (byte) 0xFF, 0x2F, 0};
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bo);
        // Standard MIDI File header of length 6: format 0, one track, 96 ticks per quarter note.
        o.writeBytes("MThd");
        o.writeInt(6);
        o.writeShort(0);
        o.writeShort(1);
        o.writeShort(96);
        o.writeBytes("MTrk");
        o.writeInt(track.length);
        o.write(track);
        return bo.toByteArray();
    }

    // ---------------------------------------------------------------- PNG

    static byte[] pack(Atlas a) throws IOException {
        // Shelf packing: regions go tallest first, left to right, starting a new row when the next
        // one would pass 1024 px. The x > 0 test lets a region wider than 1024 sit alone in a row
        // and widen the image. Regions 600x64, 600x64 and 46x64 give rows {600} and {600, 46}, an
        // image of 646x128.
        List<Region> rs = new ArrayList<Region>(a.regions.values());
        List<Region> byHeight = new ArrayList<Region>(rs);
        // The sort is stable, so equal heights keep insertion order and the layout is the same on
        // every run.
        java.util.Collections.sort(byHeight, (p, q) -> q.h - p.h);
        int x = 0, y = 0, rowH = 0, width = 1;
        for (Region r : byHeight) {
            if (x > 0 && x + r.w > 1024) {
                x = 0;
                y += rowH;
                rowH = 0;
            }
            r.x = x;
            r.y = y;
            x += r.w;
            rowH = Math.max(rowH, r.h);
            width = Math.max(width, x);
        }
        // At least one pixel high for an empty atlas; pixels no region covers stay 0, fully
        // transparent.
        int height = Math.max(1, y + rowH);
        int[] px = new int[width * height];
        // Painting order does not matter because placed regions never overlap.
        for (Region r : rs) r.paint(px, width);
        return png(px, width, height);
    }

    static byte[] png(int[] px, int w, int h) throws IOException {
        // Colours are numbered in first-seen order, and the scan stops once a 257th colour
        // appears, since indexing is then impossible.
        LinkedHashMap<Integer, Integer> pal = new LinkedHashMap<Integer, Integer>();
        for (int p : px) {
            if (!pal.containsKey(p)) pal.put(p, pal.size());
            if (pal.size() > 256) break;
        }
        // Up to 256 colours gives an indexed PNG (colour type 3, one byte per pixel); more gives
        // 8-bit RGBA (colour type 6).
        boolean indexed = pal.size() <= 256;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            // Filter type 0 (none) starts every scanline.
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int p = px[y * w + x];
                if (indexed) raw.write(pal.get(p));
                else {
                    // ByteArrayOutputStream.write keeps only the low 8 bits, so the shifts pick
                    // out red, green, blue and then alpha.
                    raw.write(p >> 16);
                    raw.write(p >> 8);
                    raw.write(p);
                    raw.write(p >>> 24);
                }
            }
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        bo.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        // Bit depth 8, colour type, then compression, filter and interlace methods all 0.
        d.write(new byte[] {8, (byte) (indexed ? 3 : 6), 0, 0, 0});
        chunk(bo, "IHDR", ihdr.toByteArray());
        if (indexed) {
            byte[] plte = new byte[pal.size() * 3];
            byte[] trns = new byte[pal.size()];
            int lastAlpha = -1;
            for (Map.Entry<Integer, Integer> e : pal.entrySet()) {
                int c = e.getKey(), i = e.getValue();
                plte[i * 3] = (byte) (c >> 16);
                plte[i * 3 + 1] = (byte) (c >> 8);
                plte[i * 3 + 2] = (byte) c;
                trns[i] = (byte) (c >>> 24);
                if (c >>> 24 != 255) lastAlpha = i;
            }
            chunk(bo, "PLTE", plte);
            // tRNS is written only when some entry is not opaque, and is cut after the last such
            // entry, because PNG treats palette entries beyond tRNS as opaque.
            if (lastAlpha >= 0) chunk(bo, "tRNS", java.util.Arrays.copyOf(trns, lastAlpha + 1));
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        // DeflaterOutputStream writes the zlib stream IDAT needs, at level 9.
        DeflaterOutputStream zo = new DeflaterOutputStream(z, new Deflater(9));
        zo.write(raw.toByteArray());
        zo.close();
        chunk(bo, "IDAT", z.toByteArray());
        chunk(bo, "IEND", new byte[0]);
        return bo.toByteArray();
    }

    /**
     * A PNG chunk: data length, type, data, and a CRC over the type and data but not the length.
     */
    static void chunk(ByteArrayOutputStream bo, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(bo);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /**
     * The bytes ResourceLoader.swapPatchBytes writes over the PLTE data: the palette
     * with every colour but the darkest (the outlines) replaced by rgb, then the
     * chunk's new CRC, so the PNG stays valid.
     */
    static byte[] palettePatch(byte[] png, int rgb) {
        // Walks the chunks from just past the 8-byte signature, each taking 12 bytes plus its
        // data. The result is the PLTE data followed by its CRC, exactly as long as the bytes it
        // overwrites. Only entries whose RGB equals OUTLINE survive; every other entry becomes
        // rgb. Transparency lives in tRNS and is left untouched.
        int pos = 8;
        while (true) {
            int len = (png[pos] & 255) << 24 | (png[pos + 1] & 255) << 16 | (png[pos + 2] & 255) << 8 | png[pos + 3] & 255;
            String type = new String(png, pos + 4, 4, StandardCharsets.US_ASCII);
            if (type.equals("PLTE")) {
                byte[] out = new byte[len + 4];
                for (int i = 0; i < len; i += 3) {
                    int c = (png[pos + 8 + i] & 255) << 16 | (png[pos + 9 + i] & 255) << 8 | png[pos + 10 + i] & 255;
                    if (c != OUTLINE) c = rgb;
                    out[i] = (byte) (c >> 16);
                    out[i + 1] = (byte) (c >> 8);
                    out[i + 2] = (byte) c;
                }
                CRC32 crc = new CRC32();
                crc.update(png, pos + 4, 4);
                crc.update(out, 0, len);
                int v = (int) crc.getValue();
                out[len] = (byte) (v >> 24);
                out[len + 1] = (byte) (v >> 16);
                out[len + 2] = (byte) (v >> 8);
                out[len + 3] = (byte) v;
                return out;
            }
            // An RGBA atlas (more than 256 colours) has no PLTE, so it cannot be patched.
            if (type.equals("IEND")) throw new IllegalStateException("no PLTE");
            pos += 12 + len;
        }
    }

    /**
     * Used for the board's rim, card face borders and text, and dark Box text; palettePatch keeps
     * this exact colour.
     */
    static final int OUTLINE = 0x202020;

    // ---------------------------------------------------------------- painting

    static Map<String, Font> fontCache = new HashMap<String, Font>();

    /**
     * Cached per file and size, so each font file is parsed once per size; any load failure
     * becomes an IllegalStateException naming the path.
     */
    static Font font(String file, float size) {
        String k = file + size;
        Font f = fontCache.get(k);
        if (f == null) {
            try {
                f = Font.createFont(Font.TRUETYPE_FONT, new File(FONT_DIR + file)).deriveFont(size);
            } catch (Exception e) {
                throw new IllegalStateException("needs " + FONT_DIR + file + " (apt-get install fonts-dejavu-core)", e);
            }
            fontCache.put(k, f);
        }
        return f;
    }

    static BufferedImage gray(int w, int h) {
        // Sizes are raised to at least 1 because BufferedImage rejects zero dimensions.
        return new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_BYTE_GRAY);
    }

    /**
     * White drawn on a zero background, so each sample read back is the text's coverage from 0 to
     * 255.
     */
    static Graphics2D textGraphics(BufferedImage img, Font f) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        g.setColor(Color.WHITE);
        g.setFont(f);
        return g;
    }

    /** Blends fg over bg by a coverage quantized to a few levels, which keeps palettes small. */
    static int blend(int bg, int fg, int cover, int levels) {
        // Coverage is rounded to levels-1 steps: with 8 levels, cover 128 gives (896+127)/255 = 4.
        // Step 0 keeps bg and the top step gives fg exactly.
        int q = (cover * (levels - 1) + 127) / 255;
        if (q == 0) return bg;
        if (q == levels - 1) return fg;
        // Over a transparent background the result is fg with the quantized alpha: step 4 of 7
        // gives alpha 145.
        if (bg >>> 24 == 0) return (255 * q / (levels - 1)) << 24 | fg & 0xFFFFFF;
        int r = 0;
        // Channels at shifts 0, 8 and 16 (blue, green, red) are mixed linearly, and the result is
        // forced opaque.
        for (int sh = 0; sh <= 16; sh += 8) {
            int a = bg >> sh & 255, b = fg >> sh & 255;
            r |= (a + (b - a) * q / (levels - 1)) << sh;
        }
        return 0xFF000000 | r;
    }

    /** A flat colour region, or a flat colour with a centred label (lines split by '|'). */
    static class Box extends Region {
        int bg, fg;
        String label;

        Box(int w, int h, int bg, String label) {
            this.w = w;
            this.h = h;
            this.bg = bg;
            this.label = label;
            // Weighted luminance 3R + 6G + B ranges up to 2550. Above 1400 the text is the outline
            // colour, so 0xFFE0E0E0 scores 2240 and gets dark text; other opaque backgrounds get
            // white, and transparent ones get opaque black.
            int lum = (bg >> 16 & 255) * 3 + (bg >> 8 & 255) * 6 + (bg & 255);
            fg = bg >>> 24 == 0 ? 0xFF000000 : lum > 1400 ? 0xFF202020 : 0xFFFFFFFF;
        }

        /**
         * The box is filled first, then the label's coverage is blended over it in 8 levels.
         */
        void paint(int[] px, int stride) {
            for (int j = 0; j < h; j++)
                for (int i = 0; i < w; i++) px[(y + j) * stride + x + i] = bg;
            if (label == null || label.isEmpty()) return;
            BufferedImage img = gray(w, h);
            drawLabel(img, label, w, h);
            for (int j = 0; j < h; j++)
                for (int i = 0; i < w; i++) {
                    int c = img.getRaster().getSample(i, j, 0);
                    if (c > 0) px[(y + j) * stride + x + i] = blend(bg, fg, c, 8);
                }
        }
    }

    /** Draws text centred, in the largest size (at most 22 px) that fits, wrapping words if that helps. */
    static void drawLabel(BufferedImage img, String text, int w, int h) {
        // Sizes are tried from 22 down to 7. At each size the '|' split comes first and then word
        // wrapping, and the first candidate whose lines fit the width minus 4 and the height minus
        // 2 wins.
        String[] lines = null;
        Font f = null;
        for (int size = 22; size >= 7; size--) {
            Font t = font("DejaVuSans-Bold.ttf", size);
            FontMetrics fm = img.createGraphics().getFontMetrics(t);
            for (String[] cand : new String[][] {text.split("\\|"), wrap(text.replace('|', ' '), fm, w - 4)}) {
                if (cand.length * fm.getHeight() > h - 2) continue;
                boolean fits = true;
                for (String l : cand) fits &= fm.stringWidth(l) <= w - 4;
                if (fits) {
                    lines = cand;
                    f = t;
                    break;
                }
            }
            if (lines != null) break;
        }
        // Even 7 px failed, so the build stops and names the label and box size.
        if (lines == null) throw new IllegalStateException("label does not fit in " + w + "x" + h + ": " + text);
        Graphics2D g = textGraphics(img, f);
        FontMetrics fm = g.getFontMetrics();
        // Lines are centred vertically as a block and each line horizontally.
        int top = (h - lines.length * fm.getHeight()) / 2;
        for (int i = 0; i < lines.length; i++)
            g.drawString(lines[i], (w - fm.stringWidth(lines[i])) / 2, top + i * fm.getHeight() + fm.getAscent());
    }

    /**
     * Greedy wrap: words join the line while the text fits. A word too wide on its own still
     * starts a line, so the result is never empty; drawLabel's width check then rejects that
     * candidate.
     */
    static String[] wrap(String text, FontMetrics fm, int width) {
        List<String> out = new ArrayList<String>();
        String line = "";
        for (String word : text.split(" ")) {
            String t = line.isEmpty() ? word : line + " " + word;
            if (fm.stringWidth(t) <= width || line.isEmpty()) line = t;
            else {
                out.add(line);
                line = word;
            }
        }
        out.add(line);
        return out.toArray(new String[0]);
    }

    /** The dart board: 20 segments, treble and double rings, bulls and the numbers, radius w/2. */
    static class Board extends Region {
        Board(int size) {
            w = h = size;
        }

        void paint(int[] px, int stride) {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            // c is both the centre and the radius in pixels; board units scale by c/170.
            int c = w / 2;
            // Standard dartboard numbers clockwise from the top; entry i labels wedge i.
            int[] order = {20, 1, 18, 4, 13, 6, 10, 15, 2, 17, 3, 19, 7, 16, 8, 11, 14, 9, 12, 5};
            // radii in board units of 170 (rect 0..6 of the board sheet use the same numbers)
            int[] ring = {150, 140, 98, 88};
            g.setColor(new Color(OUTLINE));
            g.fillOval(0, 0, w, h);
            // Four full circles of 20 wedges are drawn from the largest radius down, each smaller
            // one overpainting the middle of the last. That leaves red and green bands at 140 to
            // 150 and 88 to 98 between dark and cream singles, with the outline-coloured rim
            // beyond 150 holding the numbers.
            for (int k = 0; k < 4; k++) {
                int r = ring[k] * c / 170;
                for (int i = 0; i < 20; i++) {
                    boolean even = i % 2 == 0;
                    g.setColor(new Color(k % 2 == 0 ? (even ? 0xC8281E : 0x1E8C3C) : (even ? 0x1C1C1C : 0xEEDDB0)));
                    // Java arc angles run counter-clockwise from three o'clock, so 90 - 18i
                    // centres wedge i at the top and steps clockwise, 9 degrees each side.
                    g.fillArc(c - r, c - r, 2 * r, 2 * r, 90 - 18 * i - 9, 18);
                }
            }
            // Outer bull of 14 units, then inner bull of 6 units drawn over it.
            int r = 14 * c / 170;
            g.setColor(new Color(0x1E8C3C));
            g.fillOval(c - r, c - r, 2 * r, 2 * r);
            r = 6 * c / 170;
            g.setColor(new Color(0xC8281E));
            g.fillOval(c - r, c - r, 2 * r, 2 * r);
            for (int j = 0; j < h; j++)
                for (int i = 0; i < w; i++) px[(y + j) * stride + x + i] = img.getRGB(i, j);
            BufferedImage t = gray(w, h);
            Graphics2D tg = textGraphics(t, font("DejaVuSans-Bold.ttf", 12));
            FontMetrics fm = tg.getFontMetrics();
            for (int i = 0; i < 20; i++) {
                // Numbers sit at 160 units, between the rim at 170 and the outer ring at 150, at
                // the same clockwise angle as their wedge.
                double a = Math.toRadians(18 * i);
                int nx = (int) Math.round(c + 160 * c / 170.0 * Math.sin(a));
                int ny = (int) Math.round(c - 160 * c / 170.0 * Math.cos(a));
                String s = "" + order[i];
                tg.drawString(s, nx - fm.stringWidth(s) / 2, ny + fm.getAscent() / 2 - 1);
            }
            for (int j = 0; j < h; j++)
                for (int i = 0; i < w; i++) {
                    int v = t.getRaster().getSample(i, j, 0);
                    // White numbers are blended in only 4 levels over the board's colours, keeping
                    // the palette small.
                    if (v > 0) px[(y + j) * stride + x + i] = blend(px[(y + j) * stride + x + i], 0xFFFFFFFF, v, 4);
                }
        }
    }

    // ---------------------------------------------------------------- fonts

    /**
     * Pack 2: four glyph tables (GlyphTextRenderer) over PNGs of the printable ASCII
     * glyphs. Frame i is char 32+i: paddingX the char, boundsWidth the advance;
     * boundsHeight of frame 0 is the height, 1 the baseline, 2 the advance of a
     * missing glyph, 6 the kerning flag (0).
     */
    static void fonts() {
        Object[][] spec = { // entry, png entry, file, size, colour
            {0, 4, "DejaVuSans.ttf", 15f, 0xFFFFFFFF},
            {1, 5, "DejaVuSans.ttf", 13f, 0xFFE0ECF4},
            {2, 6, "DejaVuSans-Bold.ttf", 15f, 0xFFFFFFFF},
            {3, 7, "DejaVuSans-Bold.ttf", 15f, 0xFFFFD54A}};
        for (Object[] s : spec) {
            final Font f = font((String) s[2], (Float) s[3]);
            final int fg = (Integer) s[4];
            // A 1x1 image exists only to obtain FontMetrics for the font.
            BufferedImage probe = gray(1, 1);
            final FontMetrics fm = probe.createGraphics().getFontMetrics(f);
            // Line height is ascent plus descent, without leading; every glyph region is this
            // tall.
            final int height = fm.getAscent() + fm.getDescent();
            Defs d = new Defs();
            d.pack = 2;
            d.entry = (Integer) s[0];
            d.png = (Integer) s[1];
            allDefs.add(d);
            Atlas a = atlas(2, d.png);
            // 95 printable characters, so frame index = char - 32.
            for (char ch = 32; ch < 127; ch++) {
                int adv = fm.charWidth(ch);
                // 4 px of margin on each side catches ink drawn left of the pen position or past
                // the advance.
                BufferedImage img = gray(adv + 8, height);
                Graphics2D g = textGraphics(img, f);
                g.drawString("" + ch, 4, fm.getAscent());
                // The crop starts as the pen origin to the advance and only widens to any inked
                // column, so it always covers the whole advance.
                int x0 = 4, x1 = 4 + adv;
                for (int i = 0; i < img.getWidth(); i++)
                    for (int j = 0; j < height; j++)
                        if (img.getRaster().getSample(i, j, 0) > 0) {
                            x0 = Math.min(x0, i);
                            x1 = Math.max(x1, i + 1);
                        }
                final BufferedImage glyph = img.getSubimage(x0, 0, x1 - x0, height);
                Frame fr = new Frame();
                if (ch != ' ') {
                    Region r = new Region() {
                        void paint(int[] px, int stride) {
                            for (int j = 0; j < h; j++)
                                for (int i = 0; i < w; i++)
                                    px[(y + j) * stride + x + i] = blend(0, fg, glyph.getRaster().getSample(i, j, 0), 16);
                        }
                    };
                    r.w = x1 - x0;
                    r.h = height;
                    a.regions.put("g" + (int) ch, r);
                    fr.region = r;
                    // Negative when the ink starts left of the pen position.
                    fr.v[0] = x0 - 4;
                    fr.v[4] = r.w;
                    fr.v[5] = height;
                }
                // The space gets no region, so its size fields stay 0 and its source position is
                // written as 0, 0.
                fr.v[6] = ch;
                fr.v[8] = adv;
                d.frames.add(fr);
            }
            d.frames.get(0).v[9] = height;
            d.frames.get(1).v[9] = fm.getAscent();
            d.frames.get(2).v[9] = fm.charWidth('?');
        }
    }

    // ---------------------------------------------------------------- cards

    static final String[] SUITS = {"S", "H", "C", "D"};
    static final String[] RANKS = {"6", "7", "8", "9", "10", "J", "Q", "K"};

    /** Label of frame f of the rank and suit defs (HandView's second set). */
    static String cardLabel(int f) {
        // Frames 41 to 80 repeat the labels of 1 to 40.
        if (f >= 41 && f <= 80) f -= 40;
        if (f >= 1 && f <= 4) return "" + (f + 1);
        // 32 frames, 8 ranks by 4 suits: f = 14 gives (14-5)/4 = 2, "8", and 9 % 4 = 1, "H", so
        // "8H".
        if (f >= 5 && f <= 36) return RANKS[(f - 5) / 4] + SUITS[(f - 5) % 4];
        if (f >= 37 && f <= 40) return "A" + SUITS[f - 37];
        // Frames 0, 81 and 82 get an empty label.
        return "";
    }

    /**
     * Frame (in the 246-frame set) of the card HandView's set A plays as animation a:
     * addCard deals ace 73+2s, 2..5 as 1/3/5/7, 6..K 9+(r-6)*8+2s and goes on to a+1
     * (updateSlot's still card); white 1-80, grey +80 (flushCards), yellow (flagged)
     * +160, flagged grey +240. Frame 0 (animations 0 and 320, hidden) is a card-sized blank.
     */
    static int faceFrame(int a) {
        // Animations 241 to 319 map onto 81 to 159.
        if (a > 240 && a < 320) a -= 160;
        if (a < 1 || a > 240) return 0;
        int base = (a - 1) / 80 * 80, x = a - base;
        // Each block of 80 animations maps onto one block of 80 frames. Animations 19 and 20 both
        // give x - 9 = 10 or 11, so 5 + 1*4 + 1 = frame 10, which cardLabel names "7H".
        return base + (x <= 8 ? 1 + (x - 1) / 2 : x <= 72 ? 5 + (x - 9) / 8 * 4 + (x - 9) % 8 / 2 : 37 + (x - 73) / 2);
    }

    /**
     * HandView's card sets: defs of 83 frames (copied three times, once per palette
     * patch, into a 246-frame set) and sheets of 321 animations. Set A (faces): the
     * whole card, frame f showing the card cardLabel(f) names, by faceFrame. Set B
     * (rank and suit, drawn over the faces): animation a shows frame a up to 80, 82
     * a blank, the rest (flushCards' grey numbers) nothing.
     */
    static void cards(int pack, boolean faces, int defsEntry, int pngEntry, int[] sheets, int[][] variants) {
        Defs d = new Defs();
        d.pack = pack;
        d.entry = defsEntry;
        d.png = pngEntry;
        allDefs.add(d);
        Atlas a = atlas(pack, pngEntry);
        // 83 frames; keys depend only on the label, so frames 1 and 41 share one region that is
        // painted once.
        for (int f = 0; f < 83; f++) {
            final String label = cardLabel(f);
            String key = faces ? (f == 0 ? "blank" : "face" + label) : "l" + label;
            Region r = a.regions.get(key);
            if (r == null) {
                // A blank face is a transparent card-sized Box with no label.
                if (faces && f == 0) r = new Box(46, 64, 0, "");
                else if (faces) {
                    r = new Region() {
                        void paint(int[] px, int stride) {
                            BufferedImage img = gray(w, h);
                            if (!label.isEmpty()) drawLabel(img, label, w, h);
                            for (int j = 0; j < h; j++)
                                for (int i = 0; i < w; i++)
                                    px[(y + j) * stride + x + i] = i < 2 || j < 2 || i >= w - 2 || j >= h - 2 || img.getRaster().getSample(i, j, 0) > 127 ? 0xFF000000 | OUTLINE : 0xFFFFFFFF;
                        }
                    };
                    r.w = 46;
                    r.h = 64;
                } else r = new Box(46, 64, 0, label);
                a.regions.put(key, r);
            }
            Frame fr = new Frame();
            fr.region = r;
            fr.v[4] = fr.v[8] = 46;
            fr.v[5] = fr.v[9] = 64;
            d.frames.add(fr);
        }
        for (int e : sheets) {
            Sheet s = new Sheet();
            s.pack = pack;
            s.entry = e;
            s.defs = d;
            allSheets.add(s);
            List<int[]> none = new ArrayList<int[]>();
            // Animations 0 to 320 are all still images with loop -1 and a duration of 1000, so
            // every sheet shares one duration.
            for (int anim = 0; anim <= 320; anim++) {
                int f = faces ? faceFrame(anim) : anim;
                if (!faces && anim == 82) f = 80;
                List<int[]> parts = new ArrayList<int[]>();
                // Face animations always get a part, frame 0 when out of range. In set B,
                // animations above 80 other than 82 get an empty part list.
                if (faces || f <= 80) parts.add(new int[] {f, 0, 0, 0});
                s.setAnim(anim, -1, s.shape(parts, none), 1000);
            }
        }
        // Each variant queues a palette patch of this set's PNG, stored as entry v[0] with colour
        // v[1].
        for (int[] v : variants) patches.add(new Object[] {pack, v[0], pngEntry, v[1]});
    }

    // ---------------------------------------------------------------- sprite description

    /** Reads tools/packs/sprites.txt; see the comments at its top for the syntax. */
    static class Script {
        /**
         * pack, defs and sheet hold the current context. "pack", "defs" or "tile", and "sheet"
         * lines set it, and later lines rely on it, so a "sheet" takes the most recent defs and
         * "a" lines need a sheet.
         */
        List<String> lines;
        Map<String, List<String>> macros = new HashMap<String, List<String>>();
        Map<String, Integer> colours = new HashMap<String, Integer>();
        int pack;
        Defs defs;
        Sheet sheet;

        Script(List<String> lines) {
            this.lines = lines;
        }

        /**
         * "def NAME" stores the raw lines up to "end" as a macro without running them; a missing
         * "end" runs past the last line and throws. i + 1 gives 1-based line numbers for errors.
         */
        void run() {
            for (int i = 0; i < lines.size(); i++) {
                String l = lines.get(i).trim();
                if (l.startsWith("def ")) {
                    List<String> body = new ArrayList<String>();
                    while (!lines.get(++i).trim().equals("end")) body.add(lines.get(i));
                    macros.put(l.substring(4).trim(), body);
                } else line(l, i + 1);
            }
        }

        void line(String l, int no) {
            // Only " # " with spaces starts a trailing comment, so colours like #RRGGBB stay
            // intact.
            int hash = l.indexOf(" # ");
            if (hash >= 0) l = l.substring(0, hash).trim();
            if (l.isEmpty() || l.startsWith("#")) return;
            try {
                List<String> t = tokens(l);
                String k = t.get(0);
                if (k.equals("use")) {
                    for (String b : macros.get(t.get(1))) {
                        // $n is replaced by argument n, highest first, so with ten arguments "$10"
                        // is replaced before "$1" can eat its prefix. Expanded lines report the
                        // line number of the "use".
                        for (int j = t.size() - 1; j >= 2; j--) b = b.replace("$" + (j - 1), t.get(j));
                        line(b.trim(), no);
                    }
                } else if (k.equals("col")) colours.put(t.get(1), colour(t.get(2)));
                else if (k.equals("pack")) pack = num(t.get(1));
                else if (k.equals("defs")) {
                    // Tokens 1 and 3 are read; token 2 is not.
                    defs = new Defs();
                    defs.pack = pack;
                    defs.entry = num(t.get(1));
                    defs.png = num(t.get(3));
                    allDefs.add(defs);
                } else if (k.equals("sheet")) {
                    sheet = new Sheet();
                    sheet.pack = pack;
                    sheet.entry = num(t.get(1));
                    sheet.defs = defs;
                    allSheets.add(sheet);
                } else if (k.equals("tile")) { // a single-id item: defs whose frame 0 is a box
                    defs = new Defs();
                    defs.pack = pack;
                    defs.entry = num(t.get(1));
                    defs.png = num(t.get(3));
                    allDefs.add(defs);
                    frame(t, 4);
                } else if (k.equals("cards")) {
                    int[][] v = new int[3][];
                    for (int j = 0; j < 3; j++) {
                        // Tokens 11 to 13 are "entry:colour" pairs; the colour's alpha byte is
                        // dropped.
                        String[] p = t.get(11 + j).split(":");
                        v[j] = new int[] {num(p[0]), colour(p[1]) & 0xFFFFFF};
                    }
                    cards(pack, t.get(1).equals("faces"), num(t.get(3)), num(t.get(5)),
                        new int[] {num(t.get(7)), num(t.get(8)), num(t.get(9))}, v);
                } else if (k.equals("a")) anim(l);
                else throw new IllegalArgumentException("unknown: " + k);
            } catch (RuntimeException e) {
                // Any failure, including a missing token or an unknown macro, is rethrown with the
                // line number and text.
                throw new IllegalStateException("sprites.txt line " + no + ": " + l + ": " + e.getMessage(), e);
            }
        }

        void anim(String l) {
            int colon = l.indexOf(" : ");
            List<String> head = tokens(colon < 0 ? l : l.substring(0, colon));
            int loop = -1, duration = 1000;
            // "once D" plays one time for D milliseconds; otherwise the animation loops forever
            // (-1) for 1000.
            if (head.size() > 2 && head.get(2).equals("once")) {
                loop = 1;
                duration = num(head.get(3));
            }
            int shape;
            if (colon < 0) { // a N = M
                // "a N = M" copies loop, shape and duration from animation M, overriding any
                // "once", so M must already be set.
                int[] src = sheet.anims.get(num(head.get(3)));
                shape = src[1];
                loop = src[0];
                duration = src[2];
            } else {
                List<int[]> parts = new ArrayList<int[]>();
                List<int[]> rects = new ArrayList<int[]>();
                // Items are separated by " ; ". "e" adds nothing, "b" adds a part at offset 0, 0
                // without flip, and "r x y w h [?n]" adds a rect whose type is the number after
                // the first character, or by default its position in the list.
                for (String item : l.substring(colon + 3).split(" ; ")) {
                    List<String> t = tokens(item.trim());
                    if (t.isEmpty() || t.get(0).equals("e")) continue;
                    if (t.get(0).equals("b")) parts.add(new int[] {frame(t, 1), 0, 0, 0});
                    else if (t.get(0).equals("r"))
                        rects.add(new int[] {num(t.get(1)), num(t.get(2)), num(t.get(3)), num(t.get(4)),
                            t.size() > 5 ? num(t.get(5).substring(1)) : rects.size()});
                    else if (t.get(0).equals("aim")) { // six aim points 0, 18 .. 90 degrees clockwise from up
                        for (int i = 0; i < 6; i++) {
                            double a = Math.toRadians(18 * i);
                            int r = num(t.get(2));
                            // Radius 100 at i = 1 (18 degrees) gives a point at 31, -95.
                            rects.add(new int[] {(int) Math.round(r * Math.sin(a)), (int) Math.round(-r * Math.cos(a)), 1, 1, num(t.get(1))});
                        }
                    } else throw new IllegalArgumentException("unknown item " + item);
                }
                shape = sheet.shape(parts, rects);
            }
            // The target list is comma-separated numbers or inclusive ranges: "3,5-7" sets
            // animations 3, 5, 6 and 7.
            for (String spec : head.get(1).split(",")) {
                String[] ab = spec.split("-");
                for (int a = num(ab[0]); a <= num(ab[ab.length - 1]); a++) sheet.setAnim(a, loop, shape, duration);
            }
        }

        /** b X Y W H COLOUR [LABEL]: a frame of the current defs, shared when equal. */
        int frame(List<String> t, int at) {
            int x = num(t.get(at)), y = num(t.get(at + 1)), w = num(t.get(at + 2)), h = num(t.get(at + 3));
            String col = t.get(at + 4);
            String label = t.size() > at + 5 ? t.get(at + 5) : "";
            // "@n" takes string n from strings.txt as the label.
            if (label.startsWith("@")) label = strings.get(num(label.substring(1)));
            // Equal position, size, colour and label within the same defs return the existing
            // frame number.
            String key = x + "," + y + "," + w + "," + h + "," + col + "," + label;
            Integer i = defs.index.get(key);
            if (i != null) return i;
            Atlas a = atlas(defs.pack, defs.png);
            // Boards are shared per size, plain colours per colour name whatever their size, and
            // labelled boxes per colour, size and text.
            String rk = col.equals("board") ? "board" + w : label.isEmpty() ? "c" + col : "l" + col + w + "x" + h + label;
            Region r = a.regions.get(rk);
            if (r == null) {
                // "none" gives a transparent box; other colours are made opaque.
                r = col.equals("board") ? new Board(w) : new Box(w, h, col.equals("none") ? 0 : 0xFF000000 | colour(col), label);
                a.regions.put(rk, r);
            }
            if (label.isEmpty() && !col.equals("board")) { // flat colour regions grow to the largest frame
                r.w = Math.max(r.w, w);
                r.h = Math.max(r.h, h);
            }
            Frame f = new Frame();
            f.region = r;
            f.v[0] = x;
            f.v[1] = y;
            // The frame's own size is recorded, so it shows only part of a plain colour region
            // that grew for a larger frame.
            f.v[4] = f.v[8] = w;
            f.v[5] = f.v[9] = h;
            defs.frames.add(f);
            defs.index.put(key, defs.frames.size() - 1);
            return defs.frames.size() - 1;
        }

        int colour(String c) {
            // Names defined by "col" lines take precedence; anything else must be "#" followed by
            // hex digits.
            if (colours.containsKey(c)) return colours.get(c);
            if (!c.startsWith("#")) throw new IllegalArgumentException("colour " + c);
            return Integer.parseInt(c.substring(1), 16);
        }
    }

    static int num(String s) {
        return Integer.parseInt(s.trim());
    }

    /**
     * Splits on spaces and tabs, keeping double-quoted text as one token without the quotes: x
     * "two words" y gives three tokens. There are no escapes, and an unclosed quote throws.
     */
    static List<String> tokens(String s) {
        List<String> t = new ArrayList<String>();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == ' ' || c == '\t') i++;
            else if (c == '"') {
                int j = s.indexOf('"', i + 1);
                t.add(s.substring(i + 1, j));
                i = j + 1;
            } else {
                int j = i;
                while (j < s.length() && s.charAt(j) != ' ' && s.charAt(j) != '\t') j++;
                t.add(s.substring(i, j));
                i = j;
            }
        }
        return t;
    }
}
