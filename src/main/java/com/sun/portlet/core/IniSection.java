/*
 * Holds one titled group of key/value strings, plus a comment for the section and one per key.
 * Lookups with a default treat a missing or empty value as absent, and the int and boolean forms
 * parse that string. toString writes the section comment, the bracketed title, then each key's
 * comment and key=value line. Values with several lines are wrapped in braces so Ini.readIni reads
 * them back as one value.
 */
package com.sun.portlet.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class IniSection {
    /**
     * attributes and comments use the same keys but are separate maps; removeAttribute leaves the
     * key's comment in place.
     */
    private Map attributes;
    private String title;
    private Map comments;
    private String comment;
    
    public IniSection(String title) {
        this.title = title;
        attributes = new HashMap();
        comments = new HashMap();
        comment = "";
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getAttribute(String key) {
        return (String) attributes.get(key);
    }
    
    public String getAttributeComment(String key) {
        String attribComment = (String) comments.get(key);
        if (attribComment == null) {
            return "";
        }
        else {
            return attribComment;
        }
    }
    
    public void removeAttribute(String key) {
        attributes.remove(key);
    }
    
    public void removeAttributeComment(String key) {
        comments.remove(key);
    }
    
    /**
     * Scans every key and keeps those whose value equals the given one exactly. The order follows
     * the HashMap, and the array is empty when nothing matches.
     */
    public String[] findKeys(String value) {
        List foundKeys = new LinkedList();
        String currentKey;
        Iterator keys = attributes.keySet().iterator();
        
        while (keys.hasNext()) {
            currentKey = (String)keys.next();
            if (getAttribute(currentKey).equals(value)) {
                foundKeys.add(currentKey);
            }
        }
        
        return  (String[])foundKeys.toArray(new String[0]);
    }
    
    /**
     * Both null and "" return the default, so a line "Class=" in actions.ini keeps BasePortlet's
     * default bean class.
     */
    public String getAttribute(String key, String defaultValue) {
        if (attributes.get(key)==null) {
            return defaultValue;
        }
        
        if (((String)attributes.get(key)).equals("")) {
            return defaultValue;
        }
        
        return (String) attributes.get(key);
    }
    
    public int getAttribute(String key, int defaultValue) {
        try {
            return Integer.parseInt(getAttribute(key, "" + defaultValue));
        }
        catch (NumberFormatException nfe) {
            return defaultValue;
        }
    }
    
    public boolean getAttribute(String key, boolean defaultValue) {
        // Only "true", in any case, gives true. Unlike Ini.getSectionAttributeBool, "yes" gives
        // false here.
        return getAttribute(key, "" + defaultValue).equalsIgnoreCase("true");
    }
    
    public void setAttribute(String key, String value) {
        setAttribute(key, value, "");
    }
    
    /**
     * The comment is replaced only when the new one is non-empty, so the two-argument form keeps
     * an existing comment.
     */
    public void setAttribute(String key, String value, String attribComment) {
        attributes.remove(key);
        attributes.put(key, value);
        if (!attribComment.equals("")) {
            comments.remove(key);
            comments.put(key, attribComment);
        }
    }
    
    public void setAttribute(String key, int value) {
        setAttribute(key, "" + value);
    }
    
    public String toString() {
        String toReturn = "";
        String keys[] = (String[]) attributes.keySet().toArray(new String[0]);
        
        toReturn += comment;
        
        toReturn += "[" + title + "]";
        toReturn += "\n";
        
        for (int i = 0; i < keys.length; i++) {
            String attrib = getAttribute(keys[i]);
            // Keys stored with a null value are left out of the output.
            if (attrib != null) {
                toReturn += getAttributeComment(keys[i]);
                toReturn += keys[i] + "=" + formatAttribute(attrib);
                toReturn += "\n";
            }
        }
        
        return toReturn;
    }
    
    private String formatAttribute(String attrib) {
        String toReturn = attrib;
        // Any newline triggers the braces, so "a\nb" is written as "{\na\nb\n}".
        if ((toReturn.lastIndexOf("\n")) != -1) {
            toReturn = "{\n" + toReturn + "\n}";
        }
        return toReturn;
    }
    
    public void setComment(String comment) {
        this.comment = comment;
    }
    
    public String getComment() {
        return comment;
    }
}
