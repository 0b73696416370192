/*
 * Supplies colours by index: each static getter wraps a non-negative index around its own fixed
 * list, for example getColor(7) gives 7 % 5 = 2, CYAN, and getColorSvgPlot alternates red and
 * blue. The instance palette and cursor are separate from these lists.
 */
package obraro.drawing;

import java.awt.Color;

public class ColorPalette 
{
	private static final Color[] defaultColors;

    static 
   	{
        defaultColors = new Color[]{ Color.WHITE, Color.LIGHT_GRAY, Color.GRAY, Color.DARK_GRAY, Color.BLACK, Color.RED,
        	Color.PINK, Color.ORANGE, Color.YELLOW, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.BLUE };
    }

	private Color[] palette;
	private int cursor = 0;
  
    public static Color getColor(int index)
    {
    	Color[] color = new Color[]{ Color.PINK, Color.BLUE, Color.CYAN, Color.YELLOW, Color.MAGENTA };
    	return color[index%color.length];
    }

	public static Color getColorPlot(int index)
    {
    	Color[] color=new Color[]{Color.RED,Color.BLUE};
    	return color[index%color.length];
    }

    public static String getColorSvg(int index)
    {
    	String[] colorSvg = new String[]{"pink","blue","cyan","yellow","brown"};
    	return colorSvg[index % colorSvg.length];
    }

    public static String getColorSvgPlot(int index)
    {
    	String[] colorSvg=new String[]{"red","blue",};
    	return colorSvg[index%colorSvg.length];
    }

    public Color[] getPalette()
    {
    	return this.palette;
    }

    public void setPalette(Color[] palette)
    {
    	this.palette = palette;
    }
    
    /**
     * Returns the shared static array itself, so any change a caller makes to it is seen by every
     * later caller.
     */
    public static Color[] getDefaultcolors() 
    {
        return defaultColors;
    }
}
