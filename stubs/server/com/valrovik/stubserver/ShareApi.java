/*
 * Server stand-in endpoints of sharing: addVipTime gives a device a month of use time once per
 * share id (see StubServer).
 */
package com.valrovik.stubserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class ShareApi {
	static void register(StubServer s) {
		Set<String> shares = ConcurrentHashMap.newKeySet(); // "imei/shareid" of each reward given
		s.on("addVipTime", call -> {
			String imei = call.param("imei");
			if (!shares.add(imei + "/" + call.param("shareid"))) {
				call.result(1027);
				return;
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String today = format.format(new java.util.Date());
			String end = s.vipEnd.get(imei);
			Calendar date = Calendar.getInstance();
			date.setTime(format.parse(end != null && end.compareTo(today) > 0 ? end : today));
			date.add(Calendar.MONTH, 1);
			s.vipEnd.put(imei, format.format(date.getTime()));
			s.vipTime(call, s.vipEnd.get(imei));
		});
	}
}
