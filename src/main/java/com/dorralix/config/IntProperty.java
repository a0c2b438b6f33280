package com.dorralix.config;

import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * An integer configuration property.
 */
public class IntProperty extends Property implements RangeProperty {
     private int minValue;
     private int maxValue;
     
     /**
      * Default constructor
      */
     
     public IntProperty(){
     }
     
     /**
      * User constructor
      * @param section the section
      * @param name the name
      * @param value the string value
      * @param accessMask the access level
      * @param minValue the minimum value
      * @param maxValue the maximum value
      */
     
     public IntProperty(String section, 
    		 String name, 
    		 String value, 
    		 int accessMask,
             int minValue,
             int maxValue) {
       this(section, name, value, accessMask, minValue, maxValue, false);
       
     }
     /**
      * User constructor
      * @param section the section
      * @param name the name
      * @param value the string value
      * @param accessMask the access level
      * @param minValue the minimum value
      * @param maxValue the maximum value
      * @param isRangeProperty true if is a range property
      */
          
     public IntProperty(String section, 
    		         String name, 
    		         String value, 
    		         int accessMask,
                     int minValue,
                     int maxValue, 
                     boolean isRangeProperty) {
    	 
    	 // Without the range flag the property uses UI_TEXT.
    	 super(section, name, value, isRangeProperty ? 
                       Property.UI_RANGE : Property.UI_TEXT, accessMask);
    	 
          this.minValue = minValue;
          this.maxValue = maxValue;
      }
     /**
      * Provides the comparable object
      * @param x the value
      * @return the comparable Integer
      */
     
     public Comparable getComparable(int x){
    	 
    	 // The value is wrapped without any range check.
    	 return new Integer(x);
     }
     
     /**
      * Provides the Number object
      * @param x the value
      * @return the Number Integer
      */
     
       public Number getNumber(int x){
    	   return new Integer(x);
       }
       
       /**
        * Provides the value from a given string
        * @param str the string representing a number
        * @return the int representation of the number
        */
       
       public int getValue(String str){
    	   //converts a string to an integer
    	   return Integer.parseInt(str);
       }
       
       /** 
        * Provides the range minimum value
        * @return the range minimum
        */
       
        public int rangeMinInclusive() {
                   // Ints need no scaling, so range values and property values are the same
                   // numbers.
                   return minValue;
              }
        /**
         * Provides the range maximum value
         * @return the range maximum
         */
        
         public int rangeMaxInclusive() {
                    return maxValue;
               }
         /**
          * Provides the range value
          * @param str the string to turn into a range
          * @return the range value
          */
          public int rangeToValue(String str) {
                    //Converts to a double.
                    double d = Double.parseDouble(str);
                    // Parsing as double accepts "3.9" and truncates toward zero: 3.9 gives 3, -3.9
                    // gives -3. Values beyond the int range saturate at Integer.MAX_VALUE or
                    // Integer.MIN_VALUE.
                    return (int)d;
               }
          /** 
           * Provides a Comparable from a value
           * @param x the value
           * @return an Integer representing the value
           */
        
           public Comparable comparableFromValue(int x) {
                     return new Integer(x);
                }
          /**
           * Provides the number object
           * @param x the value to turn into a number
           * @return the representation as a Number
           */
           public Number numberFromValue(int x) {
                     return new Integer(x);
                }
           
           /**
            * Provides the minimum value
            * @return the minimum value
            */
           
           public int getMinValue() {
                     return minValue;
                }
           
           /**
            * Provides the maximum value
            * @return the maximum value
            */
           public int getMaxValue() {
                    return maxValue;
                }

           /**
            * Sets the minimum value
            * @param minValue the minimum value to set.
            */
           
           public void setMinValue(int minValue) {
                    // The setters do not check that min is at most max. With inverted bounds,
                    // isValidValue rejects every value.
                    this.minValue = minValue;
                }
           /**
            * Sets the maximum value
            * @param maxValue the maximum value to set
            */
           public void setMaxValue(int maxValue) {
                   this.maxValue = maxValue;
               }
            /**
             *  Creates the fragment of the XML schema that represents this property.
             *@param output The output stream
             *@param spaceCount The space count.
             *@return The new value of spaceCount.
             *@exception IOException When an error occurs writing to the output stream
             */
            protected int createXmlSchemaDomFragment(OutputStreamWriter output, int spaceCount) 
                                      throws IOException {
                   //sets the new value of spaceCount
                    int sp = Services.startTag(output, "xs:element", "name", getName(), spaceCount);
                    Services.newLine(output);
                    sp = Services.startTag(output, "xs:simpleType", sp);
                    Services.newLine(output);
                    // xs:integer restricted by inclusive bounds mirrors the check in isValidValue.
                    sp = Services.startTag(output, "xs:restriction", "base", "xs:integer", sp);
                    Services.newLine(output);
                    // Both bounds are written as plain decimal text through Integer.toString.
                    sp = Services.startCloseTag(output, "xs:minInclusive", "value", Integer.toString(getMinValue()), sp);
                    Services.newLine(output);
                    sp = Services.startCloseTag(output, "xs:maxInclusive", "value", Integer.toString(getMaxValue()), sp);
                    Services.newLine(output);
                    sp = Services.endTag2(output, "xs:restriction", sp);
                    Services.newLine(output);
                    sp = Services.endTag2(output, "xs:simpleType", sp);
                    Services.newLine(output);
                    return Services.endTag2(output, "xs:element", sp);
              }
            /**  Determines if valid value
             * @param value the value to test
             * @return true if a valid value
             */
            public boolean isValidValue(String value) {
                    try {
                    	//converts the value to an integer.
                         int i = Integer.parseInt(value);
                         // Both bounds are inclusive. "3.0" fails parseInt and is rejected here,
                         // although rangeToValue accepts it.
                         if (i < minValue || i > maxValue)
                                    return false;
                         else
                                    return true;
                         } catch (NumberFormatException nfe) {
                         // A null value also ends here, because parseInt reports it as
                         // NumberFormatException.
                         return false;
                         }
                    }
	                           
}
