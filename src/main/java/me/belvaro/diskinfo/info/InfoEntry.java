package me.belvaro.diskinfo.info;

/**
 * One label and value row of the detail screen.
 */
public class InfoEntry {
	private final String label;
	private final String value;

	public InfoEntry(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}
}
