/*
 * Groups the monitor's shared constants: preference keys, storage folder names, monitor type
 * codes, size limits, block thresholds, upload endpoints, and the keys and separators used to
 * format report text. CommonInfo builds its key=value info lines from the field-name keys and
 * SEPARATOR, and CustomExceptionSave keeps its per-type last-save times in UPLOAD_SP_FILE.
 */
package com.evtanix.performancemonitor;

public class Configuration {

	/**
	 * 手机型号级别：LOW用于低级手机
	 */
	public final static int LOW_PHONE_LEVEL = 1;
	/**
	 * The levels are the values 1, 8 and 16, each a single distinct bit.
	 */
	public final static int MID_PHONE_LEVEL = 1 << 3;// 预留
	public final static int HIGH_PHONE_LEVEL = 1 << 4;// 预留

	public static final String CHARSET = "Charset";

	public static final int MAX_LAUNCH_UPLOAD_FILE_SIZE = 5;
	public static final String CBASINFO_SEPARATOR = "___";

	/**
	 * crash、anr、和可能导致crash的异常的大小限制
	 */
	public static final int INFOSIZE_LIMIT = 30000;

	/** 可能导致泄漏的内容的文件大小限制为10K */
	public static final int LEAK_MAX_SIZE = 10 * 1024;

	/**
	 * sharedPrefence一些数据存储的文件名字
	 */
	public static final String SP_FILE_CONFIG = "performance_config";
	/**
	 * 卡顿数上限的key
	 */
	public static final String SP_KEY_BLOCK_LIMIT = "block_limit";

	/**
	 * 上次卡顿时间
	 */
	public static final String SP_KEY_BLOCK_LAST_DATE = "block_last_date";

	/**
	 * ANR数上限的key
	 */
	public static final String SP_KEY_ANR_LIMIT = "anr_limit";

	/**
	 * 上次ANR时间
	 */
	public static final String SP_KEY_ANR_LAST_DATE = "anr_last_date";

	/**
	 * 文件路徑
	 */
	public static final String FILE_PER_PATH = "/performancemonitor";

	/**
	 * Same folder as FILE_PER_PATH but with a trailing slash, so the subfolder names below can be
	 * appended directly.
	 */
	public static final String FILE_PATH = "/performancemonitor/";
	public static final String EXCEPTION_PATH = "exception/";
	public static final String SECURITY_EXCEPTION_PATH = "security_exception";

	public static final String LEAK_PATH = "leak/";
	public static final String BLOCK_PATH = "block/";
	public static final String OOM_PATH = "oom/";
	public static final String BATTERY_PATH = "battery/";
	public static final String DATA_PATH = "data/";
	public static final String NATIVE_PATH = "native/";
	public static final String ANR_PATH = "anr/";

	/**
	 * 用于记录文件的上传次数
	 */
	public static final String UPLOAD_SP_FILE = "exception_upload";
	/**
	 * These are keys inside UPLOAD_SP_FILE; CustomExceptionSave writes into the same file using
	 * the exception type itself as the key.
	 */
	public static final String UPLOAD_COUNT_FILE_DATE_KEY = "upload_count_key_date";
	public static final String UPLOAD_COUNT_FILE_COUNT_KEY = "upload_count_key_count";

	/**
	 * 没有归属哪个业务场景的其他异常
	 */
	public static final int EXCEPTION_MONITOR = 1;
	/**
	 * Monitor type codes run from 1 to 9 with no repeats, with EXCEPTION_MONITOR as 1.
	 */
	public static final int LEAK_MONITOR = 2;
	public static final int BLOCK_MONITOR = 3;
	public static final int DATA_MONITOR = 4;
	public static final int BATTERY_MONITOR = 5;
	public static final int SECURITY_EXCEPTION_MONITOR = 6;
	public static final int ANR_MONITOR = 7;
	public static final int ANR_TRACE_MONITOR = 8;
	public static final int OOM_MONITORS = 9;

	/**
	 * 历史上传记录 上传文件数目限制
	 */
	public static final int HISTORY_UPLOAD_LIMIT = 10;
	/**
	 * 引起卡顿的阈值。 Android的一帧正常情况16ms，500ms即相当于可以丢30帧;
	 */
	public final static int LOW_BLOCK_LIMIT = 500;

	/**
	 * Block thresholds are in milliseconds; at 16 ms a frame, 400 ms and 600 ms span 25 and 37.5
	 * frames.
	 */
	public final static int MID_BLOCK_LIMIT = 600;// 预留
	public final static int MIN_BLOCK_LIMIT = 400;// 预留
	/**
	 * 打开卡顿监听的阈值。 Android的一帧正常情况16ms，700ms即相当于可以丢42帧。
	 */
	public final static int HIGH_BLOCK_LIMIT = 700;

	// WEBCONNECT
	public static final String POST_URL = "https://monitor.example/interface/MonitorInfoReceive.php";

	public static final String POST_LEAK_URL = "https://monitor.example/interface/LeakInfoReceive.php";
	// 内存泄露内容中每行分隔符
	public static final String LEAK_ROW_SEPARATOR = "----------";

	public static final String NATIVE_FILE_PREFIX = "native_";

	public static final String LEAK_FILE_PREFIX = "leak_";

	public static final String ANR_FILE_PREFIX = "anr_";

	// 异常信息
	public static final String Exception_INFO = "exceptionInfo";
	// 出现异常时的文件路径
	public static final String Exception_FILE_PATH = "filePath";
	// 异常文件包含的版本信息
	public static final String MONITOR_INFO = "monitorInfo";
	// 监控文件类型
	public static final String MONITOR_TYPE = "monitorType";

	// 接口post方式
	public static final String POST_METHOD = "POST";

	// 接口字符集合
	public static final String UTF_8 = "UTF-8";
	/**
	 * The same = that CommonInfo writes literally between each key and its value.
	 */
	public static final String KV = "=";
	/**
	 * CommonInfo.getInfoString ends every key=value line with this CRLF pair.
	 */
	public static final String SEPARATOR = "\r\n";
	public static final String NET_SEPARATOR = "&";
	/**
	 * Joins the nine values of CommonInfo.getInfoStringForLeak.
	 */
	public static final String LEAK_INFO_SEPARATOR = "^^^";

	/**
	 * 版本信息的字段名
	 */
	public static final String USER_NAME = "userName";
	/**
	 * These field names become the keys before = in CommonInfo's info lines, as in userName=...
	 * and apiLevel=....
	 */
	public static final String USER_ID = "userID";
	public static final String VERSION_NAME = "versionName";

	public static final String SVN_VERSION = "svnVersion";
	public static final String SYSTEM_TYPE = "systemType";
	/**
	 * Default value of CommonInfo's systemType.
	 */
	public static final String ANDROID_SYSTEM = "ANDROID";
	public static final String APP_NAME = "appName";
	public static final String PACKAGE_NAME = "packageName";
	public static final String PHONE_MODEL = "phoneModel";
	public static final String API_LEVEL = "apiLevel";

	public final static String ANR_CPU_INFO = "cpuInfo";// ANR包含的cpu信息

}
