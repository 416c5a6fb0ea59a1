package app.session;

public class MenuEntry {

	// entry of a menu

	private String label = null;
	private String key = null;
	// the key is returned when the entry is chosen

	public MenuEntry(String label, String key) { 
		this.label = label;
		this.key = key;
	}
	
	public String getKey() {
		return this.key;
	}
	
	public String getLabel() {
		return this.label;
	}
}
