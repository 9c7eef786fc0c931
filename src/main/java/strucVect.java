/*
 * Holds the TasksStruct entries parsed from a server reply in the praktiki/response XML format. A
 * reply equal to the auth-error marker cuts the screen stack back to two entries and shows an
 * alert over the screen at index 1. In mainClass's flow that is the login screen pushed after the
 * welcome screen. A response of type "done" only sets status, while other types fill the vector
 * with one task per child block.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import org.kxml.kdom.Document;
import org.kxml.kdom.Element;
import org.kxml.parser.XmlParser;

public class strucVect extends Vector {

	public boolean status;
	
	/**
	 * Appends when position is at or past the end and otherwise overwrites, so entries beyond a
	 * shorter new reply are kept.
	 */
	public void setByIndex(int position, Object vt){
		if (position >= this.size())
			this.addElement(vt);
		else
			this.setElementAt(vt, position);
	}
	
	public TasksStruct getByIndex(int position){
		return (TasksStruct)this.elementAt(position);
	}
	
	public boolean importXml(String xml){
		try{
		     System.out.println("lens=" + xml);
		     if (xml.equals("Auth error occured!!!")){
		    	 Alert al = new Alert("Alert");
		  		 al.setString("Login again");
		   	
		   		// Pops from the top until two screens are left: with size 5, indices 4, 3 and 2
		   		// are removed.
		   		int count = mainClass.screens.size() - 1;
		   		
		   		while((mainClass.screens.size() - 1) > 1){
		   			mainClass.screens.removeElementAt(count--);
		   		}
		  		al.setType(AlertType.ERROR);
		  		al.setTimeout(3000);
		  		Display.getDisplay(mainClass.instance).setCurrent(al, mainClass.screens.getScreenByIndex(1));
		   	 
		  		return false;
		     }
		     TasksStruct task = null;
			 ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes());
			 InputStreamReader reader = new InputStreamReader(bais);
			 
			 XmlParser parser = new XmlParser(reader);

			 Document doc = new Document();
			 doc.parse(parser);
				     
			 Element root = doc.getRootElement();
			 if(!root.getName().equals("praktiki"))
			    return false;
				
			 Element response = root.getElement(0);
			 if(!response.getName().equals("response"))
			    return false;
				
			 // A missing type attribute throws here, and the catch below turns that into false.
			 if (response.getAttribute("type").getValue().equals("done")){
					status = true;
					return status;
				}else if (response.getAttribute("type").getValue().equals("error")){
					return false;
				}
				
			 status = false;
			 for(int i = 0; i < response.getChildCount(); i++){
			     Element block = response.getElement(i);
					
				 // Only a "task" element starts a new TasksStruct. Any other element fills and
				 // stores the previous one again, and returns false if no task has been seen yet.
				 if (block.getName().equals("task"))
					task = new TasksStruct();	
				
			     if (task == null){
			    	 return false;
			     }
			     
			     for (int j = 0; j < block.getChildCount(); j++){
				    Element node = block.getElement(j);
				    // Each child's decoded text is stored at the child's position within the
				    // block.
				    task.setByIndex(j, UsersStruct.decodeURL(node.getText()));
				 }
			     this.setByIndex(i, task);
			 }
		     return true;      
		}catch(Exception c){
			System.err.println(c.getMessage());
			return false;
		}
	}
}
