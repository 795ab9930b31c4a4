/*
 * Plain, non-serializable update record: update mode, Android version string, APK location.
 */
package com.bm.unimpededdriverside.entity;

/**
 * 版本更新
 * 
 */
public class VersionCode {

	public String way;// 0代表进入app更新1代表进入app不更新,
	public String androidVersion;// android版本号如1.0
	public String androidAddress;// apk的地址

}
