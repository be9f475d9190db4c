/*
 * Presents a list of IoResEntry objects as a four-column Swing table (name, size, offset, path)
 * and sorts it by one column without moving the entries themselves. Sorting only permutes
 * rowIndexes, an array of entry indexes, so every view-row lookup (getValueAt, getEntryAt,
 * removeEntry) goes through it, while comparisons read entries by their own index. A header click
 * picks the column and direction, sortByColumn records it, runs the merge sort in shuttlesort
 * through compare and compareRowsByColumn, and fires a table change. Adding or removing an entry
 * rebuilds the identity map, and removal then sorts again when a sort column is set.
 */
package com.selverix.framework.tools.iores;

import com.selverix.d2e.io.iores2.IoResEntry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class IoResTableModel extends AbstractTableModel implements TableModelListener {

	private static String[] columnNames = { "Name", "Size", "Offset", "Path" };
	/**
	 * Parallel to columnNames; compareRowsByColumn picks its comparison from these classes, so
	 * Size and Offset sort numerically and Name and Path as strings.
	 */
	private static Class[] columnClasses = { String.class, Long.class, Long.class, String.class };
	private Vector entries;

	// Maps view rows to entry indexes.
	private int[] rowIndexes;
	/**
	 * Columns compared in order, the first non-zero result deciding; sortByColumn always leaves
	 * exactly one here.
	 */
	private Vector sortColumns = new Vector();
	/**
	 * -1 means no sort has been applied.
	 */
	private int sortColumn = -1;
	private boolean ascending = true;
	private int compareCount;

	public IoResTableModel() {
		entries = new Vector();
		// Builds an empty map up front so rowIndexes is never null when checkModel or getValueAt
		// runs.
		reallocateIndexes();
	}

	public Vector getEntries() {
		return entries;
	}

	public int size() {
		return entries.size();
	}

	public void addEntry(IoResEntry entry) {
		entries.add(entry);
		// The map is reset to insertion order, so the view shows entries unsorted until the next
		// sortByColumn.
		reallocateIndexes();
		fireTableDataChanged();
	}

	public void removeEntry(int index) {
		// index is a view row and must be mapped to an entry index before reallocateIndexes resets
		// the map.
		entries.remove(rowIndexes[index]);
		reallocateIndexes();

		// With a sort column set, sortByColumn sorts again and fires the change.
		if (sortColumn != -1) {
			sortByColumn(sortColumn);
		} else {
			fireTableDataChanged();
		}
	}

	public IoResEntry getEntryAt(int row) {
		return (IoResEntry) entries.get(rowIndexes[row]);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return getValueAt(rowIndex, columnIndex, true);
	}

	/**
	 * With sorted false, rowIndex is taken as an entry index; comparisons use this because
	 * shuttlesort works on entry indexes. A column outside 0 to 3 yields null.
	 */
	public Object getValueAt(int rowIndex, int columnIndex, boolean sorted) {
		checkModel();

		int entryIndex;

		if (sorted) {
			entryIndex = rowIndexes[rowIndex];
		} else {
			entryIndex = rowIndex;
		}

		IoResEntry entry = (IoResEntry) entries.get(entryIndex);
		Object value = null;

		if (columnIndex == 0) {
			value = entry.getName();
		} else if (columnIndex == 1) {
			value = new Long(entry.getSize());
		} else if (columnIndex == 2) {
			value = new Long(entry.getOffset());
		} else if (columnIndex == 3) {
			value = entry.getPath();
		}

		return value;
	}

	public int getRowCount() {
		return (entries == null) ? 0 : entries.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Class getColumnClass(int column) {
		return columnClasses[column];
	}

	/**
	 * Replaces all sort keys with this one column, sorts the map in place and notifies listeners
	 * of a full change.
	 */
	public void sortByColumn(int column) {
		sortColumns.removeAllElements();
		sortColumns.addElement(new Integer(column));

		sort(this);
		fireTableChanged(new TableModelEvent(this));

		sortColumn = column;
	}

	/*
	 * Sorts by the clicked header column; clicking the current sort column
	 * again reverses the order.
	 */
	public void addMouseListenerToHeaderInTable(JTable table) {
		final JTable tableView = table;
		final IoResTableModel model = this;

		tableView.setColumnSelectionAllowed(false);

		MouseAdapter listener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				TableColumnModel columnModel = tableView.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				int column = tableView.convertColumnIndexToModel(viewColumn);

				// column is -1 when the click falls outside every column; a double click also
				// delivers a count of 2, which is ignored, so it sorts only once.
				if (e.getClickCount() == 1 && column != -1) {
					// Example: clicking Size twice sorts ascending, then the second click flips
					// ascending to false and shows the largest size first.
					if (column == sortColumn) {
						ascending = !ascending;
					} else {
						sortColumn = column;
						ascending = true;
					}

					model.sortByColumn(column);
				}
			}
		};

		JTableHeader th = tableView.getTableHeader();
		th.addMouseListener(listener);
	}

	/**
	 * Row arguments are entry indexes; returns -1, 0 or 1, and a null value sorts before any
	 * non-null one.
	 */
	public int compareRowsByColumn(int row1, int row2, int column) {
		Class type = getColumnClass(column);

		// Check for nulls
		Object obj1 = getValueAt(row1, column, false);
		Object obj2 = getValueAt(row2, column, false);
		if ((obj1 == null) && (obj2 == null)) {
			return 0;
		} else if (obj1 == null) {
			return -1;
		} else if (obj2 == null) {
			return 1;
		}

		// Long.class has Number as superclass, so sizes compare as doubles, e.g. 10 against 30
		// gives -1.
		if (type.getSuperclass() == Number.class) {
			double n1 = ((Number) getValueAt(row1, column, false)).doubleValue();
			double n2 = ((Number) getValueAt(row2, column, false)).doubleValue();

			if (n1 < n2) {
				return -1;
			} else if (n1 > n2) {
				return 1;
			} else {
				return 0;
			}
		} else if (type == String.class) {
			int result = ((String) getValueAt(row1, column, false)).compareTo((String) getValueAt(row2, column, false));

			if (result < 0) {
				return -1;
			} else if (result > 0) {
				return 1;
			} else {
				return 0;
			}
		} else if (type == Boolean.class) {
			Boolean bool1 = (Boolean) getValueAt(row1, column, false);
			Boolean bool2 = (Boolean) getValueAt(row2, column, false);

			if (bool1.booleanValue() == bool2.booleanValue()) {
				return 0;
			} else if (bool1) {
				return 1;
			} else {
				return -1;
			}
		} else {
			int result = getValueAt(row1, column, false).toString().compareTo(getValueAt(row2, column, false).toString());

			if (result < 0) {
				return -1;
			} else if (result > 0) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * With ascending false the result is negated, so 10 against 30 gives 1 and larger values come
	 * first.
	 */
	public int compare(int row1, int row2) {
		compareCount++;

		for (int level = 0; level < sortColumns.size(); level++) {
			Integer column = (Integer) sortColumns.elementAt(level);
			int result = compareRowsByColumn(row1, row2, column.intValue());
			if (result != 0) {
				return ascending ? result : -result;
			}
		}

		return 0;
	}

	/**
	 * Identity map, e.g. three entries give [0, 1, 2], which shows entries in insertion order.
	 */
	public void reallocateIndexes() {
		int rowCount = getRowCount();

		rowIndexes = new int[rowCount];

		for (int row = 0; row < rowCount; row++) {
			rowIndexes[row] = row;
		}
	}

	// Reports when the index map no longer matches the number of entries.
	public void checkModel() {
		// A mismatch is only printed; the caller carries on with the stale map.
		if (rowIndexes.length != getRowCount()) {
			System.err.println("Sorter not informed of a change in model.");
		}
	}

	public void sort(Object sender) {
		checkModel();

		compareCount = 0;
		// Passing a copy gives both arrays the same order to start with, which shuttlesort needs;
		// the sorted result ends in rowIndexes.
		shuttlesort(rowIndexes.clone(), rowIndexes, 0, rowIndexes.length);
	}

	/**
	 * Merge sort that swaps the roles of the arrays at each level: both halves are sorted into
	 * from, then merged into to. Example with sizes 30 and 10 at entries 0 and 1: the merge
	 * compares 30 with 10, takes entry 1 first, and to becomes [1, 0].
	 */
	public void shuttlesort(int[] from, int[] to, int low, int high) {
		if (high - low < 2) {
			return;
		}

		int middle = (low + high) / 2;
		shuttlesort(to, from, low, middle);
		shuttlesort(to, from, middle, high);

		int p = low;
		int q = middle;

		/*
		 * Short-cut: when the two halves are already in order, the sub-array
		 * is copied without further comparisons. It is skipped for three or
		 * fewer elements.
		 */

		if (high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0) {
			for (int i = low; i < high; i++) {
				to[i] = from[i];
			}
		} else {

			// A normal merge.

			for (int i = low; i < high; i++) {
				// Takes from the lower half when the upper one is used up or on a tie, so equal
				// rows keep their earlier relative order.
				if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
					to[i] = from[p++];
				} else {
					to[i] = from[q++];
				}
			}
		}
	}

	/**
	 * Exchanges two positions of the index map without firing any event.
	 */
	public void swap(int i, int j) {
		int tmp = rowIndexes[i];
		rowIndexes[i] = rowIndexes[j];
		rowIndexes[j] = tmp;
	}

	// Rebuilds the index map and forwards the event to the listeners.
	public void tableChanged(TableModelEvent e) {
		// Resets the map to insertion order, dropping any current sort, before listeners see the
		// event.
		reallocateIndexes();
		fireTableChanged(e);
	}
}
