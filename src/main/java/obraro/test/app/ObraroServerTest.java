/*
 * Starts a socket server on port 3000. Its listener decodes each received byte array as an image,
 * shows it, and returns a fixed reply. The other callbacks do nothing.
 */
package obraro.test.app;

import obraro.drawing.GraphicsIO;
import obraro.io.net.SocketActionListener;
import obraro.io.net.SocketManager;
import obraro.io.net.SocketReceivingEventArgument;
import obraro.tool.visualization.DataVisualizer;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class ObraroServerTest {
    public static void main(String [] args) throws InterruptedException {
        SocketManager sm = new SocketManager(); 

        // The listener is registered before startServer, so the server-started callback is not
        // missed.
        sm.server.addSocketAction(new SocketActionListener() {
            public void serverStarted(ServerSocket source) {
                System.out.println("Server started!!!");
            }

            public byte[] dataReceived(Socket source, byte[] data) {
                System.out.println(source.getInetAddress().getHostAddress().toString());

                try {
                    // Decoding errors are printed rather than thrown, so a sender still gets the
                    // reply.
                    DataVisualizer.showImage(GraphicsIO.convertImageBytesToImage(data));
                }
                catch (IOException | NullPointerException ex) {
                    ex.printStackTrace();
                }

                // Encoded with the platform default charset; the client prints this reply.
                return "readed".getBytes();
            }

            public void dataSending(Socket source, String data) {

            }

            public void dataSent(Socket source, String data) {
            }

            public void dataReceiving(SocketReceivingEventArgument e) {

            }

            @Override
            public void dataSending(Socket source, byte [] data) {

            }

            @Override
            public void dataSent(Socket source, byte [] data) {
            }
        });

        sm.startServer(3000);
    }
}
