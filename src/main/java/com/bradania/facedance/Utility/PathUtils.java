package com.bradania.facedance.Utility;

import android.graphics.Path;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Static helpers that split SVG path data into command segments and draw them onto an
 * android.graphics.Path.
 */
public class PathUtils {
    final static String TAG = "PathUtils";

    /**
     * Result holder for findNumberEnd, reused across calls within one parseNumbers run.
     */
    private static class ScanState {
        int endIndex;                  // index in string path where number ends
        boolean startsNegative;        // true if number starts with '-' unary
    }

    /**
     * A segment of SVG file path
     */
    public static class PathSegment {
        /**
         * Command letter as written in the path string; lowercase letters take coordinates
         * relative to the current point.
         */
        private char type;
        /**
         * All numbers that followed the letter, flat; "L1 2 3 4" stores four values and is drawn
         * as two lines.
         */
        private float[] params;

        private PathSegment(char type, float[] params) {
            this.type = type;
            this.params = params;
        }

        /**
         * Draws a path segment and updates internal state to be used by the next segment.
         *
         * @param path     to be drawn
         * @param current  holds image state doing this segment
         * @param prevtype type of the previous segment, used to reflect control points
         * @param type     path operation type: absolute moveto, relative moveto etc
         * @param params   parameters used by the path operation
         */
        private static void drawSegment(Path path, float[] current, char prevtype, char type, float params[]) {
            // current holds {x, y, controlX, controlY}. The control point is the last second
            // control point of a C/S or the control of a Q/T, kept so a following S or T can
            // reflect it.
            float curx = current[0];
            float cury = current[1];
            float ctlPtx = current[2];
            float ctlPty = current[3];

            float cpX2 = ctlPtx;
            float cpY2 = ctlPty;
            float endX = curx;
            float endY = cury;
            // inc is how many params one repetition consumes; params.length must be a multiple of
            // it, or the last partial group reads past the array and throws.
            int inc;
            switch (type) {
                case 'A':
                case 'a':
                    inc = 7;
                    break;
                case 'C':
                case 'c':
                    inc = 6;
                    break;
                case 'Q':
                case 'S':
                case 's':
                case 'q':
                    inc = 4;
                    break;
                case 'H':
                case 'h':
                case 'V':
                case 'v':
                    inc = 1;
                    break;
                case 'Z':
                case 'z':
                    // Close takes no numbers, so any params are ignored and current is left
                    // unchanged.
                    path.close();
                    return;
                // M, L, T and any letter without its own case take two numbers per repetition; a
                // letter with no case below draws nothing and keeps the state.
                default:
                    inc = 2;
            }

            for (int k = 0; k < params.length; k += inc) {
                switch (type) {
                    case 'A': // (rx ry x-axis-rotation large-arc-flag sweep-flag x y)+
                        endX = params[k + 5];
                        endY = params[k + 6];
                        arcTo(path, curx, cury, endX, endY,
                                params[k + 0], params[k + 1], params[k + 2],
                                params[k + 3] != 0, params[k + 4] != 0);
                        curx = endX;
                        cury = endY;
                        cpX2 = endX;
                        cpY2 = endY;
                        break;
                    case 'a': // (rx ry x-axis-rotation large-arc-flag sweep-flag x y)+
                        endX = curx + params[k + 5];
                        endY = cury + params[k + 6];
                        // arcTo works in absolute coordinates, so the relative end point is
                        // converted first and curx, cury are passed as the start.
                        arcTo(path, curx, cury, endX, endY,
                                params[k + 0], params[k + 1], params[k + 2],
                                params[k + 3] != 0, params[k + 4] != 0);
                        curx = endX;
                        cury = endY;
                        cpX2 = endX;
                        cpY2 = endY;
                        break;
                    case 'Z':
                    case 'z':
                        path.close();
                        break;
                    case 'M': // (x y)+
                        endX = params[k + 0];
                        endY = params[k + 1];
                        // Pairs after the first are implicit line-tos.
                        if (k == 0) path.moveTo(endX, endY);
                        else path.lineTo(endX, endY);
                        curx = endX;
                        cury = endY;
                        break;
                    case 'm': // (x y)+
                        endX = curx + params[k + 0];
                        endY = cury + params[k + 1];
                        // The r* calls get the raw offsets while endX/endY track the absolute
                        // point for later segments.
                        if (k == 0) path.rMoveTo(params[k + 0], params[k + 1]);
                        else path.rLineTo(params[k + 0], params[k + 1]);
                        curx = endX;
                        cury = endY;
                        break;
                    case 'L': // (x y)+
                        endX = params[k + 0];
                        endY = params[k + 1];
                        path.lineTo(endX, endY);
                        curx = endX;
                        cury = endY;
                        break;
                    case 'l': // (x y)+
                        endX = curx + params[k + 0];
                        endY = cury + params[k + 1];
                        path.rLineTo(params[k + 0], params[k + 1]);
                        curx = endX;
                        cury = endY;
                        break;
                    case 'H': // (x)+
                        endX = params[k + 0];
                        endY = cury;
                        path.lineTo(endX, endY);
                        curx = endX;
                        break;
                    case 'h': // (x)+
                        endX = curx + params[k + 0];
                        endY = cury;
                        path.rLineTo(params[k + 0], 0);
                        curx = endX;
                        break;
                    case 'V': // (y)+
                        endX = curx;
                        endY = params[k + 0];
                        path.lineTo(endX, endY);
                        cury = endY;
                        break;
                    case 'v': // (y)+
                        endX = curx;
                        endY = cury + params[k + 0];
                        path.rLineTo(0, params[k + 0]);
                        cury = endY;
                        break;
                    case 'C': // (x1 y1 x2 y2 x y)+
                        path.cubicTo(
                                params[k + 0], params[k + 1], // x1, y1
                                params[k + 2], params[k + 3], // x2, y2
                                params[k + 4], params[k + 5]
                        ); // x,  y
                        // Only the second control point is kept, since S reflects that one.
                        endX = params[k + 4];
                        endY = params[k + 5];
                        cpX2 = params[k + 2];
                        cpY2 = params[k + 3];
                        break;
                    case 'c': // (x1 y1 x2 y2 x y)+
                        path.rCubicTo(
                                params[k + 0], params[k + 1],    //x1, y1
                                params[k + 2], params[k + 3],    // x2, y2
                                params[k + 4], params[k + 5]);     // x,  y
                        endX = curx + params[k + 4];
                        endY = cury + params[k + 5];
                        cpX2 = curx + params[k + 2];
                        cpY2 = cury + params[k + 3];
                        break;
                    case 'S': { // (x2 y2 x y)+
                        float x1;
                        float y1;
                        // Reflect the previous cubic's second control point about the current
                        // point, e.g. current (10,10) and control (6,8) give (14,12). After any
                        // other command the first control point is the current point itself.
                        if (prevtype == 'c' || prevtype == 's' || prevtype == 'C' || prevtype == 'S') {
                            x1 = curx * 2 - cpX2;
                            y1 = cury * 2 - cpY2;
                        } else {
                            x1 = curx;
                            y1 = cury;
                        }
                        path.cubicTo(
                                x1, y1,                          // x1, y1
                                params[k + 0], params[k + 1],    // x2, y2
                                params[k + 2], params[k + 3]);   // x,  y

                        endX = params[k + 2];
                        endY = params[k + 3];
                        cpX2 = params[k + 0];
                        cpY2 = params[k + 1];
                        break;
                    }
                    case 's': { // (x2 y2 x y)+
                        float x1;
                        float y1;

                        if (prevtype == 'c' || prevtype == 's' || prevtype == 'C' || prevtype == 'S') {
                            // Same reflection as an offset from the current point: (2*cur - cp) -
                            // cur = cur - cp. With no preceding cubic the offset is 0, which is
                            // the current point.
                            x1 = curx - cpX2;
                            y1 = cury - cpY2;
                        } else {
                            x1 = 0;
                            y1 = 0;
                        }
                        path.rCubicTo(
                                x1, y1,                          // x1, y1
                                params[k + 0], params[k + 1],    // x2, y2
                                params[k + 2], params[k + 3]);   // x,  y

                        endX = curx + params[k + 2];
                        endY = cury + params[k + 3];
                        // Stored absolute so the next segment can reflect it whether it is
                        // relative or not.
                        cpX2 = curx + params[k + 0];
                        cpY2 = cury + params[k + 1];
                        break;
                    }
                    case 'Q': // (x1 y1 x y)+
                        path.quadTo(
                                params[k + 0], params[k + 1], // x1, y1
                                params[k + 2], params[k + 3]); // x, y
                        cpX2 = params[k + 0];
                        cpY2 = params[k + 1];
                        endX = params[k + 2];
                        endY = params[k + 3];
                        break;
                    case 'q': // (x1 y1 x y)+
                        path.rQuadTo(
                                params[k + 0], params[k + 1],   // x1, y1
                                params[k + 2], params[k + 3]);  // x,  y
                        cpX2 = curx + params[k + 0];
                        cpY2 = cury + params[k + 1];
                        endX = curx + params[k + 2];
                        endY = cury + params[k + 3];
                        break;
                    case 'T': { // (x y)+
                        float rx;
                        float ry;
                        // The reflected point becomes the new control point, so a chain of T
                        // commands keeps reflecting.
                        if (prevtype == 'q' || prevtype == 't' || prevtype == 'Q' || prevtype == 'T') {
                            rx = (curx * 2) - cpX2;// calculate reflection point
                            ry = (cury * 2) - cpY2;
                        } else {
                            rx = curx;
                            ry = cury;
                        }
                        path.quadTo(
                                rx,                           // x1, y1
                                ry,
                                params[k + 0],                // x2, y2
                                params[k + 1]);               // x,  y
                        cpX2 = rx;
                        cpY2 = ry;
                        endX = params[k + 0];
                        endY = params[k + 1];

                        break;
                    }
                    case 't': { // (x y)+
                        float rx;
                        float ry;
                        if (prevtype == 'q' || prevtype == 't' || prevtype == 'Q' || prevtype == 'T') {
                            // Relative offset of the reflected control point, as in the s case.
                            rx = curx - cpX2;// calculate reflection point
                            ry = cury - cpY2;
                        } else {
                            rx = 0;
                            ry = 0;
                        }
                        path.rQuadTo(
                                rx,                           // x1, y1
                                ry,
                                params[k + 0],                // x2, y2
                                params[k + 1]);               // x,  y
                        cpX2 = curx + rx;
                        cpY2 = cury + ry;
                        endX = curx + params[k + 0];
                        endY = cury + params[k + 1];

                        break;
                    }
                }
                // Updating prevtype inside the loop lets each repeated group of one S or T command
                // reflect the group before it.
                prevtype = type;
                curx = endX;
                cury = endY;
            }
            // Written back so the next segment continues from this point and control point.
            current[0] = curx;
            current[1] = cury;
            current[2] = cpX2;
            current[3] = cpY2;
        }

