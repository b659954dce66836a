/*
 * Runs the preferences panel. menuSelect loads each setting from the standard user defaults into
 * the panel's controls, remembers it in an Origin field and shows the panel. Every control action
 * calls setEstablishButtonState, which enables the establish button only while some control
 * differs from its remembered value. establishButtonPushed writes all controls back to the
 * defaults, passes most of them to the HiShredder model and closes the panel; cancel restores only
 * the alpha, the one setting applied while the slider moves. def, panel and the Origin fields are
 * filled by menuSelect, so it must run before the other actions.
 */
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSMatrix;
import com.apple.cocoa.application.NSPanel;
import com.apple.cocoa.application.NSSlider;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWindowController;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSUserDefaults;

public class HiPreferences extends NSObject {

    /**
     *  MVC用変数
     */
    //View
    public NSButton autoSwitch;
    public NSButton soundSwitch;
    public NSButton deleteSwitch;
    public NSButton writeSwitch;
    public NSButton windowSwitch;
    public NSButton activeSwitch;
    public NSButton nameSwitch;
    public NSTextField coverText;
    public NSSlider alphaSlider;
    public NSMatrix extendModeMatrix;
    public NSButton extendModeSwitch;
    public NSTextField extendNameText;
    public NSButton establishButton;
    public NSPanel prefPanel;
    //Model
    HiShredder  shredder;
    //
    NSWindowController panel;
    NSUserDefaults def;
    /**
     * Values as loaded by menuSelect; setEstablishButtonState compares the controls with these.
     */
    boolean autoOrigin;
    boolean soundOrigin;
    boolean deleteOrigin;
    boolean writeOrigin;
    boolean windowOrigin;
    boolean activeOrigin;
    boolean nameOrigin;
    double  alphaOrigin;
    String  coverOrigin;
    /**
     * True when the stored extension mode is nonzero, that is when the filter switch was on.
     */
    boolean extendModeOrigin;
    /**
     * Row read back from the matrix after loading, not derived from the mode, so with mode 0 it is
     * whatever row the matrix already had selected.
     */
    int     extendMatrixOrigin;
    String  extendNameOrigin;

    /////////////////////////////////////////////////////////////////////////////
    //
    // View Action
    //

    //clicked->update establish button
    public void autoSwitchPushed(Object sender) { setEstablishButtonState();}
    public void soundSwitchPushed(Object sender){ setEstablishButtonState();}
    public void deleteSwitchPushed(Object sender){ setEstablishButtonState();}
    public void writeSwitchPushed(Object sender){ setEstablishButtonState();}
    public void windowSwitchPushed(Object sender){ setEstablishButtonState();}
    public void activeSwitchPushed(Object sender){ setEstablishButtonState();}
    public void nameSwitchPushed(Object sender){ setEstablishButtonState();}
    public void coverTextPushed(Object sender){ setEstablishButtonState();}
    public void extendModeMatrixPushed(Object sender){ setEstablishButtonState();}
    public void extendNameTextPushed(Object sender){ setEstablishButtonState();}

    public void extendModeSwitchPushed(Object sender){
        // intValue 0 is the unchecked switch; the matrix and name field only matter while
        // filtering, so they are disabled with it.
        if(extendModeSwitch.intValue()==0){
            extendModeMatrix.setEnabled(false);
            extendNameText.setEnabled(false);
        }else{
            extendModeMatrix.setEnabled(true);
            extendNameText.setEnabled(true);
        }
          setEstablishButtonState();
    }

    //dragged->apply alpha immediately
    public void alphaSliderMoved(Object sender){
        setEstablishButtonState();
        // Applied to the shredder before anything is saved, which is why cancelButtonPushed has to
        // put alphaOrigin back.
        shredder.setAlphaValue((float)alphaSlider.doubleValue());
    }

    /////////////////////////////////////////////////////////////////////////////
    //
    // Window Action
    //

