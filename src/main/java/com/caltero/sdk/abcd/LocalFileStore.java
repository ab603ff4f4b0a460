/*
 * Persists strings as files in a fixed external-storage folder. saveData passes the text through
 * CryptoUtil.encrypt and writes it to a file named from UiUtils.md5Hex of the logical name plus
 * ".txt". loadData rebuilds that same path, reads the file back and runs CryptoUtil.decrypt. The
 * two methods share only gameDirectory, so data saved under a name is found by loading with that
 * same name.
 */
package com.caltero.sdk.abcd;

import android.os.Environment;

import com.caltero.sdk.utils.LogHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class LocalFileStore {

    /**
     * Evaluated once when the class loads; both methods build their paths from it, so reassigning
     * it redirects every later save and load.
     */
    public static String gameDirectory = Environment.getExternalStorageDirectory().getPath() + "/bzhd/game";
    public static boolean saveData(String data,String fileName){
        boolean result = true;
        try {
            String saveSrc =CryptoUtil.encrypt(data);
            File file = new File(gameDirectory);
            // The result of mkdirs is ignored; if the folder cannot be made, createNewFile below
            // throws IOException and the method returns false.
            if (!file.exists()) {
                file.mkdirs();
            }
            String fileMd5Name = UiUtils.md5Hex(fileName);
            File saveFile = new File(gameDirectory + "/" + fileMd5Name +".txt");
            // Deleting first lets createNewFile return true for a fresh file, so each save
            // replaces the old content instead of appending to it.
            if(saveFile.exists()) saveFile.delete();
            // The assignment stores createNewFile's outcome in result; when it is false nothing is
            // written and false is returned.
            if (result = saveFile.createNewFile()) {
                FileOutputStream fs = new FileOutputStream(saveFile);
                BufferedWriter bf = new BufferedWriter(new OutputStreamWriter(fs));
                try {
                    bf.write(saveSrc);
                } finally {
                    bf.close();
                }
            }
        } catch (IOException e) {
            LogHelper.error("未授权[WRITE_EXTERNAL_STORAGE]");
            result = false;
        }
        return result;
    }


    /**
     * 加载保存在本地的数据
     *
     * @param fileName:文件名称
     */
    public static String loadData(String fileName) {
        // Stays null both when the file is absent and when reading or decrypting throws, so
        // callers cannot tell those cases apart.
        String result = null;

        try {
            StringBuilder sb = new StringBuilder();
            String fileMd5Name = UiUtils.md5Hex(fileName);
            File file = new File(gameDirectory + "/" + fileMd5Name +".txt");
            if (file.exists()) {
                FileInputStream inStream = new FileInputStream(file);
                BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
                String data = null;
                try {
                    // readLine drops line terminators, so any line breaks in the stored text are
                    // removed before decrypt sees it.
                    while ((data = in.readLine()) != null) {
                        sb.append(data);
                    }
                } finally {
                    in.close();
                }
                result = sb.toString();
                result = CryptoUtil.decrypt(result);
            }
        } catch (Exception e) {
            LogHelper.error("未授权[READ_EXTERNAL_STORAGE]");
        }
        return result;
    }
}
