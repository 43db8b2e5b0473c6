/*
 * Keeps a private copy of a native library in step with a copy stored under the app's external
 * files directory, and returns the path to load it from. resolveLibrary picks the ABI from
 * /proc/self/maps and builds the external source path with buildSoPath. It then copies the library
 * into the app's private libs directory, using fileMd5 and copyFile, when that copy is missing or
 * its MD5 differs. clearOutdatedLib, keyed on a version code kept in SharedPreferences, deletes
 * both copies once per app version change so old binaries are not reused. Both entry points
 * rebuild the same ABI and paths, so they must stay in agreement.
 */
package com.evrivel.ue4;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.brimemex.qrsl.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;

public class LibCacheUtil {
    /**
     * Returns the lowercase hex MD5 of the file's contents, read in 1024-byte chunks, or an empty
     * string when the path is not a regular file or opening, hashing or reading throws.
     */
    public static String fileMd5(File file) {
        if (!file.isFile()){
            return "";
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);

            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        }catch (Exception e){
            return "";
        }finally {
            // Close errors are ignored, since every byte has already been fed to the digest by
            // then.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        return bytesToHex(digest.digest());
    }

    /**
     * Returns the absolute path of the private copy when it exists after syncing, otherwise the
     * bare file name, so libName "foo" gives "libfoo.so". abi stays empty when /proc/self/maps is
     * absent, and both paths then end in a So folder with no ABI subfolder.
     */
    public static String resolveLibrary(Context context,String libName){
        String abi = "";
        File mapsFile = new File("/proc/self/maps");
        if (mapsFile.exists() && mapsFile.isFile()) {
            abi = detectAbi(mapsFile.getAbsolutePath());
        }
        String libPath = "lib" + libName + ".so";
        String libFullPath = buildSoPath(context, abi, libPath);

        File libPathFile = context.getDir("libs", Context.MODE_PRIVATE);  //libs路径
        libPathFile = new File(libPathFile, "Hotta/So/"+abi);
        // Creates the whole directory chain so the later copy can open its output file.
        if (!libPathFile.exists()){
            libPathFile.mkdirs();
        }
        File soFile = new File(libPathFile, libPath);   //lib.so路径
        File libFile = new File(libFullPath);
        // No external source: any existing private copy is kept as it is.
        if (!libFile.exists()){

        }else if (!soFile.exists()){
            copyFile(libFullPath, soFile.getAbsolutePath());
        }else {
            String libFileMD5 = fileMd5(libFile);
            String soFileMD5 = fileMd5(soFile);
            Log.e("UE4", "libFileMD5 ==> " + libFileMD5);
            Log.e("UE4", "soFileMD5 ==> " + soFileMD5);
            if (!libFileMD5.equalsIgnoreCase(soFileMD5)){
                copyFile(libFullPath, soFile.getAbsolutePath());
            }
        }

        Log.e("UE4", "libFullPath ==> " + libFullPath);
        Log.e("UE4", "soFile ==> " + soFile.getAbsolutePath());
        if (soFile.exists()) {
            return soFile.getAbsolutePath();
        }
        // Fallback when no private copy could be made.
        return "lib" + libName + ".so";
    }

    /**
     * Each byte is masked to 0..255 and written as two hex digits, with a leading zero for
     * one-digit values: byte -1 gives "ff" and byte 10 gives "0a". Returns null for null or empty
     * input.
     */
    public static String bytesToHex(byte[] md5) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (md5 == null || md5.length <= 0) {
            return null;
        }
        for (int i = 0; i < md5.length; i++) {
            int v = md5[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 每次App版本变化后，清空lib缓存
     */
    public static void clearOutdatedLib(Context context,String libName){
        // A missing stored code reads as 0, so the first run with any nonzero version code clears
        // both files.
        try {
            String abi = "";
            File mapsFile = new File("/proc/self/maps");
            if (mapsFile.exists() && mapsFile.isFile()){
                abi = detectAbi(mapsFile.getAbsolutePath());
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences("HottaCache", Context.MODE_PRIVATE);
            int cacheVersionCode = sharedPreferences.getInt("VersionCode", 0);
            // If this lookup or anything else throws, the stored code is not updated and the next
            // call tries again.
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (cacheVersionCode != versionCode){
                File libPathFile = context.getDir("libs", Context.MODE_PRIVATE);  //libs路径
                libPathFile = new File(libPathFile, "Hotta/So/"+abi);
                if (libPathFile.exists()){
                    File soFile = new File(libPathFile, "lib" + libName + ".so");   //lib.so路径
                    if (soFile.exists())
                    {
                        boolean delete = soFile.delete();
                        Logger.d("delete soFile: " + soFile.getAbsolutePath()+" res: "+delete);
                    }
                }

                // The external source is deleted too, so resolveLibrary cannot recopy an old
                // binary after an update.
                String libFullPath = buildSoPath(context, abi, "lib" + libName + ".so");
                File soFile = new File(libFullPath);
                if (soFile.exists())
                {
                    boolean delete = soFile.delete();
                    Logger.d("delete soFile: " + soFile.getAbsolutePath()+" res: "+delete);
                }

                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putInt("VersionCode", versionCode);
                // commit writes synchronously, so the new code is stored before the method
                // returns.
                edit.commit();
            }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
    }

    /**
     * Copies byte for byte, overwriting any existing target; returns false without touching the
     * target when the source is missing, not a regular file or unreadable.
     */
    private static boolean copyFile(String oldFilePath, String newFilePath) {
        try {
            File oldFile = new File(oldFilePath);
            if (!oldFile.exists()) {
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }

            try (FileInputStream fileInputStream = new FileInputStream(oldFilePath);
                 FileOutputStream fileOutputStream = new FileOutputStream(newFilePath)) {
                byte[] buffer = new byte[1024];
                int byteRead;

                while (-1 != (byteRead = fileInputStream.read(buffer))) {
                    fileOutputStream.write(buffer, 0, byteRead);
                }

                fileOutputStream.flush();
            }
        } catch (Exception e) {
          e.printStackTrace();
            // Removes a partly written target so a truncated library is not left behind.
            new File(newFilePath).delete();
            return false;
        }
        return true;
    }

    /**
     * Scans the process memory map and reports arm64-v8a as soon as any line contains "arm64",
     * otherwise armeabi-v7a, which is also the result when reading fails.
     */
    private static String detectAbi(String path) {
        String abi = "armeabi-v7a";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(new File(path)));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("arm64")) {
                    abi = "arm64-v8a";
                    break;
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (reader != null) {
              try {
                reader.close();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
        }
        return abi;
    }
    /**
     * Builds <external files dir>/Hotta/So/<abi>/<libFile>. If getExternalFilesDir gives nothing
     * usable, it falls back to <external storage>/Android/data/<package>/files when storage is
     * mounted. If neither applies, the prefix is empty and the path starts at /Hotta/So.
     */
    private static String buildSoPath(Context context, String abi, String libFile){



        String packagePath = "";
        File externalDir = context.getExternalFilesDir(null);
        if (externalDir != null && externalDir.exists()){
            packagePath = externalDir.getAbsolutePath();
        }
        else {
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist){
                sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            }
            if(sdCardExist){
                externalDir = Environment.getExternalStorageDirectory();
                if (externalDir.exists()){
                    packagePath = externalDir.getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/files";
                }
            }
        }
        return packagePath + "/Hotta/So/"+ abi + "/" + libFile;
    }

}
