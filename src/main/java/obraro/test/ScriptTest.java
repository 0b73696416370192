/*
 * Feeds a Python script to python.exe, started through cmd.exe, on its standard input and collects
 * everything it prints. After the script's own output it prints a marker line, then one line per
 * listed expression with the expression's text as a label followed by its value. The parser cuts
 * away everything up to the marker and slices out each value between consecutive labels.
 */
package obraro.test;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ScriptTest {

	public static void main(String[] args)  {
		String[] variables = { "res.x", "x0","res.x"};
		
		String script = "import numpy as np\n" + 
				"from scipy.optimize import minimize\n" + 
				"def rosen(x):\n" + 
				"    return sum(100.0*(x[1:]-x[:-1]**2.0)**2.0 + (1-x[:-1])**2.0)\n" + 
				"x0 = np.array([1.3, 0.7, 0.8, 1.9, 1.2])\n" + 
				"res = minimize(rosen, x0, method='nelder-mead',options={'xtol': 1e-8, 'disp': True})\n";

		try {
			// The marker separates the optimizer's disp output from the values printed after it.
			script+="print('#AVR#')";
			for(String var: variables)
			{
				// print with two arguments writes the label, a space, then the value.
				script+="\nprint('"+var+"',"+var+")";
			}
			
			String[] commands=new String[]{"cmd.exe", "/c", "\"C:\\Program Files (x86)\\Anaconda3\\python.exe\" -"};
			
			Runtime rt = Runtime.getRuntime();
			Process proc = rt.exec(commands);
			
			BufferedReader r = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(proc.getOutputStream()));
			
			String line = null;
			String result="";
			
			
			writer.write(script);
			writer.newLine();
			// Closing the writer ends standard input, so Python runs the script and exits and the
			// read loop reaches end of stream.
			writer.close();
			
			while((line=r.readLine())!=null)
			{
				result+=line+"\n";
				System.out.println(line);
			}
			
			// The +5 skips the five marker characters, leaving the newline that followed the
			// marker at the start.
			result=result.substring(result.indexOf("#AVR#")+5);
			System.out.println("res\t"+result);
			
			// Starts at 1 to step over that leading newline.
			int beginIndex=1;
			
			for(int i=1;i<variables.length;i++)
			{				
				// Skips the previous label and its space: 1 + 5 + 1 = 7 points at the first res.x
				// value.
				beginIndex+=variables[i-1].length()+1;
				
				// Searching from beginIndex finds the next label rather than an earlier repeat;
				// the -1 drops the newline before it.
				int endIndex=result.indexOf(variables[i], beginIndex);
				System.out.println(result.substring(beginIndex, endIndex-1));
				beginIndex=endIndex;
			}
			beginIndex+=variables[variables.length-1].length()+1;
			// The last value runs to the end, less the newline the read loop appended.
			System.out.println(result.substring(beginIndex, result.length()-1));
				
		}catch (IOException e) 
        {
			System.out.println(e.getMessage());
        }
	}
}
