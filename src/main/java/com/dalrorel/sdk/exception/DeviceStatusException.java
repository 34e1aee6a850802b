/*
 * Unchecked exception carrying a device status error message string.
 */
package com.dalrorel.sdk.exception;

/**
 * 设备异常
 */
public class DeviceStatusException extends RuntimeException {

	public DeviceStatusException(String err) {
		super(err);
	}
}
