/*
 * main sets up three 7x7 grids of 0s and 1s and visits every cell of a size-7 square without
 * acting on any of them. initBrainMap allocates a MemoryNode grid the same shape as its input and
 * scans the input row by row. For each cell holding 1, it checks whether the cell directly above
 * also holds 1. It then returns null.
 */
package obraro.test;

import obraro.ai.MemoryNode;

public class AITest {

	public static void main(String[] args) {
		//creating the data map
		int[][] map1=new int[][] {
				new int[] {0,0,0,1,0,0,0},
				new int[] {0,0,1,0,1,0,0},
				new int[] {0,1,0,0,0,1,0},
				new int[] {0,1,1,1,1,1,0},
				new int[] {0,1,0,0,0,1,0},
				new int[] {0,1,0,0,0,1,0},
				new int[] {0,1,0,0,0,1,0}
				};
	    int[][] map2=new int[][] {
				new int[] {0,0,1,1,1,1,0},
				new int[] {0,1,0,0,0,0,0},
				new int[] {0,1,0,0,0,0,0},
				new int[] {0,1,0,0,0,0,0},
				new int[] {0,1,0,0,0,0,0},
				new int[] {0,1,0,0,0,0,0},
				new int[] {0,0,1,1,1,1,0},
				};
	    int[][] map3=new int[][] {
				new int[] {0,1,1,1,1,1,0},
				new int[] {0,1,0,0,0,0,0},
				new int[] {0,1,0,0,0,0,0},
				new int[] {0,1,1,1,1,0,0},
				new int[] {0,1,0,0,0,0,0},
				new int[] {0,1,0,0,0,0,0},
				new int[] {0,1,1,1,1,1,0},
				};	
	
	    int size=7;
	    for (int i = 0; i < size; i++) {
	    	for (int j = 0; j < size; j++) {
				
			}
		}
	}
	
	MemoryNode initBrainMap(int[][] dataMap){
		return initBrainMap(new MemoryNode(), dataMap);
	}
	
	MemoryNode initBrainMap(MemoryNode currentNode, int[][] dataMap){
		// Width is taken from the first row, so every row is treated as that long; an empty outer
		// array throws here.
		int width = dataMap[0].length;
		int height = dataMap.length;
		MemoryNode[][] nodeIndex=new MemoryNode[height][width];
		for (int i = 0; i < height; i++) {
	    	for (int j = 0; j < width; j++) {
				if (dataMap[i][j]==1) {
					//up->down
					if (i>0 && dataMap[i-1][j]==1) {
						int previous=-1;
					}
					
				}
			}
		}		
		return null;
	}

}