    //enable establish button only when a setting differs from the saved one
    void  setEstablishButtonState(){
        // The write switch is tested against state 0 because its checkbox shows the opposite of
        // WriteMode; alpha is compared as an exact double, so the slider must return exactly the
        // loaded value to count as unchanged.
        if( ((autoSwitch.state()==1)==autoOrigin)&&((soundSwitch.state()==1)
            ==soundOrigin)&&((deleteSwitch.state()==1)==deleteOrigin)
            &&((writeSwitch.state()==0)==writeOrigin)
            &&((windowSwitch.state()==1)==windowOrigin)
            &&((activeSwitch.state()==1)==activeOrigin)
            &&((nameSwitch.state()==1)==nameOrigin)
            &&(alphaSlider.doubleValue()==alphaOrigin)
            &&((extendModeSwitch.state()==1)==extendModeOrigin)
            &&(extendModeMatrix.selectedRow()==extendMatrixOrigin)
            &&(extendNameText.stringValue().equals(extendNameOrigin))
            &&(coverText.stringValue().equals(coverOrigin)) ){
            establishButton.setEnabled(false);
        }else{
            establishButton.setEnabled(true);
        }
    }

    //[CANCEL] button
    public void cancelButtonPushed(Object sender){
        // No control other than the alpha slider changed anything outside the panel, so restoring
        // alpha and closing is enough.
        shredder.setAlphaValue((float)alphaOrigin);
        closePanel();
    }

    //[ESTABLISH] button
    public void establishButtonPushed(Object sender){
        boolean bool;
        int iv;
        NSArray array;
        String s;

        //save each mode
        bool = (autoSwitch.state()==1);
        def.setBooleanForKey(bool,DEFINE.AUTOMODE);

        bool = (soundSwitch.state()==1);
        def.setBooleanForKey(bool,DEFINE.SOUNDMODE);
        shredder.setSoundMode(bool);

        bool = (deleteSwitch.state()==1);
        def.setBooleanForKey(bool,DEFINE.DELEMODE);
        shredder.setDeleteMode(bool);

        // Inverted: a checked write switch saves false.
        bool = (writeSwitch.state()!=1);
        def.setBooleanForKey(bool,DEFINE.WRITEMODE);
        shredder.setWriteMode(bool);

        bool = (windowSwitch.state()==1);
        // WindowMode and AutoMode are saved here but not passed to the shredder.
        def.setBooleanForKey(bool,DEFINE.WINDOWMODE);

        bool = (activeSwitch.state()==1);
        def.setBooleanForKey(bool,DEFINE.ACTIVEMODE);
        shredder.setActiveMode(bool);

        bool = (nameSwitch.state()==1);
        def.setBooleanForKey(bool,DEFINE.NAMEMODE);
        shredder.setNameMode(bool);

        // alpha value
        double dv = alphaSlider.doubleValue();
        def.setDoubleForKey(dv,DEFINE.ALPHAVALUE);
        shredder.setAlphaValue((float)dv);

        //cover data
        s = coverText.stringValue();
        def.setObjectForKey(s,DEFINE.COVERDATA);
        shredder.setCoverData(s);

        //extension mode & data
        if(extendModeSwitch.intValue()==0){
            iv = DEFINE.EXTEND_ALL;
        }else if(extendModeMatrix.selectedRow()==0){
            iv = DEFINE.EXTEND_UNDER;
        }else{
            iv = DEFINE.EXTEND_EXCEPT;
        }
        def.setIntegerForKey(iv,DEFINE.EXTENDMODE);
        shredder.setExtendMode(iv);

        //extension data stored in Array
        array = textToArray(extendNameText.stringValue());
        def.setObjectForKey(array,DEFINE.EXTENDNAME);
        shredder.setExtendName(array);

        //flush
        def.synchronize();

        closePanel();
    }

    //panel close
    private void closePanel(){
         // The frame is saved under PREF_PANEL so that menuSelect restores the panel's position
         // with setFrameUsingName.
         prefPanel.saveFrameUsingName(DEFINE.PREF_PANEL);
         // panel is created by menuSelect, so closing relies on menuSelect having run first.
         panel.close();
    }