        /**
         * Convert an SVG arc segment to several Cubic Bezier segments
         * Draw each segment to a path.
         */
        private static void arcToBeziers(Path path,
                                         double cx,
                                         double cy,
                                         double rx,
                                         double ry,
                                         double x1,
                                         double y1,
                                         double phi,
                                         double etaStart,
                                         double deltaAngle) {
            // Each cubic covers at most pi/4 of either sweep, e.g. pi/2 and -pi/2 give 2 pieces and
            // -pi/8 gives 1.
            int n = (int) Math.ceil(Math.abs(4.0 * deltaAngle / Math.PI));

            double certh = Math.cos(phi);
            double sinth = Math.sin(phi);
            double costStart = Math.cos(etaStart);
            double sintStart = Math.sin(etaStart);

            // ax..by give the derivative of the rotated ellipse point at angle eta: (ax*sin -
            // bx*cos, ay*sin + by*cos), used as the tangent.
            double ax = -rx * certh;
            double bx = ry * sinth;
            double ay = -rx * sinth;
            double by = ry * certh;

            double dEta = deltaAngle / n;
            double dTeta = Math.tan(dEta / 2.0);
            // Length factor along the tangent that places each control point so one cubic
            // approximates an elliptical arc of angle dEta.
            double e = Math.sin(dEta) * (Math.sqrt(3.0 * dTeta * dTeta + 4) - 1) / 3.0;

            // Tangent at the start angle; carried forward as each piece's start tangent.
            double xe1 = (ax * sintStart) - (bx * costStart);
            double ye1 = (ay * sintStart) + (by * costStart);
            // The first piece starts at the given x1, y1 rather than at a point recomputed from
            // etaStart.
            double xs0 = x1;
            double ys0 = y1;
            double eta0 = etaStart;
            double c1x;
            double c1y;
            double c2x;
            double c2y;

            for (int i = 0; i < n; i++) {
                double eta1 = eta0 + dEta;

                double cost1 = Math.cos(eta1);
                double sint1 = Math.sin(eta1);

                double xe0 = xs0;
                double ye0 = ys0;
                // End point of this piece on the rotated ellipse.
                xs0 = cx + (rx * certh * cost1) - (ry * sinth * sint1);
                ys0 = cy + (rx * sinth * cost1) + (ry * certh * sint1);

                double xe2 = (ax * sint1) - (bx * cost1);
                double ye2 = (ay * sint1) + (by * cost1);
                // Start plus e times the start tangent, end minus e times the end tangent;
                // narrowed to float because Path takes floats.
                c1x = (float) (xe0 + e * xe1);
                c1y = (float) (ye0 + e * ye1);
                c2x = (float) (xs0 - e * xe2);
                c2y = (float) (ys0 - e * ye2);
                path.cubicTo((float) c1x, (float) c1y, (float) c2x, (float) c2y, (float) xs0, (float) ys0);

                // The end angle and tangent become the next piece's start.
                eta0 = eta1;
                xe1 = xe2;
                ye1 = ye2;
            }
        }

