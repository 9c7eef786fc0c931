/*
 * Fetches project lists from a server and keeps them as the elements of this Vector. Each public
 * setter clears the list, then builds an XML request carrying UsersStruct.auth and, for assigned
 * or unassigned projects, the current user's ID from mainClass.user. It sends the request through
 * postData.sendPostRequest and hands the reply to fixFromResponse, which parses it and appends one
 * Project per project node. The status flag records whether the last reply was a bare done
 * response.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml.kdom.Document;
import org.kxml.kdom.Element;
import org.kxml.parser.XmlParser;

public class Projects extends Vector
{
    /**
     * Set true by a reply of type done and false by a reply that carries data; error replies and
     * parse failures leave it unchanged.
     */
    private boolean status;

    public Projects()
    {
        status = false;
    }
	
    private String getAllProjectsXMLReq()
    {
        String xml = "<praktiki><request type='PROJECTS LIST' auth='" + UsersStruct.auth +
			"'></request></praktiki>";

        return xml;
    }

    private String getAssignedProjectsXMLReq()
    {
        String xml = "<praktiki><request type='ASSIGNED PROJECTS' auth='" + UsersStruct.auth +
			"'><id>" + mainClass.user.getByIndex(UsersStruct.ID) + "</id></request></praktiki>";
				
        return xml;
    }

    private String getUnassignedProjectsXMLReq()
    {
        String xml = "<praktiki><request type='UNASSIGNED PROJECTS' auth='" + UsersStruct.auth +
			"'><id>" + mainClass.user.getByIndex(UsersStruct.ID) + "</id></request></praktiki>";
		
        return xml;
    }
	
    public void setAllProjects(int mode)
    {
        // Mode 0 asks for all projects, 1 for assigned and 2 for unassigned; any other value
        // leaves the list empty and sends no request.
        this.removeAllElements();
        if(mode == 0)
        {
            String res = postData.sendPostRequest(this.getAllProjectsXMLReq());
            this.fixFromResponse(res);
        }
        if(mode == 1)
        {
            String res = postData.sendPostRequest(this.getAssignedProjectsXMLReq());
            this.fixFromResponse(res);
        }
        if(mode == 2)
        {
            String res = postData.sendPostRequest(this.getUnassignedProjectsXMLReq());
            this.fixFromResponse(res);
        }
    }
	
    public void setAssignedProjects()
    {
        this.removeAllElements();
        String res = postData.sendPostRequest(this.getAssignedProjectsXMLReq());
        this.fixFromResponse(res);
    }
	
    public void setUnassignedProjects()
    {
        this.removeAllElements();
        String res = postData.sendPostRequest(this.getUnassignedProjectsXMLReq());
        this.fixFromResponse(res);
    }
	
    /**
     * Returns false when the root is not praktiki or the first child is not response; callers
     * ignore the result, so after a failure the list simply stays empty from the earlier clear.
     */
    private boolean fixFromResponse(String xml)
    {
        try
        {
            InputStream in = new ByteArrayInputStream(xml.getBytes());
            InputStreamReader isr = new InputStreamReader(in);
            XmlParser parser = new XmlParser(isr);
            Document doc = new Document();
            doc.parse(parser);	

            Element exml = doc.getRootElement();
            if(!exml.getName().equals("praktiki"))
                return false;

            //Now use getElement(0) to get response
            Element response = exml.getElement(0);
            if(!response.getName().equals("response"))
                return false;

            //Get head attribute
            if(response.getAttribute("type").getValue().equals("done"))
            {
                status = true;
                return status;
            }
            if(response.getAttribute("type").getValue().equals("error"))
            {
                return false;
            }

            // A done reply has already returned without reading projects; for data replies every
            // child named projects is scanned, and only its project children become Project
            // objects, so other tags are skipped.
            status = false;
            for(int i = 0; i < response.getChildCount(); i++)
            {
                Element rtag = response.getElement(i);
				
                //PROJECTS LIST
                if(rtag.getName().equals("projects"))
                {
                    for(int j = 0; j < rtag.getChildCount(); j++)
                    {
                        Element elem = rtag.getElement(j);
                        if(elem.getName().equals("project"))
                        {
                            Project temp = new Project(elem);
                            this.addElement(temp);
                        }
                    }
                }				
            }			
            return true;
        }
        catch (Exception e)
        {
            // A null reply, which makes xml.getBytes throw, also ends here and returns false.
            return false;
        }		
    }	
}
