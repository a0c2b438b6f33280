package com.dorralix.controller.ui;

import com.dorralix.controller.resources.Resources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The Quick Start tab in HelpFrame
 */
public class QuickStartPanel implements HelpTab {

    /** The main panel that contains all elements */
    private JComponent content;

    /** The animation label for showing an animating image */
    JLabel animationLabel;
    
    /** The label for showing "Quick start instructions" */
    private JLabel titleLabel;
    
    /** The components on the lower left part of the screen*/
    HelpColumn southWestColumn;
    
    /** The components on the lower right part of the screen */
    HelpColumn southEastColumn;
    
    /** The components on the left part of the screen */
    HelpColumn westColumn;
    
    /** The components on the right part of the screen */
    HelpColumn eastColumn;
    
    /**
     * Constructor of QuickStartPanel
     * 
     * @param helpDocument
     *            the parsed help document
     */
    public QuickStartPanel(HelpParser helpDocument) {
        // The lookups below assume every section and key exists. A missing one yields null and
        // throws NullPointerException while the panel is built.
        SectionMap sections = helpDocument.getSection("Quick Start");

        // set up the animation label
        ImageIcon icon = new ImageIcon(Resources.getResource(sections.get("Main")
                .get("animation")));
        animationLabel = new JLabel(icon);
        animationLabel.setOpaque(true);
        animationLabel.setBackground(Color.WHITE);

        //set up the main panel
        content = new AnimationPanel(this);
        content.setOpaque(true);
        // With a null layout, children are placed only by layoutChildren, so any new child needs
        // its bounds set there.
        content.setLayout(null);
        content.setBackground(Color.WHITE);
        
        //set up the title label
        titleLabel = new TitleLabel(this, "Quick Start Instructions");
        titleLabel.setFont(new Font("SansSerif", Font.PLAIN, 36));
        titleLabel.setForeground(Color.WHITE);
        content.add(titleLabel);
        content.add(animationLabel);
        
        // set up the southwest column of text
        PropertyMap firstProps = sections.get("South West Panel");
        // strings and lines are both '|'-separated. lines needs at least as many entries as
        // strings, because HelpColumn indexes lines by string position.
        southWestColumn = new HelpColumn(firstProps.get("title"),
                firstProps.get("strings").split("\\|"), parseIntList(firstProps
                        .get("lines")));
        
        // set up the southeast column of text
        PropertyMap secondProps = sections.get("South East Panel");
        southEastColumn = new HelpColumn(secondProps.get("title"),secondProps
                .get("strings").split("\\|"), parseIntList(secondProps
                        .get("lines")));
        
        // set up the west column of text
        PropertyMap thirdProps = sections.get("West Panel");
        westColumn = new HelpColumn(thirdProps.get("title"),thirdProps.get(
                "strings").split("\\|"), parseIntList(thirdProps.get("lines")));
        
        // set up the east column of text
        PropertyMap fourthProps = sections.get("East Panel");
        eastColumn = new HelpColumn(fourthProps.get("title"),fourthProps.get(
                "strings").split("\\|"), parseIntList(fourthProps.get("lines")));
        
        //add all components to the main panel
        content.add(southWestColumn);
        content.add(southEastColumn);
        content.add(eastColumn);
        content.add(westColumn);
        
        //layout all components
        layoutChildren();
    }

    /**
     * Convert the '|'-separated string of line counts into ints
     * @param value a string containing line counts
     * @return an array of parsed ints
     */
    private int[] parseIntList(String value){
        // Example: "2|3|1" gives {2, 3, 1}. An empty or non-numeric part, including one with
        // spaces, throws NumberFormatException.
        String values[] = value.split("\\|");
        int ret[] = new int[values.length];
        for(int i = 0, len = values.length; i< len; ++i)
            ret[i] = Integer.parseInt(values[i]);
        return ret;
    }
    
    /**
     * Compute and set bounds of all children components
     */
    final void layoutChildren() {
        
        //calculates the basic coordinate information 
        int width =  this.content.getWidth(), height =  (int)content
                .getHeight();
        // The animation is centered; the title sits in the middle of the band above it; the south
        // columns are centered on its left and right edges, halfway down the band below; west and
        // east sit in the middles of the side gaps. Example: a 900x600 panel with a 300x200
        // animation gives boundX 300 and boundY 200, so the animation spans x 300..600 and y
        // 200..400. When this runs from the constructor, width and height are still 0.
        Dimension size = this.animationLabel.getPreferredSize();
        
        //sets bounds for the animation label
        this.animationLabel.setBounds((int)(width / 2 - size.width / 2),
                (int)(height / 2 - size.height/2), (int) size.width,
                (int) size.height);
        
        //updates the basic coordinate information 
        int boundX = (int) (width / 2 - size.width / 2),boundY = 
            (int) (height / 2 - size.height /2);

        //sets bounds for the title label
        Dimension tsize = titleLabel.getPreferredSize();
        // boundY / 2 is the vertical middle of the band above the animation; 100 in the example.
        titleLabel
                .setBounds((int) (width / 2 - tsize.width / 2),
                    (int) (boundY / 2 - tsize.height / 2), (int) tsize.width, 
                    (int) tsize.height);
        
        //gets the animation rectangle outline
        Rectangle bounds = this.animationLabel.getBounds();
        
        //sets the southwest column for the text 
        Dimension southWestSize = southWestColumn.getPreferredSize();
        // The vertical center size.height + boundY + boundY/2 is the middle of the band below; 200
        // + 200 + 100 = 500 in the example.
        southWestColumn.setBounds((int)(bounds.x-southWestSize.width/2), 
                (int)(size.height + boundY + boundY/2 -southWestSize.height/2),
                (int)southWestSize.width,(int)southWestSize.height);
        
        //sets the southeast column for the text
        Dimension southEastSize = southEastColumn.getPreferredSize();
        southEastColumn.setBounds((int)(bounds.x+bounds.width-
                southEastSize.width/2), (int)(size.height + boundY + boundY/2
                        -southEastSize.height/2),(int)southEastSize.width,
                        (int)southEastSize.height);
        
        //sets the west column for the text
        Dimension westSize = westColumn.getPreferredSize();
        // boundX/2 is the middle of the left gap; 150 in the example.
        westColumn.setBounds((int)(boundX/2-westSize.width/2),
                (int)(height/2-westSize.height/2),(int)westSize.width,
                (int)westSize.height);
        
        //sets the east column for the text
        Dimension eastSize = eastColumn.getPreferredSize();
        // size.width + boundX + boundX/2 is the middle of the right gap; 300 + 300 + 150 = 750 in
        // the example.
        eastColumn.setBounds((int)(size.width+boundX+boundX/2-eastSize.width/2),
                (int)(height/2-eastSize.height/2),(int)eastSize.width,
                (int)eastSize.height);
    }

    /** Implements the HelpTab.getComponent method */
    @Override
    public JComponent getComponent() {
        return content;
    }
}
