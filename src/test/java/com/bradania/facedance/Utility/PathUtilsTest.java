package com.bradania.facedance.Utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.PathMeasure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * SVG path data drawn onto an android.graphics.Path. Legacy graphics (Robolectric's own Path
 * geometry) runs on Arm too; its native graphics library is not shipped for Linux on Arm.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PathUtilsTest {
    private static final float TOLERANCE = 0.05f;

    /** Tight bounds {left, top, right, bottom} of the drawn curve, from points along it. */
    private static float[] bounds(String data) {
        float[] points = PathUtils.createPath(data).approximate(0.01f);
        float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i < points.length; i += 3) {
            box[0] = Math.min(box[0], points[i + 1]);
            box[1] = Math.min(box[1], points[i + 2]);
            box[2] = Math.max(box[2], points[i + 1]);
            box[3] = Math.max(box[3], points[i + 2]);
        }
        return box;
    }

    private static float length(String data) {
        PathMeasure measure = new PathMeasure(PathUtils.createPath(data), false);
        float total = 0;
        do {
            total += measure.getLength();
        } while (measure.nextContour());
        return total;
    }

    /** Both strings draw the same curve, point for point. */
    private static void assertSameGeometry(String expected, String actual) {
        assertArrayEquals(actual, PathUtils.createPath(expected).approximate(0.01f),
                PathUtils.createPath(actual).approximate(0.01f), TOLERANCE);
    }

    @Test
    public void createPathDrawsAClosedTriangle() {
        String data = "M10 10 L30 10 L30 40 Z";
        assertEquals(4, PathUtils.parse(data).length);
        assertArrayEquals(new float[]{10, 10, 30, 40}, bounds(data), TOLERANCE);
        // Z closes the contour: its length takes in the edge back to the start.
        assertEquals(20 + 30 + (float) Math.hypot(20, 30), length(data), TOLERANCE);
    }

    @Test
    public void linesAbsoluteAndRelative() {
        assertArrayEquals(new float[]{0, 0, 30, 40}, bounds("M10 10 h20 v30 H0 V0"), TOLERANCE);
        assertSameGeometry("M10 10 L30 10 L30 40 L0 40 L0 0", "m10 10 l20 0 v30 h-30 V0");
        // Repeated pairs after one letter are more lines; a relative m moves from the current point.
        assertSameGeometry("M0 0 L10 0 L10 10 M15 15 L20 15", "M0 0 L10 0 10 10 m5 5 l5 0");
        assertEquals(10 + 10 + 5, length("M0 0 L10 0 10 10 m5 5 l5 0"), TOLERANCE);
    }

    @Test
    public void pairsAfterAMovetoAreLines() {
        assertEquals(100 + 50, length("M0 0 100 0 100 50"), TOLERANCE);
        assertEquals(20 + 20 + (float) Math.hypot(20, 20), length("m10 10 20 0 0 20 z"), TOLERANCE);
    }

    @Test
    public void cubicsReflectTheLastControlPointForS() {
        // The S's first control point mirrors (5,10) about (10,0) to (15,-10): a wave of +-7.5.
        String wave = "M0 0 C0 10 5 10 10 0 S20 -10 20 0";
        assertArrayEquals(new float[]{0, -7.5f, 20, 7.5f}, bounds(wave), TOLERANCE);
        assertSameGeometry("M0 0 C0 10 5 10 10 0 C15 -10 20 -10 20 0", wave);
        assertSameGeometry(wave, "m0 0 c0 10 5 10 10 0 s10 -10 10 0");
        assertSameGeometry(wave, "M0 0 c0 10 5 10 10 0 S20 -10 20 0");
        // With no cubic before it, S starts at the current point.
        assertSameGeometry("M0 0 C0 0 10 10 10 0", "M0 0 S10 10 10 0");
    }

    @Test
    public void quadraticsReflectTheLastControlPointForT() {
        String wave = "M0 0 Q10 10 20 0 T40 0";
        assertArrayEquals(new float[]{0, -5, 40, 5}, bounds(wave), TOLERANCE);
        assertSameGeometry("M0 0 Q10 10 20 0 Q30 -10 40 0", wave);
        assertSameGeometry(wave, "m0 0 q10 10 20 0 t20 0");
        // A chain of T keeps reflecting: the third hump bulges down again.
        assertSameGeometry("M0 0 Q10 10 20 0 Q30 -10 40 0 Q50 10 60 0", "M0 0 Q10 10 20 0 T40 0 60 0");
    }

    @Test
    public void arcsFollowTheirFlagsAndGrowTooSmallRadii() {
        // A half circle of radius 10 from (0,0) to (20,0): the sweep flag picks the side.
        assertArrayEquals(new float[]{0, -10, 20, 0}, bounds("M0 0 A10 10 0 0 1 20 0"), TOLERANCE);
        assertArrayEquals(new float[]{0, 0, 20, 10}, bounds("M0 0 A10 10 0 0 0 20 0"), TOLERANCE);
        assertEquals((float) Math.PI * 100, length("M0 0 A100 100 0 0 1 200 0"), 0.2f);
        assertSameGeometry("M5 5 A10 10 0 0 1 25 5", "M5 5 a10 10 0 0 1 20 0");
        // Radii too small to reach are scaled up to the half circle.
        assertArrayEquals(new float[]{0, -10, 20, 0}, bounds("M0 0 A1 1 0 0 1 20 0"), TOLERANCE);
        // (Large shapes keep PathMeasure's flattening error small.)
        // The large-arc flag takes the long way round a quarter chord: three quarters of a circle.
        assertEquals((float) Math.PI * 150, length("M0 0 A100 100 0 1 1 100 100"), 0.2f);
        assertEquals((float) Math.PI * 50, length("M0 0 A100 100 0 0 1 100 100"), 0.2f);
        // A sweep under a quarter turn the other way is drawn too: an arc of 2*asin(1/3).
        assertEquals((float) (60 * Math.asin(1 / 3.0)), length("M0 0 A30 30 0 0 0 20 0"), 0.05f);
    }

    @Test
    public void numbersRunTogetherWithMinusOrSplitBySpacesAndCommas() {
        assertSameGeometry("M10 -10 L20 -20 L-30 -30", "M10-10L20,-20-30-30");
        assertSameGeometry("M10 -10 L20 -20 L-30 -30", " M 10 , -10 L20  -20,-30 -30 ");
        assertSameGeometry("M1.5 -2.25 L3 4", "M1.5-2.25L3,4");
    }

    @Test
    public void emptyStringGivesNoSegmentsAndBadNumberThrows() {
        assertEquals(0, PathUtils.parse("").length);
        assertTrue(PathUtils.createPath("").isEmpty());
        assertFalse(PathUtils.createPath("M0 0 L1 1").isEmpty());
        try {
            PathUtils.createPath("M10 10 L2..5 3");
            fail("a bad number must throw");
        } catch (NumberFormatException expected) {
            // reported, not drawn
        }
    }
}
