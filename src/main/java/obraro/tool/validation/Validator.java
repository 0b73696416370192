/*
 * A label that implements EditableComponent and stores one validation rule as a regular expression
 * plus a warning message, along with the names of the components the rule covers. setControl maps
 * a ControlTypes name to a preset pattern and message, and setRegex and setWarning can also set
 * them directly. validate does nothing with the component it receives. The stored controlType is
 * kept apart from setControl, which neither reads nor writes it.
 */
package obraro.tool.validation;

import obraro.tool.Label;
import obraro.tool.extension.EditableComponent;
import obraro.tool.utility.AttributeList;

import java.util.Vector;

public class Validator extends Label implements EditableComponent {

	private static final long serialVersionUID = 1L;
	private AttributeList attributeList = new AttributeList();
	private Vector<String> componentNames = new Vector<String>();

	private String regex, warning;
	private String controlType;

	String name;
	String value;

	@Override
	public AttributeList getAttributeList() {
		return attributeList;
	}

	@Override
	public void setAttributeList(AttributeList attributeList) {
		this.attributeList = attributeList;
	}

	public String getRegex() {
		return regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public void setControl(String controlType) {

		// valueOf needs an exact constant name such as "isDate": an unknown name throws
		// IllegalArgumentException and null throws NullPointerException. Constants with no case
		// here (isBiggerTHan, isSmallerThan, isContains, isNotContains, serviceFunction) keep the
		// previous regex and warning.
		switch (ControlTypes.valueOf(controlType)) {

		case isText:
			regex = "^\\pL+[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$";
			warning = "Text Giriniz";
			break;

		case isNull:
			regex = "^null|$";
			warning = "Boş Geçilemez";
			break;

		case isNumeric:
			regex = "(?simx)(?<!\\S)\\d++(?!\\S)";
			warning = "numeric ifade giriniz";
			break;

		case isDate:
			// The pattern takes a day from 1 to 31 with an optional leading zero, a slash, a month
			// from 1 to 12, a slash, and a year from 1900 to 2099. For example, "5/3/2016" fits as
			// day 5, month 3 and year 20 followed by 16.
			regex = "((0?[1-9])|([12][0-9])|(3[01]))(/)(0?[1-9]|1[0-2])(/)((19\\d\\d)|(20\\d\\d))";
			warning = "dd/MM/yyyy Formatında Giriniz";
			
			break;
		case isEmail:
			regex = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
			warning = "E-posta Formatında Giriniz";
			break;
		case isTel:
			regex = "0\\([0-9]{3}\\)-[0-9]{3}-[0-9]{2}-[0-9]{2}";
			warning = "0(xxx)-xxx-xx-xx şeklinde giriniz";
			break;
		case isNumberLength:
			// The pattern takes a non-zero first digit followed by up to eight more digits.
			// "123456789" fits, but "0123" does not, because it starts with 0.
			regex = "[1-9][0-9]{0,8}";
			warning = "Max. uzunluk 9 basamaktır.";
			break;
		case isTextLength:
			regex = "^[a-zA-Z]{0,50}$";
			warning = "Max. uzunluğu aştınız.";
			break;

		default:
			break;
		}

		setRegex(regex);
		setWarning(warning);

	}

	public String getWarning() {
		return warning;
	}

	public void setWarning(String warning) {
		this.warning = warning;
	}

	public void validate(EditableComponent e) {

	}

	public Vector<String> getComponentNames() {
		return componentNames;
	}

	public void setComponentNames(Vector<String> componentNames) {
		this.componentNames = componentNames;
	}

	public String getControlType() {
		return controlType;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
	}

	public enum ControlTypes {
		isText, isNull, isNumeric, isDate, isBiggerTHan, isSmallerThan, isEmail, isTel, isNumberLength, isTextLength,
		isContains, isNotContains,serviceFunction
	}
}
