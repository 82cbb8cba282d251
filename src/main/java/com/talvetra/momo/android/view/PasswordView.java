/*
 * Draws a row of square cells, one per password position, and centers a mark bitmap in each cell
 * that has been filled. The typed characters live in a StringBuilder, while a separate counter
 * decides how many marks onDraw paints. addChar, deleteLast, clear and setText each update both
 * and then call invalidate to repaint. onMeasure fixes the cell size from the available width
 * divided by the length. onDraw lays the cells out left to right from the top-left padding at that
 * size.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.android.R;

/**
 * 密码控件
 */
public class PasswordView extends View {

    /**
     * Number of cells, read from the length attribute and 6 when the attribute is absent;
     * onMeasure divides the width by it.
     */
    private int passwordLength;
    /**
     * Together with marginRight, subtracted from the screen width to get the default width when
     * the width spec is not EXACTLY.
     */
    private int marginLeft;
    private int marginRight;
    private Drawable cellBackground;
    private Bitmap markBitmap;
    private Paint paint;
    private StringBuilder textBuilder;
    /**
     * Side in pixels of each square cell; set by the first onMeasure that yields a non-zero value
     * and kept after that.
     */
    private int cellSize = 0;
    /**
     * Count of marks to draw; goes up once per addChar call and down once per deleteLast that
     * removes a character.
     */
    private int       filled;

    /**
     * Renders a drawable at its intrinsic size into a new bitmap, using RGB_565 (no alpha) only
     * when the drawable reports itself opaque, otherwise ARGB_8888.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
                : Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // draw paints into the drawable's bounds, so they must match the bitmap or the image lands
        // in the wrong area.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.PasswordView);
        passwordLength = arr.getInt(R.styleable.PasswordView_length, 6);

        paint = new Paint();
        paint.setAntiAlias(true);

        // mark
        Drawable markDrawable = null;
        int markId = R.drawable.ic_password_mark;
        int cellBackgroundId = R.drawable.edittext_border_normal;
        // A mark given in the layout attributes wins; the bundled mark resource is decoded only
        // when none was given.
        markDrawable = arr.getDrawable(R.styleable.PasswordView_mark);
        if (markDrawable != null) {
            markBitmap = toBitmap(markDrawable);
        }
        if (markBitmap == null) {
            markBitmap = BitmapFactory.decodeResource(getResources(), markId);
        }

        // cell background drawable
        cellBackground = arr.getDrawable(R.styleable.PasswordView_cellBackground);
        // Same fallback rule for the cell background: the attribute first, then the bundled border
        // drawable.
        if (cellBackground == null) {
            cellBackground = getResources().getDrawable(cellBackgroundId);
        }

        marginLeft = arr.getDimensionPixelSize(R.styleable.PasswordView_parent_marginLeft, 0);
        marginRight = arr.getDimensionPixelSize(R.styleable.PasswordView_parent_marginRight, 0);

        // init text builder
        textBuilder = new StringBuilder(passwordLength);
        // Recycled only after every attribute has been read; reading the array afterwards is not
        // allowed.
        arr.recycle();

        invalidate();

    }
    
    /**
     * 增加某个输入字符串到末尾
     */
    public void addChar(String text){
    	// Input beyond the configured length is ignored; the guard checks the mark counter, not
    	// the text length.
    	if(filled >= passwordLength){
    		return;
    	}
    	textBuilder.append(text);
    	filled++;
        invalidate();
    }
    /**
     * 是否已经满足设置长度
     */
    public boolean isFull() {
        // Compares the stored text length, not the mark counter, with the configured length.
        return textBuilder.length() == passwordLength;
    }

    /**
     * 删除最后一位字符
     */
    public void deleteLast(){
    	// Does nothing on empty text, so repeated deletes cannot push the counter below zero.
    	if(textBuilder.length() > 0){
    		filled--;
    		textBuilder.deleteCharAt(textBuilder.length() - 1);
    		invalidate();
    	}
       
    }
    
    /**
     * 清除所有填入数据
     */
    public void clear() {
        filled = 0;
    	textBuilder.delete(0, textBuilder.length());
		invalidate();
    }
    
    /**
     * 获取密码长度
     */
    public int getLength(){
    	// Number of characters entered so far, not the configured cell count.
    	return textBuilder.length();
    }
    
    public String getText(){
    	return  textBuilder.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cell i starts at paddingLeft + i * cellSize; with paddingLeft 10 and cellSize 100, cell
        // 2 spans x 210 to 310.
        for (int i = 0; i < passwordLength; i++) {
            int textViewY = getPaddingTop();
            int textViewX = getPaddingLeft();
            textViewX +=  i * cellSize;
            cellBackground.setBounds(textViewX, textViewY, textViewX + cellSize, textViewY + cellSize);
            cellBackground.draw(canvas);

            // Only the first filled cells get a mark; the rest show just the background.
            if(i < filled){
                // The mark is centered both ways in the cell.
                canvas.drawBitmap(markBitmap, textViewX + ((cellSize -  markBitmap.getWidth()) / 2), (cellSize -  markBitmap.getHeight()) / 2 + textViewY, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int realWidth = MeasureSpec.getSize(widthMeasureSpec);
        int realHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // EXACTLY takes the spec size, AT_MOST takes the smaller of spec and default, and
        // UNSPECIFIED keeps the screen-based default.
        int width = DensityUtils.getScreenWidth() - marginLeft - marginRight;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = realWidth;
        }else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(realWidth, width);
        }
        // Example: width 600, no horizontal padding, length 6 gives cellSize 100.
        if(cellSize == 0){
            cellSize = (width - getPaddingLeft() - getPaddingRight()) / passwordLength;
        }
        // Wraps one cell plus vertical padding unless the height spec is EXACTLY or a smaller
        // AT_MOST.
        int height = cellSize + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.EXACTLY) {
            height = realHeight;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(realHeight, height);
        }
        // The reported width is the spec size as given, not the width computed above.
        setMeasuredDimension(realWidth, height);

    }

    public void setText(String text) {
        // The marks and the stored text both change, clamped to the length: 8 characters with a
        // length of 6 draws 6 marks and keeps the first 6 characters.
        filled = text.length() > passwordLength ? passwordLength : text.length();
        textBuilder.setLength(0);
        textBuilder.append(text, 0, filled);
        invalidate();
    }
}
