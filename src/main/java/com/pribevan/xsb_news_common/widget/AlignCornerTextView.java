/*
 * Prefixes a title with an inline image: a tag label, a drawable resource, or a remotely loaded
 * icon, each drawn into a bitmap and placed in the text as a span. A tag label is drawn by
 * inflating a RoundTextView, styling it with this view's tag colors and stroke flag, and
 * snapshotting it with viewToBitmap. The snapshot then replaces the tag characters through
 * VerticalImageSpan, which centers it within the line height. The three-argument setText shows the
 * tagged title at once, then starts a Glide load whose result rebuilds the text with the icon
 * first. Each setText overload declared here first cancels the pending icon load held in
 * titleSubImgTarget, so an earlier load cannot overwrite newer text.
 */
package com.pribevan.xsb_news_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvivan.base.utils.AppBaseConfigUtils;
import com.pribevan.utils.FontSwitcher;
import com.pribevan.view.RoundTextView;
import com.pribevan.xsb_news_common.R;
import com.zjrb.core.common.glide.GlideApp;

public class AlignCornerTextView extends RoundTextView {

    private int             tag_bgColor;
    /**
     * Opaque white unless the tag_textColor attribute or setTag_textColor changes it.
     */
    private int             tag_textColor = 0xffffffff;
    /**
     * Tag corner radius from tag_radio, falling back to the news_news_list_tag_radios dimension
     * resource.
     */
    private float           radio;
    boolean         stroke;
    boolean         tag_same_radio;

    /**
     * When true, built text is handed to TextView without BufferType.SPANNABLE, so TextView
     * applies its default buffer type.
     */
    private boolean         disableSpannable  = false;
    /**
     * Gates the setTextColor override; while false, calls to setTextColor(int) are ignored.
     */
    private boolean         setTextColorEnable=true;
    private static final int TITLE_SUB_IMG_SIZE_DP = 18;
    /**
     * Pending Glide target for the title icon, kept so that a later setText call can cancel it.
     */
    private CustomTarget<Bitmap> titleSubImgTarget;
    public AlignCornerTextView(Context context) {
        super(context);
    }

