/*
 * Checks Ini against one sample text: comments above a section or a key attach to it, braces let a
 * value span lines, and typed lookups return the caller's default when a section, key or usable
 * value is missing. A written copy is read back to check the round trip, and IniSection is tested
 * on its own for search, comment keeping and removal.
 */
package com.sun.portlet.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class IniTest {

    /**
     * In the sample, section one holds a value containing an equals sign and a braced two-line
     * value, and section two holds numeric, non-numeric, empty and yes values for the typed
     * lookups.
     */
    private static final String TEXT = "; top\n[one]\n# about a\n\na=b=c\nmulti={\nx\ny\n}\n"
            + "[two]\nn=12\nword=abc\nempty=\nyes=yes\n";

    private static Ini read(String text) throws IOException {
        Ini ini = new Ini();
        ini.readIni(new BufferedReader(new StringReader(text)));
        return ini;
    }

    @Test
    public void readsSectionsCommentsAndValues() throws IOException {
        Ini ini = read(TEXT);
        IniSection one = ini.getSection("one");
        assertEquals("; top\n", one.getComment());
        assertEquals("# about a\n\n", one.getAttributeComment("a"));
        // Only the first equals sign splits the key from the value.
        assertEquals("b=c", one.getAttribute("a"));
        // The braces are dropped and the inner lines are joined by a newline.
        assertEquals("x\ny", one.getAttribute("multi"));
        assertEquals("12", ini.getSectionAttribute("two", "n"));
        assertNull(ini.getSectionAttribute("three", "n"));
    }

    @Test
    public void lookupsFallBackToDefaults() throws IOException {
        Ini ini = read(TEXT);
        assertEquals("def", ini.getSectionAttributeStr("three", "n", "def"));
        // An empty value counts as absent, so the default is returned.
        assertEquals("def", ini.getSectionAttributeStr("two", "empty", "def"));
        assertEquals(12, ini.getSectionAttributeInt("two", "n", 5));
        // abc does not parse as a number, so the default 5 comes back instead of an error.
        assertEquals(5, ini.getSectionAttributeInt("two", "word", 5));
        assertEquals(5, ini.getSectionAttributeInt("three", "n", 5));
        assertTrue(ini.getSectionAttributeBool("two", "yes", false));
        assertTrue(ini.getSectionAttributeBool("two", "empty", true));
        assertFalse(ini.getSectionAttributeBool("three", "yes", false));
        // The section-level boolean overload is expected to give false for yes, unlike the
        // Ini-level lookup above.
        assertFalse(ini.getSection("two").getAttribute("yes", false));
    }

    @Test
    public void writtenIniReadsBack() throws IOException {
        Ini ini = read(TEXT);
        // Section three does not exist yet, and setting an attribute is expected to create it.
        ini.setSectionAttribute("three", "k", "v");
        StringWriter out = new StringWriter();
        ini.writeIni(out);
        Ini back = read(out.toString());
        assertEquals("v", back.getSectionAttribute("three", "k"));
        assertEquals("b=c", back.getSectionAttribute("one", "a"));
        assertEquals("x\ny", back.getSectionAttribute("one", "multi"));
        assertEquals("12", back.getSectionAttribute("two", "n"));
        // Sections are written with a blank line after each, read back as part of a comment.
        assertEquals("; top", back.getSection("one").getComment().trim());
        assertEquals("# about a\n\n", back.getSection("one").getAttributeComment("a"));
    }

    @Test
    public void sectionFindsRemovesAndKeepsComments() {
        IniSection section = new IniSection("s");
        section.setAttribute("a", "1", "; first\n");
        section.setAttribute("b", "1");
        section.setAttribute("c", 2);
        assertEquals(new HashSet(Arrays.asList("a", "b")), new HashSet(Arrays.asList(section.findKeys("1"))));
        assertEquals(0, section.findKeys("3").length);
        // Passing an empty comment keeps the comment already stored for the key.
        section.setAttribute("a", "3", "");
        assertEquals("; first\n", section.getAttributeComment("a"));
        section.removeAttributeComment("a");
        assertEquals("", section.getAttributeComment("a"));
        section.removeAttribute("a");
        assertNull(section.getAttribute("a"));
    }
}
