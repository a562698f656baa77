// Stand-in content for the app's storage server: writes a data folder for LocalStorageServer from
// a pets.json text, with a short generated tone for every audio file it names, a small solid PNG
// for every image and a few placeholder bytes for every video.
package storageserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Writes config/pets.json every time, then creates a file for each name in the listed arrays only
 * where no file exists yet, so files already in the folder survive a refill. A missing data object
 * or a missing array is skipped. The content depends only on the file extension. The index that
 * sets the tone pitch (440 to 990 Hz in 110 Hz steps, repeating every six) and the PNG colour
 * counts only newly written files, and it restarts for each array.
 */
public final class PlaceholderFiles {
    private PlaceholderFiles() {
    }

    /**
     * config/pets.json, then: data.audio.dogs/cats -> audio/dog/, audio/cat/;
     * data.translate.&lt;x&gt;Audios -> audio/dog/, audio/cat/ (dogAudios, catAudios) or
     * audio/&lt;x&gt;Audios/; data.SoundVideo.animalSound/animalVideo -> audio/animalSound/,
     * audio/animalVideo/; data.image.dogs/cats -> dogs/, cats/.
     */
    public static void fillFromPetsJson(File root, String petsJson) throws IOException {
        write(new File(root, "config/pets.json"), petsJson.getBytes(StandardCharsets.UTF_8));
        JsonObject data = JsonParser.parseString(petsJson).getAsJsonObject().getAsJsonObject("data");
        if (data == null) return;
        JsonObject audio = data.getAsJsonObject("audio");
        if (audio != null) {
            names(root, "audio/dog/", audio.getAsJsonArray("dogs"), true);
            names(root, "audio/cat/", audio.getAsJsonArray("cats"), true);
        }
        JsonObject translate = data.getAsJsonObject("translate");
        if (translate != null) {
            for (String key : translate.keySet()) {
                if (!key.endsWith("Audios")) continue;
                String folder = key.equals("dogAudios") ? "audio/dog/"
                        : key.equals("catAudios") ? "audio/cat/" : "audio/" + key + "/";
                names(root, folder, translate.getAsJsonArray(key), false);
            }
        }
        JsonObject soundVideo = data.getAsJsonObject("SoundVideo");
        if (soundVideo != null) {
            names(root, "audio/animalSound/", soundVideo.getAsJsonArray("animalSound"), true);
            names(root, "audio/animalVideo/", soundVideo.getAsJsonArray("animalVideo"), true);
        }
        JsonObject image = data.getAsJsonObject("image");
        if (image != null) {
            names(root, "dogs/", image.getAsJsonArray("dogs"), false);
            names(root, "cats/", image.getAsJsonArray("cats"), false);
        }
    }

    private static void names(File root, String folder, JsonArray items, boolean objects) throws IOException {
        if (items == null) return;
        int i = 0;
        for (JsonElement item : items) {
            String name = objects ? item.getAsJsonObject().get("filename").getAsString() : item.getAsString();
            File file = new File(root, folder + name);
            if (!file.exists()) {
                write(file, placeholderFor(name, i++));
            }
        }
    }

    private static byte[] placeholderFor(String name, int index) throws IOException {
        String n = name.toLowerCase();
        if (n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".webp")) {
            return png(8, 8, 0xFF000000 | (0x3A7BD5 + index * 0x101010) & 0xFFFFFF);
        }
        if (n.endsWith(".mp4")) {
            return ("placeholder video " + name).getBytes(StandardCharsets.UTF_8);
        }
        return wav(440 + 110 * (index % 6), 500);
    }

    public static void write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    /** A 16 kHz mono 16-bit WAV holding a sine tone. */
    public static byte[] wav(int hz, int millis) {
        int rate = 16000;
        int samples = rate * millis / 1000;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples * 2);
        int dataSize = samples * 2;
        writeAscii(out, "RIFF");
        le32(out, 36 + dataSize);
        writeAscii(out, "WAVEfmt ");
        le32(out, 16);
        le16(out, 1);
        le16(out, 1);
        le32(out, rate);
        le32(out, rate * 2);
        le16(out, 2);
        le16(out, 16);
        writeAscii(out, "data");
        le32(out, dataSize);
        for (int i = 0; i < samples; i++) {
            le16(out, (int) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return out.toByteArray();
    }

    /** A solid-colour RGBA PNG. */
    public static byte[] png(int width, int height, int argb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(argb >> 16);
                raw.write(argb >> 8);
                raw.write(argb);
                raw.write(argb >>> 24);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            z.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(width);
        d.writeInt(height);
        d.write(new byte[]{8, 6, 0, 0, 0});
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        out.write(s.getBytes(StandardCharsets.US_ASCII), 0, s.length());
    }

    private static void le16(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
    }

    private static void le32(ByteArrayOutputStream out, int v) {
        le16(out, v);
        le16(out, v >> 16);
    }
}
