/*
 * Describes one upload task and turns it into a ContentValues row. A caller creates it with a
 * local file path, chains setters that each store a value and return the same object, then calls
 * toContentValues. That method checks the fields, fills in a derived file name and size, and
 * writes the keys that the chosen task type needs. The task type must be set first: the default of
 * -1 matches no TASK_ code, so toContentValues throws. toContentValues also writes the derived
 * name and size back into the fields, so later calls see them.
 */
package com.gardebex.bfc.mobile.sdk.upload.share;

import android.content.ContentValues;
import android.text.TextUtils;

import com.gardebex.bfc.util.converter.ExtrasConverter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
	/**
	 * Notification visibility codes, stored unchanged under "visibility";
	 * setNotificationVisibility does not check the value against these.
	 */
	public static final int VISIBILITY_VISIBLE = 0;
	
	public static final int VISIBILITY_VISIBLE_NOTIFY_COMPLETED = 1;
	
	public static final int VISIBILITY_HIDDEN = 2;
		
	public static final int VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION = 3;
	
	/**
	 * 网络类型位标志，用于 setAllowedNetworkTypes。
	 */
	public static final int NETWORK_MOBILE = 1;

	public static final int NETWORK_WIFI = 2;

	public static final int NETWORK_BLUETOOTH = 4;
	
	/**
	 * Accepts a remote path that does not begin with '/', ends with '/', and is at least three
	 * characters long: "docs/a/" passes, while "/docs/" and "docs" fail.
	 */
	private static final String REMOTE_FILEPATH_REGEX = "^[^/].+/$";
	
	/**
	 * -1 matches none of the TASK_ codes; if it is left unchanged, toContentValues reaches its
	 * default case and throws.
	 */
	private int mTaskType = -1;
	private int mPriority = UploadConstants.PRIORITY_NORMAL;
	private int mNotificationVisibility = Request.VISIBILITY_VISIBLE;
	/**
	 * All bits are set, so every NETWORK_ flag (1, 2 and 4) is allowed until
	 * setAllowedNetworkTypes narrows it.
	 */
	private int mAllowedNetworkTypes = ~0;
	private int mServerPort;
	private boolean mRoamingAllowed = true;
	private boolean mMeteredAllowed = true;
	private boolean mOverWrite = false;
	/**
	 * Zero or less means unknown: toContentValues then measures the file for single-file tasks,
	 * and for multi-cloud tasks it always recomputes the size from mFiles.
	 */
	private long mFileSize;
	private HashMap<String, String> mExtras = new HashMap<String, String>();
	/**
	 * Maps a caller key to a local path; only multi-cloud tasks read the paths, and the encoded
	 * map is sent as "extrafiles".
	 */
	private HashMap<String, String> mFiles = new HashMap<String, String>();
	
	private CharSequence mFileName;
	private CharSequence mNotiClass;
	private CharSequence mNotiExtras;
	private CharSequence mPassword;
	private CharSequence mRemoteFileName;
	private CharSequence mRemoteFilePath;
	private CharSequence mServerAddress;
	private CharSequence mTokenUrl;
	private CharSequence mUrl;
	private CharSequence mUserName;
	private CharSequence mFilePath;
	
	/**
	 * The assertion only runs when assertions are enabled; otherwise a null file fails with
	 * NullPointerException on getPath.
	 */
	public Request(File file) {
		assert file != null;
		
		setFilePath(file.getPath());
	}
	
	/**
	 * A null path leaves mFilePath unset, which is only valid for task types that never read
	 * file_path (HTTP and multi-cloud).
	 */
	public Request(CharSequence filePath) {
		setFilePath(filePath);
	}
	
	/**
	 * Out-of-range values are stored as 0, not clamped to the nearest bound: with the range 0..2,
	 * a priority of 5 is written as 0.
	 */
	private void putIfInRange(ContentValues values, String key, int value, int min, int max) {
        if (value >= min && value <= max) {
            values.put(key, value);
        } else {
            values.put(key, 0);
        }
    }
	
	/**
	 * Null leaves the key absent from the row instead of storing null; other values are stored as
	 * their toString text.
	 */
	private void putIfNonNull(ContentValues values, String key, Object value) {
        if (value != null) {
            values.put(key, value.toString());
        }
    }
	
    /**
     * Checks the file system at once, so constructing a Request for a missing file or a directory
     * throws IllegalStateException; mFilePath is already assigned when it throws.
     */
    private Request setFilePath(CharSequence filePath) {
    	if(filePath == null)
    		return this;
    	
    	mFilePath = filePath;
    	
    	File file = new File(mFilePath.toString());
    	if (!file.exists()) {
    		throw new IllegalStateException("The file is not exist: " + file.getAbsolutePath());
    	}else if (file.isDirectory()) {
    		throw new IllegalStateException(file.getAbsolutePath() + " already exists and " +
    				"is a directory , Don't support upload directory!");
    	}
    	
    	return this;
    }
    
    /**
     * The numeric overloads store the value's decimal text, so getExtras always returns Strings; a
     * repeated key replaces the earlier value.
     */
    public Request addExtras(String key, float value) {  
    	if(TextUtils.isEmpty(key)) {
    		throw new IllegalArgumentException("add Extras the key is null!");
    	}
    	
    	mExtras.put(key, Float.toString(value));  
   	 	return this;  
    } 
    
    public Request addExtras(String key, int value) {  
    	if(TextUtils.isEmpty(key)) {
    		throw new IllegalArgumentException("add Extras the key is null!");
    	}
    	
    	mExtras.put(key, Integer.toString(value));  
   	 	return this;  
    } 
    
    public Request addExtras(String key, long value) {  
    	if(TextUtils.isEmpty(key)) {
    		throw new IllegalArgumentException("add Extras the key is null!");
    	}
    	
    	mExtras.put(key, Long.toString(value));  
   	 	return this;  
    }
    
    public Request addExtras(String key, String value) {  
    	if(TextUtils.isEmpty(key)) {
    		throw new IllegalArgumentException("add Extras the key is null!");
    	}
    	
      	mExtras.put(key, value);  
    	return this;  
    } 
    
    /**
     * Pairs keys and values by index. Unequal lengths throw and null keys are skipped. Unlike the
     * single-key overloads, empty keys and null values are accepted.
     */
    public Request addExtras(String[] keys, String[] values) {  
    	if (keys == null || values == null || keys.length != values.length) {  
    		throw new IllegalArgumentException("add Extras the key or value array is null!");
    	}  
   	 
   	 for(int i = 0; i < keys.length; i++) {  
   		 if(keys[i] != null) {
   	 		 mExtras.put(keys[i], values[i]);  
   		 }
   	 }

   	 	return this;  
    }
    
    public String getExtras(String key) {
    	if(TextUtils.isEmpty(key)) {
    		throw new IllegalArgumentException("add Extras the key is null!");
    	}
    	
    	// Returns null when the key was never added.
    	return mExtras.get(key);
    }
    
	/**
	 * Control whether the upload is allowed over certain network types.
	 * <p>
	 * Set a bit in networkTypeFlags for network types that you want to allow for
	 * this upload.
	 */
	public Request setAllowedNetworkTypes(int flags) {
		mAllowedNetworkTypes = flags;
		return this;
	}
	
	public Request setAllowedOverMetered(boolean allow) {
		mMeteredAllowed = allow;
		return this;
	}

	public Request setAllowedOverRoaming(boolean allow) {
		mRoamingAllowed = allow;
		return this;
	}
    
	
	/**
	 * Replaces the map itself, so later addExtras calls write into the caller's map.
	 */
	public Request setExtras(HashMap<String, String> extras) {
		mExtras = extras;
		return this;
	}

	/**
	 * 设置上传任务文件的名称
	 */
	public Request setFileName(CharSequence fileName) {
		mFileName = fileName;
		return this;
	}

	public Request setFileSize(long fileSize) {
		mFileSize = fileSize;
		return this;
	}

	/**
	 * Also replaces the map; toContentValues iterates it directly, so it must be non-null for
	 * multi-cloud tasks.
	 */
	public Request setFiles(HashMap<String, String> files) {
		mFiles = files;
		return this;
	}

	/**
	 * 设置上传任务的通知内容的启动类。
	 */
	public Request setNotiClass(CharSequence notiClass) {
		mNotiClass = notiClass;
		return this;
	}

	public Request setNotiExtras(CharSequence notiExtras) {
		mNotiExtras = notiExtras;
		return this;
	}

	public Request setNotificationVisibility(int visibility) {
		mNotificationVisibility = visibility;
		return this;
	}
	
	public Request setOverWrite(boolean overWrite) {
		mOverWrite = overWrite;
		return this;
	}
	
	public Request setPassword(CharSequence password) {
		mPassword = password;
		return this;
	}

	public Request setPriority(int priority) {
		mPriority = priority;
		return this;
	}

	public Request setRemoteFileName(CharSequence remoteFileName) {
		mRemoteFileName = remoteFileName;
		return this;
	}
	
	/**
	 * Empty or null input is ignored and keeps any earlier path; non-empty input must match
	 * REMOTE_FILEPATH_REGEX, or IllegalArgumentException is thrown.
	 */
	public Request setRemoteFilePath(CharSequence remoteFilePath) {
		if(!TextUtils.isEmpty(remoteFilePath)) {
	    	Pattern pattern = Pattern.compile(REMOTE_FILEPATH_REGEX);
	    	Matcher matcher = pattern.matcher(remoteFilePath);
	    	
	    	if(matcher.find()) {
	    		mRemoteFilePath = remoteFilePath;	    		
	    	}else {
	    		throw new IllegalArgumentException("The remoteFilePath is illeaal!!!");
	    	}
		}

		return this;
	}

	/**
	 * 设置上传目标服务器的地址
	 */
	public Request setServerAddress(CharSequence serverAddress) {
		mServerAddress = serverAddress;
		return this;
	}

	/**
	 * 设置上传目标服务器的端口号
	 */
	public Request setServerPort(int serverPort) {
		mServerPort = serverPort;
		return this;
	}

	/**
	 * 设置任务的类别
	 */
	public Request setTaskType(int taskType) {
		mTaskType = taskType;
		
		return this;
	}
	
	public Request setTokenUrl(CharSequence tokenUrl) {
		mTokenUrl = tokenUrl;
		return this;
	}
	
	/**
	 * 设置上传文件到server的Url
	 */
	public Request setUrl(CharSequence url) {
	   if (!TextUtils.isEmpty(url)) {
		   String urlString = new String(url.toString());
           if (urlString.startsWith("http") || urlString.startsWith("https") ){
        	   mUrl = url;
           }else {
        	   throw new IllegalArgumentException("Can only upload HTTP/HTTPS URIs: " + url);
           }
	   }
	   
	   return this;
	}

	/**
	 * 设置上传到目标服务器的用户名
	 */
	public Request setUserName(CharSequence userName) {
		mUserName = userName;
		return this;
	}
	
    /**
     * Go through this Request , and return the 
     * corresponding ContentValues.
     * @param notificationPackage package stored as the notification package
     * @return ContentValues 
     * @throws UnsupportedEncodingException 
     */
	public ContentValues toContentValues(String notificationPackage) throws UnsupportedEncodingException {
        ContentValues values = new ContentValues();

        values.put("notificationpackage", notificationPackage);

        // Multi-cloud tasks ignore mFilePath and any preset size: the size is the sum over the
        // mFiles paths that exist, and missing paths add nothing. Files of 100 and 250 bytes give
        // file_size 350.
        if(mTaskType == UploadConstants.TASK_MULTI_CLOUD) {
 
        	Iterator<Map.Entry<String, String>> entries = mFiles.entrySet().iterator();
        	
        	mFileSize = 0;
        	while (entries.hasNext()) {
        		Map.Entry<String, String> entry = entries.next();
        		String key = entry.getKey();
        		String path = entry.getValue();
        		
        		File file = new File(path);
        		if(file.exists()) {
    				mFileSize += file.length();
    				// The name falls back to the first existing file met. HashMap iteration order
    				// is unspecified, so with several files and no preset name, which name is
    				// chosen cannot be predicted.
    				if(TextUtils.isEmpty(mFileName)) {
    					mFileName = file.getName();
    				}
        		}
        	}
        	
        	values.put("file_size", mFileSize);
        	// mFileName is still null when none was set and no listed file exists; toString then
        	// throws NullPointerException.
        	values.put("file_name", mFileName.toString());
        }else if (mTaskType == UploadConstants.TASK_HTTP) {
        	
        	// HTTP sends no path or size here. The file name must have been set, since a null name
        	// throws at toString.
        	assert (!TextUtils.isEmpty(mFileName));
        	
        	values.put("file_name", mFileName.toString());

        }else {
        	
        	// Covers FTP and any unrecognised type; unrecognised types still reach the switch
        	// below and throw there.
        	assert (!TextUtils.isEmpty(mFilePath));
        	values.put("file_path", mFilePath.toString());
        	
        	if(TextUtils.isEmpty(mFileName)) {
        		// Uses the last path segment: "/sdcard/a/b.txt" gives "b.txt".
        		mFileName = (new File(mFilePath.toString())).getName();
        	}
        	
        	values.put("file_name", mFileName.toString());
        	// A size set by setFileSize wins when it is positive; otherwise File.length() is used,
        	// which is 0 for a missing file.
        	if(mFileSize <= 0) {
                mFileSize = (new File(mFilePath.toString())).length();	
        	}
        	values.put("file_size", mFileSize);
        	
        }

        putIfInRange(values, "priority", mPriority, UploadConstants.PRIORITY_LOW, UploadConstants.PRIORITY_HIGH);

        putIfNonNull(values, "extras", ExtrasConverter.encode(mExtras));        
        
        putIfNonNull(values, "extrafiles", ExtrasConverter.encode(mFiles));
		
        values.put("task_type", mTaskType);
        switch (mTaskType) {
        
        case UploadConstants.TASK_FTP:

            assert(!TextUtils.isEmpty(mServerAddress));
            assert(!TextUtils.isEmpty(mRemoteFilePath));
            values.put("serverAddress", mServerAddress.toString());
            values.put("serverPort", mServerPort);
            // userName, password and the remote path have no null check, so an FTP task needs all
            // three set, or toString throws NullPointerException.
            values.put("userName", mUserName.toString());
            values.put("password", mPassword.toString());
            values.put("remoteFilePath", mRemoteFilePath.toString());
            if(!TextUtils.isEmpty(mRemoteFileName) && !TextUtils.isEmpty(mRemoteFileName.toString())) {
                values.put("remoteFileName", mRemoteFileName.toString());
            }
        	
            break;
            
        case UploadConstants.TASK_HTTP:
        	
        	assert(!TextUtils.isEmpty(mUrl));
        	values.put("url", mUrl.toString());
        	
        	break;
        	
        case UploadConstants.TASK_MULTI_CLOUD: 
        	
        	break;
        default:
        	// Reached for the default type -1 and for any other value outside the three TASK_
        	// codes.
        	throw new IllegalArgumentException("illegal task type canot request!!");
		}
	 	        
		putIfNonNull(values, "notificationclass", mNotiClass);
		putIfNonNull(values, "notificationextras", mNotiExtras);

        values.put("visibility", mNotificationVisibility);
        // Stored as the raw bit mask; with the default ~0 this is -1.
        values.put("allowed_network_types", mAllowedNetworkTypes);
        values.put("allow_roaming", mRoamingAllowed);
        values.put("allow_metered", mMeteredAllowed);
        
        values.put("overWrite", mOverWrite);
        
        return values;
    }

}
