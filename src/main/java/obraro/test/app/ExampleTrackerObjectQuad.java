/*
 * Tracks a rectangle through a numbered image sequence with BoofCV's circulant tracker. The
 * tracker is initialized on one frame with a fixed quadrilateral. Frames 1 to 62 are then loaded
 * in order, and process updates location in place. The panel is repainted after each frame.
 */
package obraro.test.app;

import boofcv.abst.tracker.TrackerObjectQuad;
import boofcv.factory.tracker.FactoryTrackerObjectQuad;
import boofcv.gui.image.ShowImages;
import boofcv.gui.tracker.TrackerObjectQuadPanel;
import boofcv.io.MediaManager;
import boofcv.io.image.ConvertBufferedImage;
import boofcv.io.image.UtilImageIO;
import boofcv.io.wrapper.DefaultMediaManager;
import boofcv.misc.BoofMiscOps;
import boofcv.struct.image.GrayU8;
import boofcv.struct.image.ImageBase;

import georegression.struct.shapes.Quadrilateral_F64;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

public class ExampleTrackerObjectQuad {
    public static void main(String [] args) throws InterruptedException {
        MediaManager media = DefaultMediaManager.INSTANCE;
        String fileName = "benzin/40.jpg";
        TrackerObjectQuad tracker = FactoryTrackerObjectQuad.circulant(null,GrayU8.class);

        BufferedImage origRight = UtilImageIO.loadImage("benzin", "40.jpg");
        GrayU8 distRight = ConvertBufferedImage.convertFrom(origRight,(GrayU8)null);
        // Corners run clockwise from the top left and enclose a 255 by 245 pixel box.
        Quadrilateral_F64 location = new Quadrilateral_F64(430, 265, 685, 265, 685, 510, 430, 510);
        ImageBase frame = distRight;

        // initialize must come before any process call.
        tracker.initialize(frame, location);

        TrackerObjectQuadPanel gui = new TrackerObjectQuadPanel(null);
        gui.setPreferredSize(new Dimension(frame.getWidth(),frame.getHeight()));
        gui.setBackGround(origRight);
        gui.setTarget(location, true);
        ShowImages.showWindow(gui,"Tracking Results", true);

        long previous = 0;

        for(int i=1; i<63; i++) {

            Thread.sleep(100);
            origRight = UtilImageIO.loadImage("benzin", i+".jpg");
            distRight = ConvertBufferedImage.convertFrom(origRight, (GrayU8) null);
            frame = distRight;

            // process writes the new corners into location, the same object the panel draws. It
            // returns false when the target is lost.
            boolean visible = tracker.process(frame, location);

            // draw tracked image and its location
            gui.setBackGround(origRight);
            gui.setTarget(location, visible);
            gui.repaint();

            // wait a bit so that humans can see it
            long time = System.currentTimeMillis();
            // Pads each iteration to 80 ms since the previous one; 30 ms elapsed would pause 50.
            // The 100 ms sleep lies inside the measured gap, so the pause is usually zero.
            BoofMiscOps.pause(Math.max(0, 80 - (time - previous)));
            previous = time;
        }
    }
}
