/*
 * Overwrites, renames and removes the files and folders handed to the application, and drives the
 * window, LEDs, counters and sounds that report the work. Paths arrive by file-open events or by
 * drops on the slot view. They gather in targetName under this object's monitor and show as an
 * idle state until the shred button or auto mode calls doShred. doShred starts one worker thread
 * whose run method snapshots and clears the list, walks folders depth first through
 * shredTargetOne, and treats each file in shredFile. Any failure goes through errorSet, and the
 * error button's enabled flag is the error state that the other methods check.
 */
import com.apple.cocoa.application.NSAlertPanel;
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSDrawer;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSProgressIndicator;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.application.NSWindowController;
import com.apple.cocoa.application.NSWorkspace;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSDate;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSPathUtilities;
import com.apple.cocoa.foundation.NSUserDefaults;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.URL;

public class HiShredder extends NSObject implements Runnable {
  
  public HiDevice         device;
  
  public HiSlotView       slot;
  
  public NSWindow         shredderWindow;
  public NSDrawer         errorDrawer;
  
  public NSButton         autoButton;
  public NSButton         idleButton;
  public NSButton         shredButton;
  public NSButton         errorButton;
  public NSTextField      errorText;
  
  public NSProgressIndicator shredIndicator;
  public NSProgressIndicator idleIndicator;
  
  public NSTextField      fileCounter;
  public NSTextField      shredCounter;
  
  public NSMenuItem       hideMenu;

  public NSTextField      fileNameText;
  
  /**
   * Pending paths. The array is replaced as a whole rather than changed, and it is read or swapped
   * only under this object's monitor, so the worker's snapshot-and-clear and an open event's
   * append cannot interleave.
   */
  private NSArray         targetName;
  
  private boolean         autoMode = false;
  /**
   * When true the renamed item is left in place instead of deleted, because both delete steps run
   * only when this is false.
   */
  private boolean         deleteMode = false;
  /**
   * When false no cover bytes are written, and the file is opened with a plain FileOutputStream,
   * which empties it before the rename.
   */
  private boolean         writeMode = true;
  private boolean         windowMode = false;
  private float           alphaValue = DEFINE.DEFALPHA;
  
  private boolean         nameMode = true;
  
  /**
   * Text written again and again over each selected file; its length sets the block count in
   * shredFile.
   */
  private String          coverData = DEFINE.DEFCOVER;
  /**
   * Chooses how extendName filters files in isExtendFile.
   */
  private int             extendMode = DEFINE.DEFEXTEND;
  private NSArray         extendName;

  private String          libPath = DEFINE.DEFLIBPATH;
  
  /**
   * Stays true until initShredder has run once, so whichever of the launch and file-open callbacks
   * arrives first does the setup.
   */
  private boolean         firstRun = true;
  /**
   * Stays true when a file-open event ran initShredder before launch finished, so run quits the
   * application after that batch; a plain launch clears it.
   */
  private boolean         autoTerminate = true;
  /**
   * Set before the worker thread starts, so a second doShred during a run does not start another
   * thread.
   */
  private boolean         shredding = false;
  /**
   * Set only by windowShouldClose; closing through hideShredder does not change it.
   */
  private boolean         closeBoxClicked = false;

  private NSWindowController win;

  /**
   * True only when the file at libPath exists; it switches renaming to HiResFile and adds the
   * resource fork overwrite.
   */
  private boolean         enableNative = false;
  
