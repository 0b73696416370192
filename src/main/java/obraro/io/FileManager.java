/*
 * Static helpers that read, create and write files named by URIs. Reads and writes can run in
 * blocks of maxReadSize and maxWriteSize bytes, where -1 means a single block of the whole length.
 * Each write first calls createFile with the chosen FileCreateMode, then opens a buffered stream
 * in append or overwrite mode, which writeFile closes after its last block. Reading a missing file
 * gives null instead of an exception.
 */
package obraro.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.Charset;

/**
 * Static file helpers. A file: URI names its file; any other URI's string form is used directly
 * as a file system path.
 */
public class FileManager {
    /**
     * Sets how createFile treats an existing file: IfNotExists keeps it and CreateAnyway deletes
     * and recreates it. createFile does nothing for AskBeforeRecreate, so the stream opened
     * afterwards creates the file only if it is missing.
     */
    public enum FileCreateMode {
        IfNotExists, CreateAnyway, AskBeforeRecreate
    }

    /**
     * With -1, readFile uses one block the size of the file, and writeFile uses one block the size
     * of the data.
     */
    private static long maxReadSize = -1;  // Set max memory to read data from file to memory. Larger files are read in blocks.
    private static long maxWriteSize = -1;  // Set max memory to write data to file from memory. Large data are written in blocks.

    public FileManager() {
    }

    /**
     * Relative names resolve against the JVM working directory, so the empty name used by
     * getCurrentPath() gives that directory itself.
     */
    public static String getCurrentPath(String fileName) {
        return new File(fileName).getAbsolutePath();
    }

    /**
     * Takes a plain path, not a URI. Returns null when the path is not a directory or cannot be
     * listed.
     */
    public static File[] getFileList(String uri) {
        File result[] = null;
        try {
            File folder = new File(uri);
            result = folder.listFiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getCurrentPath() {
        return getCurrentPath("");
    }

    private static File toFile(URI path) {
        return "file".equals(path.getScheme()) ? new File(path) : new File(path.toString());
    }

    /**
     * The file length is cast to int, and the whole file goes into one result array while
     * fileBytes serves as the block buffer. For example, a 10-byte file with maxReadSize 4 reads
     * two blocks of 4 in the loop and the last 2 after it.
     */
    public static byte[] readFile(URI path) throws IOException {
        File f = toFile(path);
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            BufferedInputStream bis = new BufferedInputStream(fis);
            int remainder = (int) f.length();

            long readSize = maxReadSize;
            if (maxReadSize == -1) {
                readSize = remainder;
            }

            byte[] fileBytes = new byte[(int) Math.min(readSize, remainder)];
            byte[] result = new byte[remainder];
            int cursor = 0;

            // The loop stops once what is left fits in one block, so the tail is read below with
            // the exact remaining count.
            while (remainder > fileBytes.length) {
                int size = bis.read(fileBytes, 0, fileBytes.length);
                System.arraycopy(fileBytes, 0, result, cursor, size);
                cursor += size;
                remainder -= size;
            }

            if (remainder > 0) {

                bis.read(fileBytes, 0, remainder);
                System.arraycopy(fileBytes, 0, result, cursor, remainder);
            }
            bis.close();
            fis.close();
            return result;
        }
        return null;
    }

    /**
     * Decodes with the platform default charset. A missing file gives null.
     */
    public static String readTextFile(URI path) throws IOException {
        byte[] fileBytes = readFile(path);
        if (fileBytes == null) {
            return null;
        }
        return new String(fileBytes);
    }

    /**
     * encoding is a charset name, and Charset.forName throws for a name it does not know or
     * support.
     */
    public static String readTextFile(URI path, String encoding) throws IOException {
        byte[] fileBytes = readFile(path);
        if (fileBytes == null) {
            return null;
        }
        return new String(fileBytes, Charset.forName(encoding));
    }

    public static boolean createFile(URI path) throws IOException {
        return createFile(path, FileCreateMode.IfNotExists);
    }

    public static boolean exists(URI path) {
        return toFile(path).exists();
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * Returns true when something already exists at the path or when mkdirs created the directory
     * with any missing parents.
     */
    public static boolean createDirectoryIfNotExists(String path) {
        File f = new File(path);
        boolean res = f.exists();
        if (!res) {
            res = f.mkdirs();
        }
        return res;
    }

    /**
     * Returns true in every case that does not throw. The results of delete and createNewFile are
     * not used.
     */
    public static boolean createFile(URI path, FileCreateMode mode) throws IOException {
        File f = toFile(path);
        switch (mode) {
            case IfNotExists: {
                if (!f.exists()) {
                    f.createNewFile();
                }
                break;
            }
            case CreateAnyway: {
                if (f.exists()) {
                    f.delete();
                }
                f.createNewFile();
                break;
            }
        }
        return true;
    }

    public static BufferedOutputStream getOutputStream(URI path) throws IOException {
        return getOutputStream(path, FileCreateMode.IfNotExists, true);
    }

    public static BufferedOutputStream getOutputStream(URI path, FileCreateMode mode) throws IOException {
        return getOutputStream(path, mode, true);
    }

    public static BufferedOutputStream getOutputStream(URI path, boolean append) throws IOException {
        return getOutputStream(path, FileCreateMode.IfNotExists, append);
    }

    /**
     * The caller owns the returned stream and must close it. With append false, the
     * FileOutputStream empties the file whatever the mode did.
     */
    public static BufferedOutputStream getOutputStream(URI path, FileCreateMode mode, boolean append) throws IOException {
        createFile(path, mode);
        FileOutputStream fos = new FileOutputStream(toFile(path), append);
        return new BufferedOutputStream(fos);
    }

    public static boolean writeFile(URI path, byte[] data) throws IOException {
        return writeFile(path, data, FileCreateMode.IfNotExists, true);
    }

    public static boolean writeFile(URI path, byte[] data, boolean append) throws IOException {
        return writeFile(path, data, FileCreateMode.IfNotExists, append);
    }

    public static boolean writeFile(URI path, byte[] data, FileCreateMode mode) throws IOException {
        return writeFile(path, data, mode, true);
    }

    /**
     * Writes blocks at offset data.length - remainder. For example, 10 bytes with a block size of
     * 4 writes at offsets 0 and 4 in the loop, then the last 2 bytes at offset 8. Empty data
     * writes nothing but still creates the file and closes the stream.
     */
    public static boolean writeFile(URI path, byte[] data, FileCreateMode mode, boolean append) throws IOException {
        BufferedOutputStream bos = getOutputStream(path, mode, append);
        long wS = maxWriteSize;
        if (maxWriteSize == -1) {
            wS = data.length;
        }

        int remainder = data.length;
        int writeSize = (int) Math.min(wS, data.length);
        while (remainder > writeSize) {
            bos.write(data, data.length - remainder, writeSize);
            remainder -= writeSize;
        }

        if (remainder > 0) {
            bos.write(data, data.length - remainder, remainder);
        }
        bos.close();
        return true;
    }

    /**
     * The String overloads encode with the platform default charset.
     */
    public static boolean writeFile(URI path, String data) throws IOException {
        return writeFile(path, data.getBytes());
    }

    public static boolean writeFile(URI path, String data, boolean append) throws IOException {
        return writeFile(path, data.getBytes(), append);
    }

    public static boolean writeFile(URI path, String data, FileCreateMode mode) throws IOException {
        return writeFile(path, data.getBytes(), mode);
    }

    public static boolean writeFile(URI path, String data, FileCreateMode mode, boolean append) throws IOException {
        return writeFile(path, data.getBytes(), mode, append);
    }

}
