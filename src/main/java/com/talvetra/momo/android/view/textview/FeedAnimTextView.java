/*
 * Lays out a string at one of three text sizes and animates it in line by line, each line rising
 * by its own height while fading in. buildLayout picks the largest tier that fits: big for exactly
 * one line, normal for up to four, otherwise small with an ellipsis after six. buildLines splits
 * that layout into LineEntry objects with start and target offsets, durations and staggered
 * delays, and centers the block in the view height. onMeasure records the size and builds lines
 * only when none exist, so the size is known before building. onDraw starts each entry's animator
 * on its first draw and paints every line at its current offset and alpha, and each animation
 * frame redraws the view.
 */
package com.talvetra.momo.android.view.textview;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.android.view.textview.gif.GifDrawableSpan;
import com.talvetra.momo.emotionstore.util.EmotionSpanner;

import java.util.ArrayList;
import java.util.List;

public class FeedAnimTextView extends View {
   /**
    * Used for a side whose measure spec is UNSPECIFIED; both sides are 130dp, converted to pixels
    * once at class load.
    */
   private static final int DEFAULT_WIDTH = DensityUtils.dpToPx(130f);
   private static final int DEFAULT_HEIGHT = DensityUtils.dpToPx(130f);

   private String text = "";
   
   /**
    * One entry per laid-out line, rebuilt by buildLines; onDraw iterates it, so nothing is drawn
    * before the first measure.
    */
   private List<LineEntry> lines = new ArrayList<>();
   /**
    * Chosen full-text layout; null means the lines must be rebuilt on the next measure, which
    * setText forces.
    */
   private StaticLayout layout;
   /**
    * Shared by every layout built here, so its text size is whatever buildLayout last set, and its
    * alpha is rewritten before each line is drawn.
    */
   private TextPaint paint;

   private Handler handler = new Handler();
   
   private int layoutWidth;
   private int layoutHeight;

   /**
    * Start delay plus duration of the last line, e.g. 400 + 620 = 1020 ms for three lines.
    */
   private int totalDuration;
   
   /**
    * Size tier chosen by buildLayout; ellipsizeLayout and buildLines read its line limit and
    * spacing.
    */
   private Model model;
   
   private ValueAnimator animator;

   /**
    * Copied into each LineEntry when lines are built; false makes lines appear at their final
    * place with full alpha.
    */
   private boolean animateEnabled = true;
   
   public FeedAnimTextView(Context context) {
      super(context);
      initPaint();
   }

