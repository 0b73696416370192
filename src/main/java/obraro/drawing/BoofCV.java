/*
 * Wraps BoofCV for two jobs: following a quadrilateral region from one frame to the next, and
 * turning an image's Canny edges into a boolean map. Tracking converts both frames to 8-bit gray,
 * builds a new tracker for the chosen algorithm, initializes it on the source frame at the given
 * location and then processes the target frame. Each call therefore tracks across one frame pair
 * and keeps no tracker state between calls.
 */
package obraro.drawing;

import boofcv.abst.tracker.MeanShiftLikelihoodType;
import boofcv.abst.tracker.TrackerObjectQuad;
import boofcv.alg.feature.detect.edge.CannyEdge;
import boofcv.factory.feature.detect.edge.FactoryEdgeDetectors;
import boofcv.factory.tracker.FactoryTrackerObjectQuad;
import boofcv.gui.binary.VisualizeBinaryData;
import boofcv.gui.tracker.TrackerObjectQuadPanel;
import boofcv.io.image.ConvertBufferedImage;
import boofcv.struct.image.GrayS16;
import boofcv.struct.image.GrayU8;
import boofcv.struct.image.ImageBase;
import boofcv.struct.image.ImageType;

import georegression.struct.shapes.Quadrilateral_F64;

import java.awt.image.BufferedImage;

public class BoofCV
{
    public enum TrackingAlgorithm { Circulant, MeanShiftComaniciu2003, SparseFlow, Tld }

    public static Quadrilateral_F64 trackObject(BufferedImage sourceImage, BufferedImage targetImage, Quadrilateral_F64 location, TrackingAlgorithm algorithm, TrackerObjectQuadPanel gui)
    {
        GrayU8 graySource = ConvertBufferedImage.convertFrom(sourceImage, (GrayU8) null);
        GrayU8 grayTarget = ConvertBufferedImage.convertFrom(targetImage, (GrayU8) null);
        // The colour target image is passed along only so the optional panel can draw it as the
        // background.
        return trackObject (graySource, grayTarget, location, algorithm, gui, targetImage);
    }

    public static Quadrilateral_F64 trackObject(GrayU8 graySource, GrayU8 grayTarget, Quadrilateral_F64 location, TrackingAlgorithm algorithm, TrackerObjectQuadPanel gui, BufferedImage targetImage)
    {
        TrackerObjectQuad tracker = null;

        switch(algorithm)
	    {
	        case Circulant: tracker = FactoryTrackerObjectQuad.circulant(null, GrayU8.class); break;
	        // Mean-shift settings: at most 30 iterations and a 5-bin histogram likelihood over
	        // gray values up to 255.
	        case MeanShiftComaniciu2003: tracker = FactoryTrackerObjectQuad.meanShiftLikelihood(30, 5, 255, MeanShiftLikelihoodType.HISTOGRAM, ImageType.single(GrayU8.class)); break;
	        case SparseFlow: tracker = FactoryTrackerObjectQuad.sparseFlow(null, GrayU8.class, null); break;
	        case Tld: tracker = FactoryTrackerObjectQuad.tld(null, GrayU8.class); break;
	        default: break;
        }
		
	    ImageBase frame = graySource;
        // The same quadrilateral is the start region here and receives the tracked result from
        // process, so the caller's location object is overwritten and then returned.
        tracker.initialize(frame, location);
        frame = grayTarget;
        // visible is false when the tracker loses the target; here it only changes how the panel
        // draws the box.
        boolean visible = tracker.process(frame, location);
	
        if(gui != null)
        {
            gui.setBackGround(targetImage);
            gui.setTarget(location, visible);
            gui.repaint();
        }

        return location;
    }

    public static boolean[][] applyCannyForMap(BufferedImage image, float lowThreshold, float highThreshold)
    {
        GrayU8 gray = ConvertBufferedImage.convertFrom(image, (GrayU8)null);
        GrayU8 edgeImage = gray.createSameShape();
		
		// Create a canny edge detector which will dynamically compute the threshold based on maximum edge intensity
		// It has also been configured to save the trace as a graph.  This is the graph created while performing
		// hysteresis thresholding.
		CannyEdge<GrayU8,GrayS16> canny = FactoryEdgeDetectors.canny(2, true, true, GrayU8.class, GrayS16.class);

		// The edge image is actually an optional parameter.  If you don't need it just pass in null
		canny.process(gray,lowThreshold,highThreshold, edgeImage);

		// To draw the binary image
		BufferedImage visualBinary = VisualizeBinaryData.renderBinary(edgeImage, false, null);
		// The edge image is rendered to a BufferedImage, and its raw bytes plus the source width
		// and height go to GraphicsIO to build the per-pixel boolean map.
		return GraphicsIO.convertByteHistogramToMap(GraphicsIO.getRawBytes(visualBinary), image.getWidth(), image.getHeight());
    }
}