  // Initialization.
  void initShredder() {
    // Read user default.
    NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
    // An absent key reads as 0 from integerForKey, so unless IDNUMBER is 0 a first launch takes
    // this branch and stores the defaults before they are read back below.
    if( defaults.integerForKey( DEFINE.DEFAULTID ) != DEFINE.IDNUMBER ) {
      defaults.setIntegerForKey( DEFINE.IDNUMBER, DEFINE.DEFAULTID );
      defaults.setBooleanForKey( DEFINE.DEFAUTO, DEFINE.AUTOMODE );
      defaults.setBooleanForKey( DEFINE.DEFSOUND, DEFINE.SOUNDMODE );
      defaults.setBooleanForKey( DEFINE.DEFDELE, DEFINE.DELEMODE );
      defaults.setBooleanForKey( DEFINE.DEFWRITE, DEFINE.WRITEMODE );
      defaults.setBooleanForKey( DEFINE.DEFWINDOW, DEFINE.WINDOWMODE );
      defaults.setBooleanForKey( DEFINE.DEFACTIVE, DEFINE.ACTIVEMODE );
      defaults.setBooleanForKey( DEFINE.DEFNAME, DEFINE.NAMEMODE );
      defaults.setDoubleForKey( DEFINE.DEFALPHA, DEFINE.ALPHAVALUE );
      defaults.setDoubleForKey( 0.0, DEFINE.FILECOUNT );
      defaults.setObjectForKey( DEFINE.DEFCOVER, DEFINE.COVERDATA );
      defaults.setObjectForKey( DEFINE.DEFLIBPATH, DEFINE.LIBPATH );
      defaults.setIntegerForKey( DEFINE.DEFEXTEND, DEFINE.EXTENDMODE );
      defaults.setObjectForKey( new NSArray( DEFINE.DEFEXTNAME ), DEFINE.EXTENDNAME );
      
      defaults.synchronize();
    }
    autoMode = defaults.booleanForKey( DEFINE.AUTOMODE );
    device.setSoundMode( defaults.booleanForKey( DEFINE.SOUNDMODE ) );
    deleteMode = defaults.booleanForKey( DEFINE.DELEMODE );
    writeMode = defaults.booleanForKey( DEFINE.WRITEMODE );
    windowMode = defaults.booleanForKey( DEFINE.WINDOWMODE );
    setActiveMode( defaults.booleanForKey( DEFINE.ACTIVEMODE ) );
    nameMode = defaults.booleanForKey( DEFINE.NAMEMODE );
    alphaValue = ( float )defaults.doubleForKey( DEFINE.ALPHAVALUE );
    coverData = defaults.stringForKey( DEFINE.COVERDATA );
    libPath = defaults.stringForKey( DEFINE.LIBPATH );
    extendMode = defaults.integerForKey( DEFINE.EXTENDMODE );
    extendName = ( NSArray )defaults.objectForKey( DEFINE.EXTENDNAME );
    fileCounter.setDoubleValue( defaults.doubleForKey( DEFINE.FILECOUNT ) );
    shredCounter.setDoubleValue( defaults.doubleForKey( DEFINE.SHREDCOUNT ) );
    
    // Set state
    if( autoMode ) 
      autoButton.setImage( NSImage.imageNamed( "greenLED" ) );
    else autoButton.setImage( NSImage.imageNamed( "greenDimLED" ) );
    // The idle, shred and error buttons start disabled because no target is waiting and no error
    // is pending; errorState reads the error button's enabled flag.
    idleButton.setEnabled( false );
    shredButton.setEnabled( false );
    errorButton.setEnabled( false );
    errorText.setStringValue( "" );
    setAlphaValue( alphaValue );

    // init.
    setTargetName( new NSArray() );
    hideFileName();

    firstRun = false;
    // This controller backs showShredder and hideShredder.
    win = new NSWindowController( shredderWindow );
    File f = new File( libPath );
    // Without the native library files are still overwritten and removed, but HiResFile is not
    // used.
    if( f.exists() ) enableNative = true;
    else System.out.println( "No libHiResFile is found, Resouce fork is not shredden." );
  }
  
  // Delegate Method //
  
  // Launch done.
  public void applicationDidFinishLaunching( NSNotification notify ) {
    // When a file-open event already ran initShredder, firstRun is false here and autoTerminate
    // stays true, so the application quits after shredding that file.
    if( firstRun ) {
      initShredder();
      autoTerminate = false;
    }
    shredderWindow.setFrameUsingName( DEFINE.APPL_WINDOW );
    shredderWindow.orderFront( this );
    // With windowMode false the window is shown through the controller and the hide menu title is
    // updated.
    if( !windowMode )
      showShredder();
  }
  
  // ConditionExit
  public boolean applicationShouldTerminateAfterLastWindowClosed( NSApplication appl ) {
    // Quitting when the last window closes happens only after windowShouldClose accepted a
    // close-box click.
    if( closeBoxClicked )  // true は終了する意味。
      return true;
    return false;
  }
  
  // Exit.
  public boolean applicationShouldTerminate( NSNotification notify ) {
    // The window frame and both counters are written back to defaults so that initShredder
    // restores them at the next launch.
    shredderWindow.saveFrameUsingName( DEFINE.APPL_WINDOW );
    NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
    defaults.setDoubleForKey( fileCounter.doubleValue(), DEFINE.FILECOUNT );
    defaults.setDoubleForKey( shredCounter.doubleValue(), DEFINE.SHREDCOUNT );
    return true;
  }
  
