package obraro.exception;

import obraro.io.FileManager;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class CommonException extends Exception {
    private static final long serialVersionUID = 1L;
    public URI logFilePath;
    public CommonException() {
    }

    public CommonException(URI path) {
        setLogFilePath(path);
    }

    public CommonException(String message, URI path) {
        super(message);
        setLogFilePath(path);
    }

    /**
     * Appends the message as one line to the path given by the constructor or the setter. The file
     * is created first if it is missing.
     */
    public void saveException() {
        saveException(this.logFilePath);
    }

    public void saveException(URI path) {
        try {
            // I/O failures are swallowed, so saving never throws.
            FileManager.writeFile(path, super.getMessage() + System.lineSeparator(), FileManager.FileCreateMode.IfNotExists, true);
        } catch (IOException e) {
        }
    }

    public URI getLogFilePath() {
        return logFilePath;
    }

    public void setLogFilePath(URI logFilePath) {
        this.logFilePath = logFilePath;
    }

    /**
     * A string that does not parse as a URI leaves the current path unchanged.
     */
    public void setLogFilePath(String logFilePath) {
        try {
            setLogFilePath(new URI(logFilePath));
        } catch (URISyntaxException e) {
        }
    }
}
