/*
 * Sends form-style POST requests to a single server address and returns the response body as text.
 * URLencode prepares values for the request body, and sendPostRequest wraps the data as the XML
 * field. I/O failures come back as the text "ERROR!". Any response containing the
 * authentication-error marker is cut down to exactly that marker.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class postData {
	
	private static String defaultURL = "http://192.168.0.2/praktiki/praktikiServer.exe";
	// the server's address: the system property praktiki.url, where it is set
	private static String serverURL = System.getProperty("praktiki.url") != null ? System.getProperty("praktiki.url") : defaultURL;
	
	/**
	 * Digits and ASCII letters pass through and a space becomes '+'. Every other char becomes '%'
	 * followed by its code in lowercase hex.
	 */
	public static String URLencode(String input) {
		String output = "";
		for(int i = 0; i < input.length();){
			char c = input.charAt(i++);
			if(
					(c >= '0' && c <= '9')
					|| (c >= 'a' && c <= 'z')
					|| (c >= 'A' && c <= 'Z')
					|| (c == ' ')){
				if (c == ' ')
					output += '+';
				else
					output += c;
			}else{
				// Greek letters are shifted down to their ISO-8859-7 byte values
				if((c >= '\u03B1') && (c <= '\u03C9'))
					c -= 720;
				else
					if((c >= '\u0391') && (c <= '\u03A9'))
						c -= 720;
				// The zero pad covers only codes below 0x10, so a newline (10) becomes "%0a". A
				// non-Greek char above 0xFF gives more than two digits, so U+20AC gives "%20ac".
				output += '%' + (c < 0x10 ? "0" : "") + Integer.toHexString(c);
			}
		}
		return output;
	}
	
	public static String sendPostRequest(String xmlData)	{
        // xmlData is not encoded here; callers must have applied URLencode where it is needed.
        xmlData = "XML="+xmlData;
		HttpConnection c = null;
        DataInputStream is = null;
        DataOutputStream os = null;
        StringBuffer sbRes = new StringBuffer();
        
        try {
            c = (HttpConnection)Connector.open(serverURL,Connector.READ_WRITE);
            c.setRequestMethod(HttpConnection.POST);
            
            os = c.openDataOutputStream();
            // getBytes uses the platform default encoding.
            byte[] data =  xmlData.getBytes();
            for(int i = 0; i < data.length; i++)
            	os.writeByte(data[i]);
            os.close();
            
            is = new DataInputStream(c.openInputStream());
            
            int ch;
            long len = c.getLength();
            // With a known length, exactly len reads are attempted and reads that return -1 are
            // skipped, so a short body just yields fewer characters. Each byte is cast to one
            // char.
            if (len != -1) {
                for (int i = 0; i < len; i++)
                    if ((ch = is.read()) != -1)
                    	sbRes.append((char)ch);
            } else {
                while ((ch = is.read()) != -1)
                	sbRes.append((char)ch);
            }
            is.close();
             
        } catch (IOException e) {
        	sbRes = new StringBuffer("ERROR!");
        } finally {
            try {
                if (c != null)
                    c.close();
     
            } catch (IOException ioe) {
            }
            try {
                if (is != null)
                    is.close();
            } catch (IOException ioe) {
            }
            try {
                if (os != null)
                    os.close();
            } catch (IOException ioe) {
            }
        }
        String result = sbRes.toString();
        
        // strucVect.importXml compares the reply with equals, so it sees the auth error only
        // because of this reduction to the bare marker.
        if (result.indexOf("Auth error occured!!!") != -1)
        	result = "Auth error occured!!!";
        
        return result;
	}	

}
