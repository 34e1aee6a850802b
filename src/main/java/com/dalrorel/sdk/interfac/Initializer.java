/*
 * Release hook that SposManager.destroy calls on the cached printer object.
 */
package com.dalrorel.sdk.interfac;

public interface Initializer {
	/**
	 * 销毁。
	 */
	void destory();
}
