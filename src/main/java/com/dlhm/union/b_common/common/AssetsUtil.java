/*
 * Reads a whole file from the app's assets into a UTF-8 string.
 */
package com.dlhm.union.b_common.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetsUtil {

    /**
     * The whole text of an asset file, read as UTF-8.
     */
    public static String readAssetsFile(Context ctx, String fileName) throws IOException {
        // A missing file makes open throw IOException, which reaches the caller.
        // try-with-resources closes the stream on every path.
        try (InputStream in = ctx.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The bytes are decoded once at the end, so a multibyte character split across two
            // 4096-byte reads stays whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
