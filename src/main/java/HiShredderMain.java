/*
 * Builds the shredder, device, slot view and preferences objects, creates an element for each of
 * their AppKit-typed public fields, and wires targets and actions as a nib would; then it feeds
 * typed lines to command as events. Construction must finish before launch, which hands over the
 * files given as arguments and then sends the finished-launching notification. The elements map is
 * shared by construction, action and command: a typed name is looked up there, and look prints the
 * elements in the order they were added. Leave and drop act on the files of the last drag that
 * succeeded.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSControl;
import com.apple.cocoa.application.NSDraggingInfo;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSPasteboard;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Start. Does what Cocoa and the main nib did: builds the objects and controls, connects outlets,
 * targets and actions, sends the launch calls, then takes typed lines as events (see README).
 */
public class HiShredderMain {
  
  /**
   * The application object is shared: each new HiShredderMain makes its own shredder the delegate,
   * so the newest instance answers terminate and window-closed questions.
   */
  NSApplication   application = NSApplication.sharedApplication();
  HiShredder      shredder = new HiShredder();
  HiDevice        device = new HiDevice();
  HiSlotView      slot = new HiSlotView( new NSRect( 0, 0, 128, 64 ) );
  HiPreferences   preferences = new HiPreferences();
  
  // The files of the drag under way.
  NSPasteboard    pasteboard = new NSPasteboard();
  /**
   * The dragging info only hands back the pasteboard, so its content is whatever the last
   * successful drag command put there.
   */
  NSDraggingInfo  drag = () -> pasteboard;
  
  // Each element by name, for look and for operating a control.
  Map<String, Object> elements = new LinkedHashMap<String, Object>();
  
  /**
   * Order matters: connect fills elements before action looks controls up by name, and the objects
   * are linked to each other before any launch call reaches them.
   */
  HiShredderMain() throws Exception {
    // nib の内容：各アウトレットに部品を作って接続する。
    connect( shredder );
    // If both owners had a public field of the same name, this later put would replace the
    // shredder's entry, and only the preferences' element could then be typed or given an action.
    connect( preferences );
    elements.put( "slot", slot );
    // Neither owner holds these elements, so they are made here and given actions below to make
    // them typeable.
    elements.put( "cancelButton", new NSButton() );
    elements.put( "preferencesMenu", new NSMenuItem() );
    elements.put( "copyrightMenu", new NSMenuItem() );
    elements.put( "modelMenu", new NSMenuItem() );
    shredder.device = device;
    device.shredder = shredder;
    shredder.slot = slot;
    slot.shredder = shredder;
    preferences.shredder = shredder;
    
    // Target and action of each control.
    for( String name : new String[] { "autoButton", "idleButton", "shredButton", "errorButton" } )
      action( name, shredder, name + "Pushed" );
    action( "hideMenu", shredder, "hideMenuSelected" );
    action( "copyrightMenu", shredder, "copyrightButtonPushed" );
    action( "modelMenu", shredder, "modelButtonPushed" );
    for( String name : new String[] { "autoSwitch", "soundSwitch", "deleteSwitch", "writeSwitch",
        "windowSwitch", "activeSwitch", "nameSwitch", "coverText", "extendModeMatrix",
        "extendModeSwitch", "extendNameText", "establishButton", "cancelButton" } )
      action( name, preferences, name + "Pushed" );
    action( "alphaSlider", preferences, "alphaSliderMoved" );
    action( "preferencesMenu", preferences, "menuSelect" );
    
    // NSApplication finds the termination and last-window methods on this delegate by reflection;
    // with no delegate set, terminate never exits.
    application.setDelegate( shredder );
    shredder.shredderWindow.setDelegate( shredder );
    // Sent last, once every outlet and link above is in place.
    device.awakeFromNib();
  }
  
  // Makes an element for each public AppKit outlet of the owner.
  private void connect( Object owner ) throws Exception {
    // getFields lists public fields only, inherited ones included; a field counts as an outlet
    // when its type is in NSWindow's package.
    for( Field f : owner.getClass().getFields() ) {
      if( f.getType().getPackage() == NSWindow.class.getPackage() ) {
        // Each such type needs a no-argument constructor; if one is missing, construction ends
        // with an exception.
        Object element = f.getType().getDeclaredConstructor().newInstance();
        f.set( owner, element );
        elements.put( f.getName(), element );
      }
    }
  }
  