        /**
         * Convert an SVG ARCTO segment to several Cubic Bezier segments
         * Draw each segment to a path.
         */
        private static void arcTo(Path path, // current image path
                                  float x1,  // x of current point
                                  float y1,  // y of current point
                                  float x2,  // x of last point in arc segment
                                  float y2,  // y of last point
                                  float rx,
                                  float ry,
                                  float angle,     // degrees not radians
                                  boolean fa,      // largeArcFlag
                                  boolean fs       // sweepFlag
        ) {
            // Map both end points into a frame rotated by -angle and scaled by 1/rx, 1/ry, where
            // the ellipse is a unit circle; rx and ry must be nonzero.
            double phi = Math.toRadians(angle);
            double cosphi = Math.cos(phi);
            double sinphi = Math.sin(phi);
            double x1tag = (x1 * cosphi + y1 * sinphi) / rx;
            double y1tag = (-x1 * sinphi + y1 * cosphi) / ry;
            double x2tag = (x2 * cosphi + y2 * sinphi) / rx;
            double y2tag = (-x2 * sinphi + y2 * cosphi) / ry;

            double dx = x1tag - x2tag;
            double dy = y1tag - y2tag;
            double xm = (x1tag + x2tag) / 2;
            double ym = (y1tag + y2tag) / 2;
            double dist2 = (dx * dx) + (dy * dy);
            // Equal end points: nothing is drawn and the path stays at its current point.
            if (dist2 == 0) {
                Log.w(TAG, " Points are coincident");
                return; // Points are coincident
            }
            // In the unit-circle frame the centre lies on the chord's perpendicular bisector at
            // distance sqrt(1 - d²/4) from the midpoint; disc*d² is that squared, so disc < 0
            // means the points are more than a diameter (2) apart.
            double disc = (1.0 / dist2) - 0.25;
            if (disc < 0.0) {
                Log.w(TAG, "Points are too far apart " + dist2);
                // enlarge the radii so the arc can reach both points
                float adjust = (float) (Math.sqrt(dist2) / 1.99999);
                arcTo(path, x1, y1, x2, y2, rx * adjust,
                        ry * adjust, angle, fa, fs);
                return;
            }
            double s2 = Math.sqrt(disc);
            // (-sdy, sdx) is the chord turned 90 degrees, with length sqrt(1 - d²/4).
            double sdx = s2 * dx;
            double sdy = s2 * dy;
            double cx;
            double cy;
            // Of the two circles through both points, equal flags pick one centre and differing
            // flags the other.
            if (fa == fs) {
                cx = xm - sdy;
                cy = ym + sdx;
            } else {
                cx = xm + sdy;
                cy = ym - sdx;
            }

            // Angles in the unit-circle frame are the ellipse's parametric angles that
            // arcToBeziers expects.
            double eta0 = Math.atan2((y1tag - cy), (x1tag - cx));

            double eta1 = Math.atan2((y2tag - cy), (x2tag - cx));

            // The atan2 difference lies in (-2pi, 2pi). A full turn is added or removed when its
            // sign disagrees with the sweep flag, so a set flag always yields a positive sweep.
            double sweepAngle = (eta1 - eta0);
            if (fs != (sweepAngle >= 0)) {
                if (sweepAngle > 0) {
                    sweepAngle -= 2 * Math.PI;
                } else {
                    sweepAngle += 2 * Math.PI;
                }
            }

            // Scale the centre back by the radii and rotate by phi into path coordinates.
            cx *= rx;
            cy *= ry;
            double tcx = (cx * cosphi - cy * sinphi);
            cy = (cx * sinphi + cy * cosphi);
            cx = tcx;

            arcToBeziers(path, cx, cy, rx, ry,
                    x1, y1,
                    phi, eta0, sweepAngle);
        }

