import com.evtetia.LCalendarProjects;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class PTasksScreen extends LCalendarProjects implements CommandListener
{
    /**
     * These values match the branches in Projects.setAllProjects: 0 all, 1 assigned, 2 unassigned.
     */
    public static int ALL = 0;
    public static int ASSIGNED = 1;
    public static int UNASSIGNED = 2;
	
    private int mode = 0; //ALL by default
	
    //=== COMMANDACTION
    public void commandAction(Command c, Displayable d)
    {
        //[BACK]
        if(c.getCommandType() == Command.BACK)
        {
            clear();
            UsersStruct.selProject = null;
            mainClass.instance.back();
        }

        //[EXIT]
        if(c.getCommandType() == Command.EXIT)
        {
            mainClass.quitApp();
        }

        //[OK]
        if(c.getCommandType() == Command.OK)
        {
            //Select an appropriate project
            int sel = menu.getSelectedIndex();
            Project p = (Project)menu.getObjectAt(sel);

            //pass it to the next screen
            UsersStruct.selProject = p;

            mainClass.instance.next(mainClass.PTASKS);
        }
    }
	
    public PTasksScreen(int mode)
    {
        super(mainClass.instance);
        try
        {
            // mode is set before jbInit because jbInit starts the loading thread, which reads
            // screen.mode.
            this.mode = mode;
            jbInit();
        }
        catch(Exception ex)
        {
            // A failure here is only printed; the screen is still constructed, possibly without
            // its commands.
            ex.printStackTrace();
            System.err.println(ex.getMessage());
        }
    }

    public void printAllTasks()
    {
        // Projects are fetched on a separate thread so the network request does not block the
        // thread that created the screen.
        allTaskThr atp = new allTaskThr(this);
        atp.start();
    }

    static class allTaskThr extends Thread
    {
        private final PTasksScreen screen;

        public allTaskThr(PTasksScreen screen)
        {
            this.screen = screen;
        }

        public void run()
        {
            try
            {
                // Fill Projects vector with objects
                UsersStruct.projects.setAllProjects(screen.mode);

                for(int i = 0; i < UsersStruct.projects.size(); i ++)
                {
                    Project cur = (Project)UsersStruct.projects.elementAt(i);

                    if(cur != null)
                    {
                        // A DURATION that is not an integer throws NumberFormatException, which
                        // ends the loop; projects after it are not shown.
                        Date startDate = LCalendarProjects.strToDate(cur.getByIndex(Project.START_DATE));
                        // Add an item for each project
                        screen.addItem(startDate, Integer.parseInt(cur.getByIndex(Project.DURATION)), cur.getByIndex(Project.DESCRIPTION),cur);
                    }
                }
                // Refresh view
                screen.keyReleased(-1);
                // These calls run on the worker thread, after all items are added.
                screen.keyReleased(-2);
            }
            catch(Exception ex)
            {
                // Any failure, including a failed request, only prints the message; items added so
                // far stay on screen.
                System.err.println(ex.getMessage());
            }
        }
    }
	
    private void jbInit() throws Exception
    {
        this.printAllTasks();
        this.setCommandListener(this);
        this.addCommand(new Command("Ok", Command.OK, 1));
        this.addCommand(new Command("Back", Command.BACK, 1));
        this.addCommand(new Command("Exit", Command.EXIT, 1));
    }
	
    public void keyReleased(int keyCode)
    {
        super.keyReleased(keyCode);
    }
}
