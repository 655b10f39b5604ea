package com.melriro.telematics.utils;

import android.text.Editable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {
    /**
     * Returns "" for null input or if UTF-8 is unsupported, and malformed input as given. Otherwise the string is URL-decoded,
     * e.g. "a%20b+c" becomes "a b c".
     */
    public static String decodeString(String str){
        String decoded = "";
        if(str!=null){
            try {
                decoded = URLDecoder.decode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                decoded = "";
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                decoded = str;
                e.printStackTrace();
            }
        }
        return decoded;
    }

    //Test if Bio field with valid characters.
    public static boolean editableContainsOnlyBioCharacters(Editable editable)
    {
        // Null or empty input counts as valid. Letters, digits and space characters pass. Any
        // other character must be an apostrophe, a left or right single quote, a period, a
        // question mark, an exclamation mark or a hyphen.
        if(editable != null && editable.length()>0) {
            for(int i=0;i<editable.length();i++){
                if(!Character.isLetterOrDigit(editable.charAt(i)) && !Character.isSpaceChar(editable.charAt(i))){
                    //check extra chars
                    Pattern p = Pattern.compile( "['\u2018.?!’-]" );
                    Matcher m = p.matcher( String.valueOf(editable.charAt(i)) );
                    if(!m.find()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    //Test if NickName field with valid characters.
    public static boolean editableContainsOnlyNicknameCharacters(Editable editable)
    {
        //we allow same characters as bio except . ? ! chars
        if(editable != null && editable.length()>0) {
            // Same rule as bio, except period, question mark and exclamation mark are rejected.
            for(int i=0;i<editable.length();i++){
                if(!Character.isLetterOrDigit(editable.charAt(i)) && !Character.isSpaceChar(editable.charAt(i))){
                    //check extra chars
                    Pattern p = Pattern.compile( "['\u2018’-]" );
                    Matcher m = p.matcher( String.valueOf(editable.charAt(i)) );
                    if(!m.find()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns "" for null or blank input, otherwise at most the last n characters, e.g.
     * ("ABC1234", 4) gives "1234" and ("12", 4) gives "12".
     */
    public static String getLastNCharsOfString(String str,int n){
        if(!(str!=null && str.trim().length()!=0)){
            return "";
        }else if(str.length()>n){
            return str.substring(str.length()-n);
        }else{
            return str;
        }
    }
}
