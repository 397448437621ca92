/*
 * Serializable title and info pair, carried in QTHolder's extraInfo list.
 */
package com.cyrabex.sdk.entity;

import java.io.Serializable;

/**
 * 收银台显示的扩展信息：标题和内容
 */
public class ExtraInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public String info;
}
