package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.tool.visualization.DataVisualizer;

public class WinsaFoilTest {

	public static void main(String[] args) throws Exception {
		String folder="test/training/";
		int[][] image=null;
		int[][] img=null;

		String[]color={"1911","1454","1072","1427","1109","1154","1110","1111","1113","1019","1096","1143","1620","1432","1921","1662","1925","1445","1622","1025"};
		/* TEST with the pictures of folder, one per color code	*/
		int i=0, cnt=0;
		// Training data is loaded once, before classification starts.
		GraphicsIO.loadNormalDistanceTrainingData("test/colorTraining.txt");

		while(cnt<color.length){
			i++;
			// Only every third loop pass reads the next picture, crops, shows and classifies a region.
			if(i%3==1){
				image=GraphicsIO.convertToIntegerArray(GraphicsIO.readBufferedImage(folder+color[cnt]+".jpg"));
				img=GraphicsIO.getPartOfImageArray(image, 1130, 300, 100, 100);
				DataVisualizer.showImage(img);
				cnt++;
				System.out.println(cnt+": "+ (GraphicsIO.detectObjectByNormalClassifier(0, img, 0,0.5) ));
			}
		}
	}



}
