/*
 * Thresholds a bitmap on its red channel into a mask and cleans the mask with erosion and
 * dilation. For each column it finds the first and last mask rows and paints their midpoint green,
 * three pixels tall, on the image. It then prints the mean midpoint row scaled by a fixed
 * constant.
 */
package obraro.test.app;

import obraro.drawing.GraphicsIO;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;

public class DepthTest {
    public static void main(String [] args) throws Exception {
        BufferedImage img = GraphicsIO.readBufferedImage("test/boshoku/4.bmp");
        int [][] image = GraphicsIO.convertToIntegerArray(img);

        boolean [][] map = GraphicsIO.applyRedThresholdForMap(image, 165, 255, 0.8);
        // Eroding by 1 first removes isolated specks; dilating by 3 then widens what remains.
        map = GraphicsIO.applyErosionToMap(map, 1);
        map = GraphicsIO.applyDilationToMap(map, 3);

        boolean [][] map2 = new boolean [map.length][map[0].length];
        double coeff = 0, cnt = 0;

        for (int i = 0; i < map[0].length; i++) {
            int begin = -1;
            int end = -1;
            int yIndex = 0;

            // begin takes the first true row and end the last true row after it. A column with
            // only one true pixel leaves end at −1 and is skipped.
            for (int j = 0; j < map.length; j++) {
                if (map[j][i] && begin == -1)
                    begin = j;
                else if (map[j][i])
                    end = j;
            }

            if (begin > -1 && end > -1) {
                // Integer division: begin 10 and end 15 add 12, not 12.5.
                coeff += (begin + end) / 2;
                cnt++;
                
                image[(begin + end) / 2 - 1][i] = 0xFF00FF00;
                image[(begin + end) / 2][i] = 0xFF00FF00;
                image[(begin + end) / 2 + 1][i] = 0xFF00FF00;
                map2[(begin + end) / 2 - 1][i] = true;
                map2[(begin + end) / 2][i] = true;
                map2[(begin + end) / 2 + 1][i] = true;
            }
        }

        // Dividing the midpoint sum by cnt times the constant gives the mean midpoint row over
        // that constant.
        System.out.println(coeff / (cnt * 223.49755450606338));
        DataVisualizer.showImageInNewFrame(image);
        DataVisualizer.showImageInNewFrame(map);
    }
}
