/*
 * Builds a fixed-layout window with a video panel, five buttons whose handlers are empty, a
 * product label and a result grid, then starts a socket server on port 1002. The server's receive
 * handler decodes each message into a table and an image, shows the table in the grid and the
 * image in the panel, and stores both in the static fields. After starting the server, main sends
 * byte 0 followed by an IP string to port 1001. A background thread then sends byte 3, waits six
 * seconds and makes five byte-5 requests, printing each reply.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.io.net.SocketActionListener;
import obraro.io.net.SocketManager;
import obraro.io.net.SocketReceivingEventArgument;
import obraro.tool.Button;
import obraro.tool.Frame;
import obraro.tool.ImagePanel;
import obraro.tool.Label;
import obraro.tool.grid.GridView;
import obraro.tool.visualization.DataVisualizer;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

import javax.swing.JFrame;

public class SocketClientTest4 {
	/**
	 * Last decoded frame; if a later message fails before decoding, the panel is given this
	 * earlier image again.
	 */
	public static BufferedImage image = null;
	/**
	 * Rebuilt for each received message; each row holds the first two tab-separated fields of one
	 * text line.
	 */
	public static Object[][] analysisTable;

	@SuppressWarnings("unused")
	public static void main(String[] args) throws IOException, InterruptedException {
		Frame mainFrame = new Frame();
		mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		mainFrame.addWindowListener(new WindowListener() {
			@Override
			public void windowOpened(WindowEvent e) {
			}

			@Override
			public void windowIconified(WindowEvent e) {
			}

			@Override
			public void windowDeiconified(WindowEvent e) {
			}

			@Override
			public void windowDeactivated(WindowEvent e) {
			}

			@Override
			public void windowClosing(WindowEvent e) {
			}

			@Override
			public void windowClosed(WindowEvent e) {
			}

			@Override
			public void windowActivated(WindowEvent e) {
			}
		});
		mainFrame.setAlwaysOnTop(true);
		mainFrame.setBounds(20, 20, 975, 500);
		// The minimum size is the 975x500 size just set, so the window cannot shrink below the
		// absolute layout.
		mainFrame.setMinimumSize(mainFrame.getSize());
		// With no layout manager, each child is placed only by its setBounds call.
		mainFrame.setLayout(null);

		ImagePanel videoPanel = new ImagePanel();
		videoPanel.setBounds(300, 35, 640, 360);
		mainFrame.add(videoPanel);

		Button pointsButton = new Button();
		pointsButton.setText("Seçili Noktaları Göster");
		pointsButton.setBounds(300, 5, 160, 25);
		mainFrame.add(pointsButton);
		pointsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});

		Button saveButton = new Button();
		saveButton.setText("Kaydet");
		saveButton.setBounds(465, 5, 80, 25);
		mainFrame.add(saveButton);
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});

		Button backgroundButton = new Button();
		backgroundButton.setText("Arka Plan Kaydet");
		backgroundButton.setBounds(550, 5, 140, 25);
		mainFrame.add(backgroundButton);
		backgroundButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});

		Button analysisButton = new Button();
		analysisButton.setText("Analize Başla");
		analysisButton.setBounds(695, 5, 140, 25);
		mainFrame.add(analysisButton);
		analysisButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});

		Button trainingButton = new Button();
		trainingButton.setText("Öğren");
		trainingButton.setBounds(840, 5, 80, 25);
		mainFrame.add(trainingButton);
		trainingButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});

		Label lblProduct = new Label();
		lblProduct.setText("Ürün:-");
		lblProduct.setForeground(Color.RED);
		lblProduct.setBounds(5, 85, 220, 35);
		lblProduct.setFont(new Font("DIALOG", Font.BOLD, 20));
		mainFrame.add(lblProduct);

		GridView resultGrid = new GridView();
		// The grid starts with no rows; the same columns array is passed again when received data
		// replaces the rows.
		Object[][] data = {};
		Object[] columns = { "ÜRÜN", "BENZERLİK", "SKOR" };
		resultGrid.setData(data, columns);
		resultGrid.setBounds(5, 125, 290, 275);
		mainFrame.add(resultGrid);

		mainFrame.show();

		// The listener is added to sm2.server before startServer is called.
		SocketManager sm2 = new obraro.io.net.SocketManager();
		DataVisualizer.showTerminal();
		
		sm2.server.socketActions.add(new SocketActionListener() {
			@Override
			public void dataSent(Socket source, String data) {
			}

			@Override
			public void dataSent(Socket source, byte[] data) {
			}

			@Override
			public void dataSending(Socket source, String data) {
			}

			@Override
			public void dataSending(Socket source, byte[] data) {
			}

			@Override
			public void serverStarted(ServerSocket source) {
				System.out.println("Server started!!!");
			}

			@Override
			public void dataReceiving(SocketReceivingEventArgument source) {
			}

			// Expects a 4-byte analysis length, a 4-byte image length, then the analysis bytes and
			// the image bytes; ByteBuffer reads the ints big-endian.
			@Override
			public byte[] dataReceived(Socket source, byte[] data) {
				synchronized (new Object()) {
					try {
						ByteBuffer bb = ByteBuffer.wrap(data);
						int analysisLength = bb.getInt();
						int imageLength = bb.getInt();
						// The image length is compared against what remains after the analysis,
						// written as a subtraction so no sum can overflow; with 105 bytes left,
						// lengths 5 and 100 pass but 5 and 101 fail.
						if (analysisLength < 0 || imageLength < 0 || analysisLength > bb.remaining()
								|| imageLength > bb.remaining() - analysisLength) {
							throw new IOException("Invalid data length");
						}
						byte[] analysisData = new byte[analysisLength];
						byte[] imageData = new byte[imageLength];
						bb.get(analysisData);
						bb.get(imageData);
						// The text is decoded with the platform default charset.
						String analysisRes = new String(analysisData);
						DataVisualizer.showText(analysisRes);
						// Trailing empty lines are dropped by split, so "a\tb\n" gives one row; a
						// line with no tab makes rowData[1] throw ArrayIndexOutOfBoundsException,
						// which the IOException catch does not handle.
						String[] rows = analysisRes.split("\n");
						analysisTable = new Object[rows.length][2];
						for (int i = 0; i < rows.length; i++) {
							System.out.println(rows[i]);
							String[] rowData = rows[i].split("\t");
							analysisTable[i][0] = rowData[0];
							analysisTable[i][1] = rowData[1];
						}
						resultGrid.setData(analysisTable, columns);
						// The image is decoded after the grid update, so a failed image decode
						// still leaves the new table shown.
						image = GraphicsIO.getImage(imageData);
					} catch (IOException e) {
						e.printStackTrace();
					}
					Thread.yield();
					// The image is null only until the first successful decode.
					if (image != null) {
						videoPanel.setImage(image);
					}
				}
				return null;
			}
		});
		sm2.startServer(1002);

		String ip = "127.0.0.01";
		// The buffer is one byte longer than the string, which matches getBytes here because
		// digits and dots take one byte each.
		byte[] data2 = new byte[ip.length()+1];
		data2[0] = 0;
		byte[] ipData = ip.getBytes();
		System.arraycopy(ipData, 0, data2, 1, ipData.length);
		sendData("127.0.0.1", 1001, data2);
		// A separate thread lets main return while the six-second wait and the requests run.
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendData("127.0.0.1", 1001, new byte[] { 3 });
				try {
					Thread.sleep(6000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < 5; i++) {
					// Each request opens a new connection through getResponse.
					String points = getResponse("127.0.0.1", 1001, new byte[] { 5 });
					System.out.println(points);
				}
			}
		}).start();
	}

	/**
	 * Sends with the flag set to true, closes, then reads the received string; any exception is
	 * swallowed and null is returned.
	 */
	private static String getResponse(String ip, int port, byte[] data) {
		SocketManager sm = new SocketManager(ip, port);
		String res = null;
		try {
			sm.sendData(data, true);
			sm.closeConnection();
			res = sm.getReceivedString();
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Sends with the flag set to false and closes; failures are ignored, so the caller learns
	 * nothing of an unreachable peer.
	 */
	private static void sendData(String ip, int port, byte[] data) {
		SocketManager sm = new SocketManager(ip, port);
		try {
			sm.sendData(data, false);
			sm.closeConnection();
		} catch (Exception e) {
		}
	}
}
