/*
 * Collects a username and password in two text fields and, on Ok, runs the login on a separate
 * thread. Success moves to the menu screen and failure shows an alert, while Back and Exit go back
 * or quit the app.
 */
import com.evtetia.LCanvas;
import com.evtetia.LLabel;
import com.evtetia.LTextField;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class login extends LCanvas implements CommandListener {
  private LTextField user;
  private LTextField pass;

  public login() {
    super(mainClass.instance);


    try {
     jbInit();
    }

    catch(Exception e) {
     System.err.println(e.getMessage());
    }
  }

  private void jbInit() throws Exception {
    this.setBackGroundImage(mainClass.background);

    user=new LTextField();
    appendln(new LLabel("username"));
    appendln(user);

    appendln(new LLabel("password"));
    pass=new LTextField();
    appendln(pass);

    setCommandListener(this);
    addCommand(new Command("Ok",Command.OK, 1));
    addCommand(new Command("Back",Command.BACK, 1));
    addCommand(new Command("Exit",Command.EXIT, 1));
  }

  /**
   * Keeps the command handler from waiting on the user login call, which sends several post
   * requests and parses their XML before it answers.
   */
  static class thr extends Thread {
    private final login context;
    thr(login context) {
      this.context=context;
    }

    public void run() {
      if (mainClass.user.login(context.user.getText(),context.pass.getText())) {
        mainClass.instance.next(mainClass.MENU);
      }
      else mainClass.instance.alert("Login failed");
    }
  }


  /**
   * Each command type is tested separately, so only the branch that matches the pressed command
   * acts.
   */
  public void commandAction(Command c, Displayable d) {
  if (c.getCommandType()==Command.EXIT) mainClass.quitApp();
  if (c.getCommandType()==Command.BACK) mainClass.instance.back();
  if (c.getCommandType()==Command.OK) {
    //Start a thread to handle it
    thr t=new thr(this);
    t.start();
  }
  }


}
