/*
 * Mutable static path pieces for the file-based preferences. FilePreference's static initializer
 * prefixes file_path and file_path_watch with the storage root once, setPathAndName can replace
 * file_path_watch and the file name, and the subfolder names are appended to file_path_watch.
 */
package com.gardebex.filepreference;

public class FileConstants {
    public static String file_path = "/xtcdata";
    public static String file_path_watch = "/xtcdata/telwatch";
    public static String preference_data_filename = "constants.txt";
    public static String weichat_file = "/weichat";
    public static String weichat_voice_file = "/weichat/voice";
    public static String weichat_emoji_file = "/weichat/emoji";
    public static String head_file = "/head";
    public static String contact_head_file = "/head/contact_head";
    public static String qiniu_download = "/qiniu_download";
    public static String error_data = "/error_data";
    public static String integral_task_picture = "/integral_task_picture";
    public static String integral_task_picture_pre = "android_taskPicture_";
    public static String start_page = "/start_page";
}
