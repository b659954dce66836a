/**
 * Holds the constants the program shares: device state codes, sound resource names, timing periods
 * in seconds, user-defaults keys (most paired with a default value), the extension filter modes
 * and the native library path. HiDevice, HiPreferences and HiResFile read these directly, so
 * changing a key string changes which stored preference is found.
 */
public interface DEFINE {
    /**
     *デバイスの状態
     */
    public static final int STATE_OFF = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_SHRED = 2;
    public static final int STATE_MAX = 5;  //状態の種類数

    /**
     *オーディオファイルの名前
     */
    public static final String SOUND_IDLE = "Idle";
    /**
     * These three names are passed to NSSound.soundNamed in HiDevice.awakeFromNib, so each must
     * match a sound resource name.
     */
    public static final String SOUND_SHRED = "Shred";
    public static final String SOUND_STOP = "Stop";

    
    //時間定義[sec]
    public static final double TIME_INTERVAL = 1.0; //タイマ間隔[sec]
    /**
     * TIME_INTERVAL above is both the repeat period of HiDevice's sound timer and the gap after
     * which continueShredSound restarts the shred sound.
     */
    public static final double ANIMA_INTERVAL = 0.05; //タイマ間隔[sec]
    public static final double TIME_TERMINATE = 2.0; //デバイス終了に必要な時間[sec]


    /**
     * Preferences定義
     */
    //ユーザID
    public static final String DEFAULTID  =  "DefaultID";
    public static final int    IDNUMBER    =  131;

    //自動裁断モード
    public static final String AUTOMODE  =  "AutoMode";
    /**
     * Each boolean mode key is written by HiPreferences with setBooleanForKey and read back with
     * booleanForKey.
     */
    public static final boolean DEFAUTO  = false;
    //シュレッダー動作音モード
    public static final String SOUNDMODE  =  "SoundMode";
    public static final boolean DEFSOUND  = true;
    //削除モード
    public static final String DELEMODE  =  "DeleteMode";
    public static final boolean DEFDELE  = false;
    //書込モード
    public static final String WRITEMODE  =  "WriteMode";
    /**
     * WriteMode is stored opposite to its checkbox: HiPreferences saves true when the write switch
     * is unchecked.
     */
    public static final boolean DEFWRITE  = true;
    //シュレッダー表示モード
    public static final String WINDOWMODE  =  "WindowMode";
    public static final boolean DEFWINDOW  = false;
    //常駐モード
    public static final String ACTIVEMODE  =  "ActiveMode";
    public static final boolean DEFACTIVE  = false;
    //透明度
    public static final String ALPHAVALUE  =  "AlphaValue";
    /**
     * The alpha value is saved with setDoubleForKey and narrowed to float only when it is handed
     * to the shredder.
     */
    public static final float DEFALPHA  = 1.0F;
    //裁断名モード
    public static final String NAMEMODE  =  "NameMode";
    public static final boolean DEFNAME  = true;
    //隠蔽データ
    public static final String COVERDATA  =  "CoverData";
    public static final String DEFCOVER  = "HellowPeepingTom";
    //抽出モード、対象拡張子
    public static final int EXTEND_ALL    = 0x00;
    public static final int EXTEND_UNDER   = 0x01;
    public static final int EXTEND_EXCEPT   = 0x02;
    public static final String EXTENDMODE  =  "ExtendMode";
    public static final int DEFEXTEND  = EXTEND_ALL;
    public static final String EXTENDNAME  =  "ExtendName";
    /**
     * Extension names are stored as an array of strings built by HiPreferences.textToArray.
     */
    public static final String[] DEFEXTNAME ={"doc","rtf","cwk","txt"};

    /**
     * プロファイル保存用のdefaults追加キー定義
     */
    //裁断ファイル数
    public static final String FILECOUNT  =  "FileCount";
    //裁断回数
    public static final String SHREDCOUNT  =  "ShredCount";
    //アプリケーションのメインウィンドウの情報
    public static final String APPL_WINDOW  =  "ApplicationWindow";
    //プリファレンスパネルの情報
    public static final String PREF_PANEL  =  "PreferencesPanel";
    //プログラムのライブラリパス
    public static final String LIBPATH  =  "JNILibraryPath";
    /**
     * HiResFile's static initializer passes this absolute path to System.load, so without a
     * library there HiResFile cannot be used and fails with UnsatisfiedLinkError.
     */
    public static final String DEFLIBPATH  =  "/Library/Java/Extensions/libHiResFile.jnilib";
}
