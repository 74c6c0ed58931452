/*
 * Wraps one private SharedPreferences file and reopens it by name on every call. Writes use
 * commit, which stores the change synchronously before returning. Missing keys read as false, ""
 * or 0.
 */
package base.library.droidTool.dtlib;

import android.content.Context;
import android.content.SharedPreferences;

import base.library.droidTool.DroidTool;

public class Pref {
    DroidTool dt;
    /**
     * pref and editor are reassigned on every call and hold only the most recently used instance.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public Pref(DroidTool dt){ this.dt = dt;}

    public void set( String key, boolean value){
        editor = dt.c.getSharedPreferences("ScibdPrefECWLMS", PRIVATE_MODE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void set( String key, String value){
        editor = dt.c.getSharedPreferences("ScibdPrefECWLMS", PRIVATE_MODE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void set( String key, int value){
        editor = dt.c.getSharedPreferences("ScibdPrefECWLMS", PRIVATE_MODE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key){
        pref = dt.c.getSharedPreferences("ScibdPrefECWLMS",PRIVATE_MODE);
        // Reading a key that was stored with a different type throws ClassCastException, which is
        // standard SharedPreferences behaviour.
        return pref.getBoolean(key,false);
    }

    public String getString(String key){
        pref = dt.c.getSharedPreferences("ScibdPrefECWLMS",PRIVATE_MODE);
        return pref.getString(key,"");
    }

    public int getInt(String key){
        pref = dt.c.getSharedPreferences("ScibdPrefECWLMS",PRIVATE_MODE);
        return pref.getInt(key,0);
    }

    /**
     * Removes every key in the file, including "FcmToken" and "TokenInServer" used by Messaging,
     * so the token must be fetched and registered again.
     */
    public void clear(){
        editor = dt.c.getSharedPreferences("ScibdPrefECWLMS", PRIVATE_MODE).edit();
        editor.clear();
        editor.commit();
    }
}
