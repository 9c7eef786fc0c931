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
    private int mode;
    
    private Vector v = new Vector();
    
    private TasksStruct getTask(int i){
        return (mode == ASSIGNED)?mainClass.user.getAssignedTask(i):mainClass.user.getUnassignedTask(i);
    }
    
    public TasksScreen(int _mode)  {
        super(mainClass.instance);
        this.mode = _mode;
        try  {
            jbInit();
        }
        catch(Exception e)  {
            e.printStackTrace();
        }
    }

    int dateIndex = -1;
    LRadioGroup ch;
    LMenu all;
    LDateField date;
    LLabel l1 ;
    LLabel l2 ;
    
    private void jbInit() throws Exception  {
        setBackGroundImage(mainClass.bim);
        ch = new LRadioGroup();

        ch.append("weeks program");
        ch.append("by date");
        append(ch);
        ch.setItemStateLister(this);
        
        date  = new LDateField();
        date.setDate(new Date());
        date.setLeft(5);
        ch.setSelectedIndex(0);
        l1 = new LLabel("Date: --/--/--");
        l2 = new LLabel("Descreption: ---");
        all = new LMenu();
        appendln(all);
        appendln(l1 );
        appendln(l2 );
        
        
        all.setItemStateLister(
            new LItemStateChanged(){
                public void itemStateChanged(LItem l) {
                    if (all.getObjectAt(all.getSelectedIndex())!=null){
                        TasksStruct t =(TasksStruct) all.getObjectAt(all.getSelectedIndex());
                        l1.setText(t.getByIndex(TasksStruct.TASK_DATE));
                        l2.setText(t.getByIndex(TasksStruct.LONGDESCR));    
                    }    
                }
                
            }
        );
        date.setItemStateLister( new LItemStateChanged(){
            public void itemStateChanged(LItem l) {
                printAllTasks(date.getDate()); 
            }
            
        });
        
        printAllTasks();
        
        if(mode == UNASSIGNED)
            addCommand(new Command("Ok", Command.OK, 1));
        
        setCommandListener(this);
        addCommand(new Command("Back", Command.BACK, 1));
        addCommand(new Command("Exit", Command.EXIT, 1));
    }
    public void clearChoice(){
        if(all.size()>0)
            for(int i = all.size()-1 ; i >= 0  ;i--)
                all.delete(i);
    }
    private boolean compareDates(Date da,String sd){
        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(d);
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
    public Date strToDate(String s){
        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        if (s.length()==19){
            c.set(Calendar.DAY_OF_MONTH,Integer.parseInt(s.substring(0,2)));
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
    public long getWeekOfTheMonth(Date d){
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.DAY_OF_MONTH,1);
        c.set(Calendar.MONTH,0);
        int dw=c.get(Calendar.DAY_OF_WEEK);
        dw=(dw==1)?6:dw-2;
        Date d1 = c.getTime();
        c.setTime(d);
        long dayw = ((c.getTime()).getTime()-d1.getTime());
        long dw1=24*60*60*1000*dw;
        dayw = ((dayw + dw1)/(7 * 24 * 60 * 60 * 1000));
        
        return(dayw);
    }
    static class allTaskThr extends Thread {
        private final TasksScreen owner;

        allTaskThr(TasksScreen aThis) {
            owner = aThis;
        }

        @Override
        public void run() {
            // one listing at a time: the one started later clears and fills the list after this one
            synchronized (owner.v) {
                Date d = new Date();
                int count = 0;
                TasksStruct t;
                owner.clearChoice();

                owner.v.removeAllElements();
                long x = owner.getWeekOfTheMonth(d);
                // the week's number counts within its year
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                while ((t = owner.getTask(count++)) != null) {
                    Date d1 = owner.strToDate(t.getByIndex(TasksStruct.TASK_DATE));
                    c.setTime(d1);
                    if (owner.getWeekOfTheMonth(d1) == x && c.get(Calendar.YEAR) == year) {
                        owner.all.append(t.getByIndex(TasksStruct.DESCR), t);
                        owner.v.addElement(t);
                    }
                }
                if (owner.all.size() == 0) owner.all.append("none");
                owner.repaint();
            }
        }
    }
    private void printAllTasks()  {
        allTaskThr x = new allTaskThr(this);
        x.start();
    }

    static class allTaskDateThr extends Thread {
        Date d;
        private final TasksScreen owner;

        public allTaskDateThr(TasksScreen aThis,Date dd) {
            owner = aThis;
            this.d = dd;
        }

        @Override
        public void run() {
            synchronized (owner.v) {
                int count = 0;
                TasksStruct t;
                owner.clearChoice();

                owner.v.removeAllElements();
                while ((t = owner.getTask(count++)) != null) {
                    if (owner.compareDates(d,t.getByIndex(TasksStruct.TASK_DATE))) {
                        owner.all.append(t.getByIndex(TasksStruct.DESCR), t);
                        owner.v.addElement(t);
                    }
                }
                if (owner.all.size() == 0) owner.all.append("none"); 
                owner.repaint();
            }
        }
    }
    private void printAllTasks(Date d)  {
        allTaskDateThr x = new allTaskDateThr(this,d);
                x.start();
    }
    public void itemStateChanged(LItem item) {
        if (item  == ch){
            if (ch.getSelectedIndex() == 0){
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
        if (all.size() > 0 ){
            int i =  all.getSelectedIndex();
            // the "none" placeholder has no matching task
            if (i >= 0 && i < v.size()){
                String s = ((TasksStruct)v.elementAt(i)).getByIndex(TasksStruct.ID);
                mainClass.user.assignTask(s);
                mainClass.user.refreshTasks();

                mainClass.instance.back();
            }
        }
    }
}
