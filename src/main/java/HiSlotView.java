/*
 * Shows the shredder slot as one of six images and accepts file drops that feed HiShredder. When a
 * drag enters, the shredder goes idle with the first dropped name; when it leaves, the idle fades.
 * A drop replaces the shredder's targets, and in auto mode it starts shredding at once. state
 * picks the image and is also HiShredder's idle state. startAnimation and shredAnimation step it
 * through frames 1 to 5 and back to 0, on a timer kept as a negative offset from date.
 */
import com.apple.cocoa.application.NSControl;
import com.apple.cocoa.application.NSDraggingInfo;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSPasteboard;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSDate;
import com.apple.cocoa.foundation.NSPathUtilities;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;

public class HiSlotView extends NSControl {
  
  public HiShredder      shredder;
  
  private int            state = 0;
  private NSDate         date;
  /**
   * Zero means no animation; otherwise it holds the timeIntervalSinceNow value of date, a negative
   * number, at which the next frame is due.
   */
  private double         timeCount;
  
  public HiSlotView( NSRect frameRect ) {
    super( frameRect );
    registerForDraggedTypes( new NSArray( NSPasteboard.FilenamesPboardType ).arrayByAddingObject( NSPasteboard.FileContentsPboardType ) );
  }

  public void drawRect( NSRect rect ) {
    super.drawRect( rect );
    NSImage slot = NSImage.imageNamed( "Slot0" );  // 下地として Slot0 を先に描く。
    slot.dissolveToPoint( new NSPoint( 0, 0 ) ,1 );
    // Values outside 0 to 5 match no branch and redraw Slot0 over itself.
    if( state == 0 ) {
      slot = NSImage.imageNamed( "Slot0" );
    } else if( state == 1 ) {
      slot = NSImage.imageNamed( "Slot1" );
    } else if( state == 2 ) {
      slot = NSImage.imageNamed( "Slot2" );
    } else if( state == 3 ) {
      slot = NSImage.imageNamed( "Slot3" );
    } else if( state == 4 ) {
      slot = NSImage.imageNamed( "Slot4" );
    } else if( state == 5 ) {
      slot = NSImage.imageNamed( "Slot5" );
    }
    slot.dissolveToPoint( new NSPoint( 0, 0 ) ,1 );
  }
  
  public int draggingEntered( NSDraggingInfo info ) {
    // While an error is pending, no drag reaction happens until the error is reset.
    if( !shredder.errorState() ) {
      NSArray droplist = ( NSArray )info.draggingPasteboard().propertyListForType( NSPasteboard.FilenamesPboardType );
      if( droplist != null )
        shredder.idleStart( NSPathUtilities.displayNameAtPath( ( String )droplist.objectAtIndex( 0 ) ) );
    }
    return NSDraggingInfo.DragOperationGeneric;
  }
  
  public void draggingExited( NSDraggingInfo info ) {
    if( !shredder.errorState() ) {
      shredder.idleFadeStop();
    }
  }
  
  public boolean performDragOperation( NSDraggingInfo info ) {
    if( shredder.errorState() ) 
      return false;
    
    NSArray droplist = ( NSArray )info.draggingPasteboard().propertyListForType( NSPasteboard.FilenamesPboardType );
    if( droplist == null )
      return false;
    // The dropped list replaces any queued targets. In manual mode the idle state set when the
    // drag entered stays until the shred button is pressed.
    shredder.setTargetName( droplist );
    if( shredder.autoMode() ) {
      shredder.idleSuddenStop();
      shredder.doShred();
    }
    return true;
  }
  
  // state control
  int state() {
    return state;
  }
  
  void setState( int val ) {
    state = val;
    display();
  }
  
  boolean isAnimation() {
    if( timeCount != 0 ) return true;
    return false;
  }
  
  void startAnimation() {
    setState( 1 );  // 1 - Shred0
    date = new NSDate();
    timeCount = date.timeIntervalSinceNow() - DEFINE.ANIMA_INTERVAL;   // next frame after 0.05 seconds.
  } 
  
  void shredAnimation() {
    if( timeCount == 0 ) return;
    // date lies in the past, so timeIntervalSinceNow keeps falling, and a frame advances only once
    // it reaches timeCount. From state 1, four due calls reach 5, the fifth shows 0 for 0.25
    // seconds, and the sixth clears timeCount to end the animation.
    if( date.timeIntervalSinceNow() > timeCount ) return;
    else if( state == 0 ) {
      timeCount = 0;
      return;
    } else if( state < 5 ) {
      setState( ++state );
      timeCount = date.timeIntervalSinceNow() - DEFINE.ANIMA_INTERVAL;   // next frame after 0.05 seconds.
    } else {
      setState( 0 );
      timeCount = date.timeIntervalSinceNow() - 0.25d;   // last frame held for 0.25 seconds.
    }
  }
  
}
