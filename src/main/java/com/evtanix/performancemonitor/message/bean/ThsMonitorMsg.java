/*
 * Mutable record of one observed message-queue entry that serializes itself to a Gson JsonObject,
 * tagged by one of four type codes. toJSONObject writes the id and the base fields msg, start, end
 * and duration for every type. IDLE adds only a type label. more_cost and zip add the count,
 * last-duration and thread-timing fields, and Server adds those plus the service fields. reset
 * lets one instance be reused for another message.
 */
package com.evtanix.performancemonitor.message.bean;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class ThsMonitorMsg implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public static final int TYPE_IDLE_MESSAGE = 1;
	public static final int TYPE_SERVER_MESSAGE = 2;//just service message.
	public static final int TYPE_MORE_COST_MESSAGE = 3;
	public static final int TYPE_ZIP_MESSAGE = 4;

	public int type;
	
	public String msg;
	
	public long start;
	
	public long end;
	
	public long duration;
	
	public int messageCount;
	
	public long lastDuration;
	
	public long threadStart;
	
	public long threadEnd;
	
	public long threadDuration;
	
	public String service_name;
	
	public int service_what;
	
	public long service_time;
	
	public String service_thread;
	
	public String service_token;
	
	/**
	 * Other fields keep Java defaults of 0 and null until set; only reset marks numbers as -1.
	 */
	public ThsMonitorMsg(int type) {

		this.type = type;

	}

	private void addBaseMsgInfo(JsonObject json){
		
		json.addProperty("msg",msg);
		json.addProperty("start",start);
		json.addProperty("end",end);
		json.addProperty("duration",duration);
		
	}
	
	private void addSimpleMsgInfo(JsonObject json){
		
		json.addProperty("messageCount",messageCount);
		json.addProperty("lastDuration",lastDuration);
		json.addProperty("threadStart",threadStart);
		json.addProperty("threadEnd",threadEnd);
		json.addProperty("threadDuration",threadDuration);
		
	}
	
	private void addServerMsgInfo(JsonObject json){
		
		json.addProperty("service_name",service_name);
		json.addProperty("service_what",service_what);
		json.addProperty("service_time",service_time);
		json.addProperty("service_thread",service_thread);
		json.addProperty("service_token",service_token);
		
	}
	
	
	public void reset(int type){
		
		this.type = type;
		this.msg = null;
		// -1 marks a number as unset; it is still written to JSON, and the nulled strings become
		// JSON null.
		this.messageCount = -1;
		this.duration = -1;
		this.lastDuration = -1;
		this.start = -1;
		this.end = -1;
		this.threadDuration = -1;
		this.threadStart = -1;
		this.threadEnd = -1;
		
		this.service_name = null;
		this.service_what = -1;
		this.service_time = -1;
		this.service_thread = null;
		this.service_token = null;
		
	}
	
	public JsonObject toJSONObject(int id){
		
		JsonObject json = new JsonObject();
		json.addProperty("id",id);
		
		switch (type) {
		case TYPE_IDLE_MESSAGE:
			
			json.addProperty("type","IDLE");
			addBaseMsgInfo(json);
			break;

		case TYPE_SERVER_MESSAGE:
			
			json.addProperty("type","Server");
			addBaseMsgInfo(json);
			addSimpleMsgInfo(json);
			addServerMsgInfo(json);
			break;
			
		case TYPE_MORE_COST_MESSAGE:
			json.addProperty("type","more_cost");
			addBaseMsgInfo(json);
			addSimpleMsgInfo(json);
			break;
		case TYPE_ZIP_MESSAGE:
			json.addProperty("type","zip");
			addBaseMsgInfo(json);
			addSimpleMsgInfo(json);
			break;

		// An unrecognized type code gets the base fields but no type label.
		default:
			addBaseMsgInfo(json);
			break;
		}
		
		return json;
	}
	
}
