/*
 * Static I/O utilities. Wrappers take string paths, turn them into URIs and delegate to
 * FileManager; they print and swallow errors and return null or false. Helpers run wmic queries
 * and read the answer from the child process. Several readAll variants collect bytes from a stream
 * or socket into one array. The stream variants stop once available() reports nothing, and one of
 * them also stops after a timeout. The socket variant either reads a 4-byte length prefix and then
 * exactly that many bytes, or reads until end of stream. Every variant returns null when nothing
 * was read.
 */
package obraro.io;

import com.sun.org.apache.xml.internal.security.exceptions.Base64DecodingException;
import com.sun.org.apache.xml.internal.security.utils.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;

public class IOManager {
    /**
     * Runs the command with error output merged into standard output, skips two lines and returns
     * the third, trimmed. If the output ends before the third line, readLine returns null and trim
     * throws NullPointerException.
     */
    private static String runWmicQuery(String[] command) throws IOException {
        ProcessBuilder builder = new ProcessBuilder(command);
        java.lang.Process process = null;
        BufferedReader processOut = null;
        builder.redirectErrorStream(true);
        process = builder.start();
        processOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
        while (!processOut.ready()) ;
        processOut.readLine();
        processOut.readLine();
        String id = processOut.readLine().trim();

        return id;
    }

    /**
     * Starting wmic where the command is not available throws IOException.
     */
    public static String getProcessorID() throws IOException {
        return runWmicQuery(new String[]{"wmic", "CPU", "get", "ProcessorId"});
    }

    public static String getOsSerialNumber() throws IOException {
        return runWmicQuery(new String[]{"wmic", "os", "get", "SerialNumber"});
    }

    public static String getMaxClockSpeed() throws IOException {
        return runWmicQuery(new String[]{"wmic", "CPU", "get", "MaxClockSpeed"});
    }

    /**
     * Reads to end of stream with the platform default charset. Every line, including the last,
     * ends with "\n" whatever its original line ending was.
     */
    public static String readInputStream(InputStream in) throws IOException {
        String result = "";
        String line = null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        while ((line = reader.readLine()) != null) {
            result += line + "\n";
        }
        return result;
    }

    public static String readStream(BufferedInputStream in) throws IOException {
        return readInputStream(in);
    }