        /**
         * Segments are drawn in order; each continues from the point and control point the
         * previous one left in current.
         */
        public static void drawSegments(PathSegment[] segments, Path path) {
            float[] current = new float[4]; // current x, y points, then x, y control point
            // Starting as 'm' means a leading S or T has nothing to reflect and uses the current
            // point, initially (0,0).
            char prevtype = 'm';
            for (int i = 0; i < segments.length; i++) {
                drawSegment(path, current, prevtype,
                        segments[i].type,
                        segments[i].params);
                prevtype = segments[i].type;
            }
        }
    }

    private static void addSegment(ArrayList<PathSegment> segments, char type, float[] params) {
        segments.add(new PathSegment(type, params));
    }

    /**
     * Splits at every ASCII letter; each piece is its command letter followed by its numbers.
     * Returns null for null input and an empty array for an empty string.
     */
    public static PathSegment[] parse(String pathString) {
        if (pathString == null) {
            return null;
        }
        ArrayList<PathSegment> segments = new ArrayList<>();
        int incommandstart = 0;
        // The search starts one past the piece's own letter so that letter is not found as the
        // next command.
        int incommandend = 1;
        for (; incommandend < pathString.length(); incommandend++) {
            int index = findNextCommand(pathString, incommandend);
            // index is the next letter or the string length, so the last piece runs to the end.
            String currentCommand = pathString.substring(incommandstart, index).trim();
            if (currentCommand.length() > 0) {
                float[] numbers = parseNumbers(currentCommand);
                addSegment(segments, currentCommand.charAt(0), numbers);
            }
            incommandstart = index;
            // Set to the letter's index; the loop's ++ then moves the next search past it.
            incommandend = index;
        }
        // Only a one-letter command at the very end, such as a closing Z, is left over here; it is
        // added with no numbers. E.g. "M1 2Z" yields M [1,2] and Z [].
        if (((incommandend - incommandstart) == 1) &&
                (incommandstart < pathString.length())) {
            addSegment(segments, pathString.charAt(incommandstart), new float[0]);
        }
        return segments.toArray(new PathSegment[segments.size()]);
    }

