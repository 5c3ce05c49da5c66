/*
 * Recognizes six service-related Message what codes and turns such a message into a
 * ThsServerMessage holding service name, what code, current time and token string. Each code has
 * its own extractor that reads the token, and for creation the ServiceInfo, from msg.obj by
 * reflection. Stop instead treats msg.obj itself as the token. Names come from
 * ThsBinderToServerMessage, except for creation, which uses ServiceInfo.name. A reflection
 * failure, an unknown code or a null token falls back to a message named "unknow" with token
 * "unknow", so getServerMessage never returns null.
 */
package com.evtanix.performancemonitor.message.hook;

import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Message;

import com.evtanix.performancemonitor.PMLog;
import com.evtanix.performancemonitor.message.bean.ThsServerMessage;
import com.evtanix.performancemonitor.message.reflect.ReflectUtils;

import java.lang.reflect.Field;
import java.util.HashSet;

public class ThsMessageCheck {

	/**
	 * What codes handled here; filled once in the static block and only read afterwards.
	 */
	private static HashSet<Integer> handlerIds = new HashSet<Integer>();
	private static final int CREATE_SERVICE = 114;
	private static final int SERIVCE_ARGS = 115;
	private static final int STOP_SERVICE = 116;
	private static final int BIND_SERVICE = 121;
	private static final int UNBIND_SERVICE = 122;
	private static final int DUMP_SERVICE = 123;

	/**
	 * Each extractor caches its own Field, looked up on the class of the first msg.obj it sees for
	 * that code and reused for every later message of that code.
	 */
	private static Field tokenFiled = null;
	private static Field infoField = null;
	private static Field tokenFiledArgs = null;
	private static Field tokenFiledBind = null;
	private static Field tokenFiledUnBind = null;
	private static Field tokenFiledDump = null;

	private static final String SERVICE_INFO = "info";
	private static final String SERVICE_TOKEN = "token";

	private ThsMessageCheck() {
	}

	static {
		handlerIds.add(CREATE_SERVICE);
		handlerIds.add(SERIVCE_ARGS);
		handlerIds.add(STOP_SERVICE);
		handlerIds.add(BIND_SERVICE);
		handlerIds.add(UNBIND_SERVICE);
		handlerIds.add(DUMP_SERVICE);
	}

	static boolean containsMessage(Message msg) {
		return handlerIds.contains(msg.what);
	}

	static ThsServerMessage getServerMessage(Message msg) {

		// A new helper per call is cheap once the static service map has been read, since
		// binderToStr then skips the ActivityThread lookup.
		ThsBinderToServerMessage binderParse = new ThsBinderToServerMessage();
		try {

			// 生命周期相关msg
			switch (msg.what) {

			case STOP_SERVICE:

				ThsServerMessage bindServerMessageStop = getThsServerMessageByStop(msg, binderParse);
				return bindServerMessageStop;

			case CREATE_SERVICE:

				ThsServerMessage bindServerMessageCreate = getThsServerMessageByCreate(msg);
				return bindServerMessageCreate;

			case SERIVCE_ARGS:

				ThsServerMessage bindServerMessageArgs = getThsServerMessageByArgs(msg, binderParse);

				if(bindServerMessageArgs != null){
					return bindServerMessageArgs;
				}
				break;

			case BIND_SERVICE:

				ThsServerMessage bindServerMessageBind = getThsServerMessageByBind(msg, binderParse);

				if(bindServerMessageBind != null){
					return bindServerMessageBind;
				}
				break;

			case UNBIND_SERVICE:

				ThsServerMessage bindServerMessageUnBind = getThsServerMessageByUnBind(msg, binderParse);

				if(bindServerMessageUnBind != null){
					return bindServerMessageUnBind;
				}
				break;

			case DUMP_SERVICE:

				ThsServerMessage bindServerMessageDump = getThsServerMessageByDump(msg, binderParse);

				if(bindServerMessageDump != null){
					return bindServerMessageDump;
				}
				break;

			default:
				// Caught just below, so an unexpected code also ends in the "unknow" fallback, as
				// do null tokens and reflection errors.
				throw new IllegalArgumentException("message.what = " + msg.what + " is not excepted!");
			}
		} catch (Exception e) {
			// 出现反射错误等异常.
			PMLog.e("ths_sign_info", "getServerMessage", e);
		}
		// ths：调用方未做异常处理.
		return new ThsServerMessage("unknow", msg.what, System.currentTimeMillis(), "unknow");
	}

