// Stand-in for the FancyCoverFlow library's cover flow view: a Gallery that draws items away from
// the centre scaled, faded, desaturated and optionally turned.
package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A cover flow. How far an item is drawn "unselected" grows with its distance from the centre:
 * none at the centre, full at the action distance (by default one item width plus spacing) and
 * beyond. Fully unselected items are drawn at unselectedScale (shrunk towards a point at
 * scaleDownGravity of their height), unselectedAlpha and unselectedSaturation, and turned about
 * the Y axis by maxRotation degrees.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    private static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

    // Not initialised here: Gallery's constructor sets both before these fields would be.
    private float unselectedAlpha;
    private int spacing;

    private float unselectedSaturation = 0f;
    private float unselectedScale = 0.75f;
    private float scaleDownGravity = 0.5f;
    private int maxRotation = 0;
    private int actionDistance = ACTION_DISTANCE_AUTO;

    private final Camera camera = new Camera();
    private final ColorMatrix colorMatrix = new ColorMatrix();
    private final Paint saturationPaint = new Paint();

    /**
     * Only the attribute-set constructor exists, and it reads none of the cover flow's XML
     * attributes, which the FancyCoverFlow library's view takes from the layout; every effect here
     * starts from the field defaults until a setter is called.
     */
    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    @Override
    public void setSpacing(int spacing) {
        super.setSpacing(spacing);
        this.spacing = spacing;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
        invalidate();
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
        invalidate();
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
        invalidate();
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
        invalidate();
    }

    /**
     * Sets the distance from the centre at which an item is fully unselected;
     * Integer.MAX_VALUE means one item width plus spacing.
     */
    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
        invalidate();
    }

    /**
     * Signed share of the unselected look for the child: 0 at the centre, -1 or 1 at the action
     * distance to the left or right and beyond.
     */
    private float effectAmount(View child) {
        int centre = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int childCentre = child.getLeft() + child.getWidth() / 2;
        int reach = actionDistance == ACTION_DISTANCE_AUTO ? child.getWidth() + spacing : actionDistance;
        float amount = (childCentre - centre) / (float) Math.max(1, reach);
        return Math.max(-1f, Math.min(1f, amount));
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        float amount = effectAmount(child);
        float share = Math.abs(amount);
        float width = child.getWidth();
        float height = child.getHeight();

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1f - (1f - unselectedAlpha) * share);

        Matrix matrix = t.getMatrix();
        if (maxRotation != 0 && amount != 0f) {
            camera.save();
            camera.rotateY(-amount * maxRotation);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-width / 2f, -height / 2f);
            matrix.postTranslate(width / 2f, height / 2f);
        }
        float scale = 1f - (1f - unselectedScale) * share;
        matrix.postScale(scale, scale, width / 2f, height * scaleDownGravity);
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        float saturation = 1f - (1f - unselectedSaturation) * Math.abs(effectAmount(child));
        if (saturation >= 0.999f) {
            return super.drawChild(canvas, child, drawingTime);
        }
        colorMatrix.setSaturation(saturation);
        saturationPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // The child is drawn into a layer whose paint filters its colours on the way back.
        int count = canvas.saveLayer(null, saturationPaint);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(count);
        return more;
    }

    /**
     * Layout params of a cover flow item.
     */
    public static class LayoutParams extends Gallery.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
