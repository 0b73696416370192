package servers;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.imageio.ImageIO;

/**
 * Stand-in for the camera frame server (GStreamer-fed) that test.SocketClientTest2 (port 40001)
 * and test.app.GStreamerClientTest (port 1002) ask for frames: per connection it reads the request
 * until the client ends its output, answers with one JPEG frame and closes. We have no camera, so
 * each frame is drawn: a white square moving over a dark field, with the frame number.
 * Start: -Dmain=servers.FrameServer -Dargs=PORT (listens on 127.0.0.1 only).
 */
public class FrameServer {
	public static void main(String[] args) throws IOException {
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("frame server on " + server.getLocalSocketAddress());
		for (int n = 0;; n++) {
			try (Socket s = server.accept()) {
				s.getInputStream().readAllBytes();
				s.getOutputStream().write(jpeg(frame(n)));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Frame n: a 40x40 white square that moves 8 px a frame along a 320x240 field. */
	public static BufferedImage frame(int n) {
		BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.DARK_GRAY);
		g.fillRect(0, 0, 320, 240);
		g.setColor(Color.WHITE);
		g.fillRect((n * 8) % 280, 100, 40, 40);
		g.drawString("frame " + n, 10, 20);
		g.dispose();
		return image;
	}

	public static byte[] jpeg(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}
}
