/*
 * Connects to port 40001 on the local machine, sends the text A and reads the reply bytes. It
 * decodes those bytes as an image and shows the image if decoding produced one.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.io.net.SocketManager;
import obraro.tool.TextBox;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;
import java.io.IOException;

public class SocketClientTest2 {

	public static TextBox messageText=new TextBox();
	
	public static void main(String[] args) throws IOException, InterruptedException {
		
		SocketManager sm=null;
		try{
			sm=new SocketManager("127.0.0.1", 40001);
			for(int i=0;i<200;i++)
			{
				sm.sendText("A");
				byte[] data=sm.getReceivedData();
				BufferedImage image=GraphicsIO.convertImageBytesToImage(data);
				// A null image, meaning the bytes did not decode, is skipped rather than shown.
				if(image!=null)
				{
					DataVisualizer.showImage(image);
				}
				sm.closeConnection();
			}
		}
		catch(Exception e)
		{
			// The catch sits outside the loop, so the first failure ends all remaining passes.
			e.printStackTrace();
		}
	}
}
