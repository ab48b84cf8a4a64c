/*
 * Shows one text or one image on a form with an OK command, and pressing OK makes the midlet
 * goBack.
 */
package Atomix;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

public class MessageBox extends Form implements CommandListener {
    
    private static final Command command = new Command("OK", Command.OK, 1);
    
    /**
     * Static, so every box calls back the midlet passed to the most recently built one.
     */
    private static Atomix_2 midlet;
    
    public MessageBox(String title, String text, Atomix_2 midlet) {
        super(title);
        setCommandListener(this);
        addCommand(command);
        MessageBox.midlet = midlet;
        this.append(text);
    }
    
    public MessageBox(String title, Image image, Atomix_2 midlet) {
        super(title);
        setCommandListener(this);
        addCommand(command);
        MessageBox.midlet = midlet;
        this.append(image);
    }    
    
    /**
     * Matches by reference against the single shared OK command.
     */
    public void commandAction(Command c, Displayable d) {
        if(command == c) {
            midlet.goBack();
        }
    }
    
    
}
