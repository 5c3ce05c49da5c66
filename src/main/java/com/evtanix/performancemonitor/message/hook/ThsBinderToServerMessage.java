/*
 * Maps a service token IBinder to the class name of the running Service in this process, through
 * reflection on android.app.ActivityThread. getActivityThreadObj loads that class and invokes its
 * static currentActivityThread through a cached public-method lookup. binderToStr then reads the
 * object's mServices field once into a static map and looks the binder up there. Method lookups
 * are cached in a static map keyed by class, name and parameter types, guarded by synchronizing on
 * that map.
 */
package com.evtanix.performancemonitor.message.hook;

import android.app.Service;
import android.os.IBinder;

import com.evtanix.performancemonitor.PMLog;
import com.evtanix.performancemonitor.message.reflect.ReflectUtils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class ThsBinderToServerMessage {

	private Object activityThreadObj;
	private Class activityThreadClass;

	/**
	 * Static, so once read by any instance it is reused by all later ones; it stays null after a
	 * failed read, and the next call retries.
	 */
	private static Map<IBinder, Service> binderMaps;
	private static Map<String, Method> nameToMethodMaps = new HashMap<String, Method>();

	private static String appendFiledParam(Class<?> clazz, String methodName,
			Class<?>... parameterTypes) {
		StringBuilder sb = new StringBuilder();
		// Builds the cache key. For ActivityThread with no parameters it is "class
		// android.app.ActivityThread#currentActivityThread" followed by "class java.lang.Void"; an
		// int parameter would append "int#" instead.
		sb.append(clazz.toString()).append("#");
		sb.append(methodName);
		if (parameterTypes != null && parameterTypes.length > 0) {
			for (Class<?> clz : parameterTypes) {
				sb.append(clz.toString()).append("#");
			}
		} else {
			sb.append(Void.class.toString());// 用于占位表示无参方法.
		}
		return sb.toString();
	}

	// 非公共的接口.非公共方法.
	private static Object filedGetResult(Class clazz,
			String methodName, Object... args) throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		// Null args become the shared empty array; parameter types then come from the arguments'
		// runtime classes.
		args = ThsClassAndType.getObjectArrayByNormal(args);
		return filedGetResult(clazz, methodName, args,
				ThsClassAndType.getClazzArray(args));
	}

	private static Method getMethod(Class<?> clazz, String methodName,
			Class<?>... parameterTypes) {
		String subStackEntryName = appendFiledParam(clazz, methodName,
				parameterTypes);
		Method method = null;

		synchronized (nameToMethodMaps) {
			method = nameToMethodMaps.get(subStackEntryName);
		}

		if (method == null) {
			try {
				// Class.getMethod finds only public methods, declared or inherited; a miss returns
				// null, is not cached, and is retried on the next call.
				method = clazz.getMethod(methodName, parameterTypes);
				updtaeAccessibleObject(method);
				synchronized (nameToMethodMaps) {
					nameToMethodMaps.put(subStackEntryName, method);
				}
			} catch (NoSuchMethodException e) {
				// Will return null
			}
		} else if (!method.isAccessible()) {
			// A cached method that is not yet accessible is opened here, because
			// updtaeAccessibleObject only opens public members of package-private classes.
			method.setAccessible(true);
		}
		return method;
	}

	/**
	 * True only when none of private, protected or public is set, meaning a package-private class.
	 */
	private static boolean checkClass(int classModifiers) {
		if ((classModifiers & Modifier.PRIVATE) != 0) {
			return false;
		}
		if ((classModifiers & Modifier.PROTECTED) != 0) {
			return false;
		}
		if ((classModifiers & Modifier.PUBLIC) != 0) {
			return false;
		}
		return true;
	}

	static boolean updtaeAccessibleObject(AccessibleObject ao) {
		// Returns true only when it actually changed the accessibility.
		if (ao == null || ao.isAccessible()) {
			return false;
		}
		Member mbr = (Member) ao;
		/*
		 * Attempt to change the accessibility only if the member is public and
		 * its declaring class is package-private.
		 */
		if (!ao.isAccessible() && Modifier.isPublic(mbr.getModifiers())
				&& checkClass(mbr.getDeclaringClass().getModifiers())) {
			try {
				ao.setAccessible(true);
				return true;
			} catch (Exception e) {
				// 出现异常错误情况.
				PMLog.e("ths_sign_info", "updtaeAccessibleObject", e);
				return false;
			}
		}
		return false;
	}

	private static Object filedGetResult(Class clazz,
			String methodName, Object[] args, Class<?>[] parameterTypes)
			throws NoSuchMethodException, IllegalAccessException,
			InvocationTargetException {
		parameterTypes = ThsClassAndType.getClazzArrayByNormal(parameterTypes);
		args = ThsClassAndType.getObjectArrayByNormal(args);
		Method method = getMethod(clazz, methodName, parameterTypes);
		if (method == null) {
			throw new NoSuchMethodException("No such accessible method: "
					+ methodName + "() on object: " + clazz.getName());
		}
		// 静态方法这个可以为null.
		Object retObj = method.invoke(null, args);
		return retObj;
	}

	String binderToStr(IBinder binder) {
		// The lock is on this instance, while binderMaps is static and shared by all instances.
		synchronized (this) {
			if (binderMaps == null) {
				try {
					Object tmpObj = getActivityThreadObj();
					// Keeps a reference to the live map itself, so later lookups also see services
					// added after this read.
					binderMaps = (Map<IBinder, Service>) ReflectUtils
							.getFieldByName(tmpObj.getClass(), "mServices")
							.get(tmpObj);
				} catch (Exception e) {
					PMLog.e("ths_sign_info", "binderToStr", e);
				}

			}
			// Null when the map could not be read or has no entry for this binder; otherwise the
			// Service's runtime class name.
			return binderMaps == null
					|| binderMaps.get(binder) == null ? null : binderMaps.get(
					binder).getClass().getName();

		}

	}

	
	public Object getActivityThreadObj() {
		// Cached per instance; a failure leaves it null, so the next call retries and callers must
		// handle null.
		if (activityThreadObj == null) {
			try {
				if (activityThreadClass == null) {
					activityThreadClass = Class.forName("android.app.ActivityThread");
				}
				activityThreadObj = filedGetResult(
						activityThreadClass, "currentActivityThread");
			} catch (Exception e) {
				PMLog.e("ths_sign_info", "getMessageQueue", e);
			}
		}
		return activityThreadObj;
	}

}
