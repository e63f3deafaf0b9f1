/*
 * Checks that XMLParser gives null when a URL cannot be fetched or XML cannot be parsed, and how
 * it reads an element's child text.
 */
package xmlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.ServerSocket;

import org.junit.Test;
import org.w3c.dom.Element;

public class XMLParserTest {

    XMLParser parser = new XMLParser(null);

    @Test
    public void unreachableUrlGivesNull() throws Exception {
        int port;
        // Binding port 0 picks a free port, and closing it right away leaves nothing listening
        // there, so the request is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        assertNull(parser.getXmlFromUrl("http://localhost:" + port + "/rss"));
        assertNull(parser.getXmlFromUrl("not a url"));
    }

    @Test
    public void badXmlGivesNull() {
        // The guid element is never closed, so the document is not well-formed.
        assertNull(parser.getDomElement("<item><guid>1</item>"));
        assertNull(parser.getDomElement(null));
    }

    @Test
    public void valueJoinsTextAndCdataAndIsEmptyWhenAbsent() {
        Element item = (Element) parser.getDomElement(
                "<rss><item><title>a &amp; <![CDATA[<b>b</b>]]></title><picsms/></item></rss>")
                .getElementsByTagName("item").item(0);
        // The entity is decoded and the CDATA text is kept literally, joined to the text before
        // it.
        assertEquals("a & <b>b</b>", parser.getValue(item, "title"));
        // An empty element and a missing one both give an empty string, not null.
        assertEquals("", parser.getValue(item, "picsms"));
        assertEquals("", parser.getValue(item, "guid"));
    }
}
