package com.dorralix.controller;

import static java.awt.event.KeyEvent.*;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * This class sends text to the currently focused application.
 */
public class TextInterface {
	
	/**
	 * A flag indicating whether the native library was unable 
	 * to be loaded.
	 */
	private static boolean useFallback = false;
	
	/**
	 * The Robot object used to send key presses to the operating system.
	 */
	private static Robot robot;

    /**
	 * Prevent class instantiation.
	 */
	private TextInterface() {
	}	
	
	/**
	 * A map of Character objects to int[].  The key is the character
	 * to map to a keyboard stroke.  The int[] contains the actual codes
	 * that must be pressed.  In the case of int[].length == 1, the key code
	 * is contained in int[0].  In the case of int[].length == 2, int[0] contains
	 * a bit field indicating the required meta keys that must be held down.  int[1]
	 * contains the code of the actual key to be hit.
	 */
	private static Map keyMap;
	
	// Attempt to load the native library.
	static {
		try {
			// Any load failure, including UnsatisfiedLinkError, which is an Error and not an
			// Exception, switches typeString to the Robot fallback for the life of the class.
			System.loadLibrary("data/sendstr");
		} catch (Exception | UnsatisfiedLinkError e) {
			useFallback = true;
		}
		try {
			// initKeyMap runs only after the Robot was created successfully; an AWTException skips
			// both.
			robot = new Robot();
			initKeyMap();
		} catch (AWTException e) {
		}
	}
	
	/**
     * Attempts to send a word to the currently focused text control.  If the
     * native library was loaded, the text is sent through the native method;
     * otherwise this function attempts to mimic key presses.
	 *
	 * @param text The text to send.
	 */
	public static void typeString(String text) {
		// useFallback is fixed when the class is loaded and never changes afterwards.
		if (useFallback) {
			typeStringFallback(text);
		} else {
			sendStringNative(text);
		}
	}	
	
	/**
	 * Presses a key using the java.awt.Robot class.
	 *
	 * @param keyCode The integer key code of the key to
	 *			be pressed.
	 */
	public static void keyPress(int keyCode) {
		try {
			// Robot throws IllegalArgumentException for an invalid key code; it is ignored, so
			// such a code is a silent no-op.
			robot.keyPress(keyCode);
		} catch (IllegalArgumentException e) {
		}
	}
	
	/**
	 * Releases a key that was earlier pressed.
	 *
	 * @param keyCode The integer key code of the key to
	 *			be released.
	 */
	public static void keyRelease(int keyCode) {
		try {
			robot.keyRelease(keyCode);
		} catch (IllegalArgumentException e) {
		}
	}
	
	/**
	 * Returns the integer key code that maps to a given character.  
	 * 
	 * @param key The character to map
	 * @return Returns 0 if the character did not map to a single key code.
	 *			   There is no such thing as a 'zero' key code, so this should
	 *             make a good error flag.
	 */
	public static int getKeyCode(char key) {	
		int[] keys = lookupKeyCodes(key);
		// Characters that need a modifier have two entries and also return 0; for example, 'a'
		// gives VK_A while 'A' gives 0.
		if (keys == null || keys.length > 1) return 0;
		return keys[0];
	}
	
