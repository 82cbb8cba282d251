/*
 * Computes where each piece of a falling or rising wallpaper effect starts and how it moves each
 * frame. Screen size, piece count, sizes, speeds, jitter and acceleration are set first. initFlags
 * sizes the per-index flag arrays and randomly flips the horizontal acceleration of each piece.
 * placeWrapper scatters pieces into columns just beyond the starting edge. updateWrapper moves
 * each piece by its offset plus time-based acceleration, bounces it at the far edge while its tap
 * count is below the threshold, and records whether it has left the screen, so
 * isAllWrapperOutScreen can tell when every piece is gone.
 */
package com.talvetra.momo.android.view.easteregg;

import android.graphics.Rect;

import java.util.Arrays;
import java.util.Random;

/**
 * 计算墙纸移动的数值
 */
public class WrapperAnimator {

    /**
     * Screen size in pixels, used for placement and for every edge check.
     */
    private int width;
    private int height;

    private Random random;
    /**
     * Number of pieces; it sets the size of both flag arrays and the number of columns, and must
     * be positive before placeWrapper divides by it.
     */
    private int count;
    /**
     * Computed once, on the first placeWrapper call, so later setWidth or setCount calls do not
     * change it.
     */
    private int columnWidth;
    /**
     * Per-index result of the latest out-of-screen check, read by isAllWrapperOutScreen.
     */
    private boolean[] wrapperOutScreen;
    /**
     * Random per-index sign applied only to the accelerated part of horizontal motion, so pieces
     * drift apart in both directions.
     */
    private boolean[] reverseFlags;
    private int baseSize;
    private int jitterX;
    private int jitterY;
    private int sizeJitter;
    private float baseSpeedX;
    private float baseSpeedY;
    private float speedJitterX;
    private float speedJitterY;
    /**
     * When true, placeWrapper puts pieces inside the screen instead of beyond an edge.
     */
    private boolean fixedLayout = false;
    private float accelY = 0.0f;
    private float accelX = 0.0f;
    /**
     * 0 moves pieces down from above the screen and 1 moves them up from below. Any other value
     * skips the off-screen placement, the bounce and the vertical exit check.
     */
    private int direction = 0;
    /**
     * A piece keeps bouncing at the edge while its tap count is below this value.
     */
    private int threshold = 0;
    // time divisors for free movement and for movement after a bounce
    private float durationX = 1000;
    private float durationY = 300;
    /**
     * Fraction of the vertical delta kept when a piece bounces; 1 keeps full speed.
     */
    private float bounceDamping = 1.0f;

    /**
     * Get a random float within the range
     *
     * @param range bound of the range [-range, range)
     */
    private float randomFloatRange(Random random, float range) {
        return ((random.nextFloat() - 0.5f) * 2) * range;
    }

    /**
     * Get a random integer within the range
     *
     * @param range bound of the inclusive range [-range, range]
     */
    private int randomIntRange(Random random, int range) {
        // nextInt needs a positive bound, so range must not be negative. For example, range 3
        // draws 0..6 and shifts the result to -3..3.
        return random.nextInt(range * 2 + 1) - range;
    }

    private boolean isBelowThreshold(DrawableWrapper wrapper) {
        int tapCount = wrapper.getTapCount();
        return !wrapper.isMoved() && tapCount < threshold;
    }

    /**
     * Detects reaching the edge a piece travels toward: the bottom at or past the height when
     * falling, and the top at or above 0 when rising.
     */
    private boolean isOutOfScreen(DrawableWrapper wrapper) {
        Rect bounds = wrapper.getCurrentBounds();
        boolean isOutOfScreen = false;
        if (null != bounds) {
            switch (direction) {
                case 0:
                    // trans.Y positive translate ==> move down
                    isOutOfScreen = bounds.bottom >= height; // bounce off
                    break;
                case 1:
                    // trans.Y negative translate ==> move up
                    isOutOfScreen = bounds.top <= 0; // bounce off
                    break;
                default:
                    break;
            }
        }
        return isOutOfScreen;
    }

    /**
     * 判断墙纸是否移出屏幕
     *
     * @return true 为出屏
     */
    private boolean isWrapperOutScreen(DrawableWrapper wrapper) {
        Rect currentBounds = wrapper.getCurrentBounds();
        boolean outScreenX = false;
        boolean outScreenY = false;
        boolean isFixed = wrapper.isFixed();

        // Horizontal exit allows a 100 px margin on each side. Vertical exit is checked only after
        // the piece is fixed. Falling pieces become fixed once their bottom reaches 0, and rising
        // pieces once their top reaches the height, so freshly placed pieces, which start
        // off-screen, do not count as gone. This check also sets the fixed flag as a side effect.
        if (null != currentBounds) {
            switch (direction) {
                case 0:
                    outScreenX = (currentBounds.left > (width + 100)
                                    || (currentBounds.right < -100));
                    if (!isFixed) {
                        wrapper.setFixed(currentBounds.bottom >= 0);
                    } else {
                        outScreenY = (currentBounds.top > (height + 100))
                                || (currentBounds.bottom < -100);
                    }
                    break;
                case 1:
                    outScreenX = (currentBounds.left > (width + 100)
                                    || (currentBounds.right < -100));
                    if (!isFixed) {
                        wrapper.setFixed(currentBounds.top <= height);
                    } else {
                        outScreenY = (currentBounds.top > (height + 100))
                                || (currentBounds.bottom < -100);
                    }
                    break;
                default:
                    break;
            }
        }
        return outScreenX || outScreenY;
    }

