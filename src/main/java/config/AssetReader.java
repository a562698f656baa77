/*
 * Reads a text asset into one string, returning whatever was read so far, possibly empty, when
 * opening or reading fails.
 */
package config;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    public static String readAsset(Context context, String fileName) {
        String result;
        StringBuilder buffer = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
                while ((result = bf.readLine()) != null){
                    // readLine drops line terminators, so lines are joined with no separator:
                    // lines a and b yield ab.
                    buffer.append(result);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }
}
