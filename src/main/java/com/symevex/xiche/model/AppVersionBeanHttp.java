/*
 * Holds a version-check reply in private fields named version, down_url, updateinfo, uptype and
 * errno. The utils package has a Gson TypeToken for this class, and Gson fills private fields by
 * name, so these names must match the reply keys.
 */
package com.symevex.xiche.model;

import java.io.Serializable;

public class AppVersionBeanHttp implements Serializable {

	private String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getUptype() {
		return uptype;
	}

	public void setUptype(int uptype) {
		this.uptype = uptype;
	}

	private String down_url;

	private String updateinfo;

	private int uptype;

	private int errno;

	/**
	 * Returns updateinfo, and setErrstr writes the same field, so the class has no separate errstr
	 * value.
	 */
	public String getErrstr() {
		return updateinfo;
	}

	public void setErrstr(String errstr) {
		this.updateinfo = errstr;
	}

	public int getErrno() {
		return errno;
	}

	public void setErrno(int errno) {
		this.errno = errno;
	}

	public String getDown_url() {
		return down_url;
	}

	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}

}