    /**
     * The string must parse as a URI, so a path with backslashes or spaces fails with
     * URISyntaxException and yields null. A missing file also yields null.
     */
    public static byte[] readFile(String path) {
        try {
            return FileManager.readFile(new URI(path));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String readTextFile(String path) {
        try {
            return FileManager.readTextFile(new URI(path));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends the text and creates the file if it is missing, because the FileManager overload
     * used here appends. Returns false on any failure.
     */
    public static boolean writeText(String path, String text) {
        try {
            return FileManager.writeFile(new URI(path), text);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Appends by default.
     */
    public static boolean writeFile(String path, byte[] data) {
        return writeFile(path, data, true);
    }

    public static boolean writeFile(String path, byte[] data, boolean append) {
        try {
            return FileManager.writeFile(new URI(path), data, FileManager.FileCreateMode.IfNotExists, append);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Decodes the Base64 text to bytes and appends them. Malformed Base64 gives false.
     */
    public static boolean writeFile(String path, String base64) {
        try {
            return FileManager.writeFile(new URI(path), Base64.decode(base64));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Base64DecodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static byte[] readAll(InputStream in) {
        return readAll(new DataInputStream(in));
    }

    /**
     * Reads only what available() reports, so it returns as soon as no bytes are buffered, even if
     * more arrive later. A stream with nothing ready at the start gives null. Chunks wait in a
     * queue and are joined at the end.
     */
    public static byte[] readAll(DataInputStream in) {
        int totalLength = 0;
        Queue<Object> dataBuffer = new LinkedList<>();
        byte[] result = null;

        // Starts at 1 so the loop body runs at least once.
        int available = 1;
        while (available > 0) {
            try {
                available = in.available();
                if (available > 0) {
                    byte[] bytes = new byte[available];
                    in.read(bytes);
                    int count = bytes.length;
                    if (count > 0) {
                        dataBuffer.add(bytes);
                        totalLength += count;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        // Joins the queued chunks in arrival order. For example, chunks of 3 and 5 bytes give an
        // 8-byte array with the second chunk at offset 3.
        if (totalLength > 0) {
            result = new byte[totalLength];
            int begin = 0;
            while (dataBuffer.size() > 0) {
                byte[] b = (byte[]) dataBuffer.poll();
                System.arraycopy(b, 0, result, begin, b.length);
                begin += b.length;
            }
            return result;
        }
        return result;
    }

    public static byte[] readAll(InputStream in, int timeout) {
        return readAll(new DataInputStream(in), timeout);
    }

    /**
     * Works like the readAll above, and also stops after timeout milliseconds. tBegin resets
     * whenever data arrives, so the timeout counts from the last chunk. The loop still ends at the
     * first check where available() is 0, and a timeout of 0 gives null. Errors are printed and
     * the loop goes on.
     */
    public static byte[] readAll(DataInputStream in, int timeout) {
        int totalLength = 0;
        Queue<Object> dataBuffer = new LinkedList<>();
        byte[] result = null;

        int available = 1;
        long tBegin = System.currentTimeMillis();
        while (available > 0 && System.currentTimeMillis() - tBegin < timeout) {
            try {
                available = in.available();
                if (available > 0) {
                    byte[] bytes = new byte[available];
                    in.read(bytes);
                    int count = bytes.length;
                    if (count > 0) {
                        dataBuffer.add(bytes);
                        totalLength += count;
                    }
                    tBegin = System.currentTimeMillis();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (totalLength > 0) {
            result = new byte[totalLength];
            int begin = 0;
            while (dataBuffer.size() > 0) {
                byte[] b = (byte[]) dataBuffer.poll();
                System.arraycopy(b, 0, result, begin, b.length);
                begin += b.length;
            }
            return result;
        }
        return result;
    }

    /**
     * Returns null if the input stream cannot be opened.
     */
    public static byte[] readAll(Socket socket, boolean containsDataSize) {
        byte[] result = null;
        DataInputStream in = null;
        try {
            in = new DataInputStream(socket.getInputStream());
        } catch (IOException e) {
            return null;
        }
        int totalLength = 0;
        if (containsDataSize) {
            int available = 1;
            try {
                // The first read waits for data; a peer that closes first ends it with -1.
                byte[] bytes = new byte[Math.max(in.available(), 4)];
                available = in.read(bytes);
                if (available > 0) {
                    // ByteBuffer reads big-endian by default, so the bytes 00 00 01 00 give a
                    // dataSize of 256. If the first read brings fewer than 4 bytes, getInt throws
                    // BufferUnderflowException, which the empty catch below turns into a null
                    // result.
                    ByteBuffer bb = ByteBuffer.wrap(bytes, 0, available);
                    int dataSize = bb.getInt();
                    if (dataSize < 0) {
                        return null;
                    }
                    ByteArrayOutputStream received = new ByteArrayOutputStream();
                    // Bytes after the prefix in the first read count toward the message, and min
                    // keeps at most dataSize of them. For example, a first read of 10 bytes with
                    // dataSize 4 keeps the bytes at offsets 4 through 7.
                    totalLength = Math.min(available - 4, dataSize);
                    received.write(bytes, 4, totalLength);
                    while (totalLength < dataSize) {

                        available = in.available();
                        // Chunks are capped at the bytes still missing, so data after this
                        // message stays in the stream. The read waits for at least one byte.
                        byte[] chunk = new byte[Math.min(Math.max(available, 1), dataSize - totalLength)];
                        int count = 0;
                        try {
                            count = in.read(chunk);
                        } catch (IOException e) {
                            return null;
                        }
                        // A peer that closes before the announced size has arrived yields null.
                        if (count < 0) {
                            return null;
                        }
                        received.write(chunk, 0, count);
                        totalLength += count;
                    }
                    // A message with dataSize 0 gives an empty array, not null.
                    result = received.toByteArray();
                    return result;
                }
            } catch (Exception e) {

            }
        } else {
            // Before queuing, each read is trimmed with copyOf to the number of bytes actually
            // read.
            Queue<Object> dataBuffer = new LinkedList<>();

            // Without a size prefix, reading continues until the peer ends its output (end of
            // stream), input is shut down or the connection fails.
            while (!socket.isInputShutdown() && socket.isConnected()) {
                try {
                    // The buffer is at least 1024 bytes, so the blocking read can take a full
                    // chunk even when available() is 0.
                    byte[] bytes = new byte[Math.max(in.available(), 1024)];
                    int count = in.read(bytes);
                    if (count < 0) {
                        break;
                    }
                    if (count > 0) {
                        dataBuffer.add(java.util.Arrays.copyOf(bytes, count));
                        totalLength += count;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }

            // Joins the chunks as readAll does. Nothing read gives null.
            if (totalLength > 0) {
                result = new byte[totalLength];
                int begin = 0;
                while (dataBuffer.size() > 0) {
                    byte[] b = (byte[]) dataBuffer.poll();
                    System.arraycopy(b, 0, result, begin, b.length);
                    begin += b.length;
                }
                return result;
            }
        }

        // Reached with null when the prefixed read hit end of stream or an exception.
        return result;
    }

}
