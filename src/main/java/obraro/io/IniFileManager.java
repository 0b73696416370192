/*
 * Keeps key=value pairs in a map and loads them from, or saves them to, the file at the stored
 * path using the inherited FileManager helpers. Loading merges into the current map, so entries
 * from several sources add up and later values win. Saving overwrites the file with every entry,
 * in HashMap iteration order. The path must be set before calling readIni or writeIni with no
 * arguments.
 */
package obraro.io;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Set;

public class IniFileManager extends FileManager {
    public IniFileManager() {
    }

    /**
     * Any failure is swallowed and leaves an empty map, such as bad URI syntax or a missing file,
     * where readTextFile returns null and replace throws.
     */
    public IniFileManager(String fileUrl) {
        try {
            setPath(new URI(fileUrl));
            readIni();
        } catch (Exception e) {
        }
    }

    private final HashMap<String, String> iniData = new HashMap<>();
    private URI path;

    public void readIni(URI path) throws IOException {
        this.path = path;
        readIni();
    }

    /**
     * Each nonempty line splits at its first '=', so "a=b=c" maps a to "b=c". A line with no '='
     * makes substring throw StringIndexOutOfBoundsException.
     */
    public HashMap<String, String> readIniFromString(String iniText) {
        String[] rows = iniText.split("\n");
        for (String s : rows) {
            if (!s.equals("")) {
                int inx = s.indexOf('=');
                String var = s.substring(0, inx);
                String val = s.substring(inx + 1);
                iniData.put(var, val);
            }
        }
        return iniData;
    }

    public void readIni() throws IOException {
        // Strips carriage returns so Windows line endings do not end up in the values.
        String data = readTextFile(path).replace("\r", "");
        readIniFromString(data);
    }

    public void writeIni(URI path) throws IOException {
        this.path = path;
        writeIni();
    }

    public boolean hasKey(String key) {
        return iniData.containsKey(key);
    }

    public String getIniText() {
        Set<String> keys = iniData.keySet();
        String data = "";
        for (String key : keys) {
            data += key + "=" + getValue(key) + "\n";
        }
        return data;
    }

    public void writeIni() throws IOException {
        String data = getIniText();
        createFile(path, FileCreateMode.IfNotExists);
        // append false replaces the earlier contents of the file.
        writeFile(path, data, false);
    }

    public void putIniParameter(String key, String value) {
        iniData.put(key, value);
    }

    public String getValue(String key) {
        return iniData.get(key);
    }

    /**
     * Gives false for a missing key or for any value other than "true" in any letter case. The
     * numeric getters and getBytes throw for a missing key.
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(iniData.get(key));
    }

    public byte[] getBytes(String key) {
        return iniData.get(key).getBytes();
    }

    public int getInt(String key) {
        return Integer.parseInt(iniData.get(key));
    }

    public long getLong(String key) {
        return Long.parseLong(iniData.get(key));
    }

    public double getDouble(String key) {
        return Double.parseDouble(iniData.get(key));
    }

    public float getFloat(String key) {
        return Float.parseFloat(iniData.get(key));
    }

    public URI getPath() {
        return path;
    }

    public void setPath(URI path) {
        this.path = path;
    }
}
