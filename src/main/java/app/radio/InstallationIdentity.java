/*
 * Keeps two per-installation values in small files under the app's files directory and caches them
 * in static fields: a random UUID identifier and a one-in-ten group assignment. Both public
 * methods are synchronized, so concurrent first callers cannot both create a file. Because the
 * values live in files, they persist across launches for as long as those files exist.
 */
package app.radio;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public final class InstallationIdentity {
    public static final InstallationIdentity INSTANCE = new InstallationIdentity();
    private static String installationId;
    private static Integer groupCache;
    public static final int SIZE = 8;

    private InstallationIdentity() {}

    /**
     * Reads the whole file into one UTF-8 string; its length is cast to int, so the file is
     * expected to be small.
     */
    private final String readFile(File file) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        byte[] buffer = new byte[(int) randomAccessFile.length()];
        randomAccessFile.readFully(buffer);
        randomAccessFile.close();
        return new String(buffer, Charsets.UTF_8);
    }

    private final void writeFile(File file, String str) throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        byte[] bytes = str.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        fileOutputStream.write(bytes);
        fileOutputStream.close();
    }

    /**
     * The first call creates INSTALLATION with a fresh UUID if it is absent, then reads it back;
     * any I/O failure surfaces as a RuntimeException, and later calls return the cached string.
     */
    public final synchronized String getInstallationId(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (installationId == null) {
            File file = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!file.exists()) {
                    String string = UUID.randomUUID().toString();
                    Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                    writeFile(file, string);
                }
                installationId = readFile(file);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        String str = installationId;
        Intrinsics.checkNotNull(str);
        return str;
    }

    public final synchronized boolean isNotGroupTwo(Context context) {
        Integer num;
        Intrinsics.checkNotNullParameter(context, "context");
        num = groupCache;
        if (num == null) {
            File file = new File(context.getFilesDir(), "GROUP");
            try {
                if (!file.exists()) {
                    // The draw from 0..9 equals 9 one time in ten, which writes "2"; the other
                    // nine values write "1".
                    writeFile(file, RangesKt.random(new IntRange(0, 9), Random.Default) == 9 ? "2" : "1");
                }
                groupCache = Integer.parseInt(readFile(file));
            } catch (Exception e) {
                return true;
            }
        }
        Integer num2 = groupCache;
        // Only a cached group of 2 gives false.
        return num2 == null || num2.intValue() != 2;
    }
}
