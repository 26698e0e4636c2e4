/*
 * Stand-in for the SafeServerTwo endpoints of the settings screens: addSuggestion keeps the
 * feedback a device sends.
 */
package com.valrovik.stubserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SettingsApi {
	/** Kept feedback, newest last: {imei, content}. */
	public static final List<String[]> suggestions = new CopyOnWriteArrayList<String[]>();

	static void register(StubServer s) {
		// 1001: kept; 1000: nothing to keep (empty content)
		s.on("addSuggestion", call -> {
			if (call.param("content").trim().isEmpty()) {
				call.result(1000);
			} else {
				suggestions.add(new String[] { call.param("imei"), call.param("content") });
				call.result(1001);
			}
		});
	}
}
