/*
 * setControl picks the rule: under isDate the regex must accept a dd/MM/yyyy date in 2026, and
 * isEmail must set its warning.
 */
package obraro.tool.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class ValidatorTest {

	@Test
	public void dateOfALaterYearPassesAndEmailSetsItsWarning() {
		Validator v = new Validator();
		v.setControl("isDate");
		assertTrue("17/12/2026".matches(v.getRegex()));
		v.setControl("isEmail");
		assertEquals("E-posta Formatında Giriniz", v.getWarning());
	}
}
