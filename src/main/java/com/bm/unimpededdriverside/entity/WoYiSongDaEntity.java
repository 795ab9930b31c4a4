/*
 * Serializable delivery record holding an auth code and a delivered-flag string.
 */
package com.bm.unimpededdriverside.entity;

import java.io.Serializable;

public class WoYiSongDaEntity implements Serializable {
	private static final long serialVersionUID = 6048130751019697246L;
	public String authCode;//认证码
	public String isTransport;//送达标志 0未送达 1已送达
	
}
