/*
 * Reads an app asset as text and returns it as one string.
 */
package app.network;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取assets目录下的文件，逐行拼接为字符串
 */
public class AssetReader {
    public static String readAssetAsString(Context context, String filenameJson) {
        StringBuilder buf=new StringBuilder();
        AssetManager manager=context.getAssets();
        try (BufferedReader bf=new BufferedReader(new InputStreamReader(manager.open(filenameJson)))) {
            String line;
            while ((line=bf.readLine())!=null){
                // readLine strips line terminators, so the lines are joined with no separators at
                // all.
                buf.append(line);
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
        // If opening or reading fails, the exception is only printed, and the text read so far is
        // returned, which is an empty string for a missing asset.
        return buf.toString();
    }
}
