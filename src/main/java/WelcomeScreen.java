/*
 * Shows a menu canvas whose background is set on its own thread: setup starts a thread that runs
 * run, which applies the shared background image and repaints.
 */
import com.evtetia.LButton;
import com.evtetia.LButtonListener;
import com.evtetia.LCanvas;
import com.evtetia.LMenuCanvas;

public class WelcomeScreen extends LMenuCanvas implements LButtonListener, Runnable {

  public WelcomeScreen() {
    super(LCanvas.display);
    try {
      jbInit();
    }

    catch(Exception e) {
      System.err.println(e.getMessage());
    }
  }

  public void buttonAction(LButton btn) {
    System.out.println("Hoorey");
  }

  private void jbInit() throws Exception {
    // Hands the background work to run so the constructor returns at once.
    new Thread(this).start();

  }

  public void fireAction(int i) {
  }


  public void run() {
    //set the background
    setBackGroundImage(mainClass.background);
    this.repaint();
  }

}
