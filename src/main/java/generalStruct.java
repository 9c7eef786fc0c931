import java.util.Vector;

public abstract class generalStruct extends Vector {

  //To hold the count of the data we wish to handle
  protected int count=0;

  public generalStruct(int inc) {
    //Specify the count of the variables you wish to have
    this.count=inc;
  }

  public void setByIndex(int index, String in) {
    //Appends a new entry if the index is past the end
    if (index>=this.size()) this.addElement(in);
    else this.setElementAt(in,index);
  }

  public String getByIndex(int index) {
    return (String) this.elementAt(index);
  }

}
