// Stand-in for Cocoa's NSNotification: the message passed to a delegate; it carries nothing here.
package com.apple.cocoa.foundation;

public class NSNotification extends NSObject {
}
