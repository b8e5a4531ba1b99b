/*
 * Static helpers for text files: reading an asset, and reading, writing, listing, renaming and
 * deleting files under the app's internal files directory, plus one writer for the app's external
 * files directory. Every method that takes a directory resolves it against context.getFilesDir(),
 * except writeToExternalStorage, which resolves it against getExternalFilesDir. Errors are caught
 * and printed rather than thrown. Callers learn of failure only through a false, -1, empty-string
 * or empty-array result, so a failed read and an empty file look the same.
 */
package com.syteVio.app;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * 从assets目录读取文本文件的内容
     *
     * @param context Activity或Application的上下文
     * @param fileName 文件名，包括扩展名（如"myfile.txt"）
     * @return 文件内容的字符串，读取失败时返回已读取的部分（可能为空字符串）
     */
    public static String readFileFromAssets(Context context, String fileName) {
        // Each line is appended with "\n", so a file holding "a\r\nb" comes back as "a\nb\n". Line
        // endings are normalised and a final newline is always added.
        StringBuilder builder = new StringBuilder();
        InputStream inputStream = null;
        BufferedReader reader = null;

        try {
            inputStream = context.getAssets().open(fileName);
            // The reader uses the platform default charset. Android's default charset is UTF-8.
            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
        } catch (IOException e) {
            // If the asset is missing or reading fails, the caller gets whatever was read so far.
            // When open itself fails, that is "".
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return builder.toString();
    }


    /**
     * 将字符串内容写入应用内部存储空间的文件中
     *
     * @param context   上下文
     * @param directory 内部存储目录名（相对于app的internal storage目录）
     * @param fileName  文件名（包含扩展名）
     * @param content   要写入的字符串内容
     * @return 写入是否成功
     */
    public static boolean writeToInternalDirectory(Context context, String directory, String fileName, String content) {
        BufferedWriter writer = null;

        try {
            // The directory may be nested, such as "logs/2", and mkdirs below creates every
            // missing level.
            File dir = new File(context.getFilesDir(), directory);

            // 如果目录不存在则创建
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    throw new IOException("无法创建目录: " + dir.getAbsolutePath());
                }
            }

            File file = new File(dir, fileName);
            // FileWriter without the append flag truncates an existing file, so each call replaces
            // the whole content.
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(content);
            // Closed here, so a flush error at close is reported as a failed write.
            writer.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从应用内部存储空间读取文件内容
     *
     * @param context 上下文
     * @param directory 内部存储目录名（相对于app的internal storage目录）
     * @param fileName 文件名（包含扩展名）
     * @return 文件内容的字符串，读取失败时返回已读取的部分（可能为空字符串）
     */
    public static String readFromInternalDirectory(Context context, String directory, String fileName) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;

        try {
            // A missing file is turned into an IOException so it takes the same path as a read
            // error, and "" is returned.
            File file = new File(new File(context.getFilesDir(), directory), fileName);

            if (!file.exists()) {
                throw new IOException("文件不存在: " + file.getAbsolutePath());
            }

            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                // Like the asset reader, this yields "a\nb\n" for a two-line file, whether or not
                // the file ended with a newline.
                builder.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return builder.toString();
    }

    /**
     * 清空指定目录内容
     */
    public static boolean clearDirectory(Context context, String directory, boolean deleteDirectory) {
        // A directory that does not exist, or a path that is a plain file, counts as already clear
        // and returns true.
        File dir = new File(context.getFilesDir(), directory);
        if (dir.exists() && dir.isDirectory()) {
            return deleteDirectoryContent(dir, deleteDirectory);
        }
        return true;
    }

    /**
     * 删除目录内容
     */
    private static boolean deleteDirectoryContent(File directory, boolean deleteDirectory) {
        // listFiles returns null when the directory cannot be read, and that case is treated as
        // having no entries.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Each subdirectory is emptied depth-first with deleteDirectory false, then
                    // removed by the delete below. This works because File.delete only removes
                    // empty directories.
                    if (!deleteDirectoryContent(file, false)) {
                        return false;
                    }
                }
                if (!file.delete()) {
                    // Deletion stops at the first failure, so entries not yet reached are left in
                    // place.
                    return false;
                }
            }
        }
        // When the directory itself is to be removed, a directory that is already gone still
        // counts as success.
        return deleteDirectory ? directory.delete() || !directory.exists() : true;
    }

    /**
     * 检查文件是否存在
     */
    public static boolean fileExists(Context context, String directory, String fileName) {
        File file = new File(new File(context.getFilesDir(), directory), fileName);
        // This is also true when the path names a directory.
        return file.exists();
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(Context context, String directory, String fileName) {
        File file = new File(new File(context.getFilesDir(), directory), fileName);
        // A file that is absent returns false, the same as a delete that failed.
        return file.exists() && file.delete();
    }


    /**
     * 获取内部存储目录对象（如果目录不存在则创建）
     */
    public static File getInternalDirectory(Context context, String directory) {
        File dir = new File(context.getFilesDir(), directory);
        if (!dir.exists()) {
            // The mkdirs result is ignored. Callers should check exists() on the returned File
            // before writing into it.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 将字符串内容写入外部存储空间的文件中
     *
     * @param context 上下文
     * @param publicDirectory 公共目录类型（如Environment.DIRECTORY_DOCUMENTS）或应用自定义目录
     * @param directory 要创建的目录名（相对于publicDirectory）
     * @param fileName 文件名（包含扩展名）
     * @param content 要写入的字符串内容
     * @return 写入是否成功
     */
    public static boolean writeToExternalStorage(Context context, String publicDirectory, String directory, String fileName, String content) {
        if (!isExternalStorageWritable()) {
            return false;
        }

        BufferedWriter writer = null;
        try {
            // getExternalFilesDir gives the app-specific external directory, or its root when
            // publicDirectory is null. It returns null when that storage is unavailable.
            File dir = context.getExternalFilesDir(publicDirectory);
            if (dir == null) {
                throw new IOException("无法访问外部存储目录");
            }

            dir = new File(dir, directory);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("无法创建目录: " + dir.getAbsolutePath());
            }

            File file = new File(dir, fileName);
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(content);
            // Closed here, so a flush error at close is reported as a failed write.
            writer.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 检查外部存储是否可写
     */
    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    // 基本列出方法（不过滤）
    public static String[] listFiles(Context context, String directory, boolean includeSubdirs) {
        // includeSubdirs is passed on as the recursive flag. Directories themselves never appear
        // in the result, only files.
        return listFilesWithFilter(context, directory, includeSubdirs, null);
    }

    // 带文件过滤的列出方法
    public static String[] listFilesWithFilter(Context context, String directory, boolean recursive, FileFilter filter) {
        File dir = new File(context.getFilesDir(), directory);
        if (!dir.exists() || !dir.isDirectory()) {
            return new String[0];
        }

        List<String> files = new ArrayList<>();
        collectFiles(dir, files, recursive, filter);
        // The result holds absolute paths, and an empty array is returned when the directory is
        // missing.
        return files.toArray(new String[0]);
    }

    // 递归收集文件
    private static void collectFiles(File parent, List<String> fileList, boolean recursive, FileFilter filter) {
        File[] allFiles = parent.listFiles();
        if (allFiles == null) return;
        // Oldest first, so callers walking the list backwards see the newest record first.
        java.util.Arrays.sort(allFiles, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));

        for (File file : allFiles) {
            if (file.isDirectory() && recursive) {
                // Without recursion, subdirectories are skipped entirely, since the isFile branch
                // rejects them.
                collectFiles(file, fileList, true, filter);
            } else if (file.isFile()) {
                if (filter == null || filter.accept(file)) {
                    fileList.add(file.getAbsolutePath());
                }
            }
        }
    }

    // 获取文件扩展名
    public static String getFileExtension(String filename) {
        if (filename == null) {
            return "";
        }

        int dotIndex = filename.lastIndexOf('.');
        if (dotIndex == -1) {
            return "";
        }

        // The last dot wins, so "archive.tar.gz" gives "gz", ".hidden" gives "hidden" and "a."
        // gives "". Input with no dot, or null, gives "".
        return filename.substring(dotIndex + 1);
    }

    // 获取不带扩展名的文件名
    public static String getFileNameWithoutExtension(String filename) {
        if (filename == null) {
            return "";
        }

        int dotIndex = filename.lastIndexOf('.');
        if (dotIndex == -1) {
            return filename;
        }

        // "archive.tar.gz" gives "archive.tar", and ".hidden" gives "". A name with no dot comes
        // back unchanged.
        return filename.substring(0, dotIndex);
    }


    /**
     * 获取文件大小（字节）
     */
    public static long getFileSize(Context context, String directory, String fileName) {
        File file = new File(new File(context.getFilesDir(), directory), fileName);
        if (file.exists() && file.isFile()) {
            return file.length();
        }
        // -1 marks a missing path or a directory, because 0 is a valid size for an empty file.
        return -1;
    }

    /**
     * 重命名文件
     */
    public static boolean renameFile(Context context, String directory, String oldFileName, String newFileName) {
        File oldFile = new File(new File(context.getFilesDir(), directory), oldFileName);
        File newFile = new File(new File(context.getFilesDir(), directory), newFileName);

        if (oldFile.exists() && oldFile.isFile()) {
            // Both names resolve in the same directory, so this renames in place and does not move
            // the file. The result is renameTo's own success flag.
            return oldFile.renameTo(newFile);
        }
        return false;
    }
}
