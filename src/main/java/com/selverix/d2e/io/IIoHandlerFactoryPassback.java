package com.selverix.d2e.io;

import java.util.ArrayList;

/**
 * What IoUtility asks of its owner: the job's IO override, the IO handler factories by instance
 * name, and the IoRes factories.
 */
public interface IIoHandlerFactoryPassback {
	/**
	 * The job's stream overrides, which are also handed to the IO handler factories as their
	 * context.
	 */
	IJobIoOverride getJobIoOverride();

	/**
	 * @return the factory of that instance name, or null when there is none.
	 */
	AbstractIoHandlerFactory getIoHandlerFactory(String instanceName);

	/**
	 * @return the IoResFactory objects to read {IORES-IN} resources from, in search order.
	 */
	ArrayList getInputIoResFactories();

	/**
	 * @return the IoResFactory that takes {IORES-OUT} streams, or null.
	 */
	IoResFactory getOutputIoResFactory();
}
