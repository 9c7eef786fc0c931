import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import org.kxml.kdom.Document;
import org.kxml.kdom.Element;
import org.kxml.parser.XmlParser;

/***********************************************************************
 *
 *   This class is used like DB for manage data back in iterface class
 **********************************************************************/

public class typesVect extends Vector {
	
	//////////////////////Fields////////////////////////////////////////
    private boolean status;
    
	//////////////////////Methods///////////////////////////////////////
	public void setByIndex(int i,Object obj) {
		// An index at or past the end appends, so the object lands at size(), not at i: size 2, i
		// 5 stores at 2.
		if(i>=size())
		   addElement(obj);
		else
			setElementAt(obj,i);
	}
	
	/**
	 * Throws ClassCastException if the element is not an EmpType.
	 */
	public EmpType getByIndex(int i) {
		return (EmpType) elementAt(i);
	}
	
	/**
	 * 
	 * This method is used for set data back from server by XML file
	 * @param xml
	 * 
	 **/
	public boolean importXml(String xml) {
		
		try {
			System.out.println("lens=" + xml);
			/**
			 * Auth Fail error handling
			 */
			if(xml.equals("Auth error occured!!!")) {
			   Alert a = new Alert("Alert");
			   a.setString("Login again");
			   int i = mainClass.screens.size() - 1;
	
			   // remove all screens of the Vector of forms except the first two
			   while(mainClass.screens.size() - 1 > 1) {
			   	   mainClass.screens.removeElementAt(i--);
			   }
			   a.setType(AlertType.ERROR);  
			   a.setTimeout(3000);  
			   Display.getDisplay(mainClass.instance).setCurrent(a,mainClass.screens.getScreenByIndex(1));
			   return false;
			}
			/**
		     * XML parsing
			 */
			EmpType  emptype = null;
			Element  block;
			
			/*
			 *  XML manage elements
			 */
            ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes());
            InputStreamReader in = new InputStreamReader( bais );
            XmlParser parser = new XmlParser( in );
            Document xmlDoc = new Document();
            xmlDoc.parse(parser);
            Element rootEl = xmlDoc.getRootElement();
            
            // read the main heading: RootElement("praktiki")
            // Check if this is the root element
            if(!rootEl.getName().equals("praktiki")) {
                return false;
            }
            
            //read second heading: "response"
            Element response = rootEl.getElement(0);
            if(!response.getName().equals("response")) {
                return false;
            }
            
            /*
             * if getting only the answer from server without response
             */
            if(response.getAttribute("type").getValue().equals("done")) {
            	status = true;
            	return status;
            } else if (response.getAttribute("type").getValue().equals("error")) {
            	return false;
            } else 
                status = false;
            
            // now cycle custom 
            for (int i = 0; i < response.getChildCount(); i++) {
                block = response.getElement(i);
                
                // A child not named "emptype" reuses the last EmpType object; if the first child
                // is not "emptype", import stops with false.
                if (block.getName().equals("emptype"))
                    emptype = new EmpType();
                            
                if (emptype == null) {
                    return false;
                }                
                
                // The texts of the child elements fill the EmpType by position.
                for (int j = 0; j < block.getChildCount(); j ++)
                    emptype.setByIndex(j, block.getElement(j).getText());
                // adds to vector of emptypes objects
            	setByIndex(i, emptype);
            }
        return true;
        } catch (Exception ex) {
                    System.err.println(ex.getMessage());
                    return false;
        }
	}
	
}
