package servers;

import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the vision (analysis) server that test.SocketClientTest4 drives. Commands come on
 * 127.0.0.1:1001, one per connection, ended by the client's end of output:
 * [0]+address text sets where results go, [3] starts the analysis, [5] is answered with the
 * object's last centre "x\ty". While running, every 500 ms it takes a frame (drawn by
 * FrameServer, as we have no camera), finds the bright object in it and pushes
 * [int analysisLength][int imageLength][analysis rows "name\tvalue"][JPEG] to port 1002 of that
 * address (loopback addresses only). Start: -Dmain=servers.VisionServer
 */
public class VisionServer {
	static InetAddress client;
	static volatile String points;

	public static void main(String[] args) throws IOException {
		ServerSocket server = new ServerSocket(1001, 50, InetAddress.getLoopbackAddress());
		System.out.println("vision server on " + server.getLocalSocketAddress());
		while (true) {
			try (Socket s = server.accept()) {
				byte[] cmd = s.getInputStream().readAllBytes();
				System.out.println("command " + (cmd.length > 0 ? cmd[0] : -1));
				if (cmd.length > 0 && cmd[0] == 0) {
					InetAddress a = InetAddress.getByName(new String(cmd, 1, cmd.length - 1).trim());
					client = a.isLoopbackAddress() ? a : null;
				} else if (cmd.length > 0 && cmd[0] == 3 && client != null) {
					new Thread(VisionServer::analyse).start();
				} else if (cmd.length > 0 && cmd[0] == 5 && points != null) {
					s.getOutputStream().write(points.getBytes());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	static void analyse() {
		for (int n = 0;; n++) {
			BufferedImage image = FrameServer.frame(n);
			long sx = 0, sy = 0, area = 0;
			for (int y = 30; y < image.getHeight(); y++) {
				for (int x = 0; x < image.getWidth(); x++) {
					if ((image.getRGB(x, y) & 0xFF) > 200) {
						sx += x;
						sy += y;
						area++;
					}
				}
			}
			points = area == 0 ? "-\t-" : (sx / area) + "\t" + (sy / area);
			byte[] analysis = ("center\t" + points.replace('\t', ',') + "\narea\t" + area).getBytes();
			try (Socket s = new Socket(client, 1002)) {
				byte[] jpeg = FrameServer.jpeg(image);
				DataOutputStream out = new DataOutputStream(s.getOutputStream());
				out.writeInt(analysis.length);
				out.writeInt(jpeg.length);
				out.write(analysis);
				out.write(jpeg);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