	private static ThsServerMessage getThsServerMessageByArgs(Message msg, ThsBinderToServerMessage binderParse) throws Exception {

		if (tokenFiledArgs == null) {
			tokenFiledArgs = ReflectUtils.getFieldByName(msg.obj.getClass(), 
					SERVICE_TOKEN);
		}

		// A null token returns null, which makes getServerMessage use the fallback message.
		IBinder tokenValue = (IBinder) tokenFiledArgs.get(msg.obj);

		if (tokenValue != null) {
			return new ThsServerMessage(
					binderParse.binderToStr(tokenValue),
					msg.what,
					System.currentTimeMillis(), tokenValue.toString());
		} else {

			return null;
		}
	}

	private static ThsServerMessage getThsServerMessageByBind(Message msg, ThsBinderToServerMessage binderParse) throws Exception {

		if (tokenFiledBind == null) {
			// The literal "token" is the same field name as SERVICE_TOKEN.
			tokenFiledBind = ReflectUtils.getFieldByName(msg.obj.getClass(), "token");
		}

		IBinder token = (IBinder) tokenFiledBind.get(msg.obj);

		if (token != null) {
			return new ThsServerMessage(binderParse.binderToStr(token),
					msg.what, System.currentTimeMillis(), token.toString());
		} else {

			return null;
		}
	}

	private static ThsServerMessage getThsServerMessageByCreate(Message msg) throws Exception {

		if (infoField == null) {
			infoField = ReflectUtils.getFieldByName(
					msg.obj.getClass(), SERVICE_INFO);
		}

		if (tokenFiled == null) {
			tokenFiled = ReflectUtils.getFieldByName(msg.obj.getClass(), 
					SERVICE_TOKEN);
		}

		ServiceInfo info = (ServiceInfo) infoField.get(msg.obj);

		// A null ServiceInfo gives a null service name rather than a failure.
		String tmp = info != null ? info.name : null;

		// Unlike the other extractors, a null token throws here, and getServerMessage turns that
		// into the fallback.
		String token = tokenFiled.get(msg.obj).toString();

		ThsServerMessage createServerMessage = new ThsServerMessage(tmp,
				msg.what, System.currentTimeMillis(), token);

		return createServerMessage;
	}

	private static ThsServerMessage getThsServerMessageByDump(
			Message msg,
			ThsBinderToServerMessage binderParse)
			throws Exception {

			if (tokenFiledDump == null) {
				tokenFiledDump = ReflectUtils.getFieldByName(msg.obj.getClass(), "token");
			}
			// Same token handling as bind and unbind, with its own cached Field.
			IBinder token = (IBinder) tokenFiledDump.get(msg.obj);

			if (token != null) {
				return new ThsServerMessage(binderParse.binderToStr(token), msg.what, System.currentTimeMillis(), token.toString());
			} else {
				return null;
			}


	}

	private static ThsServerMessage getThsServerMessageByStop(Message msg,ThsBinderToServerMessage binderParse) {

		// msg.obj is cast straight to IBinder; a different type throws ClassCastException, which
		// getServerMessage catches.
		return new ThsServerMessage(binderParse.binderToStr((IBinder) msg.obj), msg.what, System.currentTimeMillis(), msg.obj.toString());
	}

	private static ThsServerMessage getThsServerMessageByUnBind
	(Message msg, ThsBinderToServerMessage binderParse)
					throws Exception {

		if (tokenFiledUnBind == null) {
			tokenFiledUnBind = ReflectUtils.getFieldByName(msg.obj.getClass(), "token");
		}
		// Null token returns null so the caller falls back to the "unknow" message.
		IBinder token = (IBinder) tokenFiledUnBind.get(msg.obj);

		if (token != null) {
			return new ThsServerMessage(binderParse.binderToStr(token), msg.what, System.currentTimeMillis(), token.toString());
		} else {
			return null;
			}

	}
}
