/*
 * Shows the user's tasks on a canvas, taking them from the assigned or the unassigned list
 * depending on the mode. A radio group picks between the current week and a chosen day. Picking a
 * day inserts a date field at item index 1. Each listing runs on its own thread while holding the
 * shownTasks lock; it empties taskList and walks getTask until it returns null. It adds each
 * matching task as a row with the task attached, and in the same order to shownTasks. In
 * unassigned mode, Ok assigns the selected row's task by its ID.
 */
import com.evtetia.LCanvas;
import com.evtetia.LDateField;
import com.evtetia.LItem;
import com.evtetia.LItemStateChanged;
import com.evtetia.LLabel;
import com.evtetia.LMenu;
import com.evtetia.LRadioGroup;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class TasksScreen extends LCanvas implements CommandListener,LItemStateChanged {
    
    public static final int ASSIGNED = 0;
    public static final int UNASSIGNED = 1;
    /**
     * Fixed at construction; getTask reads it to pick the source list.
     */
    private int mode;
    
    /**
     * Parallel to the task rows of taskList, so the selected row i is element i. It also serves as
     * the lock that serialises the two listing threads.
     */
    private Vector shownTasks = new Vector();
    
    private TasksStruct getTask(int i){
        // The listing loops stop at the first null this returns.
        return (mode == ASSIGNED)?mainClass.user.getAssignedTask(i):mainClass.user.getUnassignedTask(i);
    }
    
    public TasksScreen(int _mode)  {
        super(mainClass.instance);
        this.mode = _mode;
        try  {
            // If setup throws, the error is only printed, and the screen keeps whatever items were
            // added before the failure.
            jbInit();
        }
        catch(Exception e)  {
            e.printStackTrace();
        }
    }

    int dateIndex = -1;
    LRadioGroup choice;
    LMenu taskList;
    LDateField date;
    LLabel dateLabel ;
    LLabel descrLabel ;
    
    private void jbInit() throws Exception  {
        setBackGroundImage(mainClass.background);
        // The choice is appended first, so it is item 0; itemStateChanged relies on index 1 being
        // the slot for the date field.
        choice = new LRadioGroup();

        choice.append("weeks program");
        choice.append("by date");
        append(choice);
        choice.setItemStateListener(this);
        
        // Not appended here: the field only joins the screen when "by date" is picked.
        date  = new LDateField();
        date.setDate(new Date());
        date.setLeft(5);
        choice.setSelectedIndex(0);
        dateLabel = new LLabel("Date: --/--/--");
        descrLabel = new LLabel("Descreption: ---");
        taskList = new LMenu();
        // taskList starts at index 1 and moves to index 2 while the date field is inserted.
        appendln(taskList);
        appendln(dateLabel );
        appendln(descrLabel );
        
        
        taskList.setItemStateListener(
            new LItemStateChanged(){
                public void itemStateChanged(LItem l) {
                    // Only rows carrying an object update the labels; a row whose object is null
                    // is skipped.
                    if (taskList.getObjectAt(taskList.getSelectedIndex())!=null){
                        TasksStruct t =(TasksStruct) taskList.getObjectAt(taskList.getSelectedIndex());
                        dateLabel.setText(t.getByIndex(TasksStruct.TASK_DATE));
                        descrLabel.setText(t.getByIndex(TasksStruct.LONGDESCR));    
                    }    
                }
                
            }
        );
        date.setItemStateListener( new LItemStateChanged(){
            public void itemStateChanged(LItem l) {
                printAllTasks(date.getDate()); 
            }
            
        });
        
        // The first listing is the week view, matching the radio group's index 0.
        printAllTasks();
        
        // Only unassigned mode gets Ok, because commandAction's Ok path assigns the task.
        if(mode == UNASSIGNED)
            addCommand(new Command("Ok", Command.OK, 1));
        
        setCommandListener(this);
        addCommand(new Command("Back", Command.BACK, 1));
        addCommand(new Command("Exit", Command.EXIT, 1));
    }
    public void clearChoice(){
        if(taskList.size()>0)
            for(int i = taskList.size()-1 ; i >= 0  ;i--)
                taskList.delete(i);
    }
    /**
     * True when sd's day, month and year equal those of da; the time fields are parsed but not
     * compared. Digits sit at fixed offsets (0-1 day, 3-4 month, 6-9 year), so a string starting
     * "07?11?" gives day 7 and zero-based month 10. Non-digits there throw NumberFormatException.
     */
    private boolean compareDates(Date da,String sd){
        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // A string of any other length never matches.
        if (sd.length()==19){
            c.set(Calendar.DAY_OF_MONTH,Integer.parseInt(sd.substring(0,2)));
            c.set(Calendar.MONTH,Integer.parseInt(sd.substring(3,5))-1);
            c.set(Calendar.YEAR,Integer.parseInt(sd.substring(6,10)));
            c.set(Calendar.HOUR_OF_DAY ,Integer.parseInt(sd.substring(11,13)));
            c.set(Calendar.MINUTE,Integer.parseInt(sd.substring(14,16)));
            c.set(Calendar.SECOND,Integer.parseInt(sd.substring(17,19)));
            int day = c.get(Calendar.DAY_OF_MONTH);
            int month = c.get(Calendar.MONTH);
            int year = c.get(Calendar.YEAR);
            Calendar c1 = Calendar.getInstance();
            c1.setTime(da);
            int day1 = c1.get(Calendar.DAY_OF_MONTH);
            int month1 = c1.get(Calendar.MONTH);
            int year1 = c1.get(Calendar.YEAR);
            if ((day==day1)&&(month==month1)&&(year==year1)) 
                return(true);
        }
        return(false);
    }
    /**
     * Parses the same fixed 19-character layout into a Date. The calendar starts from now, so its
     * milliseconds are those of the current time.
     */
    public Date strToDate(String s){
        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // A string of any other length yields the current time, so such a task lands in the
        // current week's listing.
        if (s.length()==19){
            c.set(Calendar.DAY_OF_MONTH,Integer.parseInt(s.substring(0,2)));
            // Calendar months are zero-based, so a "11" in the string becomes month 10.
            c.set(Calendar.MONTH,Integer.parseInt(s.substring(3,5))-1);
            c.set(Calendar.YEAR,Integer.parseInt(s.substring(6,10)));
            c.set(Calendar.HOUR_OF_DAY ,Integer.parseInt(s.substring(11,13)));
            c.set(Calendar.MINUTE,Integer.parseInt(s.substring(14,16)));
            c.set(Calendar.SECOND,Integer.parseInt(s.substring(17,19)));
            return(c.getTime());
        }
        return(d);
    }
    // Number of weeks between the Monday-based start of the year's first week and the given date
    public long getWeekOfTheYear(Date d){
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.DAY_OF_MONTH,1);
        c.set(Calendar.MONTH,0);
        int dw=c.get(Calendar.DAY_OF_WEEK);
        // Maps Sunday=1..Saturday=7 to the days since the Monday on or before January 1: Monday 0,
        // Tuesday 1, ... Sunday 6.
        dw=(dw==1)?6:dw-2;
        Date d1 = c.getTime();
        c.setTime(d);
        long dayw = ((c.getTime()).getTime()-d1.getTime());
        long dw1=24*60*60*1000*dw;
        // The week is counted from 0 and truncated. If January 1 is a Wednesday (dw 2), January 5
        // gives (4+2)/7 = 0 and January 6 gives (5+2)/7 = 1.
        dayw = ((dayw + dw1)/(7 * 24 * 60 * 60 * 1000));
        
        return(dayw);
    }
    /**
     * Lists the tasks whose date falls in the current week of the current year.
     */
    static class allTaskThr extends Thread {
        private final TasksScreen owner;

        allTaskThr(TasksScreen aThis) {
            owner = aThis;
        }

        @Override
        public void run() {
            // one listing at a time: the one started later clears and fills the list after this one
            synchronized (owner.shownTasks) {
                Date d = new Date();
                int count = 0;
                TasksStruct t;
                owner.clearChoice();

                owner.shownTasks.removeAllElements();
                // x is the week number of now; each task date is compared against it.
                long x = owner.getWeekOfTheYear(d);
                // the week's number counts within its year
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                while ((t = owner.getTask(count++)) != null) {
                    Date d1 = owner.strToDate(t.getByIndex(TasksStruct.TASK_DATE));
                    c.setTime(d1);
                    if (owner.getWeekOfTheYear(d1) == x && c.get(Calendar.YEAR) == year) {
                        // The task is attached to its row so the selection listener can show its
                        // date and long description.
                        owner.taskList.append(t.getByIndex(TasksStruct.DESCR), t);
                        owner.shownTasks.addElement(t);
                    }
                }
                // The placeholder row is not added to shownTasks.
                if (owner.taskList.size() == 0) owner.taskList.append("none");
                // The list was changed off the event thread, so the canvas is asked to repaint.
                owner.repaint();
            }
        }
    }
    private void printAllTasks()  {
        allTaskThr x = new allTaskThr(this);
        x.start();
    }

    /**
     * Lists the tasks dated on the same calendar day as d, with the same locking and row handling
     * as allTaskThr.
     */
    static class allTaskDateThr extends Thread {
        /**
         * Captured when the thread is made; each later date change starts its own thread.
         */
        Date d;
        private final TasksScreen owner;

        public allTaskDateThr(TasksScreen aThis,Date dd) {
            owner = aThis;
            this.d = dd;
        }

        @Override
        public void run() {
            synchronized (owner.shownTasks) {
                int count = 0;
                TasksStruct t;
                owner.clearChoice();

                owner.shownTasks.removeAllElements();
                while ((t = owner.getTask(count++)) != null) {
                    if (owner.compareDates(d,t.getByIndex(TasksStruct.TASK_DATE))) {
                        owner.taskList.append(t.getByIndex(TasksStruct.DESCR), t);
                        owner.shownTasks.addElement(t);
                    }
                }
                if (owner.taskList.size() == 0) owner.taskList.append("none"); 
                owner.repaint();
            }
        }
    }
    private void printAllTasks(Date d)  {
        allTaskDateThr x = new allTaskDateThr(this,d);
                x.start();
    }
    /**
     * The get(1) checks keep the date field from being inserted or deleted twice. Picking "by
     * date" inserts it and lists the field's current day; going back to "weeks program" removes it
     * and lists the current week.
     */
    public void itemStateChanged(LItem item) {
        if (item  == choice){
            if (choice.getSelectedIndex() == 0){
                if (get(1)==date){
                    delete(1);
                    printAllTasks();
                }
            }else{
                if (get(1) != date){
                    insert(1,date);
                    printAllTasks(date.getDate());
                }
            }
        }
        if (item  == date){
            System.out.println("test1");
            printAllTasks(date.getDate());
        }
    }

    public void commandAction(Command command, Displayable displayable)  {
        // After Back runs, the method reaches the Ok check and returns there.
        if(command.getCommandType() == Command.BACK)  {
            mainClass.user.refreshTasks();
            mainClass.instance.back();
        }
        
        if(command.getCommandType() == Command.EXIT)  {
            mainClass.quitApp();
        }
        if(command.getCommandType() != Command.OK)  {
            return;
        }
        // The index bound below also rejects -1, which would mean nothing is selected.
        if (taskList.size() > 0 ){
            int i =  taskList.getSelectedIndex();
            // the "none" placeholder has no matching task
            if (i >= 0 && i < shownTasks.size()){
                String s = ((TasksStruct)shownTasks.elementAt(i)).getByIndex(TasksStruct.ID);
                // The task is assigned by its ID field; refreshTasks then reloads the user's task
                // lists before the screen is left.
                mainClass.user.assignTask(s);
                mainClass.user.refreshTasks();

                mainClass.instance.back();
            }
        }
    }
}
