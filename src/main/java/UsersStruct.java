import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.kxml.kdom.Document;
import org.kxml.kdom.Element;
import org.kxml.parser.XmlParser;

public class UsersStruct extends generalStruct {

  /**
   * Positions of the user's fields in this vector; the constructor's super(7) covers indices 0 to
   * 6.
   */
  public static final int ID=0;
  public static final int USERNAME=1;
  public static final int PASS=2;
  public static final int NAME=3;
  public static final int SURNAME=4;
  public static final int IDDESCR=5;
  public static final int DESCR=6;

  /**
   * Values of currentTasks. -1 means no task list is loaded yet.
   */
  public static final int ASSIGNED=0;
  public static final int UNASSIGNED=1;

  //Holds the tasks Tasks objects
  private strucVect tasks;
  //Defines what is the type of the tasks currently in use if 0 means it holds assigned tasks
  private int currentTasks=-1;

  //Holds authorisation code
  public static String auth="";

  public static Projects projects=new Projects();

  public static Project selProject=null;

  public UsersStruct() {
    super(7);
    tasks=new strucVect();
  }

  public static String decodeURL(String s) {
    //Parses the url and prints it correctly
    String tmp="";
    for (int i=0;i<s.length();i++) {
      if (s.charAt(i)=='%') {
        // Needs two hex digits after each '%', or charAt throws. The value is offset by 720, e.g.
        // "%41" gives 0x41=65, then char 785.
        int ch=Integer.parseInt(""+s.charAt(i+1)+s.charAt(i+2),16);
        tmp+=(char)(720+ch);
        i+=2;
      }
      else if (s.charAt(i)=='+') tmp+=" ";
      else tmp+=s.charAt(i);
    }
    return tmp;
   }

  private static String userById(String id) {
    String request="<praktiki><request type='USER BY ID' auth='"+auth+
    "'><id>"+id+"</id></request></praktiki>";
    return request;
  }


  public int tasksCount() {
    return tasks.size();
  }

  public boolean assignTask(String taskID) {
    String request="<praktiki><request type='ASSIGN TASK' auth='"+auth+"'>";
    request+="<userID>"+this.getByIndex(UsersStruct.ID)+"</userID>";
    request+="<taskID>"+taskID+"</taskID>";
    request+="</request></praktiki>";
    request=postData.sendPostRequest(request);
    return tasks.importXml(request);
  }

  public boolean refreshTasks() {
    //Calls the meth to fetch the tasks again
    if (currentTasks==ASSIGNED) return getAssigned(); else return getUnassigned();
  }

  public TasksStruct getAssignedTask(int index) {
    TasksStruct task=null;
    // Fetches again only when the loaded list is of the other kind, so switching lists always
    // costs one request.
    if (currentTasks!=ASSIGNED) {
      //Function tries to retrieve the assigned tasks if it retrieves something
      //is ok !!! else it sets the curTasks to undefined
      if (getAssigned()) currentTasks=ASSIGNED;
      else currentTasks=-1;
    }
    // An index past the end returns null, also when the fetch failed and the list is empty.
    if (index>=tasks.size()) return task;
    task=tasks.getByIndex(index);
    return task;
  }

  public TasksStruct getUnassignedTask(int index) {
    TasksStruct task=null;
    if (currentTasks!=UNASSIGNED) {
      //See getAssignedTask as well
      if (getUnassigned()) currentTasks=UNASSIGNED;
      else currentTasks=-1;
    }
    if (index>=tasks.size()) return task;
    task=tasks.getByIndex(index);
    return task;
  }

  private boolean getAssigned() {
    // The old list is dropped before the request, so a failed fetch leaves an empty list, not
    // stale tasks.
    tasks=new strucVect();
    String request="<praktiki><request type='GET ASSIGNMENTS' auth='"+auth+"'><id>";
    request+=this.getByIndex(UsersStruct.ID)+"</id></request></praktiki>";
    request=postData.sendPostRequest(request);
    return tasks.importXml(request);
  }

