/*
 * Parses INI text into titled sections and renders it back. The sections are kept in a map keyed
 * by title. readIni walks the input line by line. A bracketed line opens a section. Lines starting
 * with ';' or '#', and blank lines, build up a pending comment, which attaches to the next section
 * or key. Each key=value line is stored in the current section, and a value that opens with '{'
 * spans several lines. The typed getters find the section first and then apply a default.
 * BasePortlet fills an Ini with readIni and then calls getSection with the action name.
 */
package com.sun.portlet.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class Ini {
    private String iniName;
    /**
     * The map is keyed by section title, so a later section with the same title replaces an
     * earlier one. Output order follows the HashMap, not the input.
     */
    private Map sections;
    
    public Ini() {
        iniName = "";
        sections = new HashMap();
    }
    
    /**
     * The name is only stored and returned; readIni takes its text from the reader it is given,
     * not from this name.
     */
    public Ini(String name) {
        iniName = name;
        sections = new HashMap();
    }
    
    /**
     * Returns null when no section has that title, including when title is null and no such
     * section was added.
     */
    public com.sun.portlet.core.IniSection getSection(String title) {
        return (com.sun.portlet.core.IniSection) sections.get(title);
    }
    
    /**
     * A section whose title is already present replaces the stored one.
     */
    public void addSection(com.sun.portlet.core.IniSection iniSub) {
        sections.put(iniSub.getTitle(), iniSub);
    }
    
    public String getName() {
        return iniName;
    }
    
    public void setName(String name) {
        iniName = name;
    }
    
    /**
     * This is a wrapper to extract section as well as the value in one call.
     * Get a section from the ini file and create if it doesn't exist
     */
    public void setSectionAttribute(String section, String key, String value) {
        // The section is created on demand, so this setter never fails for an unknown section.
        com.sun.portlet.core.IniSection sub = getSection(section);
        if (sub == null) {
            sub = new com.sun.portlet.core.IniSection(section);
            addSection(sub);
        }
        sub.setAttribute(key, value);
    }
    
    /**
     * Wrapper to get a particular attribute from the section.
     */
    public String getSectionAttribute(String section, String key) {
        com.sun.portlet.core.IniSection sub = getSection(section);
        if (sub == null) {
            return null;
        }
        else {
            return sub.getAttribute(key);
        }
    }
    
    /**
     * Get section attribute bool
     */
    public boolean getSectionAttributeBool(String section, String key,
            boolean def) {
        com.sun.portlet.core.IniSection sub = getSection(section);
        if (sub == null) {
            return def;
        }
        else {
            // "yes" or "true", in any case, gives true. A missing or empty key falls back to "" +
            // def, so def true gives "true" and returns true. Any other text, such as "1", gives
            // false.
            if (sub.getAttribute(key, "" + def).equalsIgnoreCase("yes")
            || sub.getAttribute(key, "" + def).equalsIgnoreCase("true")
            ) {
                return true;
            }
            else {
                return false;
            }
        }
    }
    
    /**
     * Get section attribute string
     */
    public String getSectionAttributeStr(String section, String key,
            String def) {
        com.sun.portlet.core.IniSection sub = getSection(section);
        if (sub == null) {
            return def;
        }
        else {
            return sub.getAttribute(key, def);
        }
    }
    
    /**
     * Get section attribute int
     */
    public int getSectionAttributeInt(String section, String key, int def) {
        com.sun.portlet.core.IniSection sub = getSection(section);
        if (sub == null) {
            return def;
        }
        else {
            try {
                // A missing or empty key parses "" + def and returns def. Text such as "abc"
                // throws NumberFormatException and also gives def.
                return Integer.parseInt(sub.getAttribute(key, "" + def));
            }
            catch (NumberFormatException e) {
                return def;
            }
        }
    }
    
    /**
     * Dump the contents of the ini
     */
    public String toString() {
        String toReturn = "";
        Object values[] = sections.keySet().toArray();
        
        for (int i = 0; i < values.length; i++) {
            // Each section's text already ends in a newline, so this adds a blank line between
            // sections.
            toReturn += getSection((String) values[i]).toString() + "\n";
        }
        return toReturn;
    }
    
    /**
     * Write the ini to the writer specified
     */
    public void writeIni(Writer w) throws IOException {
        w.write(toString());
        // The writer is closed here, so the caller cannot write to it afterwards.
        w.close();
    }
    
    /**
     * Read the ini from a BufferedReader
     */
    public void readIni(BufferedReader br) throws IOException {
        String line = br.readLine();
        
        com.sun.portlet.core.IniSection csub = null;
        String currentComment = "";
        
        while (line != null) {
            if (line.length() > 0) {
                
                // The title is the text between the first character and the last ']'. For example,
                // "[login]" gives "login", and any text after that ']' is dropped.
                if (line.charAt(0) == '[') {
                    csub = new com.sun.portlet.core.IniSection(line.substring(1, line.lastIndexOf("]")));
                    // The pending comment lines belong to this section, then reset so the next key
                    // starts with none.
                    csub.setComment(currentComment);
                    addSection(csub);
                    currentComment = "";
                }
                else if (line.charAt(0) == ';' || line.charAt(0) == '#') {
                    // The line is kept with its marker and a newline, so toString writes it back
                    // unchanged.
                    currentComment += line + "\n";
                }
                else {
                    
                    // The line is split at the first '=', so "url=a=b" gives key "url" and value
                    // "a=b". Neither part is trimmed, so "Class = x" is stored under the key
                    // "Class ".
                    String pKey = line.substring(0, line.indexOf("="));
                    String pValue = line.substring(line.indexOf("=") + 1);
                    
                    if (pValue.length() > 0) {
                        // A value whose first character is '{' starts a block, and the rest of
                        // that line is ignored. The following lines are joined with "\n" until a
                        // line starting with '}'. For example, "Text={", "a", "b", "}" gives
                        // "a\nb", the reverse of IniSection.formatAttribute.
                        if (pValue.charAt(0) == '{' ) {
                            line = br.readLine();
                            
                            pValue = "";
                            boolean end = false;
                            
                            if (line.length() != 0) {
                                end = (line.charAt(0) == '}');
                            }
                            
                            while (!end) {
                                if (!pValue.equals("")) {
                                    pValue += "\n";
                                }
                                pValue += line;
                                line = br.readLine();
                                if (line.length() != 0) {
                                    end = (line.charAt(0) == '}');
                                }
                            }
                        }
                    }
                    
                    // setAttribute stores the pending comment only when it is non-empty, so a key
                    // with no comment keeps any comment it already had.
                    csub.setAttribute(pKey, pValue , currentComment);
                    currentComment = "";
                }
            }
            else {
                // A blank line becomes a newline in the pending comment, so spacing before the
                // next key or section is kept.
                currentComment += "\n";
            }
            
            // After a brace block, this read moves past the closing '}' line.
            line = br.readLine();
        }
    }
    
}
