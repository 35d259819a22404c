/*
 * Keeps a generated 16-character cipher string and a server-supplied RSA key in the "xtc_data"
 * SharedPreferences. The two constants are only preference keys, and "00" is the default that
 * marks a missing entry. getRsaOnServer clears both entries and then requests "rsa" through
 * NetController; saveRsaKey stores the returned key and calls initCipher, which makes a new cipher
 * string because the old one was cleared.
 */
package com.lannolor.net.parse;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;

import java.security.SecureRandom;
import java.util.Random;

public class SecurePad {
    private Context context;
    private static final String aes = "abcdef";
    private static final String rsa = "hijklmn";
    
    public SecurePad(Context context) {
        this.context = context;
    }
    
    /**
     * The local aes shadows the field, so this.aes is needed for the preference key; an existing
     * value is returned unchanged.
     */
    public String initCipher() {
        SharedPreferences sp = context.getSharedPreferences("xtc_data", 0);
        String aes = sp.getString(this.aes, "00");
        if (aes.equals("00")) {
            String generate_string = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
            Random random = new SecureRandom();
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < 16; i++) {
                // nextInt(62) yields 0 to 61, one index for each of the 26 + 26 + 10 characters in
                // the alphabet.
                int num = random.nextInt(62);
                buf.append(generate_string.charAt(num));
            }
            
            aes = buf.toString();
            // commit writes synchronously, so a getCipher call right after this reads the new
            // value.
            sp.edit().putString(this.aes, buf.toString()).commit();
        }
        return aes;
    }
    
    public String getCipher() {
        SharedPreferences sp = context.getSharedPreferences("xtc_data", 0);
        
        String key = sp.getString(aes, "00");
        if (key.equals("00")) {
            return initCipher();
        } else {
            return sp.getString(aes, "00");
        }
        
    }
    
    
    public void getRsaOnServer(BaseCallBack baseCB){
        
        // Both entries are removed before the request, so until saveRsaKey runs getRsa returns
        // "00" and getCipher creates a fresh string.
        clearKey();
        
        String url = "rsa";
        
        NetController net = new NetController(context);
        net.doGetRequest(baseCB, url, 3000, 3000);
     
    }
    
    public void saveRsaKey(String key){
        SharedPreferences sp = context.getSharedPreferences("xtc_data", 0);
        sp.edit().putString(rsa, key).commit();
        // Since initCipher keeps an existing value, a new cipher string appears here only if the
        // old one had been cleared.
        initCipher();
        Log.v("Secure", "rsa :" + key);
        
    }
    
   public  String getRsa() {
        SharedPreferences sp = context.getSharedPreferences("xtc_data", 0);

        String key = sp.getString(rsa, "00");
        // A stored value of "00" cannot be told apart from a missing key.
        if (key.equals("00")) {
            return "00";
        } else {
            return sp.getString(rsa, "00");
        }
    }
    
   public void clearKey() {
       SharedPreferences sp = context.getSharedPreferences("xtc_data", 0);
       sp.edit().remove(aes).remove(rsa).commit();
       
   }
    
}
