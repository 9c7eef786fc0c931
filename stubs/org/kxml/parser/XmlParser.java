// Stand-in for kXML 1's org.kxml.parser.XmlParser (kXML 1 is not served): kXML 2's pull parser reads the text.
package org.kxml.parser;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParser {
	public final KXmlParser parser = new KXmlParser();

	public XmlParser(Reader reader) throws IOException {
		try {
			parser.setInput(reader);
		} catch (XmlPullParserException e) {
			throw new IOException(e.getMessage());
		}
	}
}
