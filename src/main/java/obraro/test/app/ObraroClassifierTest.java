/*
 * Splits a CSV file into one file per id, then loads the same CSV as training data. The first ten
 * split files are classified and printed. Splitting must finish first, because the classification
 * loop reads the files it writes.
 */
package obraro.test.app;

import obraro.ai.image.NormalDistanceAdapter;
import obraro.ai.image.NormalDistanceClassifier;
import obraro.ai.image.NormalDistanceContainer;
import obraro.drawing.GraphicsIO;
import obraro.io.FileManager;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class ObraroClassifierTest {
    public static void main(String [] args) throws IOException, URISyntaxException {
        String data = FileManager.readTextFile(new URI("C:/Users/devuser/Documents/ColorTest/winsa_20191106.csv"));
        String [] rows = data.split("\n");
        // Rows form blocks of 720 per id, and a trailing partial block is dropped: 2200 rows give
        // 3 ids.
        int idCount = rows.length / 720;

        for (int i = 0; i < idCount; i++) {
            String text = "";
            // Only the middle third of each block is written, rows 240 to 479; for id 1 these are
            // rows 960 to 1199.
            int begin = 720 * i + 240;

            for (int j = 0; j < 240; j++) {
                text += rows[begin + j] + "\n";
            }

            FileManager.writeFile(new URI("C:/Users/devuser/Documents/ColorTest/" + i + ".csv"),
                                  text, FileManager.FileCreateMode.IfNotExists, false);

            System.out.println((i + 1) + " completed...");
        }

        System.out.println("Finished!");

        GraphicsIO.loadNormalDistanceTrainingData("C:/Users/devuser/Documents/ColorTest/winsa_20191106.csv");

        // Reads a fixed ten split files, so the CSV must hold at least ten blocks.
        for (int i = 0; i < 10; i++) {
            NormalDistanceAdapter nad = new NormalDistanceAdapter();
            NormalDistanceContainer [] containers = nad.readInputFile("C:/Users/devuser/Documents/ColorTest/" + i + ".csv");
            // The list is filled by the training-data load above, which must run before this line.
            NormalDistanceClassifier normalClassifier = GraphicsIO.normalClassifierList.get(0);

            // The same index 0 and 0.1 are passed to getAllRelatedElements below, so both calls
            // use identical settings.
            String result = (String) normalClassifier.memorize(containers, 0, 0.1);
            System.out.println(containers[0].getOutput() + "\t" + result);

            Object [][] relatedElements = normalClassifier.getAllRelatedElements(containers, 0, 0.1);

            for (Object [] row : relatedElements) {
                for (Object element : row) System.out.print(element + " ");
                System.out.println();
            }

            System.out.println("--------------------------------");
            System.out.println();
        }
    }
}
