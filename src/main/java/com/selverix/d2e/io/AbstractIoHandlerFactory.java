/*
 * Supplies the input and output streams that a caller asks for by kind: data handlers work from a
 * location name and return plain java.io streams, while filters and record handlers work from a
 * FileDef and return D2E filter streams. Every getter throws an IOException by default, so a
 * subclass overrides only the kinds it offers. The matching has* method reports a protected flag
 * for each kind. init stores the parameters that subclasses read later, and release is left to
 * each subclass.
 */
package com.selverix.d2e.io;

import com.selverix.d2e.parm.FileDef;
import com.selverix.d2e.system.parm.IoHandlerFactoryParm;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbstractIoHandlerFactory {
	/**
	 * Each flag starts false and nothing in this class changes it, so a subclass that overrides a
	 * getter must set the matching flag itself for its has* method to report true.
	 */
	protected boolean m_hasInputDataHandler = false;
	protected boolean m_hasInputDataFilter = false;
	protected boolean m_hasInputRecordHandler = false;
	protected boolean m_hasInputRecordFilter = false;
	protected boolean m_hasOutputDataHandler = false;
	protected boolean m_hasOutputDataFilter = false;
	protected boolean m_hasOutputRecordHandler = false;
	protected boolean m_hasOutputRecordFilter = false;

	/**
	 * These stay null until init runs; init copies the instance name and class name out of the
	 * parm and keeps the parm itself.
	 */
	protected String m_instanceName = null;
	protected String m_className = null;
	protected IoHandlerFactoryParm m_factoryParm = null;

	/**
	 * These contexts are static, so every subclass shares them. Their names always use the
	 * UserIoHandlerFactory prefix, whatever the concrete class is, and they are protected so
	 * subclass overrides can trace under the same names.
	 */
	protected static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.io.UserIoHandlerFactory.init");
	protected static final DebugContext m_dcGetInputDataHandler = Debug.getDC("com.selverix.d2e.io.UserIoHandlerFactory.getInputDataHandler");
	protected static final DebugContext m_dcGetInputDataFilter = Debug.getDC("com.selverix.d2e.io.UserIoHandlerFactory.getInputDataFilter");
	protected static final DebugContext m_dcGetInputRecordHandler = Debug.getDC("com.selverix.d2e.io.UserIoHandlerFactory.getInputRecordHandler");
	protected static final DebugContext m_dcGetInputRecordFilter = Debug.getDC("com.selverix.d2e.io.UserIoHandlerFactory.getInputRecordFilter");
	protected static final DebugContext m_dcGetOutputDataHandler = Debug.getDC("com.selverix.d2e.io.UserIoHandlerFactory.getOutputDataHandler");
	protected static final DebugContext m_dcGetOutputDataFilter = Debug.getDC("com.selverix.d2e.io.UserIoHandlerFactory.getOutputDataFilter");
	protected static final DebugContext m_dcGetOutputRecordHandler = Debug.getDC("com.selverix.d2e.io.UserIoHandlerFactory.getOutputRecordHandler");
	protected static final DebugContext m_dcGetOutputRecordFilter = Debug.getDC("com.selverix.d2e.io.UserIoHandlerFactory.getOutputRecordFilter");
	protected static final DebugContext m_dcHasInputDataHandler = Debug.getDC("com.selverix.d2e.io.UserIoHandlerFactory.hasInputDataHandler");
	protected static final DebugContext m_dcHasInputDataFilter = Debug.getDC("com.selverix.d2e.io.UserIoHandlerFactory.hasInputDataFilter");
	protected static final DebugContext m_dcHasInputRecordHandler = Debug.getDC("com.selverix.d2e.io.UserIoHandlerFactory.hasInputRecordHandler");
	protected static final DebugContext m_dcHasInputRecordFilter = Debug.getDC("com.selverix.d2e.io.UserIoHandlerFactory.hasInputRecordFilter");
	protected static final DebugContext m_dcHasOutputDataHandler = Debug.getDC("com.selverix.d2e.io.UserIoHandlerFactory.hasOutputDataHandler");
	protected static final DebugContext m_dcHasOutputDataFilter = Debug.getDC("com.selverix.d2e.io.UserIoHandlerFactory.hasOutputDataFilter");
	protected static final DebugContext m_dcHasOutputRecordHandler = Debug.getDC("com.selverix.d2e.io.UserIoHandlerFactory.hasOutputRecordHandler");
	protected static final DebugContext m_dcHasOutputRecordFilter = Debug.getDC("com.selverix.d2e.io.UserIoHandlerFactory.hasOutputRecordFilter");

	/**
	 * Because the whole parm is kept in m_factoryParm, a subclass can read further settings from
	 * it after calling this. If parm is null, the NullPointerException from getInstanceName
	 * propagates and dc.exit is never reached.
	 */
	public void init(IoHandlerFactoryParm parm) {
		DebugContext dc = m_dcInit;
		dc.entry();
		m_instanceName = parm.getInstanceName();
		m_className = parm.getClassName();
		m_factoryParm = parm;
		dc.exit();
	}
	public abstract void release() throws IOException;
	/**
	 * This default, like the others below, builds its message from the runtime class. For example,
	 * a subclass MyFactory in package p that does not override this gets "p.MyFactory does not
	 * implement getInputDataHandler()".
	 */
	public InputStream getInputDataHandler(Object context, String locationName) throws IOException {
		throw new IOException(getClass().getName() + " does not implement getInputDataHandler()");
	}
	/**
	 * On the input side, the filter and the record handler take a FileDef instead of a location
	 * name and must return a D2EFilterInputStream.
	 */
	public D2EFilterInputStream getInputDataFilter(Object context, FileDef fileDef) throws IOException {
		throw new IOException(getClass().getName() + " does not implement getInputDataFilter()");
	}
	public D2EFilterInputStream getInputRecordHandler(Object context, FileDef fileDef) throws IOException {
		throw new IOException(getClass().getName() + " does not implement getInputRecordHandler()");
	}
	public D2EFilterInputStream getInputRecordFilter(Object context, FileDef fileDef) throws IOException {
		throw new IOException(getClass().getName() + " does not implement getInputRecordFilter()");
	}
	/**
	 * The output getters mirror the input ones: the data handler returns a plain OutputStream, and
	 * the filter and record getters return D2EFilterOutputStream.
	 */
	public OutputStream getOutputDataHandler(Object context, String locationName) throws IOException {
		throw new IOException(getClass().getName() + " does not implement getOutputDataHandler()");
	}
	public D2EFilterOutputStream getOutputDataFilter(Object context, FileDef fileDef) throws IOException {
		throw new IOException(getClass().getName() + " does not implement getOutputDataFilter()");
	}
	public D2EFilterOutputStream getOutputRecordHandler(Object context, FileDef fileDef) throws IOException {
		throw new IOException(getClass().getName() + " does not implement getOutputRecordHandler()");
	}
	public D2EFilterOutputStream getOutputRecordFilter(Object context, FileDef fileDef) throws IOException {
		throw new IOException(getClass().getName() + " does not implement getOutputRecordFilter()");
	}
	/**
	 * Each has* method only reports its flag; it does not check whether the matching getter was
	 * actually overridden.
	 */
	public boolean hasInputDataHandler() { return m_hasInputDataHandler; }
	public boolean hasInputDataFilter() { return m_hasInputDataFilter; }
	public boolean hasInputRecordHandler() { return m_hasInputRecordHandler; }
	public boolean hasInputRecordFilter() { return m_hasInputRecordFilter; }
	public boolean hasOutputDataHandler() { return m_hasOutputDataHandler; }
	public boolean hasOutputDataFilter() { return m_hasOutputDataFilter; }
	public boolean hasOutputRecordHandler() { return m_hasOutputRecordHandler; }
	public boolean hasOutputRecordFilter() { return m_hasOutputRecordFilter; }
}
