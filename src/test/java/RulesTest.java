/*
 * Checks the client's wire format without the emulator: postData.URLencode writes a Greek letter
 * as the %xx of its ISO-8859-7 byte, and the strucVect and typesVect parsers accept only a
 * praktiki response of a type they expect, with done setting status.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// How the client writes and reads what crosses the wire.
public class RulesTest {

    @Test
    public void greekLettersTravelAsTheirIso8859_7Bytes() {
        // Δ is byte 0xC4 in ISO-8859-7, written in lower case, while the Latin a passes unchanged.
        assertEquals("%c4a", postData.URLencode("Δa"));
    }

    @Test
    public void taskListAnswersOtherThanTasks() {
        strucVect done = new strucVect();
        assertTrue(done.importXml("<praktiki><response type=\"done\"/></praktiki>"));
        assertTrue(done.status);
        // An error response, another root element, a GET TASKS response that holds a user, and a
        // response with no type each give false.
        assertFalse(new strucVect().importXml("<praktiki><response type=\"error\"/></praktiki>"));
        assertFalse(new strucVect().importXml("<other><response type=\"GET TASKS\"/></other>"));
        assertFalse(new strucVect().importXml("<praktiki><response type=\"GET TASKS\"><user/></response></praktiki>"));
        assertFalse(new strucVect().importXml("<praktiki><response/></praktiki>"));
        assertFalse(new typesVect().importXml("<praktiki><response/></praktiki>"));
    }
}
