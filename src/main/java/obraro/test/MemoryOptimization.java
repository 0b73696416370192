/*
 * Compacts a CSV of per-feature normal distributions. The first pass merges entries with the same
 * output and key whose distributions overlap. The second pass deletes every pair with different
 * outputs but overlapping distributions. Each input array holds a key at index 0 and a weight at
 * index 1, then (mean, std) pairs every cmpRange slots from cmpBegin. Removed entries are set to
 * null and compacted out before writing.
 */
package obraro.test;

import obraro.ai.image.NormalDistanceAdapter;
import obraro.ai.image.NormalDistanceClassifier;
import obraro.ai.image.NormalDistanceContainer;

import java.io.IOException;
import java.net.URISyntaxException;

public class MemoryOptimization {
	public static void mergeRelatedNodes(String inputUri, String outputUri) throws IOException, URISyntaxException{
		NormalDistanceAdapter nad = new NormalDistanceAdapter();
		NormalDistanceContainer[] containers = nad.readInputFile(inputUri);
		NormalDistanceClassifier normalClassifier = new NormalDistanceClassifier();
		normalClassifier.addTrainingElements(containers);
		// The layout comes from the first container, so the array must be non-empty with a
		// non-null first element.
		int cmpRange = containers[0].getComparisonRange();
		int cmpBegin = containers[0].getComparisonBegin() + cmpRange;
		int j = 1;
		for(int i = 0; i < containers.length; i++){
			System.out.println(i);
			j = i + 1;
			if(containers[i] != null){
				double[] input1 = containers[i].getInputArray();
				while(j < containers.length && containers[i] != null){
					if(containers[j] == null){
						j++;
						continue;
					}
					double[] input2 = containers[j].getInputArray();
					
					// Merges only when both outputs print the same and the input keys are equal.
					if(containers[i].getOutput().toString().equals(containers[j].getOutput().toString()) && input1[0] == input2[0]){
						boolean allOk = true;
						for(int k = cmpBegin; allOk && k < input1.length; k+=cmpRange){
							int l = k+1;
							// Overlap test: |m1 - m2| / sqrt(s1² + s2²) must not exceed 0.30 for
							// every pair. The first failure ends the loop.
							if((Math.abs(input1[k] - input2[k]) / (Math.sqrt(input1[l] * input1[l] +  input2[l] * input2[l]))) > 0.30){
								allOk &= false;
							}
						}
						
						if(allOk){
							double total = input1[1] + input2[1];
							for(int k = cmpBegin; k < input1.length; k+=cmpRange){
								int l = k+1;
								// Weighted pooled mean. eX2 is the weighted E[x²], built from std²
								// + mean², so the new std is sqrt(eX2 - eX²). For example, weights
								// 1 and 1, means 0 and 2, stds 1 and 1 give mean 1 and std √2.
								double eX = (input1[k] * input1[1] + input2[k] * input2[1]) / total;
								double eX2 = (((input1[l] * input1[l] + input1[k] * input1[k]) * input1[1] 
											+ (input2[l] * input2[l] + input2[k] * input2[k]) * input2[1]) / total);
								input1[k] = eX;
								input1[l] = Math.sqrt(eX2 - eX * eX);
							}
							// The weights add up, so later merges into i weight this combined
							// entry correctly.
							input1[1] = total;
							containers[i].setInputArray(input1);
							containers[j] = null;
						}
					}
					j++;
				}
			}
		}
		
		j = 1;
		for(int i = 0; i < containers.length; i++){
			boolean deleteI = false;
			System.out.println(i);
			j = i + 1;
			if(containers[i] != null){
				double[] input1 =  containers[i].getInputArray();
				while(j < containers.length && containers[i] != null){
					if(containers[j] == null){
						j++;
						continue;
					}
					double[] input2 = containers[j].getInputArray();
					// The second pass looks for conflicts: different outputs, the same key, and a
					// stricter overlap limit of 0.20.
					if(!containers[i].getOutput().toString().equals(containers[j].getOutput().toString()) && input1[0] == input2[0]){
						boolean allOk = true;
						for(int k = cmpBegin; allOk && k < input1.length; k+=cmpRange){
							int l = k+1;
							if((Math.abs(input1[k] - input2[k]) / (Math.sqrt(input1[l] * input1[l] +  input2[l] * input2[l]))) > 0.20){
								allOk &= false;
							}
						}
						
						if(allOk){
							// Both sides of a conflict are dropped. j goes at once, and i goes
							// only after it has been compared with every later entry.
							deleteI = true;
							containers[j] = null;
						}
					}
					j++;
				}
				
				if(deleteI){
					containers[i] = null;
				}
			}
		}
		// Counts the survivors, then copies them in order into an exactly sized array.
		int cnt = 0;
		for(NormalDistanceContainer c : containers){
			if(c != null){
				cnt++;
			}
		}
		NormalDistanceContainer[] containers2 = new NormalDistanceContainer[cnt];
		cnt = 0;
		for(NormalDistanceContainer c : containers){
			if(c != null){
				containers2[cnt] = c;
				cnt++;
			}
		}
		nad.writeData(outputUri, containers2);
	}
	
	/**
	 * Optimises two datasets in turn, each written to its own output file.
	 */
	public static void main(String[] args) throws IOException, URISyntaxException {
		mergeRelatedNodes("C:/Users/user/workspace/sensor_project/renk.csv", "C:/Users/user/workspace/sensor_project/opt_renk.csv");
		mergeRelatedNodes("C:/Users/user/workspace/sensor_project/desen.csv", "C:/Users/user/workspace/sensor_project/opt_desen.csv");
		System.out.println("Finished");
	}
	
}
