// Not a Baidu SDK class: the stand-in map service's table of named places, read from
// stubs/places.csv in the working directory (the project root). Used by LocationClient,
// GeoCoder and PoiSearch in place of Baidu's servers.
package com.baidu.mapapi.search.core;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {
	public static final String FILE = "stubs/places.csv";

	public static final class Place {
		public final String name, address, city, district, street;
		public final double lat, lng;

		Place(String[] c) {
			name = c[0];
			address = c[1];
			city = c[2];
			district = c[3];
			street = c[4];
			lat = Double.parseDouble(c[5]);
			lng = Double.parseDouble(c[6]);
		}
	}

	private static List<Place> places;

	// columns: name,address,city,district,street,lat,lng (first line is the header)
	public static synchronized List<Place> all() {
		if (places == null) {
			List<String> lines;
			try {
				lines = Files.readAllLines(Paths.get(FILE), StandardCharsets.UTF_8);
			} catch (IOException e) {
				throw new IllegalStateException("cannot read " + Paths.get(FILE).toAbsolutePath(), e);
			}
			List<Place> list = new ArrayList<Place>();
			for (int n = 1; n < lines.size(); n++) {
				String line = lines.get(n).trim();
				if (line.length() > 0)
					list.add(new Place(line.split(",", -1)));
			}
			places = Collections.unmodifiableList(list);
		}
		return places;
	}

	public static Place nearest(double lat, double lng) {
		Place best = null;
		double bestD = Double.MAX_VALUE;
		double k = Math.cos(Math.toRadians(lat));
		for (Place p : all()) {
			double dy = p.lat - lat, dx = (p.lng - lng) * k;
			double d = dx * dx + dy * dy;
			if (d < bestD) {
				bestD = d;
				best = p;
			}
		}
		return best;
	}
}
