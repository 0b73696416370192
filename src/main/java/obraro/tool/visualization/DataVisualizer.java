/*
 * Pushes tables, text, number arrays and images into a few shared windows held in static fields,
 * and into a fresh window per call for showImageInNewFrame. Each shared frame is filled on first
 * use, detected by an empty content pane, and afterwards the existing grid, panel or video
 * component is fetched back from that pane and updated. Every text method makes the one Terminal
 * visible before inserting into it. The int and boolean array image overloads convert through
 * GraphicsIO and end in the BufferedImage versions, which use initImageContentPane to attach the
 * component and a click handler that reports pixel data in the title.
 */
package obraro.tool.visualization;

import obraro.drawing.GraphicsIO;
import obraro.tool.Frame;
import obraro.tool.ImagePanel;
import obraro.tool.ScrollPane;
import obraro.tool.VideoComponent;
import obraro.tool.grid.GridView;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

public class DataVisualizer
{
    /**
     * The single Terminal shared by every text output method and returned by getTerminal.
     */
    private final static Terminal terminal = new Terminal();
    private final static Frame imageFrame = new Frame();
    private final static Frame multipleImageFrame = new Frame();
    private final static Frame dataTransferFrame = new Frame();
    private final static Frame dataFrame = new Frame();

    public static void showData(Object[] columns, Object[][] data, String title)
    {
        GridView gw = null;

        dataFrame.setTitle(title);
        // Position and size are reset on every call, so a window the user moved or resized is put
        // back each time.
        dataFrame.setBounds(10, 10, 500, 600);
        // An empty content pane marks the first call. Only then is a grid created; after that,
        // the grid in the scroll pane is reused.
        if (dataFrame.getContentPane().getComponentCount() == 0)
        {
            gw = new GridView();
            ScrollPane sp = new ScrollPane(gw);
            dataFrame.setContentPane(sp);
        }
        else
            gw = (GridView) ((ScrollPane) dataFrame.getContentPane()).getViewport().getView();

        // Both branches reach here with the grid held inside the frame's scroll pane, so the same
        // GridView receives each new table.
        gw.setData(data, columns);
        dataFrame.setAlwaysOnTop(true);
        dataFrame.setVisible(true);
    }

    /**
     * Called first by both showDataTransferForm overloads: shows the frame, keeps it on top and
     * resets its bounds, before they check the content pane.
     */
    private static void initDataTransferFrame()
    {
        dataTransferFrame.setVisible(true);
        dataTransferFrame.setAlwaysOnTop(true);
        dataTransferFrame.setBounds(10, 10, 730, 520);
    }

    public static void showDataTransferForm(String data)
    {
        initDataTransferFrame();
        // The first call adds a DataTransferPanel and sets its data; later calls find that panel
        // as component 0 of the content pane and insert into it instead.
        if (dataTransferFrame.getContentPane().getComponentCount() == 0)
        {
            DataTransferPanel tp = new DataTransferPanel();
            dataTransferFrame.getContentPane().add(tp);
            tp.setXMLData(data);
        }
        else
        {
            DataTransferPanel tp = (DataTransferPanel) dataTransferFrame.getContentPane().getComponent(0);
            tp.insertXMLData(data);
        }
    }

    public static void showDataTransferForm(Object[] columns, Object[][] data)
    {
        initDataTransferFrame();
        if (dataTransferFrame.getContentPane().getComponentCount() == 0)
        {
            DataTransferPanel tp = new DataTransferPanel();
            dataTransferFrame.add(tp);
            // The columns argument is used only here, on the first call; later calls hand only the
            // rows to insertData.
            tp.setData(columns, data);
        }
        else
        {
            DataTransferPanel tp = (DataTransferPanel) dataTransferFrame.getContentPane().getComponent(0);
            tp.insertData(data);
        }
    }

    public static void showTerminal()
    {
        terminal.show();
    }

    public static Terminal getTerminal()
    {
        return terminal;
    }

    public static void showText(String text)
    {
        showTerminal();
        terminal.insertText(text);
    }

    public static void showText(Object text)
    {
        showTerminal();
        // A null argument inserts an empty string rather than the text "null".
        String res = "";

        if (text != null)
            res = text.toString();
        terminal.insertText(res);
    }

    public static void showText(Object[] data)
    {
        showTerminal();
        String res = "";

        for (Object item : data)
            res += item.toString() + "\r\n";

        terminal.insertText(res);
    }

    public static void showDoubleArray(Object data)
    {
        showTerminal();
        // The cast throws ClassCastException unless data is a double[]; {1.5, 2.0} becomes
        // "1.5\r\n2.0\r\n".
        double[] array = (double[]) data;
        String res = "";

        for (double value : array)
            res += Double.toString(value) + "\r\n";

        terminal.insertText(res);
    }

    public static void showText(Object[][] data)
    {
        showTerminal();
        String res = "";

        // Each row becomes one line with a tab after every item, so {{1,2},{3}} gives
        // "1\t2\t\r\n3\t\r\n".
        for (Object[] row : data)
        {
            for (Object item : row)
                res += item.toString() + "\t";
            res += "\r\n";
        }

        terminal.insertText(res);
    }

    public static void showImage(int[][] image)
    {
        showImage(image, "");
    }

    public static void showImage(int[][] image, String title)
    {
        showImage(GraphicsIO.convertArrayToImage(image), title);
    }

    public static void showImage(boolean[][] image)
    {
        showImage(image, "");
    }

    public static void showImage(boolean[][] image, String title)
    {
        showImage(GraphicsIO.convertMapToImage(image), title);
    }

