package com.dorralix.config.settings;

import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;
import javax.swing.filechooser.FileFilter;

import com.dorralix.config.events.StateEvent;
import com.dorralix.config.events.StateListener;

/**
 * A Panel class for choosing file path through a JTextField widget and the JFileChooser widget.<br />
 * PathChooserPanel is pretty much self contained, a value can be queried using the method getPath(). 
 * A convenience synchronous notification method addChangeListener is provided to notify listeners of 
 * value changes. 
 */
public class PathChooserPanel extends JPanel
{
	/**
	 * Created on first notification and then reused; its source is always this panel.
	 */
	private EventListenerList listeners = new EventListenerList();
	private StateEvent changeEvent;
	
	private JTextField pathField;
	private JButton browseButton;
	
	private int columns = 20;
	
	// NOTE that fileFilter can not be changed after creation of this widget.
	private FileFilter fileFilter = null;
	
	private ActionListener pathFieldListener = new RevertActionListener(this);

	private ActionListener browseListener = new CommitActionListener(this);
	
	public PathChooserPanel(String currentPath, FileFilter fileFilter)
	{
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
	
		this.fileFilter = fileFilter;
		
		pathField = new JTextField(columns);
		pathField.setEditable(true);
		pathField.addActionListener(pathFieldListener);
		
		JPanel temppanel1 = new JPanel();
		temppanel1.add(pathField);
		add(temppanel1);

		// This text is set directly and fires no change event. Only a file picked with Browse
		// does.
		pathField.setText(currentPath);

		browseButton = new JButton("Browse...");
		browseButton.addActionListener(browseListener);
		
		JPanel temppanel = new JPanel();
		temppanel.add(browseButton);
		add(temppanel);
	}
	
	/**
	 * Add a ChangeListener to get notified of changes in this panel
	 *
	 * @param l			A listener to notify. 
	 */
	public void addChangeListener(StateListener l)
	{
		listeners.add(StateListener.class, l);
	}

	/**
	 * Remove a ChangeListener
	 *
	 * @param l			A listener to notify. 
	 */
	public void removeChangeListener(StateListener l)
	{
		listeners.remove(StateListener.class, l);
	}

	/**
	 * Fires a StateEvent, notifying listeners of a change in state.
	 */ 
	protected void fireChangeEvent()
	{
		Object[] listeners = this.listeners.getListenerList();
		
		// EventListenerList stores class and listener pairs. Stepping back by two notifies the
		// most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == StateListener.class)
			{
				if (changeEvent == null)
				{
					changeEvent = new StateEvent(this);
				}
				((StateListener)listeners[i + 1]).onStateChanged(changeEvent);
			}
		}
	}
	
	public String getPath()
	{
		return pathField.getText();
	}
	
	public void setPath(String newpath)
	{
		pathField.setText(newpath);
	}
	
	/**
	 * Disabling a JPanel does not disable its children, so the field and button are set
	 * explicitly.
	 */
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		pathField.setEnabled(b);
		browseButton.setEnabled(b);
	}
	
	/**
	 * A convenience method for choosing file.
	 */
	final void chooseFile()
	{
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("Select file...");
		fc.setApproveButtonText("Select");
		// The chooser starts in the working directory.
		fc.setCurrentDirectory(new File("."));
		if (fileFilter != null)
		{
			fc.setFileFilter(fileFilter);
		}
		
		// A null button text keeps the "Select" text set above. Only approval updates the field
		// and fires a change; cancel and error do nothing.
		switch (fc.showDialog(this, null))
		{
			case JFileChooser.APPROVE_OPTION :
				String path = toRelativePath(fc.getSelectedFile().getAbsolutePath());
				pathField.setText(path);
				fireChangeEvent();
				break;
			case JFileChooser.CANCEL_OPTION :
		}
	}

	/**
	 * Paths under user.dir become relative, and the leading separator is dropped. For example, dir
	 * "/home/u/app" and path "/home/u/app/data/x.txt" give "data/x.txt". The dir itself gives "".
	 * Other paths stay absolute.
	 */
	private String toRelativePath(String path)
	{
		String relativePath;
		String curPath = new File(System.getProperty("user.dir")).getAbsolutePath();
		if (path.equals(curPath) || path.startsWith(curPath.endsWith(File.separator) ? curPath : curPath + File.separator))
		{
			relativePath = path.substring(curPath.length());
			if (relativePath.startsWith(java.io.File.separator))
			{
				relativePath = relativePath.substring(File.separator.length());
			}
		}
		else
		{
			relativePath = path;
		}
		
		return relativePath;
	}
}