  // Launch by file open.
  public boolean applicationOpenFile( NSApplication appl, String str ) {
    if( firstRun ) 
      initShredder();
    // The append replaces targetName with a new array under the monitor run uses, so a path opened
    // during a shred is picked up by run's loop.
    synchronized( this ) {
      setTargetName( targetName.arrayByAddingObject( str ) );
    }
    // In manual mode the idle state shows the first queued name and waits for the shred button.
    if( autoMode() ) 
      doShred();
    else 
      idleStart( NSPathUtilities.displayNameAtPath( ( String )targetName.objectAtIndex( 0 ) ) );

    return true;
  }
  
  // Decide Close may be accepted by clickboxed.
  public boolean windowShouldClose( Object obj ) {
    // Closing is refused while an error is pending, so the error drawer stays reachable; an
    // accepted close also sets the quit condition.
    closeBoxClicked = !errorState();
    return closeBoxClicked;
  }
  
  /**
   * Only a caller that finds shredding false starts a worker; run clears the flag when it finishes
   * or fails.
   */
  void doShred() {
    if( !shredding ) {
      shredding = true;
      new Thread( this ).start();
    }
  }
  
  // Shred.
  public void run() {
    shredding = true;
    NSArray target;
    // The list is copied and cleared in one step, so paths added during the shred form the next
    // batch.
    synchronized( this ) {
      target = new NSArray( targetName() );
      setTargetName( new NSArray() );
    }
    boolean result = shredTargetOne( target );
    idleFadeStop();
    // On failure errorSet has already run, and the queued paths stay until errorReset clears them.
    if( !result ) {
      shredding = false;
      return;
    }
    // Paths that arrived during the shred are handled by calling run again, and each call takes
    // one fresh snapshot.
    while( targetName().count() != 0 ) {
      run();
    }
    if( autoTerminate && !errorState() ) {
      // 残りは無いので2秒待機してから終了。
      NSDate date = new NSDate();
      // timeIntervalSinceNow of a fixed date grows more negative as time passes, so the loop spins
      // until TIME_TERMINATE seconds have elapsed and then quits.
      double time = date.timeIntervalSinceNow() - DEFINE.TIME_TERMINATE;
      while( time < date.timeIntervalSinceNow() ) ;
      NSApplication.sharedApplication().terminate( this );
    }
    shredding = false;
  }
  
  /**
   * Files go through shredFile, and each folder's entries are shredded before the folder is
   * renamed and removed. The first failure returns false at once and leaves the rest of the list
   * untouched.
   */
  private boolean shredTargetOne( NSArray targetList ) {
    boolean result = true;
    
    for( int i = 0 ; i < targetList.count() ; i++ ) {
      String targetName = ( String )targetList.objectAtIndex( i );
      File target = new File( targetName );
      if( target.isDirectory() ) {
        String [] downName = target.list();
        // A null listing means the folder could not be read.
        if( downName == null )
          return errorSet( "フォルダ読込失敗" );
        if( downName.length != 0 ) {
          for( int j = 0 ; j < downName.length ; j++ ) {
            // Names from list are bare, so each one is joined to its folder path before the
            // recursion.
            downName[ j ] = targetName + "/" + downName[ j ];
          }
          result = shredTargetOne( new NSArray( downName ) );
          if( !result ) 
            return result;
        }
        // Items are renamed, inside the same folder, to the current reference-date interval as
        // text, so the original name is gone before the delete.
        double date = NSDate.currentTimeIntervalSinceReferenceDate();
        String trashName = NSPathUtilities.stringByAppendingPathComponent(
          NSPathUtilities.stringByDeletingLastPathComponent( targetName ),
          Double.toString( date ) );
        File trash = new File( trashName );
        if( enableNative ) {
          HiResFile shred = new HiResFile( targetName );
          // HiResFile receives only the new last component, while the Java branch renames to the
          // full trashName; the delete below expects the item at trashName either way.
          if( !shred.renameTo( Double.toString( date ) ) )
            return errorSet( "フォルダ名変更失敗" );
        } else {
          if( !target.renameTo( trash ) ) {
            return errorSet( "フォルダ名変更失敗" );
          }
        }
        if( !deleteMode ) {
          try {
            // File.delete removes a folder only when it is empty, which the recursion above
            // arranges when deleteMode is off.
            result = trash.delete();
          } catch( Exception e ) {
            return errorSet( "フォルダ削除例外" );
          }
          if( !result )
            return errorSet( "フォルダ削除失敗" );
        }
      } else {
        result = shredFile( targetName );
        if( !result ) 
          return result;
      }
    }
    return result;
  }
  