    /**
     * Create a path using a series of path segments
     *
     * @param pathString is a compacted string of SVG segment operations
     * @return a device specific path made of supplied segments
     */
    public static Path createPath(String pathString) {
        // Returns null only when pathString is null; a NumberFormatException from parsing
        // propagates.
        Path path = new Path();

        PathSegment[] segments = parse(pathString);

        if (segments != null) {
            PathSegment.drawSegments(segments, path);
            return path;
        }
        return null;
    }

    /**
     * Parse SVG path data into separate number strings
     *
     * @return float [] each element holds single float parameter used by following path command
     * @throws NumberFormatException if contains invalid float format
     */
    private static float[] parseNumbers(String str) {
        // A close command takes no numbers; anything after the Z in the piece is ignored.
        if ((str.charAt(0) == 'z') | (str.charAt(0) == 'Z')) {
            return new float[0];
        }
        try {
            // Piece length is an upper bound since each number takes at least one character;
            // copyOf trims it at the end.
            float[] results = new float[str.length()];
            int count = 0;
            // Index 0 is the command letter.
            int startPosition = 1;
            int endPosition;

            ScanState state = new ScanState();
            int len = str.length();
            while (startPosition < len) {
                findNumberEnd(str, startPosition, state);
                endPosition = state.endIndex;
                // Consecutive delimiters give an empty span, which is skipped.
                if (startPosition < endPosition) {
                    results[count++] = Float.parseFloat(str.substring(startPosition, endPosition));
                }
                // keep the '-' sign at beginning of the new number
                startPosition = state.startsNegative ? endPosition : endPosition + 1;
            }

            return Arrays.copyOf(results, count);
        } catch (NumberFormatException e) {
            Log.e(TAG, "error in parsing \"" + str + "\"");
            // Logged and rethrown, so the caller sees the same exception.
            throw e;
        }
    }