    /**
     * The corner-radius and same-radius defaults fall back to resource values rather than
     * constants.
     */
    public AlignCornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlignCornerTextView);
        tag_bgColor = typedArray.getColor(R.styleable.AlignCornerTextView_tag_bgColor, 0);
        tag_textColor = typedArray.getColor(R.styleable.AlignCornerTextView_tag_textColor, 0xffffffff);
        stroke = typedArray.getBoolean(R.styleable.AlignCornerTextView_tag_bgIsStroke, false);
        radio = typedArray.getDimension(R.styleable.AlignCornerTextView_tag_radio, context.getResources().getDimension(R.dimen.news_news_list_tag_radios));
        tag_same_radio = typedArray.getBoolean(R.styleable.AlignCornerTextView_tag_same_radio, context.getResources().getBoolean(R.bool.news_isListTagSameRadio));
        typedArray.recycle();
    }

    public void setRadio(float radio) {
        this.radio = radio;
    }

    @Override
    public void setStroke(boolean stroke) {
        this.stroke = stroke;
    }

    public void setTag_bgColor(int tag_bgColor) {
        this.tag_bgColor = tag_bgColor;
    }

    public void setTag_textColor(int tag_textColor) {
        this.tag_textColor = tag_textColor;
    }

    public void disableSpannable() {
        disableSpannable = true;
    }

    /**
     * Builds "tag + spacer + text" and replaces the tag characters with an image of the styled tag
     * view; with an empty or null tag, shows the text alone.
     */
    public void setText(CharSequence charSequence,@Nullable String tag) {
        clearTitleSubImgTarget();
        // When this check is true the tag is dropped, so only the plain-text branch runs.
        if (AppBaseConfigUtils.getInstance().isDJNews())
            tag = "";
        if (!TextUtils.isEmpty(tag)) {
            // getLineHeight() returns an int, so for a line height of 40 this rounds 39.5 up to
            // 40; the value becomes the span's centering height.
            int lineHeight = Math.round(getLineHeight() - 0.5f);
            //tag view
            RoundTextView textView = (RoundTextView) LayoutInflater.from(getContext()).inflate(R.layout.news_list_tag_layout, null);
            //标题字体设置
            Typeface typeface = FontSwitcher.getInstance(getContext()).getTypeface();
            if (typeface != null) {
                textView.setTypeface(typeface);
            } else {
                textView.setTypeface(Typeface.DEFAULT);
            }
            textView.setRoundBg(tag_bgColor);
            textView.setTextColor(tag_textColor);
            textView.setStroke(stroke);
            textView.setText(tag);
            // viewToBitmap measures and lays out the inflated view, so getWidth and getHeight
            // below return its wrap-content size rather than 0.
            Bitmap drawableBitmap = viewToBitmap(textView);


            BitmapDrawable textBgDrawable = new BitmapDrawable(getResources(), drawableBitmap);
            textBgDrawable.setBounds(0, 0, textView.getWidth(), textView.getHeight());
            // ALIGN_BOTTOM is the base alignment, which VerticalImageSpan shifts upward to center
            // the tag in the line.
            VerticalImageSpan span = new VerticalImageSpan(textBgDrawable, ImageSpan.ALIGN_BOTTOM, lineHeight);
            SpannableStringBuilder tagBuilder = new SpannableStringBuilder(tag);

            tagBuilder.append(getResources().getString(R.string.news_tag_space));
            tagBuilder.append(charSequence);
            // The span covers exactly the tag characters, so they draw as the bitmap while the
            // spacer and title follow as normal text.
            tagBuilder.setSpan(span, 0, tag==null ? 0:tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (disableSpannable) {
                super.setText(tagBuilder);
            } else {
                super.setText(tagBuilder, BufferType.SPANNABLE);
            }
        } else {
            // Only a SpannableStringBuilder input gets the SPANNABLE buffer; any other text,
            // including other Spanned types, goes through plain setText.
            if (charSequence instanceof SpannableStringBuilder) {
                if (disableSpannable) {
                    super.setText(charSequence);
                } else {
                    super.setText(charSequence, BufferType.SPANNABLE);
                }
            } else {
                super.setText(charSequence);
            }

        }
    }

    @Override
    public void setText(CharSequence text, int img) {
        clearTitleSubImgTarget();
        if (img != 0) {
            int lineHeight = Math.round(getLineHeight() - 0.5f);
            ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.news_list_tag_img_layout, null);
            imageView.setImageResource(img);

            Bitmap drawableBitmap = viewToBitmap(imageView);
            BitmapDrawable textBgDrawable = new BitmapDrawable(getResources(), drawableBitmap);
            textBgDrawable.setBounds(0, 0, imageView.getWidth(), imageView.getHeight());
            VerticalImageSpan span = new VerticalImageSpan(textBgDrawable, ImageSpan.ALIGN_BOTTOM, lineHeight);
            // The builder starts empty, so the image span at 0..1 covers the first character of
            // the appended spacer string rather than any tag text.
            SpannableStringBuilder tagBuilder = new SpannableStringBuilder("");
            tagBuilder.append(getResources().getString(R.string.news_tag_space));
            tagBuilder.append(text);
            tagBuilder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (disableSpannable) {
                super.setText(tagBuilder);
            } else {
                super.setText(tagBuilder, BufferType.SPANNABLE);
            }
        } else {
            if (text instanceof SpannableStringBuilder) {
                if (disableSpannable) {
                    super.setText(text);
                } else {
                    super.setText(text, BufferType.SPANNABLE);
                }
            } else {
                super.setText(text);
            }

        }
    }

    /**
     * 设置新闻列表标题（背景），和标题前置小图标
     */
    public void setText(CharSequence text, String tag, String subImg) {
        if (AppBaseConfigUtils.getInstance().isDJNews())
            tag = "";
        // Copied into an effectively final local so the anonymous target can capture the possibly
        // cleared tag.
        String finalTag = tag;
        //无小图标
        if (TextUtils.isEmpty(subImg)) {
            clearTitleSubImgTarget();
            setText(text, tag);
            return;
        }
        // The title shows without the icon while the load runs; only onResourceReady changes the
        // text afterwards.
        setText(text, tag);
        // At density 2.75 this is 2.75 * 18 + 0.5 = 50px.
        int imageSize = dp2px(TITLE_SUB_IMG_SIZE_DP);
        clearTitleSubImgTarget();
        titleSubImgTarget = new CustomTarget<Bitmap>(imageSize, imageSize) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                applyTitleSubImgSpan(text, finalTag, resource, imageSize);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                //do nothing
            }
        };
        // override and centerCrop make Glide deliver an imageSize square, which matches the bounds
        // applyTitleSubImgSpan gives the icon.
        GlideApp.with(getContext()).asBitmap().load(subImg)
                .placeholder(R.mipmap.topic_defalut_pic)
                .error(R.mipmap.topic_defalut_pic)
                .override(imageSize, imageSize)
                .centerCrop()
                .into(titleSubImgTarget);
    }

    /**
     * 设置前置图标
     */
    private void applyTitleSubImgSpan(CharSequence text, String tag, Bitmap bitmap, int imageSize) {
        // Produces "icon + spacer + [tag + spacer] + text": a single space is appended as the
        // character the icon span replaces, and the tag section repeats the tag-view snapshot used
        // by setText(CharSequence, String).
        int lineHeight = Math.round(getLineHeight() - 0.5f);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(" ");
        BitmapDrawable subDrawable = new BitmapDrawable(getResources(), bitmap);
        subDrawable.setBounds(0, 0, imageSize, imageSize);
        spannableStringBuilder.setSpan(new VerticalImageSpan(subDrawable, ImageSpan.ALIGN_BOTTOM, lineHeight), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(getResources().getString(R.string.news_tag_space));
        if (!TextUtils.isEmpty(tag)) {
            // tagStart is the length after the icon and spacer, so the tag span's range starts
            // past them.
            int tagStart = spannableStringBuilder.length();
            spannableStringBuilder.append(tag);
            RoundTextView tagTextView = (RoundTextView) LayoutInflater.from(getContext()).inflate(R.layout.news_list_tag_layout, null);
            Typeface typeface = FontSwitcher.getInstance(getContext()).getTypeface();
            if (typeface != null) {
                tagTextView.setTypeface(typeface);
            } else {
                tagTextView.setTypeface(Typeface.DEFAULT);
            }
            tagTextView.setRoundBg(tag_bgColor);
            tagTextView.setTextColor(tag_textColor);
            tagTextView.setStroke(stroke);
            tagTextView.setText(tag);
            Bitmap tagDrawableBitmap = viewToBitmap(tagTextView);
            BitmapDrawable tagBackgroundDrawable = new BitmapDrawable(getResources(), tagDrawableBitmap);
            tagBackgroundDrawable.setBounds(0, 0, tagTextView.getWidth(), tagTextView.getHeight());
            spannableStringBuilder.setSpan(new VerticalImageSpan(tagBackgroundDrawable, ImageSpan.ALIGN_BOTTOM, lineHeight),
                    tagStart,
                    tagStart + tag.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(getResources().getString(R.string.news_tag_space));
        }
        spannableStringBuilder.append(text);
        if (disableSpannable) {
            super.setText(spannableStringBuilder);
        } else {
            super.setText(spannableStringBuilder, BufferType.SPANNABLE);
        }
    }

    /**
     * 清除加载前置图标的任务
     */
    private void clearTitleSubImgTarget() {
        // Clearing through Glide cancels an unfinished request so its onResourceReady no longer
        // rebuilds the text; nulling the field makes repeat calls do nothing.
        if (titleSubImgTarget != null) {
            GlideApp.with(getContext()).clear(titleSubImgTarget);
            titleSubImgTarget = null;
        }
    }

    /**
     * dp转px
     */
    private int dp2px(int dp) {
        // Rounds to the nearest pixel: 2.0 * 18 + 0.5 = 36.5, which truncates to 36.
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * 将view转为bitmap
     */
    private static Bitmap viewToBitmap(View v) {
        // UNSPECIFIED with size 0 lets the view take its wrap-content size with no parent limit.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        //由于v目前是一个新的对象，虽然未显示出来，但是它的大小位置进行初次布局，必须调用measure() and layout()
        v.measure(w, h);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     * ImageSpan whose drawable is centered vertically within a fixed line height instead of
     * resting on the line bottom.
     */
    public static class VerticalImageSpan extends ImageSpan {
        int lineHeight;

        /**
         * Constructs an ImageSpan from a Drawable and an alignment.
         *
         * @param b         Drawable to render
         * @param alignment Alignment for the Drawable. e.g {@link #ALIGN_BOTTOM}
         *                  or {@link #ALIGN_BASELINE}
         */
        VerticalImageSpan(Drawable b, int alignment, int lineHeight) {
            super(b, alignment);
            this.lineHeight = lineHeight;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            // Bounds always start at 0, so bottom equals the drawable's height.
            int drawableHeight = b.getBounds().bottom;
            // Example: lineHeight 40 and drawable height 30 give offset 5 and transY 4.5, which
            // Math.round makes 5, so the drawable spans 35 to 5 px above the line bottom and is
            // centered; a drawable taller than the line gives a negative offset and is pushed
            // down.
            float offset = (lineHeight * 1.0f - drawableHeight) / 2;
            float transY = offset - 0.5f;
            super.draw(canvas, text, start, end, x, top, y, bottom - Math.round(transY), paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Records attach state under drawable_callback_attach_tag: 1 while attached, 0 after
        // detach.
        setTag(R.id.drawable_callback_attach_tag, 1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setTag(R.id.drawable_callback_attach_tag, 0);
    }

    @Override
    public void setTextColor(int color) {
        if (setTextColorEnable){
            super.setTextColor(color);
        }
    }

    public void setTextColorEnable(boolean setTextColorEnable){
        this.setTextColorEnable=setTextColorEnable;
    }

}