  /**
   * Overwrites one file with coverData, and its resource fork when the native library is on, then
   * renames and deletes it. The slot animation advances between steps, and any failure returns
   * false through errorSet.
   */
  private boolean shredFile( String targetName ) {
    boolean result;
    showFileName( NSPathUtilities.displayNameAtPath( targetName ) );
    shredAnimaStart();
    // ファイルの準備。
    File target = new File( targetName );
    // The length is read before the stream opens, because a file that is not overwritten is
    // truncated to zero as it opens.
    long length = target.length();
    try {
      // A read-only file is refused before anything is opened or written.
      result = target.canWrite();
    } catch( Exception e ) {
      return errorSet( "ファイル例外" );
    }
    if( !result ) 
      return errorSet( "書き込み不可" );
    BufferedOutputStream outStream = null;
    try {
      // A file to overwrite is opened in place, so the cover lands on its own blocks.
      FileOutputStream fos = ( writeMode && isExtendFile( targetName ) )
        ? new FileOutputStream( new RandomAccessFile( targetName, "rw" ).getFD() )
        : new FileOutputStream( targetName );
      outStream = new BufferedOutputStream( fos );
    }
    catch ( Exception e ) {
      return errorSet( "オープン例外" );
    }
    shredAnimation();
    
    int coverLength = coverData.length();
    // The block count is the ceiling of length over coverLength, so the last block may run past
    // the old end. A 10-byte file with a 4-character cover gives 2 plus a remainder, so 3 blocks
    // and 12 bytes. An empty file gets 0 blocks.
    long dataNumber = length / coverLength;
    if( ( ( double ) length / coverLength - dataNumber ) != 0.0d ) 
      dataNumber++;
    if( writeMode ) {
      // Files that fail isExtendFile are not overwritten and do not count in shredCounter, but
      // they were emptied on open and are still renamed and deleted.
      if( isExtendFile( targetName ) ) {
        for( long l = 0 ; l < dataNumber ; l++ ) {
          try {
            outStream.write( coverData.getBytes() );
          } catch( Exception e ) {
            try { outStream.close(); } catch( Exception c ) { }
            return errorSet( "書き込み例外" );
          }
          shredAnimation();
        }
        if( enableNative ) {
          // リソースフォークも上書きする。
          HiResFile shreder = new HiResFile( targetName );
          // A nonzero openFork result means a fork was opened. A writeFork result of 0 counts as a
          // failed write, and the fork is closed before the error is reported.
          if( shreder.openFork() != 0 ) {
            // The fork size gets the same ceiling rounding as the data fork.
            if( ( length = shreder.forkSize() ) != 0l ) {
              dataNumber = length / coverLength;
              if( ( ( double ) length / coverLength - dataNumber ) != 0.0d )
                dataNumber++;
              for( long l = 0 ; l < dataNumber ; l++ ) {
                if( shreder.writeFork( coverData.getBytes(), coverData.length() ) 
                    == 0 ) {
                  shreder.closeFork();
                  return errorSet( "書き込み例外" );
                }
              }
            }
            shreder.closeFork();
          }
        }
        // shredCounter counts only files that were overwritten; fileCounter counts every file that
        // completes.
        shredCounter.setDoubleValue( shredCounter.doubleValue() + 1 );
      }
    }
    try {
      // Closing flushes the buffered blocks, so a write failure can also show up here.
      outStream.close();
    } catch( Exception e ) {
      return errorSet( "クローズ例外" );
    }
    shredAnimation();

    
    // 名前変更。
    double date = NSDate.currentTimeIntervalSinceReferenceDate();
    String trashName = NSPathUtilities.stringByAppendingPathComponent(
      NSPathUtilities.stringByDeletingLastPathComponent( targetName ), Double.toString( date ) );
    File trash = new File( trashName );
    if( enableNative ) {
      HiResFile shred = new HiResFile( targetName );
      if( !shred.renameTo( Double.toString( date ) ) )
        return errorSet( "ファイル名変更失敗" );
    } else {
      if( !target.renameTo( trash ) ) {
        return errorSet( "ファイル名変更失敗" );
      }
    }
    if( !deleteMode ) {
      try {
        result = trash.delete();
      } catch( Exception e ) {
        return errorSet( "ファイル削除例外" );
      }
      if( !result )
        return errorSet( "ファイル削除失敗" );
    }
    // The animation runs to its last frame before the name is cleared. With deleteMode set, result
    // still holds the canWrite value, so the file still counts.
    shredAnimaStop();
    hideFileName();
    if( result )
      fileCounter.setDoubleValue( fileCounter.doubleValue() + 1 );
    return result;
  }
  
