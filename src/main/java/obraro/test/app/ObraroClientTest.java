/*
 * Connects to a local server on port 3000, sends one image's bytes, closes the connection and
 * prints the reply string.
 */
package obraro.test.app;

import obraro.drawing.GraphicsIO;
import obraro.io.net.SocketManager;

import java.awt.image.BufferedImage;

public class ObraroClientTest {
    public static void main(String [] args) throws Exception {
        SocketManager sm = new SocketManager();
        // Port 3000 matches the port ObraroServerTest listens on.
        sm.connect("127.0.0.1", 3000);
        BufferedImage im = GraphicsIO.readBufferedImage("C:/Users/devuser/workspace/obraro_tool_library/test/1_1_1.jpg");
        sm.sendData(GraphicsIO.getBytes(im), true);
        sm.closeConnection();
        // The reply is read after closeConnection, so sm must already hold it.
        System.out.println(sm.getReceivedString());
    }
}
