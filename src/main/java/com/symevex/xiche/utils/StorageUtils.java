/*
 * Looks for a writable storage directory. findWritableStorage first reads vold.fstab through a
 * shell cat and takes the first dev_mount line whose third field is writable. If there is none, it
 * falls back to getStoragePaths, which starts with the primary external storage path, adds mount
 * points from /proc/mounts that pass device, filesystem and parent-directory filters, and returns
 * the first writable entry. The result is null when nothing writable is found.
 */
package com.symevex.xiche.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

public class StorageUtils {

    public static String findWritableStorage() {
        String path = null;
        try {
            Process process = Runtime.getRuntime().exec("cat /system/etc/vold.fstab");
            InputStream inputStream = process.getInputStream();
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            String s = null;
            while ((s = bufferedReader.readLine()) != null) {
                if (s.startsWith("dev_mount")) {
                    // Splits on single spaces, so "dev_mount sdcard /mnt/sdcard auto ..." gives
                    // "/mnt/sdcard" as tokens[2].
                    String[] tokens = s.split(" ");
                    if (tokens != null && tokens.length > 2) {
                        File mountPoint = new File(tokens[2]);
                        if (mountPoint.canWrite()) {
                            path = tokens[2];
                            break;
                        }
                    }
                }
            }
            bufferedReader.close();
            process.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (path == null || path.equals("")) {
            String[] storagePaths = getStoragePaths();
            // getStoragePaths gives null when /proc/mounts cannot be opened or read.
            if (storagePaths == null) {
                return path;
            }
            for (String storagePath : storagePaths) {
                if (storagePath != null && !storagePath.equals("") && new File(storagePath).canWrite()) {
                    path = storagePath;
                    break;
                }
            }
        }
        return path;
    }

    /**
     * Prefix test, true at the first match and false for an empty list; "/storage/emulated0" also
     * matches "/storage/emulated".
     */
    public static boolean startsWithAny(String[] startsList, String entry) {
        boolean ret = false;
        for (String start : startsList) {
            if (entry.startsWith(start)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public static String[] getStoragePaths() {
        ArrayList<String> paths = new ArrayList<String>();
        // The primary external storage path is always first, and its presence makes the check
        // below skip a duplicate mount line for it.
        paths.add(Environment.getExternalStorageDirectory().getPath());
        List<String> fat_filesystems = Arrays.asList("vfat", "exfat", "sdcardfs",
                "fuse");
        // skip ramdisks
        List<String> ignored_filesystems = Arrays.asList("tmpfs");
        String[] common_mounts = { "/mnt", "/Removable" };
        String[] ignored_mountparents = { "/mnt/secure", "/mnt/shell",
                "/mnt/asec", "/mnt/obb", "/mnt/media_rw/extSdCard",
                "/mnt/media_rw/sdcard", "/storage/emulated" };
        String[] required_prefix = { "/dev/block/vold", "/dev/fuse", "/mnt/media_rw/extSdCard" };
        String[] return_paths = null;
        BufferedReader buf_reader = null;
        try {
            buf_reader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            while ((line = buf_reader.readLine()) != null) {
                StringTokenizer tokens = new StringTokenizer(line, " ");
                String token;
                String mountpoint;
                String filesystem;
                // Standard /proc/mounts fields: device, mount point, filesystem type.
                // "/dev/block/vold/179:1 /mnt/extSdCard vfat ..." passes every filter and is
                // added.
                token = tokens.nextToken();
                mountpoint = tokens.nextToken();
                filesystem = tokens.nextToken();
                if (paths.contains(mountpoint)) {
                    continue;
                }
                if (ignored_filesystems.contains(filesystem)) {
                    continue;
                }
                if (startsWithAny(ignored_mountparents, mountpoint)) {
                    continue;
                }
                
                // Only devices under the vold block directory, FUSE, or the listed extSdCard path
                // are considered.
                if (!startsWithAny(required_prefix, token)) {
                    continue;
                }

                // Keeps FAT-like or FUSE-backed filesystems, or any mount under /mnt or /Removable
                // whatever its type.
                if (fat_filesystems.contains(filesystem)
                        || startsWithAny(common_mounts, mountpoint)) {
                    paths.add(mountpoint);
                }
            }
            return_paths = new String[paths.size()];
            int i = 0;
            while (i < paths.size()) {
                return_paths[i] = paths.get(i);
                i++;
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (buf_reader != null) {
                try {
                    buf_reader.close();
                } catch (IOException e) {
                }
            }
        }
        return return_paths;
    }
}