    private float xDisplacement(float time) {
        return time * accelX;
    }

    private float yDisplacement(float time) {
        float displacement = time * accelY;
        switch (direction) {
            case 0:
                break;
            case 1:
                // Rising pieces take the acceleration term with the opposite sign.
                displacement = -displacement;
                break;
            default:
                break;
        }
        return displacement;
    }

    private float frameScale(float velocity) {
        // Scales a value by 16/1000; for example, 300 becomes 4.8.
        return velocity * 16.0f / 1000.0f;
    }

    public int getJitterX() {
        return jitterX;
    }

    public void setBaseSpeedY(float baseSpeedY) {
        this.baseSpeedY = baseSpeedY;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void placeWrapper(DrawableWrapper wrapper, int i) {
        if (null == random) {
            random = new Random();
        }

        if (columnWidth <= 0) { // compute only once
            // With width 1080 and count 6 this gives 180, so piece 2 starts near x = 360 plus
            // jitter.
            columnWidth = width / count;
        }

        // Size is baseSize plus or minus sizeJitter; each position gets its own column plus or
        // minus jitterX.
        int pieceSize = randomIntRange(random, sizeJitter) + baseSize;
        int x = randomIntRange(random, jitterX) + (i * columnWidth);
        // y falls in 0..2*jitterY and is used as the distance beyond the starting edge, so pieces
        // enter at staggered times.
        int y = randomIntRange(random, jitterY) + jitterY;
        float speedY = baseSpeedY + randomFloatRange(random, speedJitterY);
        float speedX = baseSpeedX + randomFloatRange(random, speedJitterX);
        // Pieces that start left of the screen are sent rightward and those past the right edge
        // leftward, so edge pieces drift inward.
        if (x < 0) {
            speedX = Math.abs(speedX);
        } else if ((x > width) && speedX > 0) {
            speedX = -speedX;
        }

        if (fixedLayout) {
            // The piece is placed pieceSize below y, inside the screen, instead of beyond an edge.
            int lowY = y + pieceSize;
            wrapper.setBounds(x, lowY, x + pieceSize, lowY + pieceSize);
        } else {
            switch (direction) {
                case 0:
                    // The whole box lies above the top edge, ending y pixels above it.
                    wrapper.setBounds(
                            x,
                            -pieceSize - y,
                            x + pieceSize,
                            -y);
                    break;
                case 1:
                    // The box starts y pixels below the bottom edge, and the speed is negated so
                    // it moves up.
                    wrapper.setBounds(
                            x,
                            height + y,
                            x + pieceSize,
                            height + y + pieceSize);
                    speedY = -speedY;
                    break;
                default:
                    break;
            }
        }

        // The initial speeds are stored as offsets; updateWrapper reads them back each frame as
        // the base of free motion.
        wrapper.setOffsetX(speedX);
        wrapper.setOffsetY(speedY);
    }

    public void updateWrapper(DrawableWrapper wrapper, int i, long timeStep) {
        // Requires initFlags to have run, since reverseFlags is indexed here.
        int revFactor = reverseFlags[i] ? -1 : 1;

        float accumulatedTransY = wrapper.getOffsetY();
        float accumulatedTransX = wrapper.getOffsetX();

        // a non-zero velocity means the wrapper has bounced; its displacement then counts from the anchor
        float velocityX = wrapper.getVelocityX();
        float velocityY = wrapper.getVelocityY();

        if (velocityX != 0) {
            wrapper.initAnchor((int) timeStep);
        }
        // Free motion is the offset plus accel * timeStep / 1000. For example, offset 2, accelX 5
        // and timeStep 2000 give 2 + 5 * 2 = 12, which frameScale turns into a 0.192 px step.
        float deltaTransX = velocityX != 0 ?
                        velocityX + revFactor * xDisplacement((timeStep - wrapper.getAnchor())/ durationY) :
                        accumulatedTransX + revFactor * xDisplacement(timeStep / durationX);
        // This holds only the current frame's step, not a running total.
        accumulatedTransX = frameScale(deltaTransX);

        float oldTransX = wrapper.getTranslateX();

        if (velocityY != 0) {
            wrapper.initAnchor((int) timeStep);
        }
        // After a bounce, the bounced velocity is used and acceleration counts from the anchor
        // over 300 instead of 1000, so it recovers faster. For example, velocity -10, accelY 5 and
        // 600 ms since the anchor give -10 + 5 * 2 = 0.
        float deltaTransY = velocityY != 0 ?
                velocityY + yDisplacement((timeStep - wrapper.getAnchor()) / durationY) :
                accumulatedTransY + yDisplacement(timeStep / durationX);
        accumulatedTransY = frameScale(deltaTransY);

        float oldTransY = wrapper.getTranslateY();

        wrapper.translateBy(oldTransX + accumulatedTransX, oldTransY + accumulatedTransY);

        // bounce back at the screen edge while the tap count is below the threshold
        if (isBelowThreshold(wrapper)) {
            boolean outOfScreen = isOutOfScreen(wrapper);
            if (outOfScreen) {
                // The unscaled delta is reversed and damped; for example, 12 with damping 0.5
                // becomes -6. Resetting the anchor restarts the clock for the post-bounce
                // acceleration.
                wrapper.setVelocityY(-deltaTransY * bounceDamping);
                wrapper.resetAnchor((int) timeStep);
                wrapper.onTap();
            }
        } else {
            wrapper.clearMoved();
        }

        // This runs every frame, so a piece that comes back on screen clears its flag and becomes
        // visible again.
        boolean outOfScreen = isWrapperOutScreen(wrapper);
        wrapper.setHidden(outOfScreen);
        wrapperOutScreen[i] = outOfScreen;
    }

    public void setFixedLayout(boolean fixedLayout) {
        this.fixedLayout = fixedLayout;
    }

    public int getJitterY() {
        return jitterY;
    }

    public void setSpeedJitterY(float speedJitterY) {
        this.speedJitterY = speedJitterY;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSizeJitter() {
        return sizeJitter;
    }

    public void setBaseSpeedX(float baseSpeedX) {
        this.baseSpeedX = baseSpeedX;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getBaseSize() {
        return baseSize;
    }

    public void setSpeedJitterX(float speedJitterX) {
        this.speedJitterX = speedJitterX;
    }

    public void setJitterX(int jitterX) {
        this.jitterX = jitterX;
    }

    public float getBaseSpeedY() {
        return baseSpeedY;
    }

    public void setAccelY(float accelY) {
        this.accelY = accelY;
    }

    public void setJitterY(int jitterY) {
        this.jitterY = jitterY;
    }

    public float getSpeedJitterY() {
        return speedJitterY;
    }

    public void setAccelX(float accelX) {
        this.accelX = accelX;
    }

    public void setSizeJitter(int sizeJitter) {
        this.sizeJitter = sizeJitter;
    }

    public float getBaseSpeedX() {
        return baseSpeedX;
    }

    /**
     * bounceDamping should range from 0 to 1; other values are ignored
     */
    public void setBounceDamping(float bounceDamping) {
        if (bounceDamping < 0 || bounceDamping > 1) {
            return;
        }
        this.bounceDamping = bounceDamping;
    }

    public void setBaseSize(int baseSize) {
        this.baseSize = baseSize;
    }

    public float getSpeedJitterX() {
        return speedJitterX;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public float getAccelY() {
        return accelY;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public float getAccelX() {
        return accelX;
    }

    public void markWrapperOut(int i) {
        // Indexes past the array, or any index before initFlags has run, are ignored.
        if (null == wrapperOutScreen || wrapperOutScreen.length <= i) {
            return;
        }
        wrapperOutScreen[i] = true;
    }

    public int getDirection() {
        return direction;
    }

    public int getThreshold() {
        return threshold;
    }

    public float getBounceDamping() {
        return bounceDamping;
    }

    public void initFlags() {
        // The arrays are allocated only once, with the current count. A later larger count leaves
        // them short, and isAllWrapperOutScreen then returns false. Each call re-rolls the random
        // signs.
        if (null == wrapperOutScreen) {
            wrapperOutScreen = new boolean[count];
        }
        if (null == reverseFlags) {
            reverseFlags = new boolean[count];
        }
        if (null == random) {
            random = new Random();
        }
        for (int i = 0; i < count; i++) {
            reverseFlags[i] = random.nextBoolean();
        }
    }

    /**
     * 判断墙纸是否全部出屏
     *
     * @return true 为全部出屏
     */
    public boolean isAllWrapperOutScreen() {
        // Returns false before initFlags has run, so an animation that has not started never
        // counts as finished.
        if (null == wrapperOutScreen || wrapperOutScreen.length < count) {
            return false;
        }
        for(int i = 0; i < count; i++) {
            if (!wrapperOutScreen[i]) {
                return false;
            }
        }
        return true;
    }

    public void clearOutScreenFlags() {
        // Resets the flags for a new round without reallocating; it does nothing before initFlags
        // has run.
        if (null == wrapperOutScreen || wrapperOutScreen.length < count) {
            return;
        }
        for (int i = 0; i < count; i++) {
            wrapperOutScreen[i] = false;
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("WrapperDrawableAnimationHelper{");
        sb.append("isAllWrapperOutScreen=").append(Arrays.toString(wrapperOutScreen));
        sb.append('}');
        return sb.toString();
    }
}
