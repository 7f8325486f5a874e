package com.github.calberex.hoverlay.core.backend;

import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;

/**
 * Six normalized planes; instances are never changed, and toWorldSpace returns a new one.
 */
public final class MatrixFrustum implements Frustum {

    // 6 planes × (nx, ny, nz, d), normalized so that n · p + d >= 0 means INSIDE
    private final double[] planes;

    private MatrixFrustum(double[] planes) { this.planes = planes; }

    /** From a clip (or projView) matrix in column-major order (JOML/OpenGL convention). */
    public static MatrixFrustum fromClipMatrixColumnMajor(float[] m) {
        // Only the first 16 entries are read; longer arrays are accepted.
        if(m == null || m.length < 16) throw new IllegalArgumentException("clip matrix requires 16 floats");
        // In mXY, X is the column and Y the row (column-major), so m03, m13, m23, m33 form row 3.
        double m00 = m[0], m01 = m[1], m02 = m[2], m03 = m[3];
        double m10 = m[4], m11 = m[5], m12 = m[6], m13 = m[7];
        double m20 = m[8], m21 = m[9], m22 = m[10], m23 = m[11];
        double m30 = m[12], m31 = m[13], m32 = m[14], m33 = m[15];

        double[] p = new double[24];
        // Each plane is row 3 plus or minus row 0, 1 or 2. Near as row 3 + row 2 assumes OpenGL's
        // −w..w depth range.
        setPlane(p, 0, m03 + m00, m13 + m10, m23 + m20, m33 + m30); // Left
        setPlane(p, 1, m03 - m00, m13 - m10, m23 - m20, m33 - m30); // Right
        setPlane(p, 2, m03 + m01, m13 + m11, m23 + m21, m33 + m31); // Bottom
        setPlane(p, 3, m03 - m01, m13 - m11, m23 - m21, m33 - m31); // Top
        setPlane(p, 4, m03 + m02, m13 + m12, m23 + m22, m33 + m32); // Near
        setPlane(p, 5, m03 - m02, m13 - m12, m23 - m22, m33 - m32); // Far
        return new MatrixFrustum(p);
    }

    /** From projection + view matrices in column-major order. */
    public static MatrixFrustum fromProjViewColumnMajor(float[] projColMajor, float[] viewColMajor) {
        // Clip is proj × view, so view is applied to points first.
        return fromClipMatrixColumnMajor(mul4x4(projColMajor, viewColMajor));
    }

    /**
     * Returns a copy of this frustum, whose planes are defined relative to {@code newOrigin},
     * shifted so that it tests world-space points directly.
     *
     * <p>Each plane offset becomes {@code d − n · newOrigin}, so that
     * {@code n · worldPoint + (d − n · newOrigin)} equals {@code n · (worldPoint − newOrigin) + d}.
     */
    public MatrixFrustum toWorldSpace(Vec3d newOrigin) {
        double[] out = new double[24];
        for(int i = 0; i < 6; i++)
        {
            final int o = i * 4;
            double nx = planes[o], ny = planes[o + 1], nz = planes[o + 2], d = planes[o + 3];
            out[o] = nx;
            out[o + 1] = ny;
            out[o + 2] = nz;
            // Example: normal (1,0,0), d = 5 and newOrigin.x = 10 give d = −5. World x = 10 then
            // scores 5, the same as local x = 0.
            out[o + 3] = d - (nx * newOrigin.x + ny * newOrigin.y + nz * newOrigin.z);
        }
        return new MatrixFrustum(out);
    }

    @Override
    public boolean intersects(Aabb box) {
        // A box is culled only when it lies wholly outside one plane. Boxes just outside a frustum
        // corner can still pass, which only costs extra drawing.
        for(int i = 0; i < 6; i++)
        {
            final int o = i * 4;
            final double nx = planes[o], ny = planes[o + 1], nz = planes[o + 2], d = planes[o + 3];
            // positive vertex: the corner of the box most "in the direction" of the normal
            final double px = nx >= 0 ? box.maxX : box.minX;
            final double py = ny >= 0 ? box.maxY : box.minY;
            final double pz = nz >= 0 ? box.maxZ : box.minZ;
            if(nx * px + ny * py + nz * pz + d < 0) return false; // fully outside this plane
        }
        return true;
    }

    private static void setPlane(double[] out, int i, double a, double b, double c, double d) {
        double len = Math.sqrt(a * a + b * b + c * c);
        final int o = i * 4;
        // Near-zero normals stay unscaled to avoid dividing by zero, so that plane's test is not a
        // true distance.
        if(len > 1e-12)
        {
            // d is divided too, so n · p + d stays a signed distance.
            out[o] = a / len;
            out[o + 1] = b / len;
            out[o + 2] = c / len;
            out[o + 3] = d / len;
        }
        else
        {
            out[o] = a;
            out[o + 1] = b;
            out[o + 2] = c;
            out[o + 3] = d;
        }
    }

    private static float[] mul4x4(float[] a, float[] b) {
        float[] r = new float[16];
        for(int row = 0; row < 4; row++)
        {
            for(int col = 0; col < 4; col++)
            {
                // With column-major storage, the loop variable row picks the output column and col
                // the output row; the sum is (a × b) at that entry.
                r[row * 4 + col] = a[0 + col] * b[row * 4 + 0] + a[4 + col] * b[row * 4 + 1] + a[8 + col] * b[row * 4 + 2] + a[12 + col] * b[row * 4 + 3];
            }
        }
        return r;
    }
}
