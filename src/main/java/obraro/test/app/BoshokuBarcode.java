/*
 * Crops a camera photo by a six-segment polygon, thresholds it by value into a boolean map, and
 * closes small gaps by dilating then eroding. It then collects connected boundary clusters.
 * Clusters whose point count and a position-weighted size fall inside fixed ranges get a red
 * rectangle drawn on the crop. The crop and the final map are saved and shown.
 */
package obraro.test.app;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;

public class BoshokuBarcode {
    public static void main(String [] args) throws Exception {
        BufferedImage image = GraphicsIO.readBufferedImage("C:\\Users\\devuser\\Desktop\\arva_workspace\\New folder (2)\\sensor_data\\boshoku\\stereo_cam\\2.jpg");
        int [][] pixels = GraphicsIO.convertToIntegerArray(image);
        int [][] imagePart = GraphicsIO.getPartOfImageArray(pixels, new int [][] { 
            new int [] { 0, 0, 0, 630, 5, 0 },
            new int [] { 630, 5, 0, 655, 40, 0 },
            new int [] { 655, 40, 0, 655, 110, 0 },
            new int [] { 655, 110, 0, 637, 200, 0 },
            new int [] { 637, 200, 0, 0, 465, 0 },
            new int [] { 0, 465, 0, 0, 0, 0 }
        });

        boolean [][] map = GraphicsIO.applyValueThresholdForMap(imagePart, 0.63, 1.00, false);
        DataVisualizer.showImageInNewFrame(map);

        // Dilating and then eroding by the same radius joins nearby pixels and fills small holes
        // without growing shapes overall.
        map = GraphicsIO.applyDilationToMap(map, 2);
        map = GraphicsIO.applyErosionToMap(map, 2);

        DataVisualizer.showImageInNewFrame(map);
        BoundaryCluster [] objects = GraphicsIO.detectBoundaries(map);

        for (BoundaryCluster o : objects) {
            int size = o.points.length;
            // ratio is the rectangle's left x over 100 times the point count. At x 200, 800 points
            // give 1600 and pass; at x 100 the same points give 800 and are skipped.
            double ratio = o.getShapeRectangle().x / 100.0 * o.points.length;
            System.out.println(o.getShapeRectangle().x + "\t" + o.getShapeRectangle().y + "\t" + o.points.length + "\t" + 
                        o.getShapeRectangle().x / 100.0 * o.points.length);

            // Keeps only clusters with 300 to 1500 points and a ratio from 1300 to 2500.
            if (size < 300 || size > 1500 || ratio < 1300 || ratio > 2500) continue;

            imagePart = GraphicsIO.drawRectangle(imagePart, 0xFFFF0000, o.getShapeRectangle());
        }

        // Relative file names, so both images are written to the working directory.
        GraphicsIO.saveImage(GraphicsIO.convertArrayToImage(imagePart), "JPG", "1.jpg");
        GraphicsIO.saveImage(GraphicsIO.convertMapToImage(map), "JPG", "2.jpg");
        DataVisualizer.showImageInNewFrame(imagePart);
    }
}
