// Stand-in for kXML 1's org.kxml.Attribute (kXML 1 is not served): an attribute's value, as Element.getAttribute gives it.
package org.kxml;

public class Attribute {
	private final String value;

	public Attribute(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
