/*
 * Holds a project's six indexed fields and its list of PTask objects, built either empty or from a
 * parsed XML project node, and finds tasks by position or by ID.
 */
import java.util.Vector;

import org.kxml.kdom.Element;

public class Project extends generalStruct
{
    /**
     * The field order differs from PTask, where DURATION is index 4, so the two classes' constants
     * must not be mixed.
     */
    public static final int ID = 0;
    public static final int TITLE = 1;	
    public static final int DURATION = 2;
    public static final int START_DATE = 3;
    public static final int END_DATE = 4;
    public static final int DESCRIPTION = 5;

    private Vector tasks;
	
    public Project()
    {
        super(6);
        tasks = new Vector();
    }
	
    public Project(Element proj)
    {
        super(6);
        tasks = new Vector();

        for(int i = 0; i < count; i++)
        {
            Element tag = proj.getElement(i);
            this.setByIndex(i, UsersStruct.decodeURL(tag.getText()));
        }

        // The child right after the scalar fields, at position count, is taken as the task list,
        // and each of its children becomes a PTask whatever its tag name.
        Element ttag = proj.getElement(count);
        if(ttag != null)
        {
            for(int i = 0; i < ttag.getChildCount(); i++)
            {
                PTask temp = new PTask(ttag.getElement(i));
                tasks.addElement(temp);
            }
        }
    }
	
    public void addTask(PTask task)
    {
        this.tasks.addElement(task);
    }

    public int tasksCount()
    {
        return this.tasks.size();
    }

    public PTask getTaskByIndex(int index)
    {
        // Indexes past the end give null; a negative index reaches elementAt, which throws.
        if(index >= this.tasksCount())
        {
            return null;
        }
        else
        {
            return (PTask)this.tasks.elementAt(index);
        }
    }

    public PTask getTaskById(String id)
    {
        // Linear scan returning the first task whose ID field equals id, or null when none
        // matches.
        for(int i = 0; i < this.tasksCount(); i++)
        {
            if(this.getTaskByIndex(i).getByIndex(PTask.ID).equals(id))
                return this.getTaskByIndex(i);
        }
        return null;
    }
}
