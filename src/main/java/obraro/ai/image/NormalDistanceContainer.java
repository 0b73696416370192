/*
 * Extends the record with an id, a level tolerance and an optional Lower or Upper boundary marker.
 * Records are ordered first by slot 0 within that tolerance, then by the slots from index 2 on. A
 * record that carries a boundary acts as a one-sided limit against the other record.
 * getPartialContainers splits the inputs into mean and deviation pairs that point back to this
 * record.
 */
package obraro.ai.image;

public class NormalDistanceContainer extends IndexContainer {
	public int levelTolerance=0;
	public int id;

	public BoundaryType boundaryType;

	
	public NormalDistanceContainer(int id, int levelTolerance, BoundaryType boundaryType, Object output, double... inputs) {
		this(id, boundaryType, output, inputs);
		setLevelTolerance(levelTolerance);
	}
	public NormalDistanceContainer(int id, BoundaryType boundaryType, Object output, double... inputs) {
		this(id);
		this.boundaryType = boundaryType;
		setOutput(output);
		setInputArray(inputs);
	}
	public NormalDistanceContainer(int id) {
		this.id = id;
		super.setComparisonBegin(0);
		super.setComparisonRange(2);
	}
	public NormalDistanceContainer(int id, Object output, double mean, double standardDeviation) {
		this(id);
		setData(output, mean, standardDeviation);
	}
	public void setData(Object output, double mean, double standardDeviation) {
		setOutput(output);
		setInputArray(new double[] { mean, standardDeviation });
	}
	public NormalDistancePartialContainer[] getPartialContainers() {
		// Makes (length - 2) / 2 pairs read two slots at a time from comparisonBegin. An 8-slot
		// vector with begin 0 yields pairs from slots 0-1, 2-3 and 4-5.
		NormalDistancePartialContainer[] containers = new NormalDistancePartialContainer[(inputArray.length - 2) / 2];
		int cursor = comparisonBegin;
		for (int i = 0; i < containers.length; i++) {
			containers[i] = new NormalDistancePartialContainer(this, inputArray[cursor], inputArray[cursor + 1]);
			cursor += 2;
		}
		return containers;
	}
	@Override
	public int compareTo(Object o) {
		NormalDistanceContainer c = (NormalDistanceContainer) o;
		
		int res = Double.compare(inputArray[0], c.inputArray[0]);
		// Only this record's own tolerance is used: a gap of at most levelTolerance in slot 0
		// counts as equal. Slot 1 is never compared.
		if (Math.abs(inputArray[0] - c.inputArray[0]) <=  levelTolerance)
			res=0;
		
		if (res==0) {
			
			if (boundaryType == null && c.boundaryType == null) {
				int comp=0;
				for (int i = 2; comp == 0 && i < inputArray.length; i++)
					comp = Double.compare(inputArray[i], c.inputArray[i]);
				res = comp;
			}
			else {
				NormalDistanceContainer last;
				NormalDistanceContainer first;
				int coeff;
				// When both records carry a boundary, this one acts as the bound. coeff flips the
				// result when the bound belongs to the argument instead.
				if (boundaryType != null) {
					last = c;
					first = this;
					coeff = 1;
				} else {
					first = c;
					last = this;
					coeff = -1;
				}
				switch (first.boundaryType) {
				case Lower:
					boolean hasSmaller = true;
					int comp;
					int total=0;
					// A Lower bound gives -1 as soon as any slot is below the other record's.
					// Otherwise the result is the sign of the summed comparisons, so {5, 3}
					// against {4, 3} from slot 2 gives 1.
					for (int i = 2; hasSmaller && i < inputArray.length; i++) {
						comp = Double.compare(first.inputArray[i], last.inputArray[i]);
						hasSmaller = comp >= 0;
						total+=comp;
					}
					if (!hasSmaller)
						res = -1;
					else
						res= (int) Math.signum(total);
					break;
				case Upper:
					boolean hasBigger = true;
					total=0;
					for (int i = 2; hasBigger && i < inputArray.length; i++) {
						comp = Double.compare(first.inputArray[i], last.inputArray[i]);
						hasBigger = comp <= 0;
						total+=comp;
					}
					if (!hasBigger)
						res = 1;
					else
						res= (int) Math.signum(total);
					break;
				}
				
				
				res*=coeff;
				
			}
		}
		return res;
	}
	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}
	public int getLevelTolerance() {
		return levelTolerance;
	}
	public void setLevelTolerance(int levelTolerance) {
		this.levelTolerance = levelTolerance;
	}
	
	public enum BoundaryType {
		Lower, Upper
	}
}
