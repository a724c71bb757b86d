/* Part of the stand-in for the app's server; see ReplacementServer. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The server's file store: a temp folder whose layout mirrors the URL paths. Uploads are saved
 * there; the documents and pictures the seed names are made there at start (plain PNG pictures,
 * one-page PDFs, text files), since the real ones cannot be had.
 */
final class Files {
    private static final Pattern SEED_FILE = Pattern.compile("^/(apptest|appservice)/[\\w./-]+\\.(png|jpg|jpeg|pdf|txt)$");

    final Path root;

    Files() throws IOException {
        root = java.nio.file.Files.createTempDirectory("stubserver-files");
    }

    /** Makes a file for every path the seed names under /apptest/ or /appservice/. */
    void makeSeedFiles(JsonElement e) throws IOException {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String path = e.getAsString();
            if (SEED_FILE.matcher(path).matches() && !exists(path)) {
                save(path, make(path));
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                makeSeedFiles(x);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : ((JsonObject) e).entrySet()) {
                makeSeedFiles(m.getValue());
            }
        }
    }

    /** The file for a URL path, or null when it would leave the store. */
    Path file(String urlPath) {
        Path p = root.resolve(urlPath.replaceFirst("^/+", "")).normalize();
        return p.startsWith(root) ? p : null;
    }

    boolean exists(String urlPath) {
        Path p = file(urlPath);
        return p != null && java.nio.file.Files.isRegularFile(p);
    }

    void save(String urlPath, byte[] content) throws IOException {
        Path p = file(urlPath);
        if (p == null) {
            throw new IOException("bad path " + urlPath);
        }
        java.nio.file.Files.createDirectories(p.getParent());
        java.nio.file.Files.write(p, content);
    }

    byte[] read(String urlPath) throws IOException {
        return java.nio.file.Files.readAllBytes(file(urlPath));
    }

    void delete() {
        try (Stream<Path> walk = java.nio.file.Files.walk(root)) {
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The content type by the bytes themselves, else by the name. */
    static String type(String name, byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 4 && b[0] == '%' && b[1] == 'P' && b[2] == 'D' && b[3] == 'F') {
            return "application/pdf";
        }
        String n = name.toLowerCase();
        if (n.endsWith(".txt")) {
            return "text/plain; charset=UTF-8";
        }
        if (n.endsWith(".zip")) {
            return "application/zip";
        }
        return "application/octet-stream";
    }

    // ---- made files ----

    private static byte[] make(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.endsWith(".pdf")) {
            return pdf(name);
        }
        if (path.endsWith(".txt")) {
            return (name + "\n\nThis document stands in for the one the real server keeps.\n").getBytes(StandardCharsets.UTF_8);
        }
        byte[] h = sha256(path);
        return picture(320, 200, 0x404040 | (h[0] & 0xbf) << 16 | (h[1] & 0xbf) << 8 | (h[2] & 0xbf));
    }

    /** A card-shaped picture: a coloured field with a white band across it. */
    static byte[] picture(int w, int h, int rgb) {
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            boolean band = y > h * 3 / 5 && y < h * 4 / 5;
            for (int x = 0; x < w; x++) {
                px[y * w + x] = band && x > w / 10 && x < w * 9 / 10 ? 0xffffff : rgb;
            }
        }
        return png(w, h, px);
    }

    /**
     * A square black and white pattern computed from the value (the three corner squares of a
     * QR code and data bits from its SHA-256); it stands in for the member QR code and is not a
     * readable code.
     */
    static byte[] code(String value) {
        int n = 25;
        int scale = 8;
        int quiet = 2;
        boolean[][] dark = new boolean[n][n];
        byte[] bits = sha256(value);
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                int i = (y * n + x) % (bits.length * 8);
                dark[y][x] = (bits[i / 8] >> (i % 8) & 1) == 1;
            }
        }
        int[][] corners = {{0, 0}, {n - 7, 0}, {0, n - 7}};
        for (int[] c : corners) {
            for (int y = 0; y < 7; y++) {
                for (int x = 0; x < 7; x++) {
                    boolean ring = x == 0 || y == 0 || x == 6 || y == 6;
                    boolean core = x >= 2 && x <= 4 && y >= 2 && y <= 4;
                    dark[c[1] + y][c[0] + x] = ring || core;
                }
            }
        }
        int size = (n + 2 * quiet) * scale;
        int[] px = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int my = y / scale - quiet;
                int mx = x / scale - quiet;
                boolean d = mx >= 0 && my >= 0 && mx < n && my < n && dark[my][mx];
                px[y * size + x] = d ? 0x000000 : 0xffffff;
            }
        }
        return png(size, size, px);
    }

    static byte[] png(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int c = rgb[y * w + x];
                        z.write(c >> 16 & 0xff);
                        z.write(c >> 8 & 0xff);
                        z.write(c & 0xff);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            int32(ihdr, w);
            int32(ihdr, h);
            ihdr.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int32(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xff);
        out.write(v >>> 8 & 0xff);
        out.write(v & 0xff);
    }

    /** A one-page PDF showing the title. */
    static byte[] pdf(String title) {
        String text = title.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 18 Tf 72 760 Td (" + text + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) {
            pdf.append(String.format("%010d 00000 n \n", o));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
