/*
 * Shows a small frame with two text boxes and a send button. Each click opens a new connection to
 * the device.host property's host, or a default, at the port typed in the second box. The integer
 * in the first box is sent as four bytes in alpha, red, green, blue order, and the connection is
 * then closed.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.io.net.SocketManager;
import obraro.tool.Button;
import obraro.tool.Frame;
import obraro.tool.TextBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class SocketClientTest3 {

	public static TextBox messageText=new TextBox();
	
	public static void main(String[] args) throws IOException, InterruptedException {
		
		Frame frm=new Frame();
		// A null layout makes each component keep the bounds set on it.
		frm.setLayout(null);
		
		TextBox txt=new TextBox();
		txt.setBounds(10, 10, 300, 25);		
		TextBox txt2=new TextBox();
		txt2.setBounds(10, 40, 300, 25);
		Button btn=new Button();
		btn.setBounds(10, 70, 100, 25);
		btn.setText("Gönder");
		btn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				try {
					// A non-numeric port or value makes parseInt throw NumberFormatException, and
					// the catch prints it.
					SocketManager sm=new SocketManager(System.getProperty("device.host", "10.175.4.103"), Integer.parseInt(txt2.getText()));
					int data=Integer.parseInt(txt.getText());
					// Each channel's int is narrowed to a byte, which keeps its low eight bits.
					boolean sent=sm.sendData(new byte[]{(byte)GraphicsIO.getAlpha(data),(byte)GraphicsIO.getRed(data),(byte)GraphicsIO.getGreen(data),(byte)GraphicsIO.getBlue(data)},false);
					sm.closeConnection();
					// The confirmation dialog appears only when sendData reports success.
					if(sent) JOptionPane.showMessageDialog(frm, "Gönderildi!", "Mesaj İletimi", JOptionPane.ERROR_MESSAGE);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		frm.getContentPane().add(txt);
		frm.getContentPane().add(txt2);
		frm.getContentPane().add(btn);
		frm.setBounds(50,50,340,140);
		// Closing the window ends the JVM.
		frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frm.show();
		
		
		
		
	}
}
