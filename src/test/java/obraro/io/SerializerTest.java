package obraro.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class SerializerTest {

	@Test
	@SuppressWarnings("unchecked")
	public void cloneIsDeepCopy() throws Exception {
		List<int[]> original = new ArrayList<int[]>();
		original.add(new int[] { 1, 2, 3 });
		List<int[]> copy = (List<int[]>) Serializer.clone(original);
		original.get(0)[0] = 9;
		assertNotSame(original.get(0), copy.get(0));
		assertArrayEquals(new int[] { 1, 2, 3 }, copy.get(0));
	}
}
