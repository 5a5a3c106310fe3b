/*
 * Part of the stand-in for the Baidu map SDK's search services (no class of the SDK): the places the
 * stand-in map server knows, read from the JSON file the system property "sportsland.places" names
 * (an array of {uid, name, address, province, city, district, street, streetNumber, latitude,
 * longitude (bd09ll), hasCaterDetails}); with the property unset it knows none. The file is read at
 * each search. Answers go to the listeners on the main thread.
 */
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlacesFile {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static final class Place {
		public String uid;
		public String name;
		public String address;
		public String province;
		public String city;
		public String district;
		public String street;
		public String streetNumber;
		public LatLng location;
		public boolean hasCaterDetails;

		public PoiInfo toPoiInfo() {
			PoiInfo info = new PoiInfo();
			info.uid = uid;
			info.name = name;
			info.address = address;
			info.city = city;
			info.location = location;
			info.hasCaterDetails = hasCaterDetails;
			return info;
		}

		/** Whether the place lies in the city, "上海" and "上海市" naming the same one; no city holds nothing. */
		public boolean inCity(String cityName) {
			return cityName != null && !cityName.trim().isEmpty() && city != null
					&& trimCity(city).equals(trimCity(cityName));
		}

		/** Whether the keyword is part of the place's name or address. */
		public boolean matches(String keyword) {
			if (keyword == null || keyword.trim().isEmpty()) {
				return false;
			}
			String k = keyword.trim().toLowerCase();
			return (name != null && name.toLowerCase().contains(k))
					|| (address != null && address.toLowerCase().contains(k));
		}
	}

	private PlacesFile() {
	}

	public static List<Place> load() {
		String path = System.getProperty("sportsland.places");
		if (path == null || path.trim().isEmpty()) {
			return Collections.emptyList();
		}
		String text;
		try {
			text = new String(Files.readAllBytes(Paths.get(path.trim())), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read the places file sportsland.places=" + path, e);
		}
		JSONArray array = JSON.parseArray(text);
		List<Place> places = new ArrayList<Place>();
		for (int i = 0; i < array.size(); i++) {
			JSONObject o = array.getJSONObject(i);
			Place p = new Place();
			p.uid = o.getString("uid");
			p.name = o.getString("name");
			p.address = o.getString("address");
			p.province = o.getString("province");
			p.city = o.getString("city");
			p.district = o.getString("district");
			p.street = o.getString("street");
			p.streetNumber = o.getString("streetNumber");
			p.location = new LatLng(o.getDoubleValue("latitude"), o.getDoubleValue("longitude"));
			p.hasCaterDetails = o.getBooleanValue("hasCaterDetails");
			places.add(p);
		}
		return places;
	}

	/** The page pageNum (from 0) of pageCapacity items. */
	public static <T> List<T> page(List<T> all, int pageNum, int pageCapacity) {
		int from = Math.min(all.size(), Math.max(0, pageNum) * pageCapacity);
		int to = Math.min(all.size(), from + pageCapacity);
		return new ArrayList<T>(all.subList(from, to));
	}

	public static void post(Runnable answer) {
		MAIN.post(answer);
	}

	private static String trimCity(String name) {
		String n = name.trim();
		return n.endsWith("市") ? n.substring(0, n.length() - 1) : n;
	}
}