  // UI action
  public void autoButtonPushed( Object obj ) {
    // In idle state this button cancels the waiting targets instead of toggling auto mode.
    if( state() == DEFINE.STATE_IDLE ) 
      clearTarget();
    else setAutoMode( !autoMode );
  }
  
  public void idleButtonPushed( Object obj ) {
    if( state() == DEFINE.STATE_IDLE ) 
      clearTarget();
  }
  
  public void shredButtonPushed( Object obj ) {
    if( state() == DEFINE.STATE_IDLE ) {
      // The idle sound is cut without a fade so the shred sound can start at once.
      idleSuddenStop();
      doShred();
    }
  }
  
  public void errorButtonPushed( Object obj ) {
    if( errorState() ) 
      errorReset();
  }
  
  public void hideMenuSelected( Object obj ) {
    // Hiding and showing also swap the menu title.
    if( shredderWindow.isVisible() )
      hideShredder();
    else showShredder();
  }
  
  // menu action
  public void copyrightButtonPushed( Object obj ) {
    // Opens a web form in the browser only when the user picks the alert's default button; a URL
    // failure is only printed.
    if( ( NSAlertPanel.runAlert( "sampleuserにメッセージを送る", 
          "メッセージを送るにはインターネットに接続されている必要があります",
          "送る", "中止", null ) ) == NSAlertPanel.DefaultReturn ) {
      try {
        NSWorkspace.sharedWorkspace().openURL( new URL( "http", "author.example", "/~sampleuser/FormMail/FormMail.html" ) );
      } catch( Exception e ) { System.out.println( "MalformedURLException" ); }
    }
  }
  public void modelButtonPushed( Object obj ) {
    // Same confirmation flow as the action above, opening the support page.
    if( ( NSAlertPanel.runAlert( "HiShredderサポートページへ行く", 
          "サポートページへ行くにはインターネットに接続されている必要があります",
          "行く", "中止", null ) ) == NSAlertPanel.DefaultReturn ) {
      try
      { NSWorkspace.sharedWorkspace().openURL( new URL( "http", "www.geocities.jp", "/sampleuser/HiShredder/support.html" ) ); }
      catch( Exception e ) { System.out.println( "MalformedURLException" ); }
    }
  }
  
  // Control HiSlotView's state
  synchronized void setTargetName( NSArray val ) {
    // Synchronized on this object, the same monitor as the blocks in run and applicationOpenFile.
    targetName = val;
  }
  synchronized NSArray targetName() {
    return targetName;
  }
    
  /**
   * Enters idle: shows the name, enables the idle and shred buttons, sets the slot to STATE_IDLE
   * and starts the device's idle sound.
   */
  void idleStart( String name ) {
    showFileName( name );
    startState();
    slot.setState( DEFINE.STATE_IDLE );
    device.idleStart();
  }
  
  void showFileName( String name ) {
    // With nameMode off the field keeps its text, which is usually empty from hideFileName.
    if( nameMode ) fileNameText.setStringValue( name );
  }
  
  void hideFileName() {
    fileNameText.setStringValue( "" );
  }
  
  void setNameMode( boolean mode ) {
    nameMode = mode;
  }
  
  private void clearTarget() {
    setTargetName( new NSArray() );
    idleFadeStop();
  }
  
  /**
   * Ends idle or a shred with a fade: clears the name and buttons, sets the slot to STATE_OFF and
   * fades the device.
   */
  void idleFadeStop() {
    hideFileName();
    stopState();
    slot.setState( DEFINE.STATE_OFF );
    device.fadeStop();
  }
  
  /**
   * Unlike idleFadeStop, this leaves the slot state alone and stops the sound at once.
   */
  void idleSuddenStop() {
    stopState();
    device.soundStop();
  }
  