  private void action( String name, Object target, String method ) {
    Object element = elements.get( name );
    // The selector names a one-argument method, and sendAction passes the control or menu item as
    // that argument.
    NSSelector selector = new NSSelector( method, new Class[] { Object.class } );
    // Anything that is not a control is cast to a menu item, so the name must already be in
    // elements as one of the two.
    if( element instanceof NSControl ) {
      ( ( NSControl )element ).setTarget( target );
      ( ( NSControl )element ).setAction( selector );
    } else {
      ( ( NSMenuItem )element ).setTarget( target );
      ( ( NSMenuItem )element ).setAction( selector );
    }
  }
  
  // Files opened with the program, then the launch.
  void launch( String[] args ) {
    // Each argument is opened in the order given, before the launch notification, so the files are
    // already queued when launching completes.
    for( String path : args )
      open( path );
    shredder.applicationDidFinishLaunching( new NSNotification() );
  }
  
  private void open( String path ) {
    File f = new File( path );
    // A missing path is only reported; an existing path is passed in absolute form, so relative
    // arguments resolve against the working directory.
    if( f.exists() ) 
      shredder.applicationOpenFile( application, f.getAbsolutePath() );
    else System.out.println( "no such file: " + path );
  }
  
  // One typed line, one event.
  void command( String line ) {
    // The limit of 2 keeps the value whole: "coverText AB CD" gives the name coverText and the
    // value "AB CD".
    String[] words = line.trim().split( "\\s+", 2 );
    String name = words[ 0 ];
    String value = words.length > 1 ? words[ 1 ] : null;
    Object element = elements.get( name );
    // A blank line splits into the single name "" and is ignored.
    if( name.isEmpty() ) 
      return;
    if( ( name.equals( "drag" ) || name.equals( "open" ) ) && value == null ) {
      System.out.println( name + " needs a path" );
    } else if( name.equals( "drag" ) ) {
      NSArray files = new NSArray();
      // Paths are split on whitespace, so a path containing spaces cannot be dragged; if any path
      // is missing, nothing is set and the pasteboard keeps the previous drag.
      for( String path : value.split( "\\s+" ) ) {
        File f = new File( path );
        if( !f.exists() ) {
          System.out.println( "no such file: " + path );
          return;
        }
        // arrayByAddingObject returns a new array, which is why the result is reassigned.
        files = files.arrayByAddingObject( f.getAbsolutePath() );
      }
      // The files go on the pasteboard before draggingEntered, which reaches them through drag.
      pasteboard.setPropertyListForType( files, NSPasteboard.FilenamesPboardType );
      slot.draggingEntered( drag );
    } else if( name.equals( "leave" ) ) {
      slot.draggingExited( drag );
    } else if( name.equals( "drop" ) ) {
      // A drop without a new drag hands over whatever the pasteboard last held.
      slot.performDragOperation( drag );
    } else if( name.equals( "open" ) ) {
      open( value );
    } else if( name.equals( "close" ) ) {
      shredder.shredderWindow.performClose( this );
    } else if( name.equals( "quit" ) ) {
      // terminate exits only when the shredder's applicationShouldTerminate answers true;
      // otherwise the loop goes on.
      application.terminate( this );
    } else if( name.equals( "look" ) ) {
      // The slot view is printed as its state number rather than through toString.
      for( Map.Entry<String, Object> e : elements.entrySet() )
        System.out.println( e.getKey() + ": " + ( e.getValue() == slot ? "state " + slot.state() : e.getValue() ) );
    } else if( element instanceof NSControl ) {
      NSControl control = ( NSControl )element;
      // The value is set even on a disabled control; for example, "deleteSwitch 1" gives the
      // button state 1. Only the action is withheld.
      if( value != null ) 
        control.setStringValue( value );
      if( control.isEnabled() && control.action() != null ) 
        application.sendAction( control.action(), control.target(), control );
    } else if( element instanceof NSMenuItem ) {
      NSMenuItem item = ( NSMenuItem )element;
      // Menu items have no enabled check, so their action is always sent.
      application.sendAction( item.action(), item.target(), item );
    } else if( element != null ) {
      System.out.println( name + " is not a control" );
    } else System.out.println( "unknown: " + name );
  }
  
  public static void main( String[] args ) throws Exception {
    HiShredderMain main = new HiShredderMain();
    main.launch( args );
    String line;
    // Alert panels read from the same nextLine, so a line typed while an alert waits becomes its
    // answer rather than a command; a null at end of input leaves the loop.
    while( ( line = main.application.nextLine() ) != null ) {
      // As Cocoa's run loop does, an exception in an event is logged and the program goes on.
      try {
        main.command( line );
      } catch( RuntimeException e ) { System.out.println( e ); }
    }
    // At end of input the program asks to terminate, as the quit command does.
    main.application.terminate( main );
  }
}
