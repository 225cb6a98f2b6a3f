/*
 * Decodes one route buffer into the arrays the renderer reads. Vertices are projected to meters,
 * link ids are paired with their first vertex for searchLink, traffic segments become MapLinks,
 * and turn vertex indexes and waypoint positions are kept. Only decodeByteBuffer creates
 * instances, and it rejects archives with fewer than two points, so every instance has a distinct
 * first and last vertex index. Array getters hand out copies and the lists are unmodifiable, so
 * callers cannot change the decoded route.
 */
package com.skt.tmap.navirenderer.route;

import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.internal.MapLink;
import com.skt.tmap.vsm.internal.MeterPoint;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.flatdata.Archive;
import app.flatdata.Frame;
import app.flatdata.Header;
import app.flatdata.Layer;
import app.flatdata.Point2;
import app.flatdata.Sample;

/**
 * One route decoded from the route render buffer (an app.flatdata.Archive): the line's vertices
 * (points, lon/lat), its links (samples: link id and first vertex), its traffic segments (headers:
 * congestion code, first and last vertex), its turn points (frames: vertex), its
 * waypoints (thumbnails: start, vias, goal), the route type (kind, 2 = alternative) and id
 * (revision).
 */
public class RouteLineData {
	private final Archive routeData;
	private final MeterPoint[] vertices;
	private final long[] linkIds;
	private final int[] linkStarts;
	private final List<MapLink> trafficLinks;
	private final int[] turnPoints;
	/**
	 * Not final because setWaypoints may replace it, always with an unmodifiable copy.
	 */
	private List<VSMMapPoint> waypoints;

	private RouteLineData(Archive routeData) {
		this.routeData = routeData;
		vertices = new MeterPoint[routeData.getPointCount()];
		for (int i = 0; i < vertices.length; i++) {
			Point2 point = routeData.getPoint(i);
			// The point's x is taken as longitude and y as latitude.
			vertices[i] = MeterPoint.fromLonLat(point.getX(), point.getY());
		}
		linkIds = new long[routeData.getSampleCount()];
		linkStarts = new int[linkIds.length];
		for (int i = 0; i < linkIds.length; i++) {
			Sample sample = routeData.getSample(i);
			linkIds[i] = sample.getValue();
			// searchLink's binary search needs these first-vertex indexes in rising order.
			linkStarts[i] = sample.getDelta();
		}
		List<MapLink> links = new ArrayList<>();
		for (int i = 0; i < routeData.getHeaderCount(); i++) {
			Header header = routeData.getHeader(i);
			links.add(new MapLink(header.getCrc(), header.getSizeField(), searchLink(header.getCrc()), header.getCode()));
		}
		trafficLinks = Collections.unmodifiableList(links);
		turnPoints = new int[routeData.getFrameCount()];
		for (int i = 0; i < turnPoints.length; i++) {
			Frame frame = routeData.getFrame(i);
			turnPoints[i] = frame.getSequence();
		}
		List<VSMMapPoint> points = new ArrayList<>();
		for (int i = 0; i < routeData.getThumbnailCount(); i++) {
			Layer thumbnail = routeData.getThumbnail(i);
			// Thumbnails without bounds are skipped, so the waypoint list can be shorter than the
			// thumbnail count.
			Point2 bounds = thumbnail == null ? null : thumbnail.getBounds();
			if (bounds != null) {
				points.add(new VSMMapPoint(bounds.getX(), bounds.getY()));
			}
		}
		waypoints = Collections.unmodifiableList(points);
	}

	/**
	 * Null when the buffer is missing, is not a route archive or holds fewer than two points. The
	 * caller's buffer position is left as it was.
	 */
	public static RouteLineData decodeByteBuffer(ByteBuffer buffer) {
		// Buffers with fewer than 8 bytes left are rejected without parsing.
		if (buffer == null || buffer.remaining() < 8) {
			return null;
		}
		try {
			// The duplicate shares the bytes but has its own position, which keeps the caller's
			// position unchanged.
			Archive archive = Archive.parse(buffer.duplicate());
			if (archive.getPointCount() < 2) {
				return null;
			}
			return new RouteLineData(archive);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public Archive getRouteData() {
		return routeData;
	}

	public MeterPoint[] getVertices() {
		return vertices.clone();
	}

	public long[] getLinkIds() {
		return linkIds.clone();
	}

	/** The id of the link the vertex lies on, or -1 before the first link. */
	public int searchLink(int vertexIndex) {
		// Finds the last link whose first vertex is at or before vertexIndex. With starts {0, 5,
		// 12} and ids {100, 200, 300}, vertex 7 gives 200 and vertex 12 gives 300. With starts
		// beginning at 3, vertex 1 gives -1.
		int low = 0;
		int high = linkStarts.length - 1;
		int found = -1;
		while (low <= high) {
			// The unsigned shift halves the sum without overflow even when low + high exceeds
			// Integer.MAX_VALUE.
			int mid = (low + high) >>> 1;
			if (linkStarts[mid] <= vertexIndex) {
				found = mid;
				low = mid + 1;
			} else {
				high = mid - 1;
			}
		}
		// The stored long id is narrowed to int on return.
		return found < 0 ? -1 : (int) linkIds[found];
	}

	public List<MapLink> getTrafficLinks() {
		return trafficLinks;
	}

	/** The vertices where the route turns, which carry turn-by-turn arrows. */
	public int[] getTurnPoints() {
		return turnPoints.clone();
	}

	public VSMMapPoint getLastPoint() {
		// Always defined, since every instance holds at least two vertices.
		return vertices[vertices.length - 1].toVSMMapPoint();
	}

	public List<VSMMapPoint> getWaypoints() {
		return waypoints;
	}

	public void setWaypoints(List<VSMMapPoint> waypoints) {
		// Copies the caller's list, so later changes to it do not reach this route.
		this.waypoints = Collections.unmodifiableList(new ArrayList<>(waypoints));
	}

	public int getRouteType() {
		return routeData.getKind();
	}

	public int getRouteId() {
		return routeData.getRevision();
	}
}