  int state() {
    // Idle is tracked by the slot's state, not by a field here.
    return slot.state();
  }
  
  boolean errorState() {
    // errorSet enables the error button and errorReset disables it, so its enabled flag serves as
    // the error state.
    return errorButton.isEnabled();
  }
  
  boolean autoMode() {
    return autoMode;
  }
  
  void setSoundMode( boolean mode ) {
    device.setSoundMode( mode );
  }
  
  void setDeleteMode( boolean mode ) {
    deleteMode = mode;
  }
  
  void setWriteMode( boolean mode ) {
    writeMode = mode;
  }
  
  void setActiveMode( boolean mode ) {
    // When true the window hides whenever the application is deactivated.
    shredderWindow.setHidesOnDeactivate( mode );
  }
  
  void setAlphaValue( float f ) {
    alphaValue = f;
    shredderWindow.setAlphaValue( alphaValue );
  }
  
  void setCoverData( String data ) {
    coverData = data;
  }
  
  void setExtendMode( int mode ) {
    extendMode = mode;
  }
  
  void setExtendName( NSArray name ) {
    extendName = name;
  }
    
  // show Hide
  private void hideShredder() {
    hideMenu.setTitle( "HiShredder画面を表示" );
    // win.close closes without calling windowShouldClose, so hiding does not set closeBoxClicked.
    win.close();
  }

  private void showShredder() {
    hideMenu.setTitle( "HiShredder画面を隠す" );
    win.showWindow( this );
  }
  
  private void stopState() {
    hideFileName();
    idleButton.setEnabled( false );
    shredButton.setEnabled( false );
    idleIndicator.stopAnimation( this );
  }
  
  private void startState() {
    idleButton.setEnabled( true );
    shredButton.setEnabled( true );
    idleIndicator.startAnimation( this );
  }
  
  private void shredAnimaStart() {
    shredIndicator.startAnimation( this );
    slot.startAnimation();
    device.startShredSound();
  }
  
  private void shredAnimation() {
    slot.shredAnimation();
    device.continueShredSound();
  }
  
  private void shredAnimaStop() {
    // 消化途中であるとき最終アニメーションの転換までを終わらせる。
    while( slot.isAnimation() ) {
      shredAnimation();
    }
    shredIndicator.stopAnimation( this );
    device.fadeStop();
  }
  
  private void setAutoMode( boolean mode ) {
    if( mode ) {
      autoButton.setImage( NSImage.imageNamed( "greenLED" ) );
      autoMode = true;
    } else {
      autoButton.setImage( NSImage.imageNamed( "greenDimLED" ) );
      autoMode = false;
    }
  }
  
  /**
   * Returns false so a failing step can return its result directly. Before that it shows the
   * window, opens the drawer, stops the sound and indicator, and enters the error state.
   */
  private boolean errorSet( String str ) {
    showShredder();
    errorDrawer.openOnEdge( 2 );
    device.soundStop();
    shredIndicator.stopAnimation( this );
    shredButton.setEnabled( false );
    errorButton.setEnabled( true );
    errorText.setStringValue( str );
    return false;
  }
  
  /**
   * Clears the error and also drops every queued target, so nothing left from a failed batch is
   * shredded later.
   */
  private void errorReset() {
    hideFileName();
    errorButton.setEnabled( false );
    errorText.setStringValue( "" );
    slot.setState( DEFINE.STATE_OFF );
    setTargetName( new NSArray() );
    errorDrawer.close();
  }
  
  /**
   * EXTEND_ALL selects every file. Otherwise a case-sensitive match of the extension in extendName
   * selects the file under EXTEND_UNDER and excludes it under any other mode. With the list [txt],
   * a.txt is selected only under EXTEND_UNDER, and b.jpg only under the other modes.
   */
  boolean isExtendFile( String name ) {
    if( extendMode == DEFINE.EXTEND_ALL ) return true;
    String extend = NSPathUtilities.pathExtension( name );
    for( int i = 0 ; i < extendName.count() ; i++ ) {
      if( extend.equals( extendName.objectAtIndex( i ) ) ) {
        if( extendMode == DEFINE.EXTEND_UNDER ) return true;
        else return false;
      }
    }
    if( extendMode == DEFINE.EXTEND_UNDER ) return false;
    else return true;
  }
  
}
