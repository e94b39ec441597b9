/*
 * Holds one push message parsed from a flat JSON object. parse copies every top-level key and its
 * value, read as a string, into keys and fields. It then derives typed values from known PushKeys
 * entries: section, action, target channel, validity window, report ratio, package include and
 * exclude lists, push id and data. Getters expose those results, and getField reads any raw field
 * by name. isValidAt and isActive check the validity window against a time in seconds.
 */
package com.ixvatra.security.update.push;

import android.text.TextUtils;

import com.ixvatra.security.update.push.model.PushKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PushMessage {
	/* msg_type */
	public static final int KIND_NOTIFICATION = 1;
	public static final int KIND_MSG_BOX = 2;
	public static final int KIND_SECURE = 3;
	public static final int KIND_MEMORY = 5;
	/* msg_section 类型 */
	public static final String TYPE_VALUE_NOTIFICATION = "notification";
	public static final String TYPE_VALUE_INSIDE = "inside";

	/**
	 * 原始的json字符对象
	 **/
	private String rawJson = null;

	/**
	 * 对应的包名数组,需包含这些包名
	 **/
	protected String[] includeArray = null;

	/**
	 * 对应的包名数组,需排除这些包名
	 **/
	protected String[] excludeArray = null;

	/**
	 * 通知显示效果
	 */
	private NotifyStyle notifyStyle;

	/**
	 * 数据部分
	 */
	private String jumpUrl = null;

	/**
	 * 键集合
	 */
	private List keys;

	/**
	 * 键值对集合
	 */
	private Map fields;

	/**
	 * 信息的类型,通知或消息盒
	 */
	private MessageType messageType;

	/**
	 * 要执行的动作
	 */
	private ActionType actionType;

	/**
	 * 所属的目标
	 */
	private TargetType targetType;

	/**
	 * 有效期开始时间
	 */
	private long startTime;
	/**
	 * 有效期结束时间
	 */
	private long endTime;

	/*
	 * 上报比例
	 */
	private int priority;
	
	// 包名
	private String packageName;

	/**
	 * 构造函数
	 */
	public PushMessage() {
		// The collections are created here so parse can add to them and getField never sees null.
		// Every other field starts as null or 0, meaning not set.
		keys = new ArrayList();
		fields = new HashMap();
		messageType = null;
		actionType = null;
		targetType = null;
		startTime = 0;
		endTime = 0;
		priority = 0;
	}

	/**
	 * unify json 解析
	 */
	public boolean parse(String jsonStr) {
		boolean ret = false;
		do {
			if (!TextUtils.isEmpty(jsonStr)) {
				try {
					// Stored before the JSON is parsed, so rawJson holds the input even when
					// parsing fails.
					this.rawJson = String.valueOf(jsonStr);
					JSONObject objAll = new JSONObject(jsonStr);
					Iterator keys = objAll.keys();
					while (keys.hasNext()) {
						String key = (String) keys.next();
						// Values are stored as strings, which the (String) casts below rely on.
						String value = objAll.getString(key);
						this.keys.add(key);
						this.fields.put(key, value);
					}

					// 分区
					String keyMsgSection = (String) fields
							.get(PushKeys.section);
					// Only the exact values "notification" and "inside" set messageType; any other
					// section leaves it null.
					if (!TextUtils.isEmpty(keyMsgSection)) {
						if (keyMsgSection.equals(TYPE_VALUE_NOTIFICATION)) {
							this.messageType = MessageType.TYPE_Notify;
						} else if (keyMsgSection.equals(TYPE_VALUE_INSIDE)) {
							this.messageType = MessageType.TYPE_Pipe;
						}
					}

					// 行为
					String keyMsgAction = (String) fields.get(PushKeys.action);
					if (!TextUtils.isEmpty(keyMsgAction)) {
						// Non-numeric action text falls back to 1, which is ACTION_OPEN_URL, while
						// a number with no constant gives null. For example, "2000" yields
						// ACTION_CLEAN and "abc" yields ACTION_OPEN_URL.
						int action = (int) parseLong(keyMsgAction, 1);
						this.actionType = ActionType.fromValue(action);
					}

					// 渠道
					if (fields.containsKey(PushKeys.channel)) {
						String keyMsgTarget = (String) fields
								.get(PushKeys.channel);
						if (!TextUtils.isEmpty(keyMsgTarget)) {
							// Same fallback as the action: a non-numeric channel becomes 1, which
							// is TARGET_NOTIFICATION.
							int target = (int) parseLong(keyMsgTarget, 1);
							this.targetType = TargetType.fromValue(target);
						}
					}

					// 开始时间
					String keyMsgStartTime = (String) fields
							.get(PushKeys.startTime);
					if (!TextUtils.isEmpty(keyMsgStartTime)) {
						// An unparseable time falls back to 0. An endTime of 0 makes the message
						// inactive for any positive time.
						long start = parseLong(keyMsgStartTime, 0);
						this.startTime = start;
					}

					// 结束时间
					String keyMsgEndTime = (String) fields.get(PushKeys.endTime);
					if (!TextUtils.isEmpty(keyMsgEndTime)) {
						long end = parseLong(keyMsgEndTime, 0);
						this.endTime = end;
					}

					// 上报率
					String keyPriority = (String) fields
							.get(PushKeys.reportRatio);
					if (!TextUtils.isEmpty(keyPriority)) {
						// A ratio that is present but not numeric becomes 100, while a missing
						// ratio leaves priority at 0.
						this.priority = (int) parseLong(keyPriority, 100);
					}

					String keyHavePkg = (String) fields.get(PushKeys.havePkg);
					String keyNoPkg = (String) fields.get(PushKeys.noPkg);
					if (!TextUtils.isEmpty(keyHavePkg)) {
						// The lists are split on commas without trimming, so "a, b" yields "a" and
						// " b" with a leading space.
						includeArray = keyHavePkg.split(",");
					}
					if (!TextUtils.isEmpty(keyNoPkg)) {
						excludeArray = keyNoPkg.split(",");
					}

					// pkg
					String keyMsgPushId = (String) fields
							.get(PushKeys.pushId);
					if (!TextUtils.isEmpty(keyMsgPushId)) {
						// packageName takes the value of the push id field.
						packageName= keyMsgPushId;
					}
					
					// data
					String keyData = (String) fields.get(PushKeys.data);
					if (!TextUtils.isEmpty(keyData)) {
						jumpUrl = keyData;
					}
					ret = true;
				} catch (Exception e) {
					ret = false;
					e.printStackTrace();
					break;
				}
			} else {
				// Null or empty input returns false and leaves the message untouched.
				ret = false;
			}
		} while (false);

		return ret;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public ActionType getActionType() {
		return actionType;
	}

	public TargetType getTargetType() {
		return targetType;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getPriority() {
		return priority;
	}
	
	public String getPackageName() {
		return packageName;
	}

	public String[] getIncludeArray() {
		return includeArray;
	}

	public String[] getExcludeArray() {
		return excludeArray;
	}

	public String getField(String key) {
		if (fields != null) {
			if (fields.containsKey(key)) {
				return (String) fields.get(key);
			}
		}
		return null;
	}

	public String getRawJson() {
		return rawJson;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	/**
	 * 判断传入时间是否在有效期内
	 */
	public boolean isValidAt(long time) {
		boolean ret = false;

		// Both bounds are exclusive: with startTime 100 and endTime 200, times 100 and 200 give
		// false and 150 gives true.
		if ((startTime < time) && (endTime > time)) {
			ret = true;
		}

		return ret;
	}

	/**
	 * 判断当前时间是否在有效期内
	 */
	public boolean isActive() {
		boolean ret = false;
		// Compares in whole seconds since the epoch, the same unit parse reads for startTime and
		// endTime.
		long time = System.currentTimeMillis() / 1000;

		if ((startTime < time) && (endTime > time)) {
			ret = true;
		}

		return ret;
	}

	/**
	 * 将字符串解析成long型,失败时返回默认值
	 */
	private long parseLong(String str, long value) {
		// Long.valueOf rejects blanks, decimals and values outside the long range; any such
		// failure returns the given default.
		long l = value;
		if (str != null) {
			try {
				l = Long.valueOf(str);
			} catch (Exception e) {
			}
		}
		return l;
	}
}
