/*
 * Shows a seven-entry menu and switches screens by the chosen entry's position. createCanvas
 * appends the captions, and fireAction maps index 0 to 5 to a mainClass screen constant and 6 to
 * going back, so the two lists must stay in the same order.
 */
import com.evtetia.LButton;
import com.evtetia.LMenu;
import com.evtetia.LMenuCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MenuScreen extends LMenuCanvas implements CommandListener {
    
    private LMenu menu;
    private LButton but;
    
    public MenuScreen() {
        super(mainClass.instance);
        try{
            jbInit();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    
    public void createCanvas(){
        append("Assigned");
        append("Unssigned");
        append("Change");
        append("All");
        append("My tasks");
        append("Free tasks");
        append("Back");
        // Passes 7, the number of entries just appended.
        setShowItems(7);
    }
    
    public void fireAction(int i){
        // Indices outside 0 to 6 are only printed.
        System.out.println(i);
        if(i==0)
            mainClass.instance.next(mainClass.ASSIGNED_TASKS);
        else if(i==1)
            mainClass.instance.next(mainClass.UNASSIGNED_TASKS);
        else if(i==2)
            mainClass.instance.next(mainClass.CHANGE_USER_DATA);
        else if(i==3)
            mainClass.instance.next(mainClass.ALL);
        else if(i==4)
            mainClass.instance.next(mainClass.MY_TASKS);
        else if(i==5)
            mainClass.instance.next(mainClass.FREE_TASKS);
        else if(i==6)
            mainClass.instance.back();
    }
    
    private void jbInit() throws Exception {
        setBackGroundImage(mainClass.background);
        setCommandListener(this);
        createCanvas();
    }

    public void commandAction(Command c, Displayable cs) {
        // Only EXIT-type commands are handled; they quit the application.
        if (c.getCommandType()==Command.EXIT) {
            mainClass.quitApp();
        }
    }
}
