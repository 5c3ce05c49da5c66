/*
 * Finds the four corners of a dark region in a binary image, starting from a small square around a
 * seed point, which defaults to the image centre. detect grows a rectangle outward one side at a
 * time until none of its edges touches a black pixel. For each corner it then scans ever longer
 * diagonals cutting off that corner to find the nearest black pixel, and finally shifts each
 * corner by one pixel. The rectangle reaching the image border or a corner with no black pixel
 * throws NotFoundException.
 */
package qrcode.locate;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.MathUtils;

public final class QuadDetector {
    private final int left; // minX
    private final int bottom; // maxY
    private final BitMatrix image;
    private final int right; // maxX
    private final int top; // minY

    private final int height;
    private final int width;

    public QuadDetector(BitMatrix matrix) throws NotFoundException {
        this(matrix, 10, matrix.getWidth() / 2, matrix.getHeight() / 2);
    }

    /**
     * The square spans searchSize/2 on each side of (x, y); the default 10 on a 100x100 image
     * gives 45 to 55 on both axes. It must lie fully inside the image, or NotFoundException is
     * thrown.
     */
    public QuadDetector(BitMatrix matrix, int searchSize, int x, int y) throws NotFoundException {

        image = matrix;
        height = matrix.getHeight();
        width = matrix.getWidth();
        int halfSize = searchSize / 2;
        left = x - halfSize;
        right = x + halfSize;
        top = y - halfSize;
        bottom = y + halfSize;
        if (top < 0 || left < 0 || bottom >= height || right >= width) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    // shifts every corner by one pixel, the direction depends on which half of the image the bottom right corner lies in
    private ResultPoint[] adjustCorners(ResultPoint bottomRight, ResultPoint bottomLeft, ResultPoint topRight, ResultPoint topLeft) {

        float bottomRightX = bottomRight.getX();
        float bottomRightY = bottomRight.getY();
        float bottomLeftX = bottomLeft.getX();
        float bottomLeftY = bottomLeft.getY();
        float topRightX = topRight.getX();
        float topRightY = topRight.getY();
        float topLeftX = topLeft.getX();
        float topLeftY = topLeft.getY();
        // Both branches return topLeft, bottomLeft, topRight, bottomRight, an order that differs
        // from the parameter order.
        if (bottomRightX < width / 2.0f) {
            return new ResultPoint[] { new ResultPoint(topLeftX - 1.0f, topLeftY + 1.0f),
                    new ResultPoint(bottomLeftX + 1.0f, bottomLeftY + 1.0f),
                    new ResultPoint(topRightX - 1.0f, topRightY - 1.0f),
                    new ResultPoint(bottomRightX + 1.0f, bottomRightY - 1.0f) };
        } else {
            return new ResultPoint[] { new ResultPoint(topLeftX + 1.0f, topLeftY + 1.0f),
                    new ResultPoint(bottomLeftX + 1.0f, bottomLeftY - 1.0f),
                    new ResultPoint(topRightX - 1.0f, topRightY + 1.0f),
                    new ResultPoint(bottomRightX - 1.0f, bottomRightY - 1.0f) };
        }
    }

    /**
     * Reports whether any pixel from start to end inclusive is black, along row fixed when
     * horizontal and column fixed otherwise. BitMatrix.get takes (x, y).
     */
    private boolean hasBlackLine(int start, int end, int fixed, boolean horizontal) {

        if (horizontal) {
            while (start <= end) {
                if (image.get(start, fixed)) {
                    return true;
                }
                start++;
            }
            return false;
        } else {
            while (start <= end) {
                if (image.get(fixed, start)) {
                    return true;
                }
                start++;
            }
            return false;
        }
    }

    /**
     * Walks from a toward b in unit-length steps, rounding to pixels, and returns the first black
     * pixel or null; b itself is never tested. Example: a=(10,20), b=(13,17) is 4.24 apart, so 4
     * steps of (0.75,-0.75) test (10,20), (11,19), (12,19), (12,18). When a equals b there are no
     * steps and the result is null.
     */
    private ResultPoint findBlackPoint(float aX, float aY, float bX, float bY) {

        int steps = MathUtils.round(MathUtils.distance(aX, aY, bX, bY));
        float stepCount = steps;
        float xStep = (bX - aX) / stepCount;
        float yStep = (bY - aY) / stepCount;
        int i = 0;
        while (i < steps) {
            float progress = i;
            int x = MathUtils.round((progress * xStep) + aX);
            int y = MathUtils.round((progress * yStep) + aY);
            if (image.get(x, y)) {
                return new ResultPoint(x, y);
            }
            i++;
        }
        return null;
    }

    public ResultPoint[] detect() throws NotFoundException {

        int minX = this.left;
        int maxX = this.right;
        int minY = this.top;
        int maxY = this.bottom;

        boolean sizeExceeded = false;
        boolean foundOnBorder = true;
        boolean foundOnRight = false;
        boolean foundOnBottom = false;
        boolean foundOnLeft = false;
        boolean foundOnTop = false;
        // grow the rectangle side by side until no side touches a black point any more
        while (foundOnBorder) {
            boolean flag = true;
            foundOnBorder = false;
            // A side keeps moving while its edge line holds black. Until that side has met black
            // once, it also moves across all-white lines, so the box can travel through white
            // space to reach the region. After that, it stops at the first all-white line.
            while ((flag || !foundOnRight) && maxX < width) {
                flag = hasBlackLine(minY, maxY, maxX, false);
                if (flag) {
                    maxX++;
                    foundOnRight = true;
                    foundOnBorder = true;
                } else if (!foundOnRight) {
                    maxX++;
                }
            }
            // If the right edge reached the width, the nested steps are skipped and control falls
            // to the failure below. The same applies to each later side.
            if (maxX < width) {
                boolean flag2 = true;
                while ((flag2 || !foundOnBottom) && maxY < height) {
                    flag2 = hasBlackLine(minX, maxX, maxY, true);
                    if (flag2) {
                        maxY++;
                        foundOnBorder = true;
                        foundOnBottom = true;
                    } else if (!foundOnBottom) {
                        maxY++;
                    }
                }
                if (maxY < height) {
                    boolean flag3 = true;
                    while ((flag3 || !foundOnLeft) && minX >= 0) {
                        flag3 = hasBlackLine(minY, maxY, minX, false);
                        if (flag3) {
                            minX--;
                            foundOnBorder = true;
                            foundOnLeft = true;
                        } else if (!foundOnLeft) {
                            minX--;
                        }
                    }
                    if (minX >= 0) {
                        boolean flag4 = true;
                        while ((flag4 || !foundOnTop) && minY >= 0) {
                            flag4 = hasBlackLine(minX, maxX, minY, true);
                            if (flag4) {
                                minY--;
                                foundOnBorder = true;
                                foundOnTop = true;
                            } else if (!foundOnTop) {
                                minY--;
                            }
                        }
                        // With all sides still inside the image, another round runs. Growth on one
                        // side can make an earlier edge touch black again, and the loop ends only
                        // after a round in which no edge saw black.
                        if (minY >= 0) {
                            continue;
                        }
                    }
                }
            }
            // Reached when any side left the image: maxX at width, maxY at height, or minX or minY
            // below 0.
            sizeExceeded = true;
            break;
        }
        if (sizeExceeded) {
            throw NotFoundException.getNotFoundInstance();
        }
        // The box width caps the diagonal length tried for every corner, even when the box is
        // taller than wide.
        int maxSize = maxX - minX;
        ResultPoint bottomRight = null;

        // each corner is searched along diagonals moving away from it
        int bottomLeftStep = 1;
        ResultPoint bottomLeft = null;
        while (bottomLeft == null && bottomLeftStep < maxSize) {
            // For bottom-left, diagonal k runs from (minX, maxY-k) to (minX+k, maxY). As k grows
            // from 1, the first hit is roughly the black pixel nearest that corner. The other
            // three corners use the same pattern mirrored.
            bottomLeft = findBlackPoint(minX, maxY - bottomLeftStep, minX + bottomLeftStep, maxY);
            bottomLeftStep++;
        }
        // No hit before k reaches the width means no black pixel near this corner, so detection
        // fails.
        if (bottomLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint topLeft = null;
        int topLeftStep = 1;
        while (topLeft == null && topLeftStep < maxSize) {
            topLeft = findBlackPoint(minX, minY + topLeftStep, minX + topLeftStep, minY);
            topLeftStep++;
        }
        if (topLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint topRight = null;
        int topRightStep = 1;
        while (topRight == null && topRightStep < maxSize) {
            topRight = findBlackPoint(maxX, minY + topRightStep, maxX - topRightStep, minY);
            topRightStep++;
        }
        if (topRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int bottomRightStep = 1;
        while (bottomRight == null && bottomRightStep < maxSize) {
            bottomRight = findBlackPoint(maxX, maxY - bottomRightStep, maxX - bottomRightStep, maxY);
            bottomRightStep++;
        }
        if (bottomRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        return adjustCorners(bottomRight, bottomLeft, topRight, topLeft);
    }
}
