/*
 * Swing editor for an archive of resource entries. A table lists the entries, and the toolbar, the
 * File menu and the table popup all lead to a few actions: open, new, add, remove, extract and
 * close. The entrySources map, keyed by an entry's path plus its name, records where each row's
 * bytes live. Adding or removing rows sets modified, and new, open, close and exit each pass
 * through confirmSaveArchive first. A save streams each row from its recorded source into a
 * deflated archive, and extraction copies entries from the opened archive into a chosen directory.
 */
package com.selverix.framework.tools.iores;

import com.selverix.d2e.exceptions.SelverixIOException;
import com.selverix.d2e.io.D2EInputStream;
import com.selverix.d2e.io.D2EOutputStream;
import com.selverix.d2e.io.D2ESeekableBufferedOutputStream;
import com.selverix.d2e.io.IoResException;
import com.selverix.d2e.io.IoUtility;
import com.selverix.d2e.io.iores2.IoResEntry;
import com.selverix.d2e.io.iores2.IoResFile;
import com.selverix.d2e.io.iores2.IoResOutputStream;
import com.selverix.d2e.parm.FileDef;
import com.selverix.d2e.parm.FileDefList;
import com.selverix.d2e.system.parm.CompressionEnum;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class IoResBuilder extends JFrame
{
	/**
	 * Set whenever rows are added or removed, and cleared by confirmSaveArchive after a save or a
	 * refused save. Opening, creating or clearing an archive neither sets nor clears it.
	 */
	private boolean modified = false;
	/**
	 * File the next save writes to. The New chooser or a successful open sets it, and clearArchive
	 * sets it to null; saveArchive drops it whenever an archive is open, so saving then always
	 * asks for a target.
	 */
	private File currentFile = null;
	/**
	 * Archive opened by chooseArchiveToOpen. It supplies the bytes of "ENTRY" rows when saving and
	 * of every extracted entry. It stays null until an open succeeds, and clearArchive and
	 * createNewArchive leave it as it is.
	 */
	private IoResFile archive = null;
	/**
	 * Maps path+name keys to a row's byte source: the String "ENTRY" for rows read from archive,
	 * or a File for rows added from disk. saveArchive only tests the value's type, never its text.
	 * Removing a row removes its key, and adding a file whose key already exists replaces that
	 * key's source.
	 */
	private HashMap entrySources = new HashMap();
	/**
	 * Model behind the table once an archive has been created, opened, cleared or first added to.
	 * It is null before that, while the table shows the placeholder model built in initComponents.
	 */
	IoResTableModel tableModel = null;
	/**
	 * Builds the archive input and output streams; its job variables are set in the constructor
	 * before any stream is created.
	 */
	IoUtility ioUtility = new IoUtility();
	/**
	 * One buffer of 0x10000 (65536) bytes, reused by every extractEntry copy instead of allocating
	 * one per entry.
	 */
	private byte[] copyBuffer = new byte[0x10000];	

    private javax.swing.JButton addButton;
    private javax.swing.JMenuItem addItem;
    private javax.swing.JMenuItem closeItem;
    private javax.swing.JLabel compressedSizeLabel;
    private javax.swing.JLabel compressionLabel;
    private javax.swing.JLabel crcLabel;
    private javax.swing.JMenuItem exitItem;
    private javax.swing.JButton extractButton;
    private javax.swing.JMenuItem extractItem;
    private javax.swing.JFileChooser fileChooser;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JPopupMenu popupMenu;
    private javax.swing.JTable table;
    private javax.swing.JPanel propertiesPanel;
    private javax.swing.JSeparator separator;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JToolBar toolBar;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JButton newButton;
    private javax.swing.JMenuItem newItem;
    private javax.swing.JLabel offsetLabel;
    private javax.swing.JButton openButton;
    private javax.swing.JMenuItem openItem;
    private javax.swing.JLabel pathLabel;
    private javax.swing.JDialog propertiesDialog;
    private javax.swing.JMenuItem propertiesItem;
    private javax.swing.JButton removeButton;
    private javax.swing.JMenuItem removeItem;
    private javax.swing.JLabel sizeLabel;
    
    /**
     * Builds the widgets, then adds the popup listener to the table and allows whole-row selection
     * only, which removeSelectedEntries and extractSelected read back through getSelectedRows.
     */
    public IoResBuilder() {
        setTitle("IO Resource Collection");
    	initComponents();
    	// Closing the window goes through exitApplication, which may keep it open.
    	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    	// The popup trigger is checked on both press and release, because platforms differ on
    	// which of the two events reports it.
    	MouseAdapter mouseAdapter = new MouseAdapter() 
    	{
    		public void mousePressed (MouseEvent event) 
    		{
    			handleMouse(event);
            }

            public void mouseReleased (MouseEvent event) 
            {
            	handleMouse(event);
            }
            
            private final void handleMouse (MouseEvent event) 
            {
            	if (event.isPopupTrigger()) showPopupMenu(event);
            }
        };
        
        table.addMouseListener(mouseAdapter);
        table.setShowGrid(false);
        table.setCellSelectionEnabled(false);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(true);       
        
        // IoUtility gets a tempPath job variable naming a fixed directory before it creates any
        // stream.
        Properties ioUtilityProperties = new Properties() ;
        ioUtilityProperties.setProperty("tempPath", "c:/temp/");
        ioUtility.setJobVariableProperties(ioUtilityProperties);
    }
    
    /**
     * Creates every widget, hooks each control to its on... handler and packs the frame. The table
     * starts with an empty placeholder model, which stays in place until tableModel replaces it.
     */
    private final void initComponents() 
    {
        fileChooser = new javax.swing.JFileChooser();
        popupMenu = new javax.swing.JPopupMenu();
        addItem = new javax.swing.JMenuItem();
        removeItem = new javax.swing.JMenuItem();
        extractItem = new javax.swing.JMenuItem();
        propertiesItem = new javax.swing.JMenuItem();
        propertiesDialog = new javax.swing.JDialog();
        propertiesPanel = new javax.swing.JPanel();
        nameLabel = new javax.swing.JLabel();
        pathLabel = new javax.swing.JLabel();
        crcLabel = new javax.swing.JLabel();
        compressionLabel = new javax.swing.JLabel();
        compressedSizeLabel = new javax.swing.JLabel();
        sizeLabel = new javax.swing.JLabel();
        offsetLabel = new javax.swing.JLabel();
        scrollPane = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();
        toolBar = new javax.swing.JToolBar();
        newButton = new javax.swing.JButton();
        openButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        extractButton = new javax.swing.JButton();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        newItem = new javax.swing.JMenuItem();
        openItem = new javax.swing.JMenuItem();
        closeItem = new javax.swing.JMenuItem();
        separator = new javax.swing.JSeparator();
        exitItem = new javax.swing.JMenuItem();
        
        // Start directory for the one chooser instance that new, open, add and extract all reuse.
        // Each use resets the selection mode and multi-selection it needs.
        fileChooser.setCurrentDirectory(new File("c:\\temp\\resources"));
        fileChooser.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                onFileChooserAction(evt);
            }
        });

        addItem.setText("Add...");
        addItem.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                onAddItem(evt);
            }
        });
        popupMenu.add(addItem);
        removeItem.setText("Remove...");
        removeItem.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                onRemoveItem(evt);
            }
        });
        popupMenu.add(removeItem);
        extractItem.setText("Extract...");
        extractItem.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                onExtractItem(evt);
            }
        });
        popupMenu.add(extractItem);
        propertiesItem.setText("Properties");
        propertiesItem.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                onPropertiesItem(evt);
            }
        });
        popupMenu.add(propertiesItem);
        propertiesDialog.getContentPane().setLayout(new java.awt.GridBagLayout());
        propertiesDialog.setTitle("Entry Properties");
        propertiesDialog.setResizable(false);
        propertiesPanel.setLayout(new java.awt.GridBagLayout());
        // The seven property labels are stacked in one column. Their placeholder texts are
        // overwritten by showProperties before the dialog is shown.
        nameLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        nameLabel.setText("jLabel1");
        nameLabel.setIconTextGap(0);
        nameLabel.setMaximumSize(new java.awt.Dimension(200, 20));
        nameLabel.setMinimumSize(new java.awt.Dimension(200, 20));
        nameLabel.setPreferredSize(new java.awt.Dimension(200, 20));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        propertiesPanel.add(nameLabel, gridBagConstraints);
        pathLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        pathLabel.setText("jLabel2");
        pathLabel.setMaximumSize(new java.awt.Dimension(200, 20));
        pathLabel.setMinimumSize(new java.awt.Dimension(200, 20));
        pathLabel.setPreferredSize(new java.awt.Dimension(200, 20));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        propertiesPanel.add(pathLabel, gridBagConstraints1);
        crcLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        crcLabel.setText("jLabel3");
        crcLabel.setMaximumSize(new java.awt.Dimension(200, 20));
        crcLabel.setMinimumSize(new java.awt.Dimension(200, 20));
        crcLabel.setPreferredSize(new java.awt.Dimension(200, 20));
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        propertiesPanel.add(crcLabel, gridBagConstraints2);
        compressionLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        compressionLabel.setText("jLabel4");
        compressionLabel.setMaximumSize(new java.awt.Dimension(200, 20));
        compressionLabel.setMinimumSize(new java.awt.Dimension(200, 20));
        compressionLabel.setPreferredSize(new java.awt.Dimension(200, 20));
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 3;
        propertiesPanel.add(compressionLabel, gridBagConstraints3);
        compressedSizeLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        compressedSizeLabel.setText("jLabel5");
        compressedSizeLabel.setMaximumSize(new java.awt.Dimension(200, 20));
        compressedSizeLabel.setMinimumSize(new java.awt.Dimension(200, 20));
        compressedSizeLabel.setPreferredSize(new java.awt.Dimension(200, 20));
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 4;
        propertiesPanel.add(compressedSizeLabel, gridBagConstraints4);
        sizeLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        sizeLabel.setText("jLabel6");
        sizeLabel.setMaximumSize(new java.awt.Dimension(200, 20));
        sizeLabel.setMinimumSize(new java.awt.Dimension(200, 20));
        sizeLabel.setPreferredSize(new java.awt.Dimension(200, 20));
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 5;
        propertiesPanel.add(sizeLabel, gridBagConstraints5);
        offsetLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        offsetLabel.setText("jLabel7");
        offsetLabel.setMaximumSize(new java.awt.Dimension(200, 20));
        offsetLabel.setMinimumSize(new java.awt.Dimension(100, 20));
        offsetLabel.setPreferredSize(new java.awt.Dimension(200, 20));
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 6;
        propertiesPanel.add(offsetLabel, gridBagConstraints6);
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 0;
        propertiesDialog.getContentPane().add(propertiesPanel, gridBagConstraints7);

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                onWindowClosing(evt);
            }
        });

        scrollPane.setPreferredSize(new java.awt.Dimension(640, 480));
        // Placeholder model with the four column headings. Size and Offset are declared as Integer
        // so the table renders them as numbers, and every cell is read-only.
        table.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Name", "Size", "Offset", "Path"
            }
        ) {
            Class[] columnClasses = new Class [] {
                java.lang.String.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.String.class
            };
            boolean[] editable = new boolean [] {
                false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return columnClasses [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return editable [columnIndex];
            }
        });
        scrollPane.setViewportView(table);
        getContentPane().add(scrollPane, java.awt.BorderLayout.CENTER);
        toolBar.setFloatable(false);
        newButton.setText("New");
        newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onNewButton(evt);
            }
        });

        toolBar.add(newButton);

        openButton.setText("Open");
        openButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOpenButton(evt);
            }
        });

        toolBar.add(openButton);

        addButton.setText("Add");
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAddButton(evt);
            }
        });

        toolBar.add(addButton);

        removeButton.setText("Remove");
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onRemoveButton(evt);
            }
        });

        toolBar.add(removeButton);

        extractButton.setText("Extract");
        extractButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onExtractButton(evt);
            }
        });

        toolBar.add(extractButton);

        getContentPane().add(toolBar, java.awt.BorderLayout.NORTH);

        fileMenu.setText("File");
        fileMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onFileMenu(evt);
            }
        });

        newItem.setText("New...");
        newItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onNewItem(evt);
            }
        });

        fileMenu.add(newItem);

        openItem.setText("Open...");
        openItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOpenItem(evt);
            }
        });

        fileMenu.add(openItem);

        closeItem.setText("Close");
        closeItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCloseItem(evt);
            }
        });

        fileMenu.add(closeItem);

        fileMenu.add(separator);

        exitItem.setText("Exit");
        exitItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onExitItem(evt);
            }
        });

        fileMenu.add(exitItem);

        menuBar.add(fileMenu);

        setJMenuBar(menuBar);

        pack();
    }

    private final void onPropertiesItem (ActionEvent event) 
    {  
        showProperties();
    }
    
    private final void onExtractItem (ActionEvent event) 
    {  
		extractSelected();
    }
    
    private final void onAddItem(ActionEvent event) 
    {    
    	addEntries();
    }

    private final void onRemoveItem(ActionEvent event) 
    {  
    	removeSelectedEntries();
    }

    private final void onRemoveButton (ActionEvent event) 
    {  
    	removeSelectedEntries();
    }

    private final void onExtractButton (ActionEvent event) 
    {  
    	extractSelected();
    }

    private final void onAddButton (ActionEvent event) 
    {  
    	addEntries();
    }

    private final void onOpenButton (ActionEvent event) 
    {  
    	openArchive();
    }

    private final void onNewButton (ActionEvent event) 
    {  
    	newArchive();
    }
    
    private final void onFileChooserAction(ActionEvent event) 
    {    
    }

    private final void onCloseItem(ActionEvent event) 
    {    
    	closeArchive();
    }

    private final void onOpenItem(ActionEvent event) 
    {    
    	openArchive();
    }

    private final void onNewItem (ActionEvent event) 
    {    
    	newArchive();
    }

    private final void onExitItem (ActionEvent event) 
    {    
    	exitApplication();
    }

    private final void onFileMenu (ActionEvent event) 
    {
    }

    private final void onWindowClosing (WindowEvent event) 
    {    
    	exitApplication();
    }

    /**
     * Builds the frame on the calling thread and shows it; quitting goes through exitApplication.
     */
    public static void main (String args[]) 
    {
    	new IoResBuilder().show();
    }

    /**
     * A false result from confirmSaveArchive (save failed or cancelled, or dialog closed) leaves
     * the current table and file untouched.
     */
    private final void newArchive () 
    {
    	if (!confirmSaveArchive()) return;
    	createNewArchive();
    }
    
    private final void addEntries () 
    {
    	chooseFilesToAdd();
    }
    
    private final void openArchive () 
    {
    	if (!confirmSaveArchive()) return;
    	chooseArchiveToOpen();    		
    }

    private final void closeArchive () 
    {
    	if (!confirmSaveArchive()) return;
    	clearArchive();
    }

    /**
     * System.exit runs after a save or a refused save, not when the save failed or was cancelled
     * or the dialog was closed.
     */
    private final void exitApplication () 
    {
    	if (!confirmSaveArchive()) return;
    	System.exit(0);
    }
    
    /**
     * Enables popup items by selection count. With no selection only Add is enabled; with one row
     * all four are; with several rows all but Properties are, since showProperties reads a single
     * row.
     */
    private final void showPopupMenu (MouseEvent event) 
    {
    	if (table.getSelectedRowCount() == 0) 
        {
            addItem.setEnabled(true);
            extractItem.setEnabled(false);
            removeItem.setEnabled(false);
            propertiesItem.setEnabled(false);
    	}
    	else if (table.getSelectedRowCount() == 1) 
        {
            addItem.setEnabled(true);
            extractItem.setEnabled(true);
            removeItem.setEnabled(true);
            propertiesItem.setEnabled(true);
        }
		else if (table.getSelectedRowCount() > 1)
		{
            addItem.setEnabled(true);
            extractItem.setEnabled(true);
            removeItem.setEnabled(true);
            propertiesItem.setEnabled(false);
		}
    	
        popupMenu.show(event.getComponent(), event.getX(), event.getY());
    }
    
    /**
     * Swaps in an empty model before asking for a file. Cancelling the chooser still leaves an
     * empty table, with currentFile keeping its earlier value.
     */
    private final void createNewArchive () 
    {
        tableModel = new IoResTableModel();
        tableModel.addMouseListenerToHeaderInTable(table);
	    table.setModel(tableModel);
	    chooseNewArchiveFile();        
    }
    
    /**
     * Serves both New and saveArchive when a target is needed. currentFile changes only when the
     * chooser is approved with a file selected. ERROR_OPTION, which the chooser also returns when
     * it is dismissed, is treated like a cancel.
     */
    private final void chooseNewArchiveFile() 
    {
        fileChooser.setDialogTitle("New...");
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    	int rc = fileChooser.showDialog(this, null);
    	
    	if (rc == JFileChooser.APPROVE_OPTION) 
    	{
            File selectedFile = fileChooser.getSelectedFile();
            if (selectedFile != null) currentFile = selectedFile;
    	}
    	else if (rc == JFileChooser.CANCEL_OPTION) 
    	{
    		// User canceled the dialog
    	}
    	else if (rc != JFileChooser.ERROR_OPTION) 
    	{
            JOptionPane.showMessageDialog(this, "Unknown operation occured.");     
    	}    	
    }
 	    
    /**
     * Reads the chosen file as an archive, lists its entries into a fresh model sorted on column
     * 2, and only then shows that model. Any exception during the read is printed rather than
     * reported in a dialog.
     */
    private final void chooseArchiveToOpen () 
    {
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    	int rc = fileChooser.showOpenDialog(this);
    	
    	if (rc == JFileChooser.APPROVE_OPTION) 
    	{
            File selectedFile = fileChooser.getSelectedFile();
            if (selectedFile != null) 
            {
            	try
            	{
		            // IoUtility opens streams from a file list, so the single chosen file is
		            // wrapped in a one-entry FileDefList.
		            FileDef fileDef = new FileDef(selectedFile.getAbsolutePath());
		            FileDefList fileList = new FileDefList();      
		            fileList.addEntry(fileDef);
		            D2EInputStream inputStream = ioUtility.createInputStream(fileList);
		            archive = new IoResFile(inputStream);
			        tableModel = new IoResTableModel();
				    IoResEntry entry;
				    String key;
					Enumeration entries = archive.entries();
				    
					while (entries.hasMoreElements())
					{
					    entry = (IoResEntry)entries.nextElement();
					    // The key joins path and name: path "img/" and name "a.png" give
					    // "img/a.png". The "ENTRY" marker tells saveArchive to reread these bytes
					    // from archive.
					    key = entry.getPath() + entry.getName();
					    entrySources.put(key, "ENTRY");
					    tableModel.addEntry(entry);
					}
				    
					tableModel.addMouseListenerToHeaderInTable(table);
					tableModel.sortByColumn(2);
				    table.setModel(tableModel);
				    // currentFile is set last, so an exception anywhere above leaves it pointing
				    // at the previous file.
				    currentFile = selectedFile;
				}
				catch (Exception exception)
				{
					exception.printStackTrace();
				}
            }
    	}
    	else if (rc == JFileChooser.CANCEL_OPTION) 
    	{
    		// User canceled the dialog
    	}
    	else if (rc != JFileChooser.ERROR_OPTION) 
    	{
            JOptionPane.showMessageDialog(this, "Unknown operation occured.");     
    	}    	
    }
    
    /**
     * Forgets the target file and shows an empty model with header sorting; archive and
     * entrySources keep their contents.
     */
    private final void clearArchive() 
    {
    	currentFile = null;
        tableModel = new IoResTableModel();
        tableModel.addMouseListenerToHeaderInTable(table);
	    table.setModel(tableModel);
    }

    /**
     * Fills the labels from the entry in the first selected row and shows the dialog; with no
     * selection nothing happens.
     */
    private final void showProperties() 
    {
    	int selectedRow = table.getSelectedRow();
    	
    	if (selectedRow != -1) 
    	{
	    	IoResEntry entry = tableModel.getEntryAt(selectedRow);
	    	nameLabel.setText("Name: " + entry.getName());
	    	pathLabel.setText("Path: " + entry.getPath());
	    	crcLabel.setText("CRC32: " + entry.getCrc());
	    	
	    	// The entry's compression code is compared with ZipEntry's DEFLATED and STORED
	    	// constants; any other value shows Unknown.
	    	if (entry.getCompression() == ZipEntry.DEFLATED)
	    	{
	    		compressionLabel.setText("Compression: Deflated");
	    	}
	    	else if (entry.getCompression() == ZipEntry.STORED)
	    	{
	    		compressionLabel.setText("Compression: None");
	    	}
	    	else
	    	{
	    		compressionLabel.setText("Compression: Unknown");
	    	}
	    	
	    	compressedSizeLabel.setText("Compressed size: " + entry.getCompressedSize());
	    	sizeLabel.setText("Size: " + entry.getSize());	    	
	    	offsetLabel.setText("Offset: " + entry.getOffset());
	    	
	    	// Bounds are set only while the dialog is hidden, 25 pixels right and down from the
	    	// frame in a 300 by 300 box, so an open dialog keeps the place it was moved to.
	    	if (!propertiesDialog.isVisible()) 
	    	{
    			Rectangle bounds = getBounds();    	    	
	    		propertiesDialog.setBounds(bounds.x + 25, bounds.y + 25, 300, 300);
	    	}
	    	
	    	propertiesDialog.show();
    	}
    }
    
    /**
     * Asks first, and only Yes (0) removes anything. getSelectedRows returns indexes in ascending
     * order, so after i removals each later row has moved up by i. Selecting rows 2, 5 and 7
     * therefore removes model rows 2, 4 and 5.
     */
    private final void removeSelectedEntries () 
    {	 
    	int rc = javax.swing.JOptionPane.showConfirmDialog (null, "Remove selected items from archive?", "Confirm", javax.swing.JOptionPane.YES_NO_OPTION);
    	    	    	
    	if (rc == 0) 
    	{
			IoResEntry entry;
			String key;
    		int selectedRows[] = table.getSelectedRows();
    		
    		if (selectedRows.length > 0) 
    		{
    			for (int i = 0; i < selectedRows.length; i++)
    			{
    				// The entry is read before removeEntry so that its key can also be removed
    				// from entrySources.
    				entry = tableModel.getEntryAt(selectedRows[i] - i);
    				key = entry.getPath() + entry.getName();
    				entrySources.remove(key);
    				tableModel.removeEntry(selectedRows[i] - i);
    				modified = true;
    			}
    			
				table.clearSelection();
    		}    	    	
    	}    
    }
    
    /**
     * Asks for a destination directory and extracts each selected row with its folder path kept. A
     * failing row is printed and the loop goes on to the next. With no selection no chooser opens;
     * otherwise the selection is cleared after the chooser closes, whatever the outcome.
     */
    private final void extractSelected () 
    {	    	    	
		int selectedRows[] = table.getSelectedRows();
	    	    		    		
		if (selectedRows.length > 0) 
	    {
            fileChooser.setMultiSelectionEnabled(false);
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	    	int rc = fileChooser.showOpenDialog(this);
	    	
	    	if (rc == JFileChooser.APPROVE_OPTION) 
	    	{
	            File selectedFile = fileChooser.getSelectedFile();
	            
	            if (selectedFile != null) 
	            {
					String path;
					String name;
	            	
	    	    	for (int i = 0; i < selectedRows.length; i++) 
	    	    	{
	    	    		// Column 3 holds the entry path and column 0 the name; joined, they form
	    	    		// the key that archive.getEntry looks up.
	    	    		path = (String)table.getValueAt(selectedRows[i], 3);
	    	    		name = (String)table.getValueAt(selectedRows[i], 0);
	    	    		
	    	     		try
	    	     		{
	    	     			// Passing usePath as true makes extractEntry recreate the entry's
	    	     			// folder path under the chosen directory.
	    	     			extractEntry(archive.getEntry(path + name), selectedFile, true);
	    	     		}
	    	     		catch (Exception exception)
	    	     		{
	    	     			exception.printStackTrace();
	    	     		}
					}
				}
	    	}
	    	else if (rc == JFileChooser.CANCEL_OPTION) 
	    	{
	    		// User canceled the dialog
	    	}
	    	else if (rc != JFileChooser.ERROR_OPTION) 
	    	{
	            JOptionPane.showMessageDialog(this, "Unknown operation occured.");     
	    	}
	    	
			table.clearSelection();
	    }    
    }
    
    /**
     * Accepts files and folders in one multi-selection. Top-level choices get an empty path, so
     * their keys are just their names. An IOException is printed, and entries added before it
     * remain in the table.
     */
    private final void chooseFilesToAdd() 
    {	    	
       	fileChooser.setDialogTitle("Add...");
        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fileChooser.setMultiSelectionEnabled(true);
    	int rc = fileChooser.showDialog(this, null);
    	
    	if (rc == JFileChooser.APPROVE_OPTION) 
    	{
    		File selectedFiles[] = fileChooser.getSelectedFiles();
    		
            if (selectedFiles == null) 
            {
            	return;
            }
            
            // tableModel is still null when nothing has been created or opened yet; without this
            // step, addFile would fail on the first add.
            if (tableModel == null) 
            {
            	tableModel = new IoResTableModel();
            	tableModel.addMouseListenerToHeaderInTable(table);
	    		table.setModel(tableModel);
	    	}
    		
    		try
    		{
    			addFiles(selectedFiles, "");
    		}
    		catch (IOException exception)
    		{
    			exception.printStackTrace();
    		}
    	}    	
    	else if (rc == JFileChooser.CANCEL_OPTION) 
    	{
    		// User canceled the dialog
    	}
    	else if (rc != JFileChooser.ERROR_OPTION) 
    	{
            JOptionPane.showMessageDialog(this, "Unknown operation occured.");     
    	}    	        
    }
    
    /**
     * Walks folders depth-first, appending each folder name and "/" to the path. Choosing folder
     * "res" that holds "sub/x.txt" adds x.txt with path "res/sub/" and key "res/sub/x.txt". The
     * chosen folder's own name becomes the top folder in the archive.
     */
    private final void addFiles (File files[], String filePath) throws IOException 
    {    	
		File file;
		
		for (int i = 0; i < files.length; i++) 
		{	    		
    		file = files[i];
    		
    		if (file.isDirectory()) 
    		{
    			addFiles(file.listFiles(), filePath + file.getName() + "/");
    		}
    		else 
    		{
    			addFile(files[i], filePath);
    		}
    	}
    }
    
    /**
     * Creates an entry holding only its name and path. Its bytes are read from the file at save
     * time through entrySources, so the file must still exist then.
     */
    private final void addFile (File file, String filePath) throws IOException 
    {   	
    	IoResEntry entry = new IoResEntry(file.getName(), filePath);
    	String key = filePath + entry.getName();
    	// The key is built the same way as in open, save and remove, so all four find the same row
    	// source.
    	entrySources.put(key, file);
		tableModel.addEntry(entry);    	
		modified = true;
    }

    private final void noop () 
    {
    }
    
    /**
     * Gate for every action that replaces the table or exits; true means the caller may go on.
     */
    private final boolean confirmSaveArchive() 
    {
    	int rc;
 		
		// Asks only when something changed. Yes saves; a failed save is printed, and it and a
		// cancelled file chooser (currentFile null) keep modified set and return false. No discards.
		// Closing the dialog (-1) keeps modified set and returns false, so the caller neither
		// replaces nor exits.
		if (modified)
    	{    		
    		rc = JOptionPane.showConfirmDialog(null, "Save current archive?", "Confirm", JOptionPane.YES_NO_OPTION);
    					
    		if (rc == 0) 
    		{				
	    		try
	    		{
	    			saveArchive();
	    		}
	    		catch (Exception exception)
	    		{
	    			exception.printStackTrace();
	    			return false;
	    		}
	    		if (currentFile == null) return false;
	    					    			
	    		modified = false;
    		} 
    		else if (rc == 1) 
    		{
    			modified = false;
    		} 
    		else return false;
    	}
    	return true;
    }
    
    /**
     * Writes every row of tableModel, in model order, to a new archive at currentFile. Each row's
     * bytes come from its entrySources value. If the target chooser is cancelled, it returns
     * without writing, and confirmSaveArchive treats that as not saved.
     */
    private final void saveArchive () throws IOException, IoResException, SelverixIOException 
    {    	
    	// When an archive was opened, currentFile is that archive; it is dropped before choosing,
    	// so cancelling here cannot send the save over the archive it reads from.
    	if (archive != null) currentFile = null;
    	if (currentFile == null) chooseNewArchiveFile();    	
    	if (currentFile == null) return;
    	
		Vector entries = tableModel.getEntries();
    	D2EOutputStream outputStream = ioUtility.createOutputStream("", currentFile.getAbsolutePath(), "");
		D2ESeekableBufferedOutputStream bufferedOutputStream = new D2ESeekableBufferedOutputStream(outputStream, ioUtility);
    	IoResOutputStream ioResArchive = new IoResOutputStream(outputStream, bufferedOutputStream);
		IoResEntry entry;    	
		CompressionEnum compressionType;
		String key;
		Object entrySource;
		InputStream inputStream;
		
		// Compression is set once on the output stream for all entries written below.
		compressionType = CompressionEnum.DEFLATED;
		ioResArchive.setCompression(ZipEntry.DEFLATED);		
		
		for (int i = 0; i < entries.size(); i++) 
		{ 
			entry = (IoResEntry)entries.get(i);			
			key = entry.getPath() + entry.getName();
			// The key is rebuilt from the entry just as open and addFile built it, so the source
			// is found only while path and name match.
			entrySource = entrySources.get(key);
			inputStream = null;
					
			// A String source reads the same key from the opened archive; rows added from disk
			// carry a File instead.
			if (entrySource instanceof String) 
			{
				inputStream = archive.getInputStream(key);
			}
			else if (entrySource instanceof File) 
			{
				inputStream = new FileInputStream((File)entrySource);
			}
			
			ioResArchive.writeEntry(entry, inputStream);
		}  
		
		// An exception from any write above skips this close and propagates to confirmSaveArchive,
		// which prints it and keeps modified set.
		ioResArchive.close();
    }
    
    /**
     * Copies one entry's bytes from archive into destDir. With usePath, the folder is destDir plus
     * "/" plus the entry path, and the file is that folder string plus the name. For example,
     * destDir "/out", path "img/" and name "a.png" give "/out/img/" and "/out/img/a.png".
     */
    private final void extractEntry (IoResEntry entry, File destDir, boolean usePath) throws IOException, IoResException 
    {
    	String targetEntryPathString;
    	File targetEntryPath;
    	File targetEntryFile;
		OutputStream outputStream;
		InputStream inputStream;
		int bytesRead;
    	
	    if (usePath) 
	    {
			targetEntryPathString = destDir.getAbsolutePath() + "/" + entry.getPath();
	    }
	    else
	    {
	    	targetEntryPathString = destDir.getAbsolutePath();
	    }
	    
	    targetEntryPath = new File(targetEntryPathString);
	    targetEntryFile = new File(targetEntryPathString + entry.getName());
	    
	    // Both targets must resolve inside destDir before any folder is made or file opened. A
	    // path such as "../" resolves outside it and is refused with an IOException, which
	    // extractSelected prints before moving on.
	    if (!isWithinDirectory(destDir, targetEntryPath) || !isWithinDirectory(destDir, targetEntryFile))
	    {
	    	throw new IOException("Entry is outside of the target directory: " + entry.getPath() + entry.getName());
	    }
	    
	    // mkdirs creates every missing parent folder. Its result is not checked, so a failure
	    // shows up when FileOutputStream opens the file.
	    if (!targetEntryPath.exists())
	    {
	    	targetEntryPath.mkdirs();
	    }
	    
	    inputStream = archive.getInputStream(entry);
	    outputStream = new FileOutputStream(targetEntryFile);
	    	
    	// Reads chunks of up to 65536 bytes until read returns -1 at end of stream. Each write
    	// uses the count actually read, since a read may fill less than the whole buffer.
    	while (true) 
    	{
    		bytesRead = inputStream.read(copyBuffer);
    		
    		if (bytesRead == -1) 
    		{
    			break;
    		}    		
    		
    		outputStream.write(copyBuffer, 0, bytesRead);
    	}
    	
    	outputStream.close();
    }
    
    /**
     * Compares canonical paths, which drop "." and ".." parts and, where the platform supports it,
     * resolve symbolic links. A target counts as inside only when it equals baseDir or starts with
     * baseDir plus a separator.
     */
    private static boolean isWithinDirectory (File baseDir, File target) throws IOException
    {
    	String basePath = baseDir.getCanonicalPath();
    	String targetPath = target.getCanonicalPath();
    	// A root base such as "/" already ends with the separator, so it is not doubled. The
    	// appended separator stops "/out2/x" from passing as inside "/out".
    	String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    	// Equality lets an entry with an empty path pass, since its folder resolves to destDir
    	// itself.
    	return targetPath.equals(basePath) || targetPath.startsWith(basePrefix);
    }
}
