package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.tool.visualization.DataVisualizer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class DrawStringTest {
	/**
	 * ORs the rendered text into map with its top-left at (x,y) and keeps existing true pixels.
	 * The map is changed in place and must have at least y+hgt+2 rows and x+adv+2 columns, or an
	 * ArrayIndexOutOfBoundsException follows.
	 */
	public static boolean[][] drawString(boolean[][] map,String text,int x,int y,Font font) {
		 
	// measure the string size, we need BufferedImage and Graphics2D to create and use the font
		BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		FontMetrics metrics = img.getGraphics().getFontMetrics(font);
		int hgt = metrics.getHeight();
		int adv = metrics.stringWidth(text);
	    // The +2 leaves a one-pixel margin, which is why the text starts at x=1.
	    Dimension size = new Dimension(adv+2, hgt+2);
	    
	//now let's create an image to draw the text on it using Graphics2D.
	    BufferedImage txtImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
	    Graphics2D g2D = (Graphics2D) txtImage.getGraphics();
	    g2D.setColor(Color.WHITE);
	    g2D.setFont(font);
	    // drawString takes the baseline as y, so height-4 leaves room below the baseline for
	    // descenders.
	    g2D.drawString(text, 1, size.height-4);
	    
	    boolean[][] textMap=GraphicsIO.applyThresholdForMap(txtImage,-1,-1);
	    for(int i=0;i<size.height;i++)
	    for(int j=0;j<size.width;j++)
	    {if(textMap[i][j]) {map[y+i][x+j]=textMap[i][j];}}
		return map;
	}
	/**
	 * Same layout and bounds rule as the boolean version, but text pixels get color.
	 */
	public static int[][] drawString(int[][] image,String text,int x,int y,Font font,int color) {
		 
		// measure the string size, we need BufferedImage and Graphics2D to create and use the font
			BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
			FontMetrics metrics = img.getGraphics().getFontMetrics(font);
			int hgt = metrics.getHeight();
			int adv = metrics.stringWidth(text);
		    Dimension size = new Dimension(adv+2, hgt+2);
		    
		//now let's create an image to draw the text on it using Graphics2D.
		    BufferedImage txtImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
		    Graphics2D g2D = (Graphics2D) txtImage.getGraphics();
		    g2D.setColor(Color.WHITE);
		    g2D.setFont(font);
		    g2D.drawString(text, 1, size.height-4);
		    
		    boolean[][] textMap=GraphicsIO.applyThresholdForMap(txtImage,-1,-1);
		    for(int i=0;i<size.height;i++)
		    for(int j=0;j<size.width;j++)
		    {if(textMap[i][j]) {image[y+i][x+j]=color;}}
			return image;
		}
	public static void main(String[] args) {
		boolean[][] image=new boolean[20][100];
		image=drawString(image,"Jane Doe",0,0,new Font("Dialog", Font.BOLD, 12));
		DataVisualizer.showImageInNewFrame(image);
		int[][] image2=new int[20][100];
		image2=drawString(image2,"Jane Doe",0,0,new Font("Dialog", Font.BOLD, 12),Color.GREEN.getRGB());
		DataVisualizer.showImageInNewFrame(image2);
	}

}
