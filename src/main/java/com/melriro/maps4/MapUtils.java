package com.melriro.maps4;

import androidx.annotation.NonNull;

import com.google.maps.android.SphericalUtil;
import com.melriro.location.ImsLatLng;

import java.util.ArrayList;
import java.util.List;

public class MapUtils
{
    /**
     * Function returning polyline transform to given offset (parallel).
     * @param track Points of the original polyline.
     * @param offsetMeters Offset applied along the normal of each segment, in coordinate units.
     * @return Points of the parallel polyline.
     */
    public static List<ImsLatLng> generateParallelPolyline(List<ImsLatLng> track, double offsetMeters)
    {
        // Latitude and longitude are treated as plane x and y, so the offset is in degrees. The
        // output has one point per input point. Empty input gives an empty list, and a single
        // point is returned unshifted.
        final int count = track.size();
        final int c = count - 1;
        List<ImsLatLng> vl = new ArrayList<ImsLatLng>();
        List<ImsLatLng> parallel = new ArrayList<ImsLatLng>();
        int i;
        double dx, dy;
        double length;
        int j;

        if (!track.isEmpty())
        {
            // Unit direction vector of each segment.
            for (i = 0; i < c; i++)
            {
                dx = track.get(i + 1).getLatitude() - track.get(i).getLatitude();
                dy = track.get(i + 1).getLongitude() - track.get(i).getLongitude();
                length = Math.sqrt(dx * dx + dy * dy);

                // A zero-length segment gets a zero vector and contributes no shift.
                if (length == 0.0)
                    vl.add(new ImsLatLng(0.0, 0.0));
                else
                    vl.add(new ImsLatLng(dx / length, dy / length));
            }

            for (i = 0; i < c; i++)
            {
                // A positive offset shifts to the right of travel in a north-up frame. For a
                // segment heading east, v = (0, 1), so the start moves to (lat - offset, lon).
                if (i == 0)
                    parallel.add(new ImsLatLng(track.get(0).getLatitude() - offsetMeters * vl.get(0).getLongitude(),
                                               track.get(0).getLongitude() + offsetMeters * vl.get(0).getLatitude()));
                else
                {
                    // The divisor is 1 + cos of the turn angle, which gives a miter corner. Going
                    // straight on, the divisor is 2 and the shift equals offset. At a right angle,
                    // the divisor is 1 and the shift is offset·√2. A full reversal makes it 0,
                    // giving infinite or NaN coordinates.
                    length = 1.0 + vl.get(i).getLatitude() * vl.get(i - 1).getLatitude() +
                        vl.get(i).getLongitude() * vl.get(i - 1).getLongitude();
                    parallel.add(new ImsLatLng(track.get(i).getLatitude() -
                                               (vl.get(i).getLongitude() + vl.get(i - 1).getLongitude()) *
                                               (offsetMeters / length),
                                               track.get(i).getLongitude() +
                                               (vl.get(i).getLatitude() + vl.get(i - 1).getLatitude()) *
                                               (offsetMeters / length)));
                }
            }

            // The last point is shifted by the normal of the last segment only. A lone point has
            // no segment and is not shifted.
            j = c - 1;
            if (j < 0)
                parallel.add(track.get(c));
            else
                parallel.add(new ImsLatLng(track.get(c).getLatitude() -
                                           vl.get(j).getLongitude() * offsetMeters,
                                           track.get(c).getLongitude() +
                                           vl.get(j).getLatitude() * offsetMeters));
        }

        return parallel;
    }

    /**
     * Great-circle distance in meters from SphericalUtil, narrowed to float.
     */
    public static float getDistanceBetween(ImsLatLng point1, ImsLatLng point2)
    {
        return (float) SphericalUtil
            .computeDistanceBetween(
                new com.google.android.gms.maps.model.LatLng(point1.getLatitude(), point1.getLongitude()),
                new com.google.android.gms.maps.model.LatLng(point2.getLatitude(), point2.getLongitude()));
    }