    public static void showImage(BufferedImage image)
    {
        showImage(image, "");
    }

    public static void showImage(BufferedImage image, String title)
    {
        showImage(image, title, false);
    }

    public static void showImage(BufferedImage image, final String title, boolean alwaysOnTop)
    {
        imageFrame.setTitle(title);

        VideoComponent videoComponent = null;
        
        // Only the first call sizes the frame, from the first image plus 25 by 50 pixels (a
        // 640x480 image gives 665x530), and applies alwaysOnTop; later calls keep that size and
        // flag and change only the title and image.
        if (imageFrame.getContentPane().getComponents().length == 0)
        {
            imageFrame.setPreferredSize(new Dimension(image.getWidth() + 25, image.getHeight() + 50));
            imageFrame.setVisible(true);
            imageFrame.setAlwaysOnTop(alwaysOnTop);
            videoComponent = initImageContentPane(image, imageFrame);
            imageFrame.refresh();
        }
        else
            videoComponent = (VideoComponent) imageFrame.getContentPane().getComponent(imageFrame.getContentPane().getComponentCount() - 1);

        // On later calls the component is taken as the last child of the content pane, the one
        // initImageContentPane added.
        videoComponent.setImage(image);
    }

    public static void showImageInNewFrame(int[][] image)
    {
        showImageInNewFrame(image, "");
    }

    public static void showImageInNewFrame(int[][] image, String title)
    {
        showImageInNewFrame(GraphicsIO.convertArrayToImage(image), title);
    }

    public static void showImageInNewFrame(boolean[][] image)
    {
        showImageInNewFrame(image, "");
    }

    public static void showImageInNewFrame(boolean[][] image, String title)
    {
        showImageInNewFrame(GraphicsIO.convertMapToImage(image), title);
    }

    public static void showImageInNewFrame(BufferedImage image)
    {
        showImageInNewFrame(image, "");
    }

    public static void showImageInNewFrame(BufferedImage image, final String title)
    {
        // Each call builds a separate Frame kept in no field, so earlier windows stay open with
        // their own images; no alwaysOnTop is applied here.
        final Frame frm = new Frame();
        frm.setTitle(title);

        VideoComponent videoComponent = null;

        frm.setPreferredSize(new Dimension(image.getWidth() + 25, image.getHeight() + 50));
        frm.setVisible(true);
        videoComponent = initImageContentPane(image, frm);
        frm.refresh();

        videoComponent.setImage(image);
    }

    /**
     * One panel per image of the call that last built the multiple image frame; null until the
     * first call.
     */
    private static ImagePanel[] multipleImagePanels = null;

    public static void showMultipleImage(BufferedImage[] images, String title, int rows, int columns, boolean alwaysOnTop)
    {
        // Title, grid shape, on-top flag and panel count are set by the first call, and again by a
        // later call with more images than there are panels. Later calls with fewer leave the
        // extra panels showing their old images.
        if (multipleImagePanels == null || images.length > multipleImagePanels.length)
        {
            // Old scroll panes are removed first so a rebuild holds only the new panels.
            multipleImageFrame.getContentPane().removeAll();
            multipleImageFrame.setTitle(title);
            multipleImageFrame.setLayout(new GridLayout(rows, columns));
            multipleImageFrame.setSize(1280, 520);
            multipleImageFrame.setMinimumSize(new Dimension(1280, 520));
            multipleImageFrame.setPreferredSize(new Dimension(1280, 520));
            multipleImageFrame.setVisible(true);
            multipleImageFrame.setAlwaysOnTop(alwaysOnTop);
            multipleImageFrame.pack();
            // pack() sizes the frame from its layout, so the fixed 1280 by 520 is applied again
            // after it.
            multipleImageFrame.setSize(1280, 520);

            multipleImagePanels = new ImagePanel[images.length];

            for (int i = 0; i < multipleImagePanels.length; i++)
            {
                ImagePanel img = new ImagePanel();
                img.setSize(640, 480);
                multipleImagePanels[i] = img;

                ScrollPane sp = new ScrollPane(img);
                multipleImageFrame.getContentPane().add(sp);
            }
        }

        for (int i = 0; i < images.length; i++)
            multipleImagePanels[i].setImage(images[i]);
        multipleImageFrame.refresh();
    }

    public static void hideMultipleImageFrame()
    {
        multipleImageFrame.hide();
    }

    public static void hideImageFrame()
    {
        imageFrame.hide();
    }

    /**
     * Creates the VideoComponent, adds it to the frame's content pane and returns it; callers set
     * the image on the returned component afterwards.
     */
    private static VideoComponent initImageContentPane(final BufferedImage image, final Frame frame)
    {
        final VideoComponent videoComponent = new VideoComponent();

        // Clicking on the image shows the pixel position and colour in the frame title
        videoComponent.addMouseListener(new MouseListener()
        {
            @Override
            public void mouseReleased(MouseEvent e)
            {
            }

            @Override
            public void mousePressed(MouseEvent e)
            {
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
            }

            @Override
            public void mouseEntered(MouseEvent e)
            {
            }

            @Override
            public void mouseClicked(MouseEvent e)
            {
                // Mouse coordinates are used directly as pixel coordinates of the image the
                // component holds at click time, and getRGB returns a packed ARGB int, for example
                // -16777216 for opaque black.
                int rgb = videoComponent.getImage().getRGB(e.getX(), e.getY());
                frame.setTitle("X" + e.getX() + " Y:" + e.getY() + " RGB:" + rgb + " Hex:" + GraphicsIO.getHex(rgb));
            }
        });
        frame.getContentPane().add(videoComponent);

        return videoComponent;
    }
}