  private boolean getUnassigned() {
    tasks=new strucVect();
    String request="<praktiki><request type='GET TASKS' auth='"+auth+"'/></praktiki>";
    request=postData.sendPostRequest(request);
    return tasks.importXml(request);
  }

  //This function posts a request for retreiving specific user information based on UserID
  public boolean postUserByID(String id) throws Exception {
    String data=UsersStruct.userById(id);
    data=postData.sendPostRequest(data);
    ByteArrayInputStream in=new ByteArrayInputStream(data.getBytes());
    InputStreamReader isr=new InputStreamReader(in);
    XmlParser parser=new XmlParser(isr);
    Document doc=new Document();
    doc.parse(parser);
    Element root=doc.getRootElement();
      //If it is inivalid file quit
    if (!root.getName().equals("praktiki")) return false;
    // Only the first child of the root is checked, and only the first block inside it is read.
    Element ansl=root.getElement(0);
      //If it is inivalid file quit
    if (!ansl.getName().equals("response")) return false;
      //If it is inivalid file quit
    if (!ansl.getAttribute("type").getValue().equals("USER BY ID")) return false;

    Element block=ansl.getElement(0);
    //For every element
    for (int y=0;y<block.getChildCount();y++) {
      Element node=block.getElement(y);
      //Set data to the vector
      setByIndex(y,decodeURL(node.getText()));
    }
    return true;
  }

  public boolean login(String username,String pass) {
    //The tasks fetched before belong to the session before
    currentTasks=-1;
    try {
      String request,response;
      username=postData.URLencode(username);
      pass=postData.URLencode(pass);
      request="<praktiki><request type='LOGIN'><username>";
      request+=username;
      request+="</username><password>";
      request+=pass;
      request+="</password></request></praktiki>";

      //Get the response
      response=postData.sendPostRequest(request);

      //Now parse the response
      InputStream in=new ByteArrayInputStream(response.getBytes());
      InputStreamReader isr=new InputStreamReader(in);
      XmlParser parser=new XmlParser(isr);
      Document doc=new Document();
      doc.parse(parser);
      Element root=doc.getRootElement();
      //If is not about our suite..
      if (!root.getName().equals("praktiki")) return false;
      Element ansl=root.getElement(0);
      if (!ansl.getName().equals("response")) return false;
      if (!ansl.getAttribute("type").getValue().equals("LOGIN")) return false;
      //auth code=X value
      auth=ansl.getAttribute("auth").getValue();
      //Now fetch the user details by id
      String id=ansl.getElement(0).getElement(0).getText();
      if (!postUserByID(id)) return false;

      //THIS IS FOR GET EMPLOYEE TYPE
      request="<praktiki><request type='TYPES LIST' auth='"+auth;
      request+="'></request></praktiki>";
      response=postData.sendPostRequest(request);

      //Now parse the response
      in=new ByteArrayInputStream(response.getBytes());
      isr=new InputStreamReader(in);
      parser=new XmlParser(isr);
      doc=new Document();
      doc.parse(parser);
      root=doc.getRootElement();
      //If is not about our suite..
      if (!root.getName().equals("praktiki")) return false;
      ansl=root.getElement(0);
      if (!ansl.getName().equals("response")) return false;
      if (!ansl.getAttribute("type").getValue().equals("TYPES LIST")) return false;
      // Each child block of the response becomes one EmpType, stored at the same position i in
      // mainClass.eType.
      for (int i=0;i<ansl.getChildCount();i++) {
        Element block=ansl.getElement(i);
        EmpType etype=new EmpType();
        for (int y=0;y<block.getChildCount();y++) {
          Element node=block.getElement(y);
          //Set data to the vector
          etype.setByIndex(y,decodeURL(node.getText()));
        }
        mainClass.eType.setByIndex(i,etype);
      }
      return true;

    }
    catch (Exception e) {
      // Any parse or network error ends here and login returns false.
      System.out.println(e.getMessage());
    }
    return false;
  }

}
