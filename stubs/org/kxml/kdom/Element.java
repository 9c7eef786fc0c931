// Stand-in for kXML 1's org.kxml.kdom.Element (kXML 1 is not served), over a kXML 2 element.
package org.kxml.kdom;

import java.util.Vector;

import org.kxml.Attribute;
import org.kxml2.kdom.Node;

// Its children are its child elements: the text between them is only read by getText.
public class Element {
	private final org.kxml2.kdom.Element e;
	private final Vector elements = new Vector();

	Element(org.kxml2.kdom.Element e) {
		this.e = e;
		for (int i = 0; i < e.getChildCount(); i++)
			if (e.getType(i) == Node.ELEMENT)
				elements.addElement(new Element(e.getElement(i)));
	}

	public String getName() {
		return e.getName();
	}

	public int getChildCount() {
		return elements.size();
	}

	// the child at index, or null where there is none
	public Element getElement(int index) {
		return index < elements.size() ? (Element) elements.elementAt(index) : null;
	}

	// the first child of that name, or null
	public Element getElement(String name) {
		for (int i = 0; i < elements.size(); i++)
			if (((Element) elements.elementAt(i)).getName().equals(name))
				return (Element) elements.elementAt(i);
		return null;
	}

	public Attribute getAttribute(String name) {
		String value = e.getAttributeValue(null, name);
		return value == null ? null : new Attribute(value);
	}

	// the text of all the text children
	public String getText() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < e.getChildCount(); i++)
			if (e.isText(i))
				sb.append(e.getText(i));
		return sb.toString();
	}
}
