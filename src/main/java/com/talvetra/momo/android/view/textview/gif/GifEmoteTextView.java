/*
 * Text view that, on every setText, marks bracketed tokens containing "|et|" with TextEmoteSpan.
 * It then hands the text to EmotionSpanner at the current emoji size, with dynamic or static
 * parsing chosen by a flag. The result then goes through GifTextView's setText, which makes it
 * editable and binds the gif spans. The emoji size starts at 70 and is scaled by
 * setEmojiSizeMultiplier.
 */
package com.talvetra.momo.android.view.textview.gif;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talvetra.momo.emotionstore.util.EmotionSpanner;
import com.talvetra.momo.plugin.emote.TextEmoteSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * gif支持
 */
public class GifEmoteTextView extends GifTextView {
    /**
     * Read on every conversion, so changing it affects only text set afterwards.
     */
    protected boolean dynamicStaticParser;	//是否解析动态表情，默认false，表示不解析
    private int emojiSize = 70;
    
    public GifEmoteTextView(Context context) {
        super(context);
        dynamicStaticParser =false;
        init();
    }
    
    public GifEmoteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dynamicStaticParser =false;
        init();
    }
    
    public GifEmoteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dynamicStaticParser =false;
        init();
    }
    
    private void init() {
        initTouchListener();
    }
    
    private void initTouchListener() {
        // Returning false consumes no touch, so the view's normal touch handling still runs.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }
    
	public CharSequence convertEmote(CharSequence source) {
		if (source == null) {
			return null;
		}
		// The base constructor may call setText before field initializers run.
		int size = emojiSize > 0 ? emojiSize : 70;
    	CharSequence ss = null;
        if(dynamicStaticParser){	//需要解析动态表情
        	ss = EmotionSpanner.parseDynamicStatic(addEmoteSpans(source), size);
        }else{
            ss = EmotionSpanner.parse(addEmoteSpans(source), size);
        }
    	return ss;
	}
	/** 给表情字符串添加span*/
	protected CharSequence addEmoteSpans(CharSequence sequence) {
		// Matches a bracket with no nested brackets whose body holds "|et|", optionally followed
		// by more "|"-ended segments; "[a|et|b|c]" matches as one token. The pattern is compiled
		// on each call.
		Matcher matcher = Pattern.compile("(\\[[.[^\\[\\]]]*?\\|et\\|([.[^\\[\\]]]*?\\|)*[.[^\\[\\]]]*?\\])").matcher(sequence);
	    SpannableStringBuilder ssb = null;
	    while (matcher.find()) {
	    	// The builder is created on the first match only; with no matches the input object is
	    	// returned unchanged.
	    	if(ssb == null) {
	    		ssb = new SpannableStringBuilder(sequence);
	    	}
	    	ssb.setSpan(new TextEmoteSpan(matcher.group()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    }
	    return ssb != null ? ssb : sequence;
	}
	
	public void setEmojiSizeMultiplier(float offset) {
		// Scales the current value, so calls compound: 70 with 1.5 gives 105, and a second 1.5
		// gives 158.
		emojiSize = Math.round(emojiSize * offset);
	}
    
    /** 是否需要解析动态表情，默认false*/
    public void setNeedMomoDynamicStaticParser(boolean parser){
    	dynamicStaticParser = parser;
    }

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Emotes are converted before the parent's setText, so gif handling sees the converted
		// spans.
		super.setText(convertEmote(text), type);
	}
}
