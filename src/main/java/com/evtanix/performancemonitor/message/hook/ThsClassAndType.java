/*
 * Static helpers that turn null or empty reflection argument and parameter-type arrays into shared
 * empty arrays, and that derive parameter types from argument values.
 */
package com.evtanix.performancemonitor.message.hook;

public class ThsClassAndType {
	
	private final static Object[] normalObj =new Object[0];
	private final static Class<?>[] normalClazz =new Class[0];
	
	static Class<?>[] getClazzArray(Object... args) {
		if (args == null) {
			return null;
		}
		if (args.length==0) {
			return normalClazz;
		}

		Class<?>[] classArray = new Class<?>[args.length];
		for (int i = 0; i < args.length; i++) {
			Object arg = args[i];
			// A null argument gives a null entry, since its class cannot be known.
			classArray[i] = arg == null ? null : arg.getClass();
		}

		return classArray;
	}

	private ThsClassAndType() {
	}

	static Class<?>[] getClazzArrayByNormal(Class<?>[] per) {
		// The shared zero-length array is reused instead of allocating one per call; it has no
		// elements that could change.
		return per ==null || per.length ==0 ? normalClazz :per;
	}
	
	static Object[] getObjectArrayByNormal(Object[] per) {
		return per ==null || per.length ==0 ? normalObj :per;
	}
}
