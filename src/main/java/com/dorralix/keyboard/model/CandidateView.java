package com.dorralix.keyboard.model;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.GlyphVector;

import javax.swing.JComponent;

import com.dorralix.language.LanguageSettings;

/**
 * Paints the candidates as equal-height rows and highlights selectedIndex, where -1 means no row
 * is highlighted.
 */
class CandidateView
extends JComponent{

	/**
	 * CandidatePopup.setItems fills these three arrays, and they are indexed together, so each
	 * colour array needs at least as many entries as there are candidates.
	 */
	String candidates[] = null;
	Color textColors[] = null;
	Color backgroundColors[] = null;
	int selectedIndex = -1;
	
	public CandidateView(){}
	
	public void setSelectedIndex(int index){
		this.selectedIndex = index;
	}
	
	protected void paintComponent(Graphics g){
		
		
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);

		Font font = LanguageSettings.getFont();
		
		g2.setFont(font);
		
		// This uses integer division. A 100-pixel view with 3 candidates gives 33-pixel rows and
		// leaves 1 pixel unused at the bottom.
		int candidateHeight = this.getHeight() / candidates.length;
		
		int maxWidth = this.getWidth();		
		
		if(candidates != null && textColors != null && backgroundColors != null){

			int yPosition = 0;
			
			for(int i = 0, iEnd = candidates.length; i < iEnd; ++i){
				
				/*
				 * Set the background color
				 */
				g2.setColor(	
						(i == this.selectedIndex) ? 
								new Color(204, 238, 255) : backgroundColors[i]
					);
				
				/*
				 * Draw the background of the candidate
				 */
				g2.fillRect(0, yPosition, maxWidth, candidateHeight / 2);
				
				/*
				 * If the candidate is selected we want to half tone the color
				 */
				if(i == this.selectedIndex){
					// The selected row's bottom half gets a lighter tint than its top half, while
					// other rows use one background colour for both halves.
					g2.setColor(new Color(221, 255, 255));
				}

				/*
				 * Paint the bottom half of the candidate
				 */
				g2.fillRect(0, yPosition + candidateHeight / 2, maxWidth, candidateHeight / 2);
				
				/*
				 * Draw a top line for the candidate
				 */
				g2.setColor(textColors[i]);
				g2.setColor(CandidatePopup.normalColor);
				g2.drawRect(0, yPosition, maxWidth, 0);
				
				/*
				 * Set the color of the text of the candidate
				 */
				g2.setColor(i == this.selectedIndex ? CandidatePopup.selectedColor : textColors[i]);

				/*
				 * Get the candidate shape
				 */
				GlyphVector glyphVector = font.createGlyphVector(g2.getFontRenderContext(), candidates[i]);
				
				/*
				 * Get the dimensions of the text
				 */
				Rectangle rect = glyphVector.getPixelBounds(	
							g2.getFontRenderContext(), 
							0, 
							yPosition
						);
				
				/*
				 * Compute how much free space we have
				 */
				int extraWidth = maxWidth - rect.width;
				// This centres the text. With a width of 280 and text 100 pixels wide, extraWidth
				// is 180, so the text starts 90 pixels in.
				int extraHeight = candidateHeight - rect.height;

				// Offsetting by the pixel bounds' origin centres the visible glyphs themselves
				// rather than the baseline position.
				int vOffset = -rect.x;
				int hOffset = yPosition - rect.y;
				
				g2.drawGlyphVector(
							glyphVector, 
							extraWidth / 2 + vOffset, 
							yPosition + hOffset + extraHeight / 2
					);

				
				/*
				 * Increase the display offset
				 */
				yPosition += candidateHeight;
				
			}
			
			// Stepping back one pixel draws the bottom line on the last row's final pixel.
			yPosition--;
			
			/*
			 * Draw a bottom line for the candidate
			 */
			g2.setColor(CandidatePopup.normalColor);
			g2.drawRect(0, yPosition, maxWidth, 0);
			
			int maxHeight = candidateHeight * candidates.length;
			
			/*
			 * Draw a right and left border
			 */
			g2.drawRect(0, 0, 0, maxHeight);
			g2.drawRect(maxWidth - 1, 0, maxWidth - 1, maxHeight);
			
		}
		
	}
	
}
