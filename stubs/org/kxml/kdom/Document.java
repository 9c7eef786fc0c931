// Stand-in for kXML 1's org.kxml.kdom.Document (kXML 1 is not served): kXML 2's kdom builds the tree.
package org.kxml.kdom;

import java.io.IOException;

import org.kxml.parser.XmlParser;
import org.xmlpull.v1.XmlPullParserException;

public class Document {
	private final org.kxml2.kdom.Document doc = new org.kxml2.kdom.Document();

	public void parse(XmlParser parser) throws IOException {
		try {
			doc.parse(parser.parser);
		} catch (XmlPullParserException e) {
			throw new IOException(e.getMessage());
		}
	}

	public Element getRootElement() {
		// Wraps anew on each call, so repeated calls return distinct objects, unlike kXML 1.
		return new Element(doc.getRootElement());
	}
}
