/*
 * Holds one SMS row as twelve plain strings, one per column that the backup writes and the restore
 * inserts. Every value stays text, including numeric columns such as date or read, because it
 * comes from either a cursor string or an XML attribute.
 */
package com.valrovik.activity.sms;

/**
 * 短信实体类
 */
public class SmsRecord {
	/**
	 * Fields are package-private and have no defaults. restore calls equals on person, protocol
	 * and replyPathPresent, so those three must be non-null when a record reaches it.
	 */
	String address, person, date, protocol, read, status, type;
	String replyPathPresent, body, locked, errorCode, seen;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getReplyPathPresent() {
		return replyPathPresent;
	}

	public void setReplyPathPresent(String replyPathPresent) {
		this.replyPathPresent = replyPathPresent;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getLocked() {
		return locked;
	}

	public void setLocked(String locked) {
		this.locked = locked;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getSeen() {
		return seen;
	}

	public void setSeen(String seen) {
		this.seen = seen;
	}

}
