/*
 * Holds one lookup row: a numeric id paired with its label and code.
 */
package galvero;

class LookupEntry {
	int id;
	String label;
	String code;
	
	public LookupEntry() {
	}

	public LookupEntry(int id, String label, String code) {
		this.id = id;
		this.label = label;
		this.code = code;
	}
}