    /**
     * Compute the point lying at half of the given distance along the path.
     *
     * @param points Array of points.
     * @param distance Total distance along the path.
     * @return ImsLatLng Middle point.
     * @throws IllegalArgumentException When points array is empty.
     */
    public static ImsLatLng getMiddlePoint(@NonNull List<ImsLatLng> points, float distance) throws IllegalArgumentException
    {
        if (points.isEmpty()) throw new IllegalArgumentException("Point list is empty");

        // Splits at distance/2 and distance. The second section starts with the overlap point at
        // distance/2, and that point is returned. If the path has one point or is shorter than
        // distance/2, the first point is returned instead.
        List<Float> sectionPoints = new ArrayList<>();
        sectionPoints.add(distance / 2);
        sectionPoints.add(distance);
        List<List<ImsLatLng>> sections = splitPathToSections(points, sectionPoints);
        if (sections.size() > 1 && sections.get(1) != null && !sections.get(1).isEmpty()) {
            return sections.get(1).get(0);
        } else {
            return points.get(0);
        }
    }

    /**
     * Compute the geographical point between two points with given distance using Spherical utility.
     *
     * @param start Start point.
     * @param end End point.
     * @param distance Distance from the start point towards the end point.
     * @return ImsLatLng Final point.
     */
    public static ImsLatLng getPointBetween(ImsLatLng start, ImsLatLng end, float distance)
    {
        final com.google.android.gms.maps.model.LatLng startPoint = new com.google.android.gms.maps.model.LatLng(start.getLatitude(), start.getLongitude());
        final com.google.android.gms.maps.model.LatLng endPoint = new com.google.android.gms.maps.model.LatLng(end.getLatitude(), end.getLongitude());
        // Moves distance meters along the initial great-circle heading from start. The result is
        // not clamped, so a distance beyond end passes it.
        double heading = SphericalUtil.computeHeading(startPoint, endPoint);
        com.google.android.gms.maps.model.LatLng newPoint = SphericalUtil.computeOffset(startPoint, distance, heading);
        return new ImsLatLng(newPoint.latitude, newPoint.longitude);
    }

    /**
     * Splits up a polyline path from a given array of LatLngs into individual sections
     * overlapping at the points of interpolation.
     * @param path The array of LatLngs that represents the original path.
     * @param fractions Distances along the path at which the path is split.
     * @return A nested array of LatLngs for each discrete section of the path.
     */
    public static List<List<ImsLatLng>> splitPathToSections(
        @NonNull List<ImsLatLng> path,
        @NonNull List<Float> fractions)
    {
        List<List<ImsLatLng>> sections = new ArrayList<>();
        // Distance from path start to the start and to the end of the current segment.
        float computedDistance = 0, lastDistance = 0;
        boolean computeNewPath = true;
        int i = 0;
        int iPath = 0;

        // Fractions are distances in meters and must ascend, since i only moves forward and iPath
        // never goes back. A path under two points gives an empty list. The path beyond the last
        // fraction is dropped, and fractions past the path end get no split point.
        while (iPath < path.size() - 1 && i < fractions.size())
        {
            // Initialize section to list of LatLng.
            if (sections.size() - 1 != i)
            {
                // A section opens once per fraction, right after i advances. Size equals i here,
                // so add(i, …) appends.
                sections.add(i, new ArrayList<>());
                // Add first point.
                if (i == 0)
                {
                    sections.get(i).add(path.get(0));
                }
                else
                {
                    // Start with the last point of the previous section as overlap.
                    sections.get(i).add(sections.get(i - 1).get(sections.get(i - 1).size() - 1));
                }
            }

            // Accumulate distance up to the end of the current segment.
            if (computeNewPath)
            {
                computedDistance = lastDistance;
                lastDistance = getDistanceBetween(path.get(iPath), path.get(iPath + 1)) + computedDistance;
                computeNewPath = false;
            }

            // Check if split distance is covered by the current segment.
            if (fractions.get(i) < lastDistance)
            {
                // Offset inside the current segment. Because the test is strict, a fraction
                // landing exactly on a vertex is split in the following segment.
                float distance = fractions.get(i) - computedDistance;

                sections.get(i).add(getPointBetween(path.get(iPath), path.get(iPath + 1), distance));
                // iPath stays, so several fractions can fall in the same segment.
                i++; // Update to next fraction.
            }
            else
            {
                // Split distance is not reached in this segment, continue with the next one.
                iPath++;
                sections.get(i).add(path.get(iPath));
                computeNewPath = true;
            }
        }

        return sections;
    }
}