    /**
     * Use state.startsNegative to indicate when the number starts with '-' sign
     *
     * @param s        string to scan
     * @param start    index from where to start the scan
     * @param state    returned info of startsNegative and end of scan index
     */
    private static void findNumberEnd(String s, int start, ScanState state) {
        boolean foundEnd = false;
        state.startsNegative = false;
        int index;
        for (index = start; index < s.length(); index++) {
            char currentChar = s.charAt(index);
            if ((currentChar == ' ') || (currentChar == ',')) {     // white space or comma is delimiter
                foundEnd = true;
            } else if ((currentChar == '-') && (index != start)) {    // start of a new number is indicated by '-' sign
                foundEnd = true;
                state.startsNegative = true;
            }
            if (foundEnd) {
                break;
            }
        }
        // endIndex is the delimiter's index, or s.length() when none is found.
        state.endIndex = index;
    }

    // returns the index of the next command letter (A-Z or a-z) at or after start
    private static int findNextCommand(String s, int start) {
        char c;
        int index;
        for (index = start; index < s.length(); index++) {
            c = s.charAt(index);
            // (c - 'A') * (c - 'Z') <= 0 holds exactly when c lies between 'A' and 'Z' inclusive.
            if ((c - 'A') * (c - 'Z') <= 0) {
                break;
            }
            if ((c - 'a') * (c - 'z') <= 0) {
                break;
            }
        }
        return index;
    }
}
