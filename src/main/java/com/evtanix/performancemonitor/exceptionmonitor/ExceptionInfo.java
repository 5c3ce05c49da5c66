/*
 * Holds one exception report and tells the writer where to store it. Reports go to
 * "/performancemonitor/exception/" as qualifier plus suffix, with monitor type 1. ExceptionHandler
 * and NativeCallClass fill the fields through the setters.
 */
package com.evtanix.performancemonitor.exceptionmonitor;

import androidx.annotation.Keep;

import com.evtanix.performancemonitor.CommonInfo;
import com.evtanix.performancemonitor.MonitorInfo;

@Keep
public class ExceptionInfo implements MonitorInfo {

	/**
	 * 异常栈的信息
	 */
	private String exceptionStack;

	/**
	 * 异常类型
	 */
	private String exceptionType;
	/**
	 * 网络类型
	 */
	private String networkType;
	/**
	 * 当前应用的build 信息
	 */
	private String buildType;

	public static final String STARTUP_EXCEPTION_SUFFIX = "startup_exception.log";          //启动期间的异常文件结尾
	/**
	 * Default ending for the file name. A qualifier q gives "q_exception.log".
	 * STARTUP_EXCEPTION_SUFFIX has no leading underscore, so with it the same qualifier gives
	 * "qstartup_exception.log".
	 */
	private String  exceptionFileNameSuffix = "_exception.log";       //正常文件名字

	/**
	 * 异常发生时cbas的信息
	 */
	private String cbasInfo;

	private String exceptionQualifier;

	public String getExceptionQualifier() {
		return exceptionQualifier;
	}

	public String getExceptionTime() {
		return exceptionTime;
	}

	/**
	 * 异常发生的时间
	 */
	private String exceptionTime;
	/**
	 * 异常所在进程名称
	 */
	private String process;

	@Override
	public String flushString() {
		// The text starts with the shared CommonInfo string, then adds a "monitorType=1" line
		// ending in CRLF. It ends with the "monitorInfo=" key, and none of this object's fields
		// are included.
		StringBuilder str = new StringBuilder(CommonInfo.getInfoString());
		str.append("monitorType");
		str.append("=");
		str.append(1);
		str.append("\r\n");

		str.append("monitorInfo");
		str.append("=");
		return str.toString();
	}

	public void setExceptionQualifier(String exceptionQualifier) {
		this.exceptionQualifier = exceptionQualifier;
	}

	public void setExceptionTime(String exceptionTime) {
		this.exceptionTime = exceptionTime;
	}

	public String getExceptionStack() {
		return exceptionStack;
	}

	public void setExceptionStack(String exceptionStack) {
		this.exceptionStack = exceptionStack;
	}

	public String getExceptionType() {
		return exceptionType;
	}

	public void setExceptionType(String exceptionType) {
		this.exceptionType = exceptionType;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getCbasInfo() {
		return cbasInfo;
	}

	public void setCbasInfo(String cbasInfo) {
		this.cbasInfo = cbasInfo;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	@Override
	public int getMonitorType() {
		// Same value that flushString writes as monitorType; both are hard-coded to 1.
		return 1;
	}

	@Override
	public String getFilepath() {
		return "/performancemonitor/exception/";
	}

	@Override
	public String getFilename() {
		// String concatenation turns an unset qualifier into "null_exception.log".
		return exceptionQualifier + this.exceptionFileNameSuffix;
	}

	public String getBuildType() {
		return buildType;
	}

	public void setBuildType(String buildType) {
		this.buildType = buildType;
	}

	public void setExceptionFileNameSuffix(String filename) {
		this.exceptionFileNameSuffix = filename;
	}

}
