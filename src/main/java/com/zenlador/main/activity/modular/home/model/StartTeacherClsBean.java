/*
 * Holds one text description paired with an integer value, read and written through plain getters
 * and setters that do no checks.
 */
package com.zenlador.main.activity.modular.home.model;

public class StartTeacherClsBean {
	private String Description;
	private int DictionaryValue;
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		this.Description = description;
	}
	public int getDictionaryValue() {
		return DictionaryValue;
	}
	public void setDictionaryValue(int dictionaryValue) {
		this.DictionaryValue = dictionaryValue;
	}
}
