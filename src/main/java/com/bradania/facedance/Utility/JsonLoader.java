/*
 * Reads a named asset to its end and parses the text as one JSON object.
 */
package com.bradania.facedance.Utility;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a JSON object from a file in the app's assets.
 */
public class JsonLoader {

    /**
     * A missing asset or read error is thrown as IOException, and text that is not a JSON object
     * as JSONException.
     */
    public JSONObject loadJson(String fileName, Context context) throws IOException, JSONException {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies in 4096-byte chunks until read returns -1, so an asset of any length ends up
            // whole in memory.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            in.close();
        }
    }
}
