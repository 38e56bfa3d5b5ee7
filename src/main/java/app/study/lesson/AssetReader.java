/*
 * Reads a whole text file from the app's assets into one string.
 */
package app.study.lesson;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {

    public static String readAsset(Context context, String name) {
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager am = context.getAssets();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(am.open(name)))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line terminators, so lines are joined with no separator:
                    // "a\nb" becomes "ab".
                    sb.append(line);
                }
            }
        } catch (IOException e) {
            // On an IOException the trace is printed and the text read so far is returned, which
            // is an empty string if the asset could not be opened.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
