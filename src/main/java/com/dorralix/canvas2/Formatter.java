/*
 * Chooses how a candidate list is emitted, from its page-size bit flags and the neighbours held in
 * a Snapshot, and returns a new list of one or two entries. format picks a handler from bits 0x2
 * to 0x20. The uppercase and capitalize handlers check whether the snapshot marks a sentence start
 * or end. They may change the entity's text in place and may put a one-space copy of the entity in
 * front of it.
 */
package com.dorralix.canvas2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Formatter {

    /**
     * Single-bit flags tested against getPageSize(); MASK_64 is left out of the dispatch mask in
     * format.
     */
    public static final int MASK_2 = 0x2;
    public static final int MASK_4 = 0x4;
    public static final int MASK_8 = 0x8;
    public static final int MASK_16 = 0x10;
    public static final int MASK_32 = 0x20;
    public static final int MASK_64 = 0x40;
   

    private Formatter() {
    }

    /**
     * Throws NullPointerException for a null entity or snapshot, before any flag is read. flag1
     * matters only when the snapshot is empty, and flag2 drops the leading space at a sentence
     * start.
     */
    public static List format(CandidateList entity, Snapshot snapshot,
            boolean flag1, boolean flag2) {
        if (entity == null) {
            throw new NullPointerException("Formatter.format: entity cannot be null");
        }
        if (snapshot == null) {
            throw new NullPointerException("Formatter.format: snapshot cannot be null");
        }
        // Only bits 0x2 to 0x20 count. Page size 0x42 dispatches like 0x2 to formatUppercase,
        // while 0x6 matches no case and returns null.
        switch (entity.getPageSize() & (MASK_2 | MASK_4 | MASK_8 | MASK_16 | MASK_32)) {
        case MASK_2:
            return formatUppercase(entity, snapshot, flag1, flag2);
        case MASK_4:
        	return formatCapitalize(entity, snapshot, flag1, flag2);
        case MASK_2 | MASK_8:
            return formatPlain(entity, snapshot);
        case MASK_2 | MASK_16:
            return formatMarked(entity, snapshot);
        case MASK_2 | MASK_32:
            return formatBlock(entity, snapshot);
       default:
            return null;       }
    }

    /**
     * True when the snapshot is empty and flag is false, when the previous entity has bit 0x20, or
     * when the previous has bit 0x8 and a next entity with bit 0x20 follows. A previous with bit
     * 0x8 and no next gives false.
     */
    private static boolean isSentenceStart(Snapshot snapshot, boolean flag) {
        if (snapshot.isEmpty()) {
            if (!flag) {
                return true;
            }
        } else {
            CandidateList earlier = snapshot.getPrevious();
            CandidateList later = snapshot.getNext();
            if (earlier != null) {
                if (hasMask32(earlier)) {
                    return true;
                }
                if (later != null && hasMask8(earlier)) {
                    if (hasMask32(later)) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Same shape as isSentenceStart but tests bit 0x10, and an empty snapshot is never an end.
     */
    private static boolean isSentenceEnd(Snapshot snapshot) {
        if (snapshot.isEmpty()) {
            return false;
        }
        CandidateList earlier = snapshot.getPrevious();
        CandidateList later = snapshot.getNext();
        if (earlier != null) {
            if (hasMask16(earlier)) {
                return true;
            }
            if (hasMask8(earlier)) {
                if (later != null) {
                    if (hasMask16(later)) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }
   
    /**
     * Both this helper and firstHasMask4 read only the previous slot and answer false when it is
     * null.
     */
    private static boolean firstHasMask8(Snapshot snapshot) {
        CandidateList first = snapshot.getPrevious();
        if (first == null) {
            return false;
        }
       return hasMask8(first);
    }
    
    private static boolean firstHasMask4(Snapshot snapshot) {
        CandidateList first = snapshot.getPrevious();
        if (first == null) {
            return false;
        }
        if ((first.getPageSize() & MASK_4) == MASK_4) {
			return true;
		}
       return false;
    }

  
   
    /**
     * Builds a copy of the entity carrying a single space through copyWithText; the handlers place
     * it ahead of the entity in a pair.
     */
    private static CandidateList appendSpace(CandidateList entity) {
        return entity.copyWithText(" ", 10);
    }
    
    /**
     * True when no character is lowercase, so "ABC1" and the empty string pass while "Abc" fails.
     */
    private static boolean isUpperCase(String text) {
        int len = text.length();
        for (int i = 0; i < len; i++) {
            if (Character.isLowerCase(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasMask8(CandidateList entity) {
        if ((entity.getPageSize() & MASK_8) == MASK_8) {
            return true;
        }
        return false;
    }

    private static boolean hasMask32(CandidateList entity) {
        if ((entity.getPageSize() & MASK_32) == MASK_32) {
            return true;
        }
        return false;
    }

    private static boolean hasMask16(CandidateList entity) {
        if ((entity.getPageSize() & MASK_16) == MASK_16) {
            return true;
        }
        return false;
    }

    /**
     * At a start it uppercases the selected text in place and returns [space, entity], or only
     * [entity] when the previous has bit 0x8 or flag2 is set. At an end it returns [space, entity]
     * unless the previous has bit 0x8. Otherwise it adds the space only when the previous has bit
     * 0x4.
     */
    private static List formatUppercase(CandidateList entity, Snapshot snapshot,
            boolean flag1, boolean flag2) {
        boolean start = isSentenceStart(snapshot, flag1);
        boolean end = isSentenceEnd(snapshot);
        boolean isMask8 = firstHasMask8(snapshot);

        if (start) {
            if (!isMask8 && !flag2) {
                CandidateList space = appendSpace(entity);
                entity.setSelectedText(entity.getSelected().getText().toUpperCase());
               
                return pairList(space, entity);
            } else {
                entity.setSelectedText(entity.getSelected().getText().toUpperCase());
                return singletonList(entity);
            }
        } else if(end ) {
            if(!isMask8) {
                return pairList(appendSpace(entity), entity);
            } else {
                return singletonList(entity);
            }
        } else if(firstHasMask4(snapshot)){
            return pairList(appendSpace(entity), entity);
        } else {
            return singletonList(entity);
        } 
    }
    
    /**
     * Takes the same branches as formatUppercase, but at a start it capitalizes the first letter
     * of every candidate's text. Outside a start or end it adds the space whenever the previous
     * lacks bit 0x8.
     */
    private static List formatCapitalize(CandidateList entity, Snapshot snapshot,
            boolean flag1, boolean flag2) {
        boolean start = isSentenceStart(snapshot, flag1);
        boolean end = isSentenceEnd(snapshot);
        boolean isMask8 = firstHasMask8(snapshot);
     
     	if (start) {
     		if (!isMask8 && !flag2) {
     
			    for (Iterator ii = entity.getCandidates().iterator(); ii.hasNext();) {
			        Choice c = (Choice) ii.next();
			        String text = c.getText();
			
			        // Text with no lowercase letter is left alone, which also keeps charAt(0) off
			        // an empty string; "hello" becomes "Hello" and "NASA" stays.
			        if (!isUpperCase(text)) {
			            c.setText(Character.toUpperCase(text.charAt(0)) + text.substring(1));
			        }
	    		}
	    		return pairList(appendSpace(entity), entity);
     		} else {
				for (Iterator ii = entity.getCandidates().iterator(); ii.hasNext();) {
				    Choice c = (Choice) ii.next();
				    String text = c.getText();
		
				    if (!isUpperCase(text)) {
				        c.setText(Character.toUpperCase(text.charAt(0)) + text.substring(1));
				    }
			    }
                return singletonList(entity);
			}
        } else if(end ) {
            if(!isMask8) {
                return pairList(appendSpace(entity), entity);
            } else {
                 return singletonList(entity);
            }
        } else if (!isMask8) {
            return pairList(appendSpace(entity), entity);  
		} else {
		return singletonList(entity);
		}
    }

    /**
     * Both list builders return a fresh mutable ArrayList holding the given entities in order.
     */
    private static List singletonList(CandidateList entity) {
        ArrayList list = new ArrayList();
        list.add(entity);
        return list;
    }

    private static List pairList(CandidateList entity1, CandidateList entity2) {
        ArrayList list = new ArrayList();
        list.add(entity1);
        list.add(entity2);
        return list;
    }

    private static List formatPlain(CandidateList entity, Snapshot snapshot)  {
        // Returns the entity unchanged
        return singletonList(entity);
    }

    private static List formatMarked(CandidateList entity, Snapshot snapshot) {
        // Returns the entity unchanged
    	return singletonList(entity);
    }

    private static List formatBlock(CandidateList entity, Snapshot snapshot) {
        // Returns the entity unchanged
    	return singletonList(entity);
    }

  
}