	/**
	 * Attempts to send a word to the currently focused text control.  This method
	 * is called when the native library could not be loaded, and as such it attempts
	 * to mimic keyboard presses.
	 * 
	 * @param text The text to send.
	 */
	private static void typeStringFallback(String text) {
		int length = text.length();
		for (int cnt = 0; cnt < length; ++cnt) {
			// Lowercasing first means letters are always typed unshifted, so the 'A'..'Z' entries
			// are never reached here; symbols such as '?' are unchanged by toLowerCase.
			char thisKey = Character.toLowerCase(text.charAt(cnt));
			int[] keys = lookupKeyCodes(thisKey);
			if (keys == null) {
				// Characters without a key mapping are skipped.
				continue;
			}
			// One code means a plain key; two mean a modifier mask followed by the key.
			if (keys.length == 1) {
				try {
					robot.keyPress(keys[0]);
					robot.keyRelease(keys[0]);
				} catch (IllegalArgumentException e) {
				}
			} else if (keys.length == 2) {
				int meta = keys[0];
				// Only the first matching modifier is pressed, checked in the order shift, ctrl,
				// alt; the release below uses the same order, so the key pressed is the one
				// released.
				if ((meta & InputEvent.SHIFT_DOWN_MASK) == InputEvent.SHIFT_DOWN_MASK) {
					robot.keyPress(VK_SHIFT);
				} else if ((meta & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK) {
					robot.keyPress(VK_CONTROL);
				} else if ((meta & InputEvent.ALT_DOWN_MASK) == InputEvent.ALT_DOWN_MASK) {
					robot.keyPress(VK_ALT);
				}
				// The key press is guarded so that an invalid code still reaches the modifier
				// release below and leaves no modifier held down.
				try {
					robot.keyPress(keys[1]);
					robot.keyRelease(keys[1]);
				} catch (IllegalArgumentException e) {
				}
				if ((meta & InputEvent.SHIFT_DOWN_MASK) == InputEvent.SHIFT_DOWN_MASK) {
					robot.keyRelease(VK_SHIFT);
				} else if ((meta & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK) {
					robot.keyRelease(VK_CONTROL);
				} else if ((meta & InputEvent.ALT_DOWN_MASK) == InputEvent.ALT_DOWN_MASK) {
					robot.keyRelease(VK_ALT);
				}
			}
		}
	}
	
	private static int[] lookupKeyCodes(char key) {
		return (int[]) keyMap.get(new Character(key));
	}
	
	/**
	 * Initializes the table that maps characters to key codes.
	 */
	private static void initKeyMap() {
		buildKeyMap();
	}
	
	private static void buildKeyMap() {
		keyMap = new HashMap();
		// Each entry maps a character to one key code, or to a modifier mask plus a key code; for
		// example, '!' is Shift plus VK_1.
		keyMap.put(new Character(' '), new int[] {VK_SPACE});
		keyMap.put(new Character('a'), new int[] {VK_A});
		keyMap.put(new Character('b'), new int[] {VK_B});
		keyMap.put(new Character('c'), new int[] {VK_C});
		keyMap.put(new Character('d'), new int[] {VK_D});
		keyMap.put(new Character('e'), new int[] {VK_E});
		keyMap.put(new Character('f'), new int[] {VK_F});
		keyMap.put(new Character('g'), new int[] {VK_G});
		keyMap.put(new Character('h'), new int[] {VK_H});
		keyMap.put(new Character('i'), new int[] {VK_I});
		keyMap.put(new Character('j'), new int[] {VK_J});
		keyMap.put(new Character('k'), new int[] {VK_K});
		keyMap.put(new Character('l'), new int[] {VK_L});
		keyMap.put(new Character('m'), new int[] {VK_M});
		keyMap.put(new Character('n'), new int[] {VK_N});
		keyMap.put(new Character('o'), new int[] {VK_O});
		keyMap.put(new Character('p'), new int[] {VK_P});
		keyMap.put(new Character('q'), new int[] {VK_Q});
		keyMap.put(new Character('r'), new int[] {VK_R});
		keyMap.put(new Character('s'), new int[] {VK_S});
		keyMap.put(new Character('t'), new int[] {VK_T});
		keyMap.put(new Character('u'), new int[] {VK_U});
		keyMap.put(new Character('v'), new int[] {VK_V});
		keyMap.put(new Character('w'), new int[] {VK_W});
		keyMap.put(new Character('x'), new int[] {VK_X});
		keyMap.put(new Character('y'), new int[] {VK_Y});
		keyMap.put(new Character('z'), new int[] {VK_Z});
		keyMap.put(new Character('A'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_A});
		keyMap.put(new Character('B'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_B});
		keyMap.put(new Character('C'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_C});
		keyMap.put(new Character('D'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_D});
		keyMap.put(new Character('E'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_E});
		keyMap.put(new Character('F'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_F});
		keyMap.put(new Character('G'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_G});
		keyMap.put(new Character('H'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_H});
		keyMap.put(new Character('I'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_I});
		keyMap.put(new Character('J'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_J});
		keyMap.put(new Character('K'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_K});
		keyMap.put(new Character('L'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_L});
		keyMap.put(new Character('M'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_M});
		keyMap.put(new Character('N'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_N});
		keyMap.put(new Character('O'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_O});
		keyMap.put(new Character('P'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_P});
		keyMap.put(new Character('Q'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_Q});
		keyMap.put(new Character('R'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_R});
		keyMap.put(new Character('S'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_S});
		keyMap.put(new Character('T'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_T});
		keyMap.put(new Character('U'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_U});
		keyMap.put(new Character('V'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_V});
		keyMap.put(new Character('W'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_W});
		keyMap.put(new Character('X'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_X});
		keyMap.put(new Character('Y'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_Y});
		keyMap.put(new Character('Z'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_Z});
		keyMap.put(new Character(','), new int[] {VK_COMMA});
		keyMap.put(new Character('.'), new int[] {VK_PERIOD});
		keyMap.put(new Character('/'), new int[] {VK_SLASH});
		keyMap.put(new Character(';'), new int[] {VK_SEMICOLON});
		keyMap.put(new Character(';'), new int[] {VK_SEMICOLON});
		keyMap.put(new Character('\''), new int[] {VK_QUOTE});
		keyMap.put(new Character('\\'), new int[] {VK_BACK_SLASH});
		keyMap.put(new Character('['), new int[] {VK_OPEN_BRACKET});
		keyMap.put(new Character(']'), new int[] {VK_CLOSE_BRACKET});
		keyMap.put(new Character('`'), new int[] {VK_BACK_QUOTE});
		keyMap.put(new Character('1'), new int[] {VK_1});
		keyMap.put(new Character('2'), new int[] {VK_2});
		keyMap.put(new Character('3'), new int[] {VK_3});
		keyMap.put(new Character('4'), new int[] {VK_4});
		keyMap.put(new Character('5'), new int[] {VK_5});
		keyMap.put(new Character('6'), new int[] {VK_6});
		keyMap.put(new Character('7'), new int[] {VK_7});
		keyMap.put(new Character('8'), new int[] {VK_8});
		keyMap.put(new Character('9'), new int[] {VK_9});
		keyMap.put(new Character('0'), new int[] {VK_0});
		keyMap.put(new Character('-'), new int[] {VK_MINUS});
		keyMap.put(new Character('='), new int[] {VK_EQUALS});
		keyMap.put(new Character('<'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_COMMA});
		keyMap.put(new Character('>'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_PERIOD});
		keyMap.put(new Character('?'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_SLASH});
		keyMap.put(new Character(':'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_SEMICOLON});
		keyMap.put(new Character('"'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_QUOTE});
		keyMap.put(new Character('|'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_BACK_SLASH});
		keyMap.put(new Character('{'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_BRACELEFT});
		keyMap.put(new Character('}'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_BRACERIGHT});
		keyMap.put(new Character('~'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_BACK_QUOTE});
		keyMap.put(new Character('!'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_1});
		keyMap.put(new Character('@'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_2});
		keyMap.put(new Character('#'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_3});
		keyMap.put(new Character('$'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_4});
		keyMap.put(new Character('%'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_5});
		keyMap.put(new Character('^'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_6});
		keyMap.put(new Character('&'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_7});
		keyMap.put(new Character('*'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_8});
		keyMap.put(new Character('('), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_9});
		keyMap.put(new Character(')'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_0});
		keyMap.put(new Character('_'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_MINUS});
		keyMap.put(new Character('+'), new int[] {InputEvent.SHIFT_DOWN_MASK, VK_EQUALS});
	}
	
	/**
     * Sends a word to the currently focused text control through the native
     * library.
	 *
	 * @param sendString The text to send.
	 */
	private static native void sendStringNative(String sendString);
}