   public FeedAnimTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      initPaint();
   }

   public FeedAnimTextView(Context context, AttributeSet attrs,
         int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initPaint();
   }

   /**
    * Clearing layout makes the next onMeasure rebuild the lines for the new text; requestLayout
    * triggers that measure.
    */
   public void setText(String text) {
      this.text = text;
      layout = null;
      requestLayout();
      invalidate();
   }
   
   private StaticLayout ellipsizeLayout(StaticLayout layout) {
      String ellipsize = " ...";

      // Offsets of the last line the tier allows, e.g. index 5 for the six-line small tier.
      int startLyric = layout.getLineStart(model.lineCount - 1);
      int endLyric = layout.getLineEnd(model.lineCount - 1);

      int lineWidth = (int) paint.measureText(ellipsize);
      int width = layout.getWidth();
      CharSequence layoutText = layout.getText();

      // measure line text width until it is less than available width
      CharSequence linePart = layoutText.subSequence(startLyric, endLyric);
      // Drops one character at a time from the end of that line until the line plus " ..." fits
      // the layout width; widths are measured on plain strings with the paint at its current size.
      while (endLyric - startLyric > 0
            && (paint.measureText(linePart.toString()) + lineWidth) > width) {
         endLyric--;
         linePart = layoutText.subSequence(startLyric, endLyric);
      }

      // The text up to the trimmed end plus the suffix is laid out again, so everything past the
      // limit is dropped.
      return new StaticLayout(applyEmotions(
            layoutText.subSequence(0, endLyric) + ellipsize, Model.MODEL_SAMLL.textSize), paint, layoutWidth,
            Layout.Alignment.ALIGN_NORMAL, 1, model.lineSpace, true);
   }
   
   /**
    * Tiers are tried from largest to smallest, and the paint keeps the text size of the tier that
    * is returned.
    */
   private StaticLayout buildLayout(String text){
      paint.setTextSize(Model.MODEL_BIG.textSize);
      StaticLayout layoutBig = new StaticLayout(applyEmotions(text, Model.MODEL_BIG.textSize), paint, layoutWidth,
            Layout.Alignment.ALIGN_NORMAL, 1, Model.MODEL_BIG.lineSpace, true);
      if(layoutBig.getLineCount() == Model.MODEL_BIG.lineCount){
         model = Model.MODEL_BIG;
         return layoutBig;
      }else{
         paint.setTextSize(Model.MODEL_NORMAL.textSize);
         StaticLayout layoutNormal = new StaticLayout(applyEmotions(text, Model.MODEL_NORMAL.textSize), paint, layoutWidth,
               Layout.Alignment.ALIGN_NORMAL, 1, Model.MODEL_NORMAL.lineSpace, true);
         if(layoutNormal.getLineCount() <= Model.MODEL_NORMAL.lineCount){
            model = Model.MODEL_NORMAL;
            return layoutNormal;
         }else{
            model = Model.MODEL_SAMLL;
            paint.setTextSize(Model.MODEL_SAMLL.textSize);
            StaticLayout layoutSmall = new StaticLayout(applyEmotions(text, Model.MODEL_SAMLL.textSize), paint, layoutWidth,
                  Layout.Alignment.ALIGN_NORMAL, 1, Model.MODEL_SAMLL.lineSpace, true);
            // model is already the small tier here, so ellipsizeLayout trims its sixth line.
            if(layoutSmall.getLineCount() > model.lineCount){
               layoutSmall = ellipsizeLayout(layoutSmall); 
            }
            return layoutSmall;
         }
      }
   }
   
   /**
    * Emotion images are sized at 1.5 times the text size, e.g. 40 px text gives 60 px images.
    */
   private CharSequence applyEmotions(CharSequence source, int size) {
      size = (int) (size * 1.5f);
      return EmotionSpanner.parse(source, size);
   }

   private void initPaint(){
      MDLog.i("momo", "FeedAnimTextView init");
      this.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
      paint.setColor(Color.WHITE);
      paint.density = DensityUtils.getResources().getDisplayMetrics().density;
   }
   
   /**
    * Needs layoutWidth and layoutHeight set first, as onMeasure does. Each line is laid out alone
    * and centered, so it can be moved and faded on its own.
    */
   private void buildLines() {
      layout = buildLayout(text);
      String layoutText = layout.getText().toString();
      int lineCount = layout.getLineCount();
      lines = new ArrayList<>(lineCount);
      // Same paint object as the field, now sized for the chosen tier.
      TextPaint paint = layout.getPaint();
      int lineSpace = DensityUtils.spToPx(model.lineSpace);
      int marginTop = 0;
      Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

      CharSequence lineText = null;
      int length = 0;
      float textSize = 0;
      for (int i = 0; i < lineCount; i++) {
    	  LineEntry le = new LineEntry();
    	  le.view = this;
    	  // The line's substring is parsed for emotions again because the plain String has lost
    	  // the spans of the full layout.
    	  lineText = layoutText.substring(layout.getLineStart(i), layout.getLineEnd(i));
    	  textSize = paint.getTextSize();
    	  lineText = applyEmotions(lineText, (int)textSize);
    	  le.layout = new StaticLayout(lineText, paint, layout.getWidth(), alignment, 1, layout.getSpacingAdd(), true);
    	  // Gif spans are kept so their alpha can follow the line's fade in onDraw.
    	  Spannable spannable = SpannableStringBuilder.valueOf(lineText);
    	  GifDrawableSpan[] gifDrawableSpans = spannable.getSpans(0, spannable.length(), GifDrawableSpan.class);
    	  le.gifSpans = gifDrawableSpans;
    	  length = le.layout.getHeight();
    	  le.alpha = 0;

    	  // targetY stacks the heights of earlier lines plus one gap per earlier line, and
    	  // currentY starts one line height lower. With two 40 px lines and a gap of 10: targets 0
    	  // and 50, starts 40 and 90.
    	  le.targetY = marginTop+i*lineSpace;
    	  marginTop += length;
    	  //这是原来动画开始的Y位置.
    	  le.currentY = length + le.targetY;
    	  le.lineHeight = length;

    	  // Durations grow 30 ms per line, and the last one is doubled and decelerates; three
    	  // lines give 250, 280 and 620 ms, started 0, 200 and 400 ms in.
    	  le.duration = (i * 30) + 250;
    	  if (i == (lineCount -1)) {
    		  le.duration = le.duration * 2;
    		  le.interpolator = new DecelerateInterpolator();
    	  } else {
    		  le.interpolator = new AccelerateInterpolator();
    	  }
    	  le.enabled = animateEnabled;
    	  le.startDelay = i * 200;
    	  lines.add(le);
      }
      // A StaticLayout reports at least one line, so this index is valid.
      LineEntry lastLine = lines.get(lineCount-1);
      totalDuration = lastLine.duration + lastLine.startDelay;

      
      //垂直居中
      int offsetY = (layoutHeight - (marginTop + lineSpace*(lineCount-1)))/2;
      // The block of heights plus gaps is centered in layoutHeight and pushed 30 px further down,
      // and targetY is recomputed from the moved start. In the two-line example with height 200
      // the offset is (200 - 90) / 2 = 55, so starts become 125 and 175 and targets 85 and 135.
      for(LineEntry l: lines) {
    	  l.currentY += (offsetY+30);
    	  l.targetY = l.currentY-l.lineHeight;
      }
   }
	   
   /**
    * EXACTLY and AT_MOST both take the spec size; only UNSPECIFIED falls back to the default.
    */
   protected int measureDimension(int defaultSize, int measureSpec) {
      int result = defaultSize;

      int specMode = MeasureSpec.getMode(measureSpec);
      int specSize = MeasureSpec.getSize(measureSpec);

      if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
         result = specSize;
      }
      return result;
   }
   
   @Override
   protected void onDraw(Canvas canvas) {
      MDLog.i("momo", "FeedAnimTextView onDraw");
      // start() runs on every draw, but only the first call creates an animator; disabled lines
      // snap to their target here.
      for(LineEntry line:  lines) {
         line.start();
         canvas.save();
         // Alpha is set right before each draw because all line layouts share one paint.
         line.layout.getPaint().setAlpha(line.alpha);
         if (line.gifSpans != null) {
             for (GifDrawableSpan gifDrawableSpan : line.gifSpans) {
                 gifDrawableSpan.setDrawableAlpha(line.alpha);
             }
         }
         // Each line is drawn at its own offset, and the canvas is restored so translations do not
         // add up.
         canvas.translate(0, line.currentY);
         line.layout.draw(canvas);
         canvas.restore();
      }
   }
   
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int width = measureDimension(DEFAULT_WIDTH, widthMeasureSpec);
      int height = measureDimension(DEFAULT_HEIGHT, heightMeasureSpec);
      this.layoutWidth = width;
      this.layoutHeight = height;
      // Lines are built only on the first measure and on the first one after setText. Later size
      // changes reuse them. layoutWidth and layoutHeight must be set before buildLines.
      if (layout == null) {
		buildLines();
      }
      setMeasuredDimension(width, height);
   }

   @Override
   protected void onDetachedFromWindow() {
	   super.onDetachedFromWindow();
	   MDLog.i("momo", "FeedAnimTextView 1onDetachedFromWindow"+text);
	   // Line animators are ended, which jumps them to their final frame, only when the view-level
	   // animator field is set.
	   if (animator != null) {
		   if (lines != null && !lines.isEmpty()) {
			   MDLog.i("momo", "FeedAnimTextView 2onDetachedFromWindow");
			   for (LineEntry l : lines) {
				   l.cancel();
			   }
		   }
		   animator.end();
	   }
   }

   /**
    * Each tier holds a text size and a gap in pixels, converted from sp at enum init, plus the
    * line limit buildLayout tests against.
    */
   enum Model{
      MODEL_BIG(30, 1, 0),
      MODEL_NORMAL(18, 4, 0.3f),
      MODEL_SAMLL(14, 6, 0.2f);
      
      private int textSize;
      private int lineCount;
      private float lineSpace;
      
      private Model(int textSize, int lineCount, float lineSpace){
         this.textSize = DensityUtils.spToPx(textSize);
         this.lineCount = lineCount;
         this.lineSpace = DensityUtils.spToPx(lineSpace);
      }
   }

   /**
    * Animation state of one line; its layout shares the view's paint.
    */
   static class LineEntry {
      GifDrawableSpan[] gifSpans;

	   View view;

	   TimeInterpolator interpolator;

	   StaticLayout layout;
	   
	   /**
	    * targetY is the resting offset, currentY the drawn one, and lineHeight the travel distance
	    * that also scales the fade.
	    */
	   float targetY;
       float lineHeight;
       float currentY;

       boolean enabled = true;

       ValueAnimator animator;

       int alpha;

       int startDelay;
	   int duration;

	   private LineEntry() {
	   }

	   /**
	    * Returns early once an animator exists, so repeated calls from onDraw do not restart the
	    * motion.
	    */
	   private void start() {
		   if (!enabled) {
			   currentY = targetY;
			   alpha = 255;
			   return;
		   }
		   if (animator != null) {
			return;
		   }
		   animator = ValueAnimator.ofFloat(currentY, targetY);

		   if (interpolator != null) {
			animator.setInterpolator(interpolator);
		   }
		   animator.addUpdateListener(new FeedAnimTextViewLineUpdateListener(this));
		   animator.setDuration(duration);
		   animator.setStartDelay(startDelay);
		   animator.start();
	   }
	   
	   /**
	    * Static entry point through which an update listener reaches the private updateFrame.
	    */
	   static void updateLineFrame(LineEntry line, ValueAnimator animation) {
		   line.updateFrame(animation);
	   }

	   private void updateFrame(ValueAnimator animation){
		   currentY = (float) animation.getAnimatedValue(); 
		   // Alpha grows as the line nears its target: with lineHeight 40 and 20 px left, (255 -
		   // 127.5) * 1.2 = 153. At the start, 40 px away, it is 0, and near the end the 1.2
		   // factor goes past 255, so it is clamped.
		   alpha = (int) ((255f - Math.abs(targetY-currentY)*255f/lineHeight) * 1.2);
		   if (alpha > 255) {
		       alpha = 255;
		   }
		   if (alpha < 0) {
		       alpha = 0;
		   }
		   view.invalidate();
	   }

	   /**
	    * end() applies the final value, so the line lands at targetY with its final alpha.
	    */
	   private void cancel() {
		   if (animator != null) {
			   animator.end();
		   }
	   }
   }
}
