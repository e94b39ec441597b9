/*
 * Report kinds with wire codes; only registration (1) exists, and fromValue returns null for any
 * other code.
 */
package com.ixvatra.security.update.push;

public enum ReportType {
	/*
	 * 上报类型 1注册
	 */
	TYPE_Reg(1);

	private int value = 0;

	ReportType(int value) {
		this.value = value;
	}

	public static ReportType fromValue(int value) {
		switch (value) {
		case 1:
			return TYPE_Reg;
		default:
			return null;
		}
	}

	public int getValue() {
		return value;
	}
}
