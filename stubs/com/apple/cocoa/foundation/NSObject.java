// Stand-in for Cocoa's NSObject: the root class of the Cocoa-Java bridge.
package com.apple.cocoa.foundation;

public class NSObject {
}
