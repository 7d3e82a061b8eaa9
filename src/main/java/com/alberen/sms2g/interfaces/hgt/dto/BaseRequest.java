/*
 * Assembles a request as one flat XML string: build writes the root tag, then the four base
 * elements, then whatever the subclass returns from buildMainSection, then the closing root tag.
 * Subclasses fix serviceType, account and code in the constructor, while timestamp can still
 * change through timestamp(...) or subclass constructors and is read when build runs.
 */
package com.alberen.sms2g.interfaces.hgt.dto;

import java.io.IOException;

public abstract class BaseRequest {

	protected final String serviceType;
	/**
	 * Not final so it can be set after construction; the value held when build runs is the one
	 * written.
	 */
	protected String timestamp;
	protected final String account;
	protected final String vilidateCode;

	/**
	 * One buffer per request object, written by the private append helpers in the order build
	 * calls them.
	 */
	private StringBuilder buffer = new StringBuilder();

	protected BaseRequest(String serviceType, String account, String vilidateCode) {
		this.serviceType = serviceType;
		this.account = account;
		this.vilidateCode = vilidateCode;
	}

	/**
	 * Returns the base type, so a chain continued after this call no longer sees subclass methods
	 * such as appendEntry.
	 */
	public BaseRequest timestamp(String timestamp) {
		this.timestamp = timestamp;
		return this;
	}

	public final String build() throws IOException {
		// Starts from an empty buffer, so a request built again (e.g. on a resend) gives one document.
		buffer.setLength(0);

		this.startAppendRoot();
		this.appendBaseSection();

		String mainSection = this.buildMainSection();
		// A null or empty main section adds nothing, which is how the query requests end up with
		// the base elements alone.
		if (mainSection != null && !"".equals(mainSection)) {
			buffer.append(mainSection);
		}

		this.endAppendRoot();

		return buffer.toString();
	}

	/**
	 * Returns the inner XML placed between the base elements and the closing root tag; null or
	 * empty means none.
	 */
	protected abstract String buildMainSection();

	private void startAppendRoot() {
		buffer.append("<root>");
	}

	private void appendBaseSection() {
		buffer.append("<service_type>").append(serviceType).append("</service_type>");
		buffer.append("<timestamp>").append(timestamp).append("</timestamp>");
		buffer.append("<account>").append(account).append("</account>");
		buffer.append("<vilidate_code>").append(vilidateCode).append("</vilidate_code>");
	}

	private void endAppendRoot() {
		buffer.append("</root>");
	}

}
