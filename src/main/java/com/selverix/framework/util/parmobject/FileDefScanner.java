package com.selverix.framework.util.parmobject;

import com.selverix.d2e.parm.FileDef;
import com.selverix.d2e.parm.FileDefList;
import com.selverix.d2e.parm.FiledefInfo;
import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parmdef.parm.ModeEnum;
import com.selverix.d2e.system.parm.InputCollectionParm;
import com.selverix.framework.util.HashArray;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Scans parameter objects for FileDef attributes. If file names
 * need to be reset, the file info can be captured here and changed to something else.
 * 
 * 	Pass a datamodel root parm object and get back a HashArray of FileDefWrappers.
 * The wrapper class contains a reference to the datamodel object and a reference
 * to the parent property object. FileDefWrapper also contains a fully qualified
 * key which is a string of attribute names which locates the FileDef.
 * 
 */
public class FileDefScanner 
	extends AbstractParmScanner {

	/**
	 * Default constructor
	 */
	public FileDefScanner() {
	}

	/**
	 * 
	 * @param parmHand ParmHandler
	 * @param prefix String
	 * @return HashArray
	 */
	public HashArray scanForFileDefs(ParmHandler parmHand, String prefix) {
		// Keys are dotted paths built from the prefix, e.g. prefix "root" and property "Out" give
		// "root.Out".
		HashArray fileDefs = new HashArray();
		
		scan(parmHand, fileDefs, prefix);
		
		return fileDefs;
	}

	/**
	 * 
	 * @param parmObj ParmHandler
	 * @param hand HashArray
	 * @param prefix String
	 */
	private final void scan(ParmHandler parmObj, HashArray hand, String prefix) {

		IParmInfo info = parmObj.getParmInfo();
		PropertyInfo[] infos = info.getProperties();
		
		for (int i=0; i<infos.length; i++) {
			PropertyInfo p = infos[i];
			int type = p.getType();
			// Multiplicity 2 means a Hashtable or HashArray and 1 means a Vector; every other
			// value is treated as a single value.
			int mode = p.getMultiple();
			String name = p.getName();
			
			// multiplicity 1 and 2 are collections, everything else is a single value
			if (mode != 2 && mode != 1) {
				// Type 6 is a nested parm object and type 5 can hold a FileDef or a FileDefList;
				// other types are skipped.
				if (type == 6) {
					// nested parm object
					Object obj = getParmByName(parmObj, name);
					if (obj != null) {
						scan((ParmHandler)obj, hand, prefix+TOK+name);
					}
				} else if (type == 5) {
					// this could be a FileDef or a FileDefList
					Object freeObj = getParmByName(parmObj, name);
					
					// A plain FileDef is cast but never added to the result, so only FileDefList
					// entries produce wrappers.
					if (freeObj instanceof FileDef) {
						FileDef fileDef = (FileDef)freeObj;
						
					} else if (freeObj instanceof FileDefList) {
						FileDefList fileDefList = (FileDefList)freeObj;
						FiledefInfo filedefInfo = fileDefList.getInfo();
						if (filedefInfo != null) {
							ModeEnum modeIn =  filedefInfo.getMode();
							String key = prefix+TOK+name;
							FileDefWrapper fileDefWrapper = new FileDefWrapper(fileDefList, p, key, modeIn);
							// A later property that yields the same dotted key goes into the same
							// entry as the earlier one.
							hand.put(key, fileDefWrapper);
						} else {
							System.out.println("PropertyInfo object is null for "+prefix+TOK+name);
						}
					}
				}
				// other data types just get ignored
			} else {
				// this attribute is either a Vector, a Hashtable or a HashArray
				Object collection = getParmByName(parmObj, name);
				// A null collection is skipped.
				if (collection != null) {
					scanCollection(collection, hand, prefix+TOK+name, mode, info);
				}
			}
		}
	}

	/**
	 * 
	 * @param collection Object
	 * @param hand HashArray
	 * @param prefix String
	 * @param mode int
	 * @param info IParmInfo
	 */
	private final void scanCollection(Object collection, HashArray hand, 
			String prefix, int mode, IParmInfo info) {

		// Map entries add no segment to the key, so every element of one map shares its parent's
		// prefix and duplicate keys collide.
		if (mode == 2) {
			// it's a Hashtable or a HashArray
			if (! (collection instanceof HashArray)) {
				Hashtable coll = (Hashtable)collection;
				Object[] keys = coll.keySet().toArray();
				int keyLen = keys.length;
				
				for (int j=0; j<keyLen; j++) {
					Object key = keys[j];
					Object obj = coll.get(key);
					
					if (obj instanceof ParmHandler) {
						// DO NOT add a property name here
						scan((ParmHandler)obj, hand, prefix);
					}
				}
			} else {
				HashArray coll = (HashArray)collection;
				int collSize = coll.size();
				for (int j=0; j<collSize; j++) {
					Object obj = coll.get(coll.getKeyFor(j));
					
					if (obj instanceof ParmHandler) {
						// DO NOT add a property name here
						scan((ParmHandler)obj, hand, prefix);
					}
				}
			}
		} else if (mode == 1) {
			// it's a Vector
			Vector coll = (Vector)collection;
			Object[] objs = coll.toArray();
			int coLen = objs.length;
			for (int j=0; j<coLen; j++) {
				Object obj = objs[j];
				// if the ParmObject has a property "Name", append that name
				String propName = null;
				// Elements that are not ParmHandlers are skipped, and so are named-less elements
				// that are not InputCollectionParm.
				if (obj instanceof ParmHandler) {
					// The "Name" value is cast to String, so a non-String Name property throws
					// ClassCastException.
					propName = (String)getParmByName(obj, "Name");
					if (propName != null) {
						propName = prefix+TOK+propName;
					} else if (propName == null && (obj instanceof InputCollectionParm)) {
						// unnamed input collections use the collection prefix itself
						propName = prefix;
					}
					if (propName != null) {
						scan((ParmHandler)obj, hand, propName);
					}
				}
			}
		}
		
	}

	/**
	 * 
	 * @param parmObj Object
	 * @param key String
	 * @return Object
	 */
	private final Object getParmByName(Object parmObj, String key) {
		// The caller must pass a ParmHandler; when getParmByName returns null, a public no-arg
		// "get" plus key method is tried instead.
		Object parmObjRet = ((ParmHandler)parmObj).getParmByName(key);
		
		if (parmObjRet == null) {
			// try reflection
			String methodName = "get"+key;

			try {
				// A missing getter is ignored and null is returned, the same as an empty property.
				Method meth = parmObj.getClass().getMethod(methodName, EMPTY_CLASS_ARRAY);
				parmObjRet = invokeMethod(meth, parmObj, EMPTY_OBJECT_ARRAY);
			} catch (NoSuchMethodException nsmex) { ; }
		}
		return parmObjRet;
	}	
}
