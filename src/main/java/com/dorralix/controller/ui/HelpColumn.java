package com.dorralix.controller.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

/**
 * A help column that shows a title and the corresponding instructions
 */
class HelpColumn extends JPanel {
    
    /**
     * Constructor of HelpColumn
     * @param title the title for the column
     * @param strings string instructions for this column
     * @param lines the corresponding line specification for each string to be displayed
     */
    public HelpColumn(String title, String[] strings, int[] lines) {
        //sets up the layout of the help column
        this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        this.setBackground(Color.WHITE);
        this.setBorder(LineBorder.createBlackLineBorder());

        //set up the column title 
        JLabel label = new JLabel(title);
        JPanel headPanel = new JPanel();
        // A one-pixel bottom line separates the header from the text panes.
        headPanel.setBorder(new MatteBorder(0,0,1,0,Color.BLACK));
        headPanel.add(label);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        headPanel.setBackground(HelpColors.HEADER_BACKGROUND);
        this.add(headPanel);
        
        //sets up text panes for each string instruction
        for(int i = 0, len = strings.length; i < len; ++i){
            
            //sets up the text panes 
            JTextPane textPane = new JTextPane();
            // Each pane is 180 wide and 22 pixels tall per line, so 3 lines give 66. lines must be
            // at least as long as strings, or this throws ArrayIndexOutOfBoundsException.
            textPane.setPreferredSize(new Dimension(180, lines[i] * 22));
            textPane.setText(strings[i]);
            textPane.setEditable(false);
            textPane.setSelectedTextColor(Color.BLACK);
            textPane.setSelectionColor(HelpColors.SELECTION_COLOR);
            this.add(textPane);
        }
    }
}
