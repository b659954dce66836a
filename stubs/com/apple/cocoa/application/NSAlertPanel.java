// Stand-in for Cocoa's NSAlertPanel: prints the alert and takes the next typed line as the button
// pressed: the default button's title or an empty line answers 1, the alternate's 0, the other's
// -1; the end of input answers 0.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;

public class NSAlertPanel extends NSObject {
    public static final int DefaultReturn = 1;

    public static int runAlert(String title, String message, String defaultButton, String alternateButton, String otherButton) {
        System.out.println("alert: " + title + " / " + message);
        for (;;) {
            System.out.println("buttons: " + defaultButton + (alternateButton == null ? "" : " | " + alternateButton)
                    + (otherButton == null ? "" : " | " + otherButton));
            String line = NSApplication.sharedApplication().nextLine();
            if (line == null || line.equals(alternateButton)) {
                return 0;
            } else if (line.isEmpty() || line.equals(defaultButton)) {
                return DefaultReturn;
            } else if (line.equals(otherButton)) {
                return -1;
            }
        }
    }
}
