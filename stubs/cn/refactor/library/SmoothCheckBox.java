/*
 * Stand-in for cn.refactor.library.SmoothCheckBox, which no registry here serves: a checkable
 * view that is not clickable by itself and draws its state, a filled circle when checked and a
 * ring when not.
 */
package cn.refactor.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

public class SmoothCheckBox extends View implements Checkable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    /**
     * The state is drawn at once; animate only says how the original shows the change.
     */
    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setColor(checked ? Color.rgb(0x43, 0xA0, 0x47) : Color.GRAY);
        float radius = Math.min(getWidth(), getHeight()) / 2f - 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
