/*
 * A text box that opens empty and takes up to 20 characters of any kind.
 */
package Atomix;

import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

class DisplayTextBox 
extends TextBox
{
 	public DisplayTextBox(String aTitle) {
 		super (aTitle, "", 20, TextField.ANY);
 	}
}
