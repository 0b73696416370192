/*
 * Loads a left and right image pair and converts both to single-band float images. It runs
 * BoofCV's Brox warping dense optical flow from the first image to the second. A window then shows
 * an animation alternating the two inputs beside the flow drawn as colours.
 */
package obraro.test.app;

import boofcv.abst.distort.FDistort;
import boofcv.abst.flow.DenseOpticalFlow;
import boofcv.alg.flow.ConfigBroxWarping;
import boofcv.factory.flow.ConfigHornSchunck;
import boofcv.factory.flow.FactoryDenseOpticalFlow;
import boofcv.gui.PanelGridPanel;
import boofcv.gui.feature.VisualizeOpticalFlow;
import boofcv.gui.image.AnimatePanel;
import boofcv.gui.image.ShowImages;
import boofcv.io.MediaManager;
import boofcv.io.UtilIO;
import boofcv.io.image.ConvertBufferedImage;
import boofcv.io.wrapper.DefaultMediaManager;
import boofcv.struct.flow.ImageFlow;
import boofcv.struct.image.GrayF32;
import boofcv.struct.image.ImageBase;

import java.awt.image.BufferedImage;

public class ExampleDenseOpticalFlow {
    public static void main(String [] args) {
        MediaManager media = DefaultMediaManager.INSTANCE;
        String fileName0 = UtilIO.pathExample("C:\\Users\\devuser\\Desktop\\arva_workspace\\New folder (2)\\sensor_data\\stereo_cam\\test2\\l484.jpg");
        String fileName1 = UtilIO.pathExample("C:\\Users\\devuser\\Desktop\\arva_workspace\\New folder (2)\\sensor_data\\stereo_cam\\test2\\r484.jpg");

        ConfigHornSchunck config = new ConfigHornSchunck();
        config.alpha = 5.0f;
        config.numIterations = 25;
        // These two values are the Brox warping settings handed to the factory.
        ConfigBroxWarping cbw = new ConfigBroxWarping(0.03f, 0.6f);

        DenseOpticalFlow<GrayF32> denseFlow = FactoryDenseOpticalFlow.broxWarping(cbw, GrayF32.class);

        BufferedImage buff0 = media.openImage(fileName0);
        BufferedImage buff1 = media.openImage(fileName1);
        // previous and current take full's size, so the scaleExt distortions below copy at a scale
        // of 1.
        GrayF32 full = new GrayF32(buff0.getWidth(),buff0.getHeight());
        GrayF32 previous = new GrayF32(full.width, full.height);
        GrayF32 current = previous.createSameShape();

        ImageFlow flow = new ImageFlow(previous.width, previous.height);

        // full is a staging buffer for both frames, so each frame must be distorted out of it
        // before the next convertFrom overwrites it.
        ConvertBufferedImage.convertFrom(buff0, full);
        new FDistort(full, previous).scaleExt().apply();
        ConvertBufferedImage.convertFrom(buff1, full);
        new FDistort(full, current).scaleExt().apply();

        // process and compute optical flow
        denseFlow.process(previous, current, flow);

        PanelGridPanel gui = new PanelGridPanel(1,2);

        BufferedImage converted0 = new BufferedImage(current.width, current.height, BufferedImage.TYPE_INT_RGB);
        BufferedImage converted1 = new BufferedImage(current.width, current.height, BufferedImage.TYPE_INT_RGB);
        BufferedImage visualized = new BufferedImage(current.width, current.height, BufferedImage.TYPE_INT_RGB);

        ConvertBufferedImage.convertTo(previous, converted0, true);
        ConvertBufferedImage.convertTo(current, converted1, true);
        // Flow magnitudes are coloured relative to a maximum of 20 pixels.
        VisualizeOpticalFlow.colorized(flow, 20, visualized);

        // Alternates the two input frames every 150 milliseconds.
        AnimatePanel animate = new AnimatePanel(150, converted0, converted1);
        gui.add(animate);
        gui.add(visualized);

        animate.start();
        ShowImages.showWindow(gui, "Dense Optical Flow", true);
    }
}
