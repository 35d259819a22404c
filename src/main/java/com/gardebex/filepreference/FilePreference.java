/*
 * Key-value preferences kept in one text file on external storage. A static initializer prefixes
 * the storage root onto the paths and the constructor creates the folder tree. Every getter
 * rereads and reparses the file through FileUtil.getContent, so nothing is cached in memory.
 * Editor buffers puts and on commit merges them into the freshly read file content and rewrites
 * the whole file, while remove and clear write at once.
 */
package com.gardebex.filepreference;

import android.os.Environment;

import com.brirevan.data.phone.file.filepreference.FileUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FilePreference {
    private static final String TAG = FilePreference.class.getSimpleName();
    /**
     * The instance handed out by getInstance; rebuild replaces it.
     */
    private static FilePreference filePreference = null;
    private static String storagePath ;

    /**
     * Creates folders and files under the current FileConstants paths, parents listed before
     * children (weichat before weichat/voice); it runs on the first getInstance and on every
     * rebuild.
     */
    private FilePreference(){
        FileUtil.createDir(FileConstants.file_path);
        FileUtil.createDir(FileConstants.file_path_watch);
        FileUtil.createFile(FileConstants.file_path_watch, FileConstants.preference_data_filename);
        FileUtil.createDir(FileConstants.file_path_watch + FileConstants.weichat_file);
        FileUtil.createDir(FileConstants.file_path_watch + FileConstants.weichat_voice_file);
        FileUtil.createDir(FileConstants.file_path_watch + FileConstants.weichat_emoji_file);
        FileUtil.createDir(FileConstants.file_path_watch + FileConstants.head_file);
        FileUtil.createDir(FileConstants.file_path_watch + FileConstants.contact_head_file);
        FileUtil.createDir(FileConstants.file_path_watch + FileConstants.qiniu_download);
        FileUtil.createDir(FileConstants.file_path_watch +
                FileConstants.qiniu_download+FileConstants.start_page);
        FileUtil.createDir(FileConstants.file_path_watch +
                FileConstants.qiniu_download+FileConstants.integral_task_picture);
        // Placed in file_path, not file_path_watch, which is where appendErrorData reads and
        // writes it.
        FileUtil.createFile(FileConstants.file_path, "error_data.txt");
    }

    static {
        // Fallback root used when external storage is not mounted; both branches then prefix it
        // once, e.g. root /storage/emulated/0 gives file_path /storage/emulated/0/xtcdata. Code
        // reading FileConstants before this class loads sees the bare paths.
        storagePath = "/mnt/sdcard";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            storagePath = Environment.getExternalStorageDirectory()
                    .getPath();
            FileConstants.file_path = storagePath + FileConstants.file_path;
            FileConstants.file_path_watch = storagePath + FileConstants.file_path_watch;
        } else {
            FileConstants.file_path = storagePath + FileConstants.file_path;
            FileConstants.file_path_watch = storagePath + FileConstants.file_path_watch;
        }
    }

    public static void appendErrorData(String errorInfo){
        // Reads the error_data.txt file inside file_path, and the result
        // is written back to error_data.txt.
        String errorData = FileUtil.readSDFile(FileConstants.file_path + "/" + "error_data.txt") + "\r\n\r\n";
        errorData += errorInfo;
        FileUtil.SaveDateToTxt(FileConstants.file_path, "error_data.txt", errorData);
    }

    /**
     * May return null when parsing fails; contains() and the typed
     * getters check for this.
     */
    private Map<String, Object> getFileData(){
        // Read on every call, so edits from any Editor or straight to the file show up at once, at
        // the cost of one file read per getter.
        String fileText = FileUtil.readSDFile(FileConstants.file_path_watch
                +"/"+FileConstants.preference_data_filename);
        return FileUtil.getContent(fileText);
    }

    public static FilePreference getInstance(){
        if(filePreference == null){
            filePreference = new FilePreference();
        }
        return filePreference;
    }

    /**
     * Returns false if the file content parses to null.
     */
    public boolean contains(String key){
        Map<String, Object> map = getFileData();
        return map != null && map.containsKey(key);
    }

    /**
     * Makes a directory, not a file, under file_path_watch.
     */
    public void  createFile(String name){
        FileUtil.createDir(FileConstants.file_path_watch + "/" + name);
    }

    /**
     * Each call gets a fresh Editor with its own empty buffer; puts on one editor are not
     * committed by another.
     */
    public Editor edit(){
        return new Editor();
    }

    /**
     * A freshly parsed map on each call, null under the same conditions as getFileData.
     */
    public Map<String, Object> getAll(){
        return getFileData();
    }

    public boolean getBoolean(String key, boolean defValue){
        boolean value = defValue;
        Map<String, Object> map = getFileData();
        if(map!=null && map.containsKey(key)){
            // Stored values are turned into text and trimmed before parsing; parseBoolean gives
            // false for anything but "true" in any case.
            value = Boolean.parseBoolean((map.get(key)+"").trim());
        }
        return value;
    }

    public double getDouble(String key, double defValue){
        double value = defValue;
        Map<String, Object> map = getFileData();
        if(map!=null && map.containsKey(key)){
            // The default covers only a missing key; text that does not parse throws
            // NumberFormatException.
            value = Double.parseDouble((map.get(key)+"").trim());
        }
        return value;
    }

    public float getFloat(String key, float defValue){
        float value = defValue;
        Map<String, Object> map = getFileData();
        if(map!=null && map.containsKey(key)){
            value = Float.parseFloat((map.get(key)+"").trim());
        }
        return value;
    }

    public int getInt(String key, int defValue){
        int value = defValue;
        Map<String, Object> map = getFileData();
        if(map!=null && map.containsKey(key)){
            // Trace: a stored "12 " trims to "12" and gives 12; a stored null becomes the text
            // "null" and parseInt throws.
            value = Integer.parseInt((map.get(key)+"").trim());
        }
        return value;
    }

    public long getLong(String key, long defValue){
        long value = defValue;
        Map<String, Object> map = getFileData();
        if(map!=null && map.containsKey(key)){
            value = Long.parseLong((map.get(key)+"").trim());
        }
        return value;
    }

    public String getRootPath() {
        return FileConstants.file_path_watch;
    }

    public String getString(String key, String defValue){
        String value = defValue;
        Map<String, Object> map = getFileData();
        if(map!=null && map.containsKey(key)){
            // A stored null comes back as the text "null", not as defValue.
            value = (map.get(key)+"").trim();
        }
        return value;
    }

    public void rebuild() {
        // Only reruns the constructor; the static paths keep their current values and are not
        // prefixed again.
        filePreference = new FilePreference();
    }

    /**
     * Affects every later read and write, Editors included; rootPath is used as given with no
     * storage prefix, and subfolders appear only after rebuild.
     */
    public void setPathAndName(String rootPath, String fileName) {
        FileConstants.file_path_watch = rootPath;
        FileConstants.preference_data_filename = fileName;
        FileUtil.createFile(rootPath, fileName);
    }

    public class Editor{
        /**
         * Pending puts, written to the file only by commit.
         */
        private Map<String, Object> map = new HashMap<>();

        /**
         * Empties the file at once without commit and leaves buffered puts in place.
         */
        public void clear(){
            String content = "";
            FileUtil.SaveDateToTxt(FileConstants.file_path_watch,
                    FileConstants.preference_data_filename, content);
        }

        public boolean commit(){
            // With nothing buffered, nothing is written and false is returned.
            if(map.isEmpty() || map.size()==0){
                LogUtil.w(TAG, "put date is empty ! ");
                return false;
            }else{
                Map<String, Object> newMap = new HashMap<>();
                String fileText = FileUtil.readSDFile(FileConstants.file_path_watch
                        +"/"+FileConstants.preference_data_filename);
                // When parsing fails the map is null and a new one is started below, so unparsable
                // file content is lost on the rewrite.
                newMap = FileUtil.getContent(fileText);
                Set<String> keySet =  map.keySet();
                for(Iterator it = keySet.iterator(); it.hasNext();){
                    String key = (String)it.next();
                    Object obj = map.get(key);
                    if(newMap==null){
                        newMap = new HashMap<>();
                    }
                    // Remove-then-put gives the same map as a plain put would.
                    if(newMap.containsKey(key)){
                        newMap.remove(key);
                        newMap.put(key, obj);
                    }else{
                        newMap.put(key, obj);
                    }
                }
                // The whole file is rewritten from the merged map; the buffer is not cleared, so a
                // second commit writes the same puts again.
                String content = FileUtil.txtContent(newMap);
                FileUtil.SaveDateToTxt(FileConstants.file_path_watch,
                        FileConstants.preference_data_filename, content);
                return true;
            }
        }

        public Editor put(String key, Object obj){
            // A later put of the same key replaces the earlier one in the buffer.
            map.put(key, obj);
            return this;
        }

        /**
         * Writes straight to the file, not through the buffer, so a pending put of the same key
         * comes back on the next commit.
         */
        public void remove(String key){
            Map<String, Object> newMap = new HashMap<>();
            String fileText = FileUtil.readSDFile(FileConstants.file_path_watch
                    +"/"+FileConstants.preference_data_filename);
            newMap = FileUtil.getContent(fileText);
            // The file is rewritten only when the key is actually present.
            if(newMap != null && newMap.containsKey(key)){
                newMap.remove(key);
                String content = FileUtil.txtContent(newMap);
                FileUtil.SaveDateToTxt(FileConstants.file_path_watch,
                        FileConstants.preference_data_filename, content);
            }
        }
    }
}
