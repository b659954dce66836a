/**
 * check and copy of pathString
 * these method is implemented by native_METHOD_NAME()
 */

public class HiResFile{

    /**
     * Runs once when the class is initialized; every native_ method below is bound from this
     * library.
     */
    static
    {
        System.load(DEFINE.DEFLIBPATH);
    }
    protected String pathString;
    /**
     * Handle from the native open calls, where 0 means nothing is open and the read, write and
     * size calls return 0 without native work; fork and resource calls share it, so opening one
     * kind replaces the other's handle.
     */
    int refNumber;
    /**
     * Size taken when the fork was opened; writeFork does not update it, so both offsets are
     * clamped to the size at open time.
     */
    long forkSize;
    /**
     * Read and write positions are kept separately and each advances by the count the native call
     * returns.
     */
    long readOffset;
    long writeOffset;

    /*******************************************************
     *  basic
     ********************************************************/
    /**
     * Constructor
     */
    public HiResFile(String arg){
        this.pathString = arg;
      refNumber = 0;
      forkSize = 0;
      readOffset = 0;
      writeOffset = 0;
    }

    public String filePath(){
      return pathString;
    }

    // rename
    public boolean renameTo( String newPathName){
        return  native_rename(pathString, newPathName);
    }
    
    // isExist
    public boolean isExist(){
        return native_isexist(pathString);
    }

    /******************************************************
     *  Fork (open,close,read,write)
     ******************************************************/
    public boolean haveFork(){
        // An open fork with size 0 counts as present without a native call; in every other case
        // the path is checked natively.
        if((refNumber != 0) && (forkSize == 0)){
            return true;
        }else{
            return native_havefork(pathString);
        }
    }

    /**
     * create and open
     */
    public int createFork(){
        // A 0 from native_createfork is returned as failure; otherwise the new fork is opened, and
        // the result is openFork's handle, itself 0 if that open fails.
        if (native_createfork(pathString) == 0){
            return 0;
        }else{
            return openFork();
        }
    }

    public int openFork(){
        // A failed open leaves forkSize 0, and both offsets restart at 0 either way.
        refNumber = native_openfork(pathString);
        if (refNumber != 0){
            forkSize = native_sizefork(refNumber);
        }else{
            forkSize = 0;
        }
        readOffset = 0;
        writeOffset = 0;

        return  refNumber;
    }

    public void closeFork(){
        native_closefork(refNumber);
        // Resetting the fields makes later reads and writes return 0 until the fork is opened
        // again.
        refNumber = 0;
        forkSize = 0;
        readOffset = 0;
        writeOffset = 0;
    }


    public long forkSize(){
        return forkSize;
    }

    //Offset..........................................
    public long readOffset(){
        return readOffset;
    }
    public long setReadOffset(long arg){
        // Example: with forkSize 100, setReadOffset(150) returns 100 and setReadOffset(-5) returns
        // 0.
        readOffset = arg;
        //clamp to fork range
        if(readOffset < 0){
            readOffset = 0;
        }else if(readOffset > forkSize()){
            readOffset = forkSize();
        }
        return readOffset;
    }
    public long writeOffset(){
        return writeOffset;
    }
    public long setWriteOffset(long arg){
        writeOffset = arg;
        //clamp to fork range
        if(writeOffset < 0){
            writeOffset = 0;
        }else if(writeOffset > forkSize()){
            writeOffset = forkSize();
        }
        return writeOffset;
    }

    //Read Write
    public long readFork(byte[] data, long length){
        long forkLength;
        
        if(refNumber == 0){
            return 0;
        }
        // The returned count is added to readOffset, so a read of 50 bytes from offset 100 leaves
        // the offset at 150 for the next call.
        forkLength = native_readfork(data, length, readOffset, refNumber);
        readOffset += forkLength;
        return forkLength;
    }
    public long writeFork(byte[] data, long length){
        long forkLength;
        
        if(refNumber == 0){
            return 0;
        }
        forkLength = native_writefork(data, length, writeOffset, refNumber);
        writeOffset += forkLength;
        return forkLength;
    }

    /*******************************************************
     *  resource (create,open,close,read,write)
     ********************************************************/
    public int create(){
        // Resource create and open set only refNumber and leave forkSize and the offsets as they
        // were.
        refNumber = native_create(pathString);
        
        return  refNumber;
    }

    public int open(){
        refNumber = native_open(pathString);
        return  refNumber;
    }

    public void close(){
        native_close(refNumber);
        // Only the handle is reset here; fork size and offsets are untouched.
        refNumber = 0;
    }

    //size
    public long getSize(int type,int id){
        if(refNumber == 0){
            return 0;
        }
        // The resource size, read and write calls pass type and id but not refNumber; on the Java
        // side the handle is only checked for being nonzero.
        return native_size(type, id);
    }

    //read write
    public long read(byte[] data, long length, int type, int id){
       
        if(refNumber == 0){
            return 0;
        }
        return native_read(data, length, type, id);
    }

    public long write(byte[] data, long length, int type, int id){
        
        if(refNumber == 0){
            return 0;
        }
        return native_write(data, length, type, id);
    }

    /*******************************************************
     *  JNI Methods
     ********************************************************/
    public native boolean native_rename(String arg,String arg2);

    public native boolean native_isexist(String arg);

    public native boolean native_havefork(String path);

    public native int native_createfork(String path);
    public native int native_openfork(String path);
    public native void native_closefork(int refNumber);

    public native long native_sizefork(int refNum);
    public native long native_readfork(byte[] data, long size, long offset, int refNum);
    public native long native_writefork(byte[] data, long size, long offset, int refNum);

    //Resource
    public native int native_create(String path);
    public native int native_open(String path);
    public native void native_close(int refNumber);

    public native long native_size(int resType,int resID);
    public native long native_read(byte[] data, long size,int resType,int resID);
    public native long native_write(byte[] data, long size,int resType,int resID);


}
