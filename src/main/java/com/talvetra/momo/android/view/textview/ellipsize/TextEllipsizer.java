/*
 * Builds collapsed StaticLayouts for long text. Each layout method cuts the text after a maximum
 * line count. It then shortens the last kept line one character at a time until that line fits
 * beside a marker, either " ..." or " ...全文", and may add a caller-supplied tail. The result is
 * laid out again at the requested width. Clickable markers get an ExpandClickSpan, which forwards
 * taps to a ClickCallback and draws in a resource colour without underline. The layout methods
 * keep no state between calls and return either a new StaticLayout or the one passed in.
 */
package com.talvetra.momo.android.view.textview.ellipsize;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.android.R;

/**
 * 通用的可扩展文字组件
 * <p>
 * 布局为
 * 折叠部分 + " ...全文" + 追加的文字
 * 追加的文字部分：
 * 1.没有追加文字，表现为
 * ***** ...全文
 * 2.有追加文字，表现为：
 * ***** ...全文xxxxx
 */
public class TextEllipsizer
{
    /**
     * 根据最大折叠行数，截断文字，文字末尾追加“...全文”，并让 “全文” 可展开
     * 如果文字行数不超过最大折叠行数，则返回按宽度排版的文本
     *
     * @param width       最大宽度
     * @param maxLines    最大折叠行数
     * @param lineSpacing 行间距
     * @param origin      原始文本
     */
    public static StaticLayout appendExpandLink(
            int width,
            int maxLines,
            int lineSpacing,
            StaticLayout origin,
            ClickCallback clickCallback) {
        // Text and paint both come from origin, so origin defines everything measured below; null
        // or empty text returns origin untouched.
        CharSequence source = origin.getText();
        if (TextUtils.isEmpty(source)) {
            return origin;
        }

        StaticLayout sourceLayout = origin;
        TextPaint paint = origin.getPaint();
        // lineSpacing arrives in dp and is converted to pixels here, then used as the extra
        // spacing added to each line of any layout built below.
        lineSpacing = DensityUtils.dpToPx(lineSpacing);

        // build expandable layout
        if (width != sourceLayout.getWidth()) {
            // Re-layout only when origin was built for another width, because line breaks and
            // therefore the line count depend on width; otherwise origin is reused as is.
            sourceLayout = new StaticLayout(source, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, lineSpacing, true);
        }
        int fullHeightLines = sourceLayout.getLineCount();

        // A negative maxLines disables folding, and text that already fits in maxLines lines comes
        // back unchanged from the else branch. E.g. maxLines 3 with 5 laid-out lines truncates;
        // with 3 lines it does not.
        if (maxLines >= 0 && fullHeightLines > maxLines) {
            //最后一行文本
            int lastLineNumber = maxLines - 1;
            // Offsets of the last line to keep (index maxLines - 1); its end offset still includes
            // a trailing '\n' when the line ended on a hard break.
            int lastLineStart = sourceLayout.getLineStart(lastLineNumber);
            int lastLineEnd = sourceLayout.getLineEnd(lastLineNumber);

            // Marker width, truncated to whole pixels, is reserved on the last line so the marker
            // stays on that line.
            final int appendStrWidth = (int) (paint.measureText(" ...全文"));
            // After the re-layout above this equals width, the width the lines were broken at.
            final int totalWidth = sourceLayout.getWidth();

            CharSequence lastLineText = source.subSequence(lastLineStart, lastLineEnd);

            int endIndex = lastLineEnd;

            // Drops one character from the end of the last line per pass until text plus marker
            // fits totalWidth. E.g. text 300px, marker 40px, totalWidth 320px: characters are
            // removed until the text is no wider than 280px. If even one character does not fit,
            // endIndex falls to the line start and the loop stops, so none of that line is kept.
            while (Layout.getDesiredWidth(lastLineText, paint) + appendStrWidth > totalWidth) {
                endIndex = lastLineEnd - 1;
                if (endIndex <= lastLineStart) {
                    break;
                }

                lastLineText = source.subSequence(lastLineStart, endIndex);
                lastLineEnd = endIndex;
            }

            //把新行换行去除
            SpannableStringBuilder sb = new SpannableStringBuilder(trimTrailingNewline(source.subSequence(0, endIndex)));
            // The cut text keeps every earlier line plus the shortened last line; a trailing
            // newline is removed first so the marker follows the text rather than starting a new
            // line.
            sb.append(" ...全文");

            int strLength = sb.length();
            // Only the last two characters, "全文", are clickable; the " ..." before them stays
            // plain text.
            sb.setSpan(new ExpandClickSpan(clickCallback), strLength - 2, strLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Rebuilt with the same paint, width, alignment and spacing as the re-layout above, so
            // the result wraps the same way.
            return new StaticLayout(sb, 0, strLength, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, lineSpacing, true);
        } else {
            return sourceLayout;
        }
    }

    public static StaticLayout appendExpandLink(
            int width,
            int maxLines,
            StaticLayout origin,
            ClickCallback clickCallback) {
        // Shorthand that uses 1 dp of extra line spacing.
        return appendExpandLink(width, maxLines, 1, origin, clickCallback);
    }

    /**
     * 根据最大折叠行数，截断文字，文字末尾追加“ ...”，并让 “ ...” 可点击
     *
     * @param width       最大宽度
     * @param maxLines    最大折叠行数
     * @param lineSpacing 行间距
     * @param origin      原始文本
     */
    public static StaticLayout appendEllipsisLink(
            int width,
            int maxLines,
            int lineSpacing,
            StaticLayout origin,
            ClickCallback clickCallback) {
        // Same cutting steps as appendExpandLink; only the marker differs, " ..." instead of "
        // ...全文".
        CharSequence source = origin.getText();
        if (TextUtils.isEmpty(source)) {
            return origin;
        }

        StaticLayout sourceLayout = origin;
        TextPaint paint = origin.getPaint();
        lineSpacing = DensityUtils.dpToPx(lineSpacing);

        // build expandable layout
        if (width != sourceLayout.getWidth()) {
            sourceLayout = new StaticLayout(source, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, lineSpacing, true);
        }
        int fullHeightLines = sourceLayout.getLineCount();

        if (maxLines >= 0 && fullHeightLines > maxLines) {

            //最后一行文本
            int lastLineNumber = maxLines - 1;
            int lastLineStart = sourceLayout.getLineStart(lastLineNumber);
            int lastLineEnd = sourceLayout.getLineEnd(lastLineNumber);

            // The marker is four characters: a space and three dots.
            final int appendStrWidth = (int) (paint.measureText(" ..."));
            final int totalWidth = sourceLayout.getWidth();

            CharSequence lastLineText = source.subSequence(lastLineStart, lastLineEnd);

            int endIndex = lastLineEnd;

            while (Layout.getDesiredWidth(lastLineText, paint) + appendStrWidth > totalWidth) {
                endIndex = lastLineEnd - 1;
                if (endIndex <= lastLineStart) {
                    break;
                }

                lastLineText = source.subSequence(lastLineStart, endIndex);
                lastLineEnd = endIndex;
            }

            //把新行换行去除
            SpannableStringBuilder sb = new SpannableStringBuilder(trimTrailingNewline(source.subSequence(0, endIndex)));
            sb.append(" ...");

            int strLength = sb.length();
            // The span covers all four characters of " ...", so the whole ellipsis is the tap
            // target.
            sb.setSpan(new ExpandClickSpan(clickCallback), strLength - 4, strLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return new StaticLayout(sb, 0, sb.length(), paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, lineSpacing, true);
        } else {
            return sourceLayout;
        }
    }

    public static StaticLayout appendEllipsisLink(
            int width,
            int maxLines,
            StaticLayout origin,
            ClickCallback clickCallback) {
        // Shorthand that uses 1 dp of extra line spacing.
        return appendEllipsisLink(width, maxLines, 1, origin, clickCallback);
    }

    /**
     * 根据最大折叠行数，截断文字，文字末尾追加“...全文”和尾部文字，并让 “全文” 可展开
     *
     * @param width       最大宽度
     * @param maxLines    最大折叠行数
     * @param tail        追加的文字字符串
     * @param lineSpacing 行间距
     * @param origin      原始文本
     */
    public static StaticLayout ellipsizeWithExpandTail(
            int width,
            int maxLines,
            CharSequence tail,
            int lineSpacing,
            StaticLayout origin,
            ClickCallback clickCallback) {
        // Unlike the methods above, there is no empty-text check and origin is never re-laid out
        // at width. Folding also runs when the line count equals maxLines, so a text of exactly
        // maxLines lines is still rebuilt with the marker.
        CharSequence source = origin.getText();
        TextPaint paint = origin.getPaint();
        lineSpacing = DensityUtils.dpToPx(lineSpacing);

        //追加的文字
        CharSequence moreWords = TextUtils.ellipsize(
                tail,
                paint,
                width - paint.measureText(" ...全文") - DensityUtils.dpToPx(3),
                TextUtils.TruncateAt.END);
        //追加的文字 + " ...全文"的长度，计算是否超出当前行
        int tempLength = (int) (paint.measureText(moreWords, 0, moreWords.length()) + paint.measureText(" ...全文"));
        // The tail is first shortened with an end ellipsis to the width left after the marker and
        // a 3 dp margin; tail plus marker width is then capped at width.
        if (tempLength > width) {
            tempLength = width;
        }

        //未达到最大折叠行数时使用原始文本
        CharSequence fold = origin.getText();

        // Text with fewer than maxLines lines keeps fold as the whole original text and still gets
        // the marker and tail appended.
        Layout sourceLayout = origin;
        if (sourceLayout.getLineCount() >= maxLines) {
            //最后一行文本
            int lastLineNumber = maxLines - 1;
            int lastLineStart = sourceLayout.getLineStart(lastLineNumber);
            int lastLineEnd = sourceLayout.getLineEnd(lastLineNumber);

            final int totalWidth = sourceLayout.getWidth();

            CharSequence lastLineText = source.subSequence(lastLineStart, lastLineEnd);

            int endIndex = lastLineEnd;

            // Same one-character trimming as appendExpandLink, but the reserved width is tail plus
            // marker, so the last kept line leaves room for both.
            while (Layout.getDesiredWidth(lastLineText, paint) + tempLength > totalWidth) {
                endIndex = lastLineEnd - 1;
                if (endIndex <= lastLineStart) {
                    break;
                }

                lastLineText = source.subSequence(lastLineStart, endIndex);
                lastLineEnd = endIndex;
            }

            fold = trimTrailingNewline(source.subSequence(0, endIndex));
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(fold);
        sb.append(" ...全文").append(moreWords);

        int strLength = sb.length();
        // The span picks "全文" out from in front of the tail. E.g. fold "abc", marker " ...全文",
        // tail "xy": length 11, span [7, 9) covers exactly 全文.
        sb.setSpan(new ExpandClickSpan(clickCallback), strLength - 2 - moreWords.length(), sb.length() - moreWords.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return new StaticLayout(sb, 0, sb.length(), paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, lineSpacing, true);
    }

    /**
     * 根据最大折叠行数，截断文字，文字末尾追加“ ...”，不可点击
     */
    public static StaticLayout ellipsizeWithoutLink(
            int width,
            int maxLines,
            int lineSpacing,
            StaticLayout origin,
            ClickCallback clickCallback) {
        // Same cutting as appendEllipsisLink, but the " ..." marker gets no span, so nothing in
        // the result is clickable.
        CharSequence source = origin.getText();
        if (TextUtils.isEmpty(source)) {
            return origin;
        }

        TextPaint paint = origin.getPaint();
        lineSpacing = DensityUtils.dpToPx(lineSpacing);

        StaticLayout sourceLayout = origin;
        if (width != sourceLayout.getWidth()) {
            sourceLayout = new StaticLayout(source, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, lineSpacing, true);
        }
        int fullHeightLines = sourceLayout.getLineCount();

        if (maxLines >= 0 && fullHeightLines > maxLines) {
            //最后一行文本
            int lastLineNumber = maxLines - 1;
            int lastLineStart = sourceLayout.getLineStart(lastLineNumber);
            int lastLineEnd = sourceLayout.getLineEnd(lastLineNumber);

            final int appendStrWidth = (int) (paint.measureText(" ..."));
            final int totalWidth = sourceLayout.getWidth();

            CharSequence lastLineText = source.subSequence(lastLineStart, lastLineEnd);

            int endIndex = lastLineEnd;

            while (Layout.getDesiredWidth(lastLineText, paint) + appendStrWidth > totalWidth) {
                endIndex = lastLineEnd - 1;
                if (endIndex <= lastLineStart) {
                    break;
                }

                lastLineText = source.subSequence(lastLineStart, endIndex);
                lastLineEnd = endIndex;
            }

            SpannableStringBuilder sb = new SpannableStringBuilder(trimTrailingNewline(source.subSequence(0, endIndex)));
            sb.append(" ...");

            return new StaticLayout(sb, 0, sb.length(), paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, lineSpacing, true);
        } else {
            return sourceLayout;
        }
    }

    public static StaticLayout ellipsizeWithoutLink(
            int width,
            int maxLines,
            StaticLayout origin,
            ClickCallback clickCallback) {
        // Shorthand that uses 1 dp of extra line spacing.
        return ellipsizeWithoutLink(width, maxLines, 1, origin, clickCallback);
    }

    /**
     * 根据最大折叠行数，截断文字，追加的文字放在开头，文字末尾追加“ ...”，并让 “ ...” 可点击
     *
     * @param width       最大宽度
     * @param maxLines    最大折叠行数
     * @param tail        追加的文字字符串
     * @param lineSpacing 行间距
     * @param origin      原始文本
     */
    public static StaticLayout ellipsizeWithTail(
            int width,
            int maxLines,
            CharSequence tail,
            int lineSpacing,
            StaticLayout origin,
            ClickCallback clickCallback) {
        // Follows the cutting rules of ellipsizeWithExpandTail, then puts the shortened tail
        // before the folded text and ends with a clickable " ...".
        CharSequence source = origin.getText();
        TextPaint paint = origin.getPaint();
        lineSpacing = DensityUtils.dpToPx(lineSpacing);

        //追加的文字
        CharSequence moreWords = TextUtils.ellipsize(
                tail,
                paint,
                width - paint.measureText(" ...") - DensityUtils.dpToPx(3),
                TextUtils.TruncateAt.END);
        //追加的文字 + " ..."的长度，计算是否超出当前行
        int tempLength = (int) (paint.measureText(moreWords, 0, moreWords.length()) + paint.measureText(" ..."));
        if (tempLength > width) {
            tempLength = width;
        }
        //未达到最大折叠行数时使用原始文本
        CharSequence fold = origin.getText();

        Layout sourceLayout = origin;
        if (sourceLayout.getLineCount() >= maxLines) {
            //最后一行文本
            int lastLineNumber = maxLines - 1;
            int lastLineStart = sourceLayout.getLineStart(lastLineNumber);
            int lastLineEnd = sourceLayout.getLineEnd(lastLineNumber);

            final int totalWidth = sourceLayout.getWidth();

            CharSequence lastLineText = source.subSequence(lastLineStart, lastLineEnd);

            int endIndex = lastLineEnd;

            while (Layout.getDesiredWidth(lastLineText, paint) + tempLength > totalWidth) {
                endIndex = lastLineEnd - 1;
                if (endIndex <= lastLineStart) {
                    break;
                }

                lastLineText = source.subSequence(lastLineStart, endIndex);
                lastLineEnd = endIndex;
            }

            fold = trimTrailingNewline(source.subSequence(0, endIndex));
        }

        // Order here is tail, folded text, marker, so the tail opens the result while the span
        // still sits at the end.
        SpannableStringBuilder sb = new SpannableStringBuilder(moreWords);
        sb.append(fold).append(" ...");

        int strLength = sb.length();
        // strLength - 4 is always the start of " ...", whatever the lengths of tail and text.
        sb.setSpan(new ExpandClickSpan(clickCallback), strLength - 4, strLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return new StaticLayout(sb, 0, sb.length(), paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, lineSpacing, true);
    }

    /**
     * 根据最大折叠行数，截断文字，文字末尾追加尾部文字和“ ...全文”，并让 “全文” 可展开
     *
     * @param width       最大宽度
     * @param maxLines    最大折叠行数
     * @param tail        追加的文字字符串
     * @param lineSpacing 行间距
     * @param origin      原始文本
     */
    public static StaticLayout ellipsizeWithTailAndExpand(
            int width,
            int maxLines,
            CharSequence tail,
            int lineSpacing,
            StaticLayout origin,
            ClickCallback clickCallback) {
        // Same as ellipsizeWithExpandTail except the tail sits between the folded text and "
        // ...全文", so the marker ends the text.
        CharSequence source = origin.getText();
        TextPaint paint = origin.getPaint();
        lineSpacing = DensityUtils.dpToPx(lineSpacing);

        //追加的文字
        CharSequence moreWords = TextUtils.ellipsize(
                tail,
                paint,
                width - paint.measureText(" ...全文") - DensityUtils.dpToPx(3),
                TextUtils.TruncateAt.END);
        //追加的文字 + " ...全文" 的长度，计算是否超出当前行
        int tempLength = (int) (paint.measureText(moreWords, 0, moreWords.length()) + paint.measureText(" ...全文"));
        if (tempLength > width) {
            tempLength = width;
        }
        //未达到最大折叠行数时使用原始文本
        CharSequence fold = origin.getText();

        Layout sourceLayout = origin;
        // Same >= test as ellipsizeWithExpandTail: text of exactly maxLines lines still goes
        // through trimming against the reserved width.
        if (sourceLayout.getLineCount() >= maxLines) {
            //最后一行文本
            int lastLineNumber = maxLines - 1;
            int lastLineStart = sourceLayout.getLineStart(lastLineNumber);
            int lastLineEnd = sourceLayout.getLineEnd(lastLineNumber);

            final int totalWidth = sourceLayout.getWidth();

            CharSequence lastLineText = source.subSequence(lastLineStart, lastLineEnd);

            int endIndex = lastLineEnd;

            while (Layout.getDesiredWidth(lastLineText, paint) + tempLength > totalWidth) {
                endIndex = lastLineEnd - 1;
                if (endIndex <= lastLineStart) {
                    break;
                }

                lastLineText = source.subSequence(lastLineStart, endIndex);
                lastLineEnd = endIndex;
            }

            fold = trimTrailingNewline(source.subSequence(0, endIndex));
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(fold);
        sb.append(moreWords).append(" ...全文");

        int strLength = sb.length();
        // With the marker last, "全文" is simply the final two characters.
        sb.setSpan(new ExpandClickSpan(clickCallback), strLength - 2, strLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return new StaticLayout(sb, 0, sb.length(), paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, lineSpacing, true);
    }

    /**
     * 去掉行末换行
     */
    public static CharSequence trimTrailingNewline(CharSequence charSequence) {
        // Null or empty input yields an empty string, never null.
        if (TextUtils.isEmpty(charSequence)) {
            return "";
        }

        int last = charSequence.length() - 1;
        // Only one trailing '\n' is removed; "ab\n\n" becomes "ab\n".
        if (last >= 0 && charSequence.charAt(last) == '\n') {
            return charSequence.subSequence(0, last);
        }
        return charSequence;
    }

    /**
     * Receives taps on an ExpandClickSpan; the view passed in is the widget that was clicked.
     */
    public interface ClickCallback
    {
        void onClick(View view);
    }

    public static class ExpandClickSpan extends ClickableSpan
    {
        private final ClickCallback listener;

        /**
         * Colour is resolved once per span, when the span is created, from the app colour
         * resource.
         */
        private int color = DensityUtils.getColor(R.color.color_BEBEBE);

        public ExpandClickSpan(ClickCallback listener)
        {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget)
        {
            // A null callback leaves the span tappable but without effect.
            if (listener != null)
            {
                listener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            // super runs first because the base span applies link colour and underline; the two
            // calls after it override those, so the marker gets the resource colour and no
            // underline.
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
