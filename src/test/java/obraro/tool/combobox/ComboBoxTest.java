package obraro.tool.combobox;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class ComboBoxTest {

	@Test
	public void typedTextFiltersAndValueFollowsTheModelRow() {
		ComboBox combo = new ComboBox();
		combo.setShowPattern("{CODE} - {NAME}");
		combo.setValuePattern("{CODE}");
		combo.setData(new Object[][] { { "1", "Red" }, { "2", "Blue" }, { "3", "Green" } }, new Object[] { "CODE", "NAME" });

		combo.getComboText().setText("Bl");
		combo.getComboText().postActionEvent();
		assertEquals(1, combo.getGrid().getDataTable().getRowCount());

		combo.selectValue("3");
		assertEquals("3", combo.getValue());
		assertEquals("3 - Green", combo.getText());
	}
}
