/*
 * Reads line-based help data into named sections of named items, each item a map of key to value,
 * and turns attributed help strings into typed text runs. load handles one trimmed line at a time:
 * '#' lines are skipped, "[name]" starts a section, "<name>" starts an item in the current
 * section, and other non-empty "key=value" lines go into the current item. Values under the key
 * "string" are checked with parse while loading, and HelpView calls parse again to build page
 * text. Results are fetched through getSection after construction.
 */
package com.dorralix.controller.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HelpParser {
	private static final boolean verbose = false;
	
    /**
     * Maps section name to SectionMap; a repeated section name replaces the earlier section.
     */
    private Map sections = new HashMap();
    
   private static String imgOpenTag = "[img]";
   private static String imgCloseTag = "[/img]";
   private static String linkOpenTag = "[link]";
   private static String linkCloseTag = "[/link]";
   private static String boldOpenTag = "[b]";
   private static String boldCloseTag = "[/b]";
   private static String emOpenTag = "[em]";
   private static String emCloseTag = "[/em]";
   private static String titleOpenTag = "[t]";
   private static String titleCloseTag = "[/t]";
   private static String breakTag = "[br]";
   private static String tabTag = "[tab]";
    
    public HelpParser(InputStream in) throws LineParseException, IOException {
        load(in);
    }
    
    private void load(InputStream in) throws LineParseException, IOException {
      try {
      InputStreamReader reader = new InputStreamReader(in);
    	
      BufferedReader help = new BufferedReader(reader);
        String line;
        SectionMap section = null;
        String sectionName = null;
        PropertyMap item = null;
        String itemName = null;
        int lineNum = 0;
        
		  while ((line = help.readLine()) != null) {
	        line = line.trim();
            ++lineNum;
	        
	        // Comments are tested first, and any line in square brackets counts as a section even
	        // if it looks like a formatting tag.
	        if (isComment(line)) {
	        	// skip comments
	        	continue;
	        } else if (isSectionLine(line)) {
                sectionName = stripBrackets(line);
                section = new SectionMap();
                
                sections.put(sectionName, section);
                
	        } else if (isItemLine(line)) {
                if (section == null) {
                	throw new LineParseException("Fatal error: Item line appears before any section: " + line, lineNum);
                }
                itemName = stripBrackets(line);
                item = new PropertyMap();
                
                section.put(itemName, item);
       
            } else if (line.length() > 0) {
                // Splitting on every '=' means a value that contains '=' or is empty gives a token
                // count other than two and is rejected. For example, "a=b=c" gives three tokens
                // and "a=" gives one.
                String[] tokens = line.split("=");

                // A key=value line before any item line, or one that does not split into two
                // tokens, aborts loading with a LineParseException.
                if (tokens.length == 2 && item != null) {
                	String key = tokens[0];
                	String value = tokens[1];
                	
                	if (key.equalsIgnoreCase("string")) {
                		try {
                			parse(value);
                		} catch (Exception e) {
                			throw new LineParseException("Invalid attributed string formatting: " + line,
                					lineNum);
                		}
                	}
                    
                    item.put(key, value);
                    
                } else {
                	throw new LineParseException("Fatal error: Cannot split line into tokens: " + line, lineNum);
                }
            }
		  }
      } catch (Throwable thrown) {
         // Rethrows whatever was thrown unchanged, so LineParseException and IOException reach the
         // caller as themselves and unchecked errors pass through.
         throw sneakyThrow(thrown);
      }
    }
    
    /*
     * Parses the given string and returns a list of text runs.
     * Run types: 1 regular, 2 link, 3 bold, 4 italic, 5 title, 7 image.
     */
   static TextRun[] parse(String str) {
   	List list = new LinkedList();
   	
   	StringBuffer chunk = null;
   	StringBuffer result = new StringBuffer();
   	
   	// State 0 collects plain text into result. Any other value means a '[' was seen, and
   	// characters go into chunk until the next ']'.
   	int state = 0;
   	
		int size = str.length();
		
		for (int i = 0; i < size; ++i) {
			char c = str.charAt(i);
			
			if (state != 0) {
				chunk.append(c);
				
				// A completed chunk that is not a known tag is dropped along with its brackets,
				// and a chunk still open at the end of the string is lost too.
				if (c == ']') {
					String tag = chunk.toString();
					
					// An opening tag flushes the pending text as a regular run, and a closing tag
					// flushes it with that tag's type. For "a [b]x[/b]" this gives ("a ",1) then
					// ("x",3). A string starting with a tag first adds an empty regular run.
					if (tag.equals(imgOpenTag)) {
						list.add(new TextRun(result.toString(), 1));
						result = new StringBuffer();
               } else if (tag.equals(imgCloseTag)) {
            	   list.add(new TextRun(result.toString(), 7));
            	   result = new StringBuffer();
               }

		         if (tag.equals(linkOpenTag)) {
		        	 list.add(new TextRun(result.toString(), 1));
		        	 result = new StringBuffer();
		         } else if (tag.equals(linkCloseTag)) {
		        	 list.add(new TextRun(result.toString(), 2));
		        	 result = new StringBuffer();
		         } else if (tag.equals(boldOpenTag)) {
		        	 list.add(new TextRun(result.toString(), 1));
		        	 result = new StringBuffer();
		         } else if (tag.equals(boldCloseTag)) {
		        	 list.add(new TextRun(result.toString(), 3));
		        	 result = new StringBuffer();
		         } else if (tag.equals(emOpenTag)) {
		        	 list.add(new TextRun(result.toString(), 1));
		        	 result = new StringBuffer();
		         } else if (tag.equals(emCloseTag)) {
		        	 list.add(new TextRun(result.toString(), 4));
		        	 result = new StringBuffer();
		         } else if (tag.equals(titleOpenTag)) {
		        	 list.add(new TextRun(result.toString(), 1));
		        	 result = new StringBuffer();
		         } else if (tag.equals(titleCloseTag)) {
		        	 list.add(new TextRun(result.toString(), 5));
		        	 result = new StringBuffer();
		         } else if (tag.equals(breakTag)) {
		        	 list.add(new TextRun(result.toString(), 1));
		        	 list.add(new TextRun("\n", 1));
		        	 result = new StringBuffer();
		         } else if (tag.equals(tabTag)) {
		        	 list.add(new TextRun(result.toString(), 1));
		        	 list.add(new TextRun("\t", 1));
		        	 result = new StringBuffer();
		         }
					
					state = 0;
					chunk = null;
				}
			} else {
				if (c == '[') {
					// beginning of a new chunk:
					state = 1;
					chunk = new StringBuffer();
					chunk.append(c);
				} else {
					result.append(c);
				}
			}
		}
		
		// Trailing plain text becomes a final regular run; nothing is added when the string ends
		// on a tag.
		if (result.length() > 0) {
			list.add(new TextRun(result.toString(), 1));
		}
   	
   	return (TextRun[])list.toArray(new TextRun[0]);
   }

   private boolean isComment(String l) {
      return l.startsWith("#");
   }
    
   private String stripBrackets(String l) {
      return l.substring(1, l.length() - 1);
   }
    
    private boolean isSectionLine(String l) {
    	if (l.startsWith("[") && l.endsWith("]"))
    		return true;
    	
    	return false;
    }
    
    private boolean isItemLine(String l) {
    	if (l.startsWith("<") && l.endsWith(">"))
    		return true;
    	
    	return false;
    }
    
    SectionMap getSection(String name) {
        return (SectionMap)sections.get(name);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable is thrown as is. T is
        // inferred as RuntimeException at the call site.
        throw (T) thrown;
    }
}
