/*
 * Runs a SciPy Nelder-Mead minimisation of the Rosenbrock function in two ways and prints what
 * each returns for the listed Python expressions. The first way is an ObraroPythonEngine instance
 * and the second is DataProcessing.evalPythonScript. It then prints the output of a shell command.
 */
package obraro.test;

import obraro.data.DataProcessing;
import obraro.script.ObraroPythonEngine;

public class PythonTest {

	public static void main(String[] args) throws Exception {
		// Both runs receive this same list, and res.x appears at two positions in it.
		String[] variables = { "res.x", "x0","res.x"};
		String script = "import numpy as np\n" + 
				"from scipy.optimize import minimize\n" + 
				"def rosen(x):\n" + 
				"    return sum(100.0*(x[1:]-x[:-1]**2.0)**2.0 + (1-x[:-1])**2.0)\n" + 
				"x0 = np.array([1.3, 0.7, 0.8, 1.9, 1.2])\n" + 
				"res = minimize(rosen, x0, method='nelder-mead',options={'xtol': 1e-8, 'disp': True})\n";

		ObraroPythonEngine engine=new ObraroPythonEngine();
		
		// The variable list is set on the engine before the script is run.
		engine.setVariableList(variables);
		
		engine.runScript(script);
		for(String res: engine.getVariableValues())
		{
			System.out.println(res);
		}
		
		for(String res: DataProcessing.evalPythonScript(variables,script))
		{
			System.out.println(res);
		}
		
		System.out.println(DataProcessing.evalShellScript("ipconfig /all"));
		
		
				
	}
}