    //Change into InitialWindows
    public  void menuSelect(Object sender){
        int i;

        //Select defaults (common Controller)
        def=NSUserDefaults.standardUserDefaults();
        //Every buttons
        autoOrigin = def.booleanForKey(DEFINE.AUTOMODE);
        autoSwitch.setState(autoOrigin ? 1 : 0);
        soundOrigin = def.booleanForKey(DEFINE.SOUNDMODE);
        soundSwitch.setState(soundOrigin ? 1 : 0);
        deleteOrigin = def.booleanForKey(DEFINE.DELEMODE);
        deleteSwitch.setState(deleteOrigin ? 1 : 0);
        writeOrigin = def.booleanForKey(DEFINE.WRITEMODE);
        // Inverted, as in establishButtonPushed: WriteMode true leaves the checkbox unchecked.
        writeSwitch.setState(writeOrigin ? 0 : 1);
        windowOrigin = def.booleanForKey(DEFINE.WINDOWMODE);
        windowSwitch.setState(windowOrigin ? 1 : 0);
        activeOrigin = def.booleanForKey(DEFINE.ACTIVEMODE);
        activeSwitch.setState(activeOrigin ? 1 : 0);
        nameOrigin = def.booleanForKey(DEFINE.NAMEMODE);
        nameSwitch.setState(nameOrigin ? 1 : 0);
        // alpha value
        alphaOrigin = def.doubleForKey(DEFINE.ALPHAVALUE);
        alphaSlider.setDoubleValue(alphaOrigin);

        //cover data
        coverOrigin = def.stringForKey(DEFINE.COVERDATA);
        coverText.setStringValue(coverOrigin);

        //extension setting
        i = def.integerForKey(DEFINE.EXTENDMODE);
        // Any nonzero mode turns the switch on; 1 selects row 0 and any other nonzero value row 1,
        // matching the mapping in establishButtonPushed.
        extendModeOrigin = (i!=0);
        if(i==0){
            extendModeSwitch.setIntValue(0);
            extendModeMatrix.setEnabled(false);
            extendNameText.setEnabled(false);
        }else{
            extendModeSwitch.setIntValue(1);
            extendModeMatrix.setEnabled(true);
            extendNameText.setEnabled(true);
            if(i==1){
                 extendModeMatrix.selectCellAtLocation(0,0);
            }else{
                 extendModeMatrix.selectCellAtLocation(1,0);
            }
        }
        extendMatrixOrigin = extendModeMatrix.selectedRow();

        // The stored array is shown as quoted, comma-joined text, so that textToArray can parse it
        // back.
        extendNameOrigin = arrayToText((NSArray)def.objectForKey(DEFINE.EXTENDNAME));
        extendNameText.setStringValue(extendNameOrigin);

        // The controls now equal the Origin values, so there is nothing to establish until one
        // changes.
        establishButton.setEnabled(false);
        //Raise Panel & front
        prefPanel.setFrameUsingName(DEFINE.PREF_PANEL);
        // A new window controller is made on each opening and kept for closePanel.
        panel = new NSWindowController(prefPanel);
        panel.showWindow(this);
    }
    /////////////////////////////////////////////////////////////////////////////
    //
    // Reusable Code
    //

    /**
     *    From text button to Array
     */
    NSArray  textToArray(String argText){
        // Splits on commas outside double quotes; spaces outside quotes are dropped and the quote
        // marks themselves are never kept, so quotes only matter for names that contain spaces or
        // commas.
        NSMutableArray  array = new NSMutableArray();
        StringBuffer temp = new StringBuffer();
        boolean inQuotation = false;

        //extension array
        for(int i=0;i<argText.length();i++){
             char c = argText.charAt(i);
            // skip white space
            if(c==' '){
                if(inQuotation == true){
                    temp.append(c);
                }else{
                    continue;
                }
            }else if(c=='"'){  //quotation
                if(inQuotation == true){
                    inQuotation = false;
                }else{
                    inQuotation = true;
                }
            }else if((c==',')&&(inQuotation == false)){  //comma-delimited
                array.addObject(temp.toString());
                temp.setLength(0);
            }else{
                temp.append(c);
            }
        }
        //last element
        array.addObject(temp.toString());

        // The result always has at least one element: empty text gives one empty string, and a
        // trailing comma adds an empty last element.
        return array;
    }

    /**
     *    From Array to text button
     */
    String  arrayToText(NSArray argArray){
        StringBuffer temp = new StringBuffer();

        // Each element is wrapped in quotes and followed by a comma, so two elements doc and txt
        // become "doc","txt" once the last comma is removed.
        for(int i=0;i<argArray.count();i++){
            temp.append('"');
            temp.append(argArray.objectAtIndex(i));
            temp.append('"');
            temp.append(',');
        }
        // Expects at least one element: with an empty array the length here would be -1 and
        // setLength throws StringIndexOutOfBoundsException.
        temp.setLength(temp.length()-1);

        return temp.toString();
    }

}
