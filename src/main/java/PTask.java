/*
 * Holds one project task as seven indexed string fields kept by generalStruct, plus a list of
 * assigned users and a list of predecessor entries. The Element constructor fills everything from
 * a parsed XML task node: it reads the scalar fields by child position, then the optional users
 * and predecessors children by name. The getters expose both lists by index.
 */
import java.util.Vector;

import org.kxml.kdom.Element;

public class PTask extends generalStruct
{
    /**
     * Index constants for setByIndex and getByIndex; they also fix the order in which the
     * constructor expects the leading child elements.
     */
    public static final int ID = 0;
    public static final int TITLE = 1;	
    public static final int START_DATE = 2;
    public static final int END_DATE = 3;
    public static final int DURATION = 4;
    public static final int DESCRIPTION = 5;
    public static final int COMPLETE = 6;
	
    //задействованные пользователи
    private Vector users;
	
    /**
     * Pairs a user ID with a display name; only the users list creates and reads these entries.
     */
    private class user
    {
        String id;
        String userName;
        public user(String id, String userName)
        {
            this.id = id;
            this.userName = userName;
        }
    }

    //предыдущие работы
    private Vector predecessors;
	
    public PTask()
    {
        super(7);
    }

    public int getUsersCount()
    {
        return users.size();
    }
	
    public int getPredecessorsCount()
    {
        return predecessors.size();
    }
	
    public String getUserName(int index)
    {
        user temp = (user)users.elementAt(index);
        if(temp != null)
            return temp.userName;
        else
            return null;
    }
	
    public String getUserId(int index)
    {
        user temp = (user)users.elementAt(index);
        if(temp != null)
            return temp.id;
        else
            return null;
    }
	
    public String getPredecessorByIndex(int index)
    {
        return (String)predecessors.elementAt(index);
    }

    public PTask(Element task)
    {
        super(7);
        users = new Vector();
        predecessors = new Vector();

        // Fields are taken by position, not by tag name: child i is decoded with
        // UsersStruct.decodeURL and stored at index i, so the XML must list the fields in the
        // order of the constants above.
        for(int i = 0; i < count; i++)
        {

            Element tag = task.getElement(i);
            this.setByIndex(i, UsersStruct.decodeURL(tag.getText()));
        }

        Element vtag = task.getElement("users");
        if(vtag != null)
        {
            // Each child of users must hold ID and USERNAME elements, whose texts become one user
            // entry.
            for(int i = 0; i < vtag.getChildCount(); i ++)
            {
                Element temp = vtag.getElement(i);
                String userId = temp.getElement("ID").getText();
                String userName = temp.getElement("USERNAME").getText();

                users.addElement(new user(userId, userName));
            }
        }

        vtag = task.getElement("predecessors");
        if(vtag != null)
        {
            // Each predecessor child contributes only its text, stored as a String and returned by
            // getPredecessorByIndex.
            for(int i = 0; i < vtag.getChildCount(); i++)
            {
                Element temp = vtag.getElement(i);
                String predecessor = temp.getText();
                predecessors.addElement(predecessor);
            }
        }
    }
}
