/*
 * Holds two app-wide constants, a string key and an integer code, that other classes refer to by
 * name.
 */
package mivotro.shareapp.cloud.constant;

public class Constant {


    public static final String KEY_RESULFT = "keycode";
    public static final int FINISHCODE = 12113;


}
