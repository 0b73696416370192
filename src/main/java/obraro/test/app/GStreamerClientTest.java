package obraro.test.app;

import obraro.drawing.GraphicsIO;
import obraro.io.net.SocketManager;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;

public class GStreamerClientTest
{
	public static void main(String[] args) 
	{
		// Polls the local server forever on its own thread, sending one zero byte per request and
		// showing each reply as an image.
		new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				System.out.println("client init...");
				while(true)
				{
					byte[] data = getResponse("127.0.0.1", 1002, new byte[1]);
					System.out.println(data);
					if (data != null) 
					{
						try 
						{
							BufferedImage image = GraphicsIO.getImage(data);

							synchronized (new Object()) 
							{
								Thread.yield();
								DataVisualizer.showImage(image);
							}

						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}
	
	/**
	 * Opens a new connection for every call and returns null if sending or reading fails.
	 */
	private static byte[] getResponse(String ip, int port, byte[] data) 
	{
		SocketManager sm = new SocketManager(ip, port);
		byte[] res = null;

		try 
		{
			sm.sendData(data, true);
			sm.closeConnection();
			res = sm.getReceivedData();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return res;
	}

}
