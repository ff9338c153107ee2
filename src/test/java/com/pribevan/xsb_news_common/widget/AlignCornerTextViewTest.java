/*
 * Checks how the title view puts image spans before its text. A text tag becomes a bitmap filled
 * with the tag_bgColor attribute, and a drawable resource becomes a one-character span at its
 * intrinsic width. An image file loads asynchronously into an 18 dp square placed before the tag.
 * The span helper requires exactly one VerticalImageSpan covering exactly the given range.
 */
package com.pribevan.xsb_news_common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;

import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.widget.AlignCornerTextView.VerticalImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlignCornerTextViewTest {

    private static Drawable span(CharSequence text, int start, int end) {
        Spanned spanned = (Spanned) text;
        VerticalImageSpan[] spans = spanned.getSpans(start, end, VerticalImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(start, spanned.getSpanStart(spans[0]));
        assertEquals(end, spanned.getSpanEnd(spans[0]));
        return spans[0].getDrawable();
    }

    @Test
    public void drawsTagIconOrImageBeforeTheTitle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlignCornerTextView title = new AlignCornerTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.tag_bgColor, "#E64B3C").build());

        title.setText("Rain due", "Hot");
        // The tag text and a space go before the title, and the tag's three characters carry the
        // span.
        assertEquals("Hot Rain due", title.getText().toString());
        Drawable tag = span(title.getText(), 0, 3);
        // Pixel 2 at mid height lies within the tag's fill, so it must be the attribute colour,
        // fully opaque.
        assertEquals(0xFFE64B3C, ((BitmapDrawable) tag).getBitmap().getPixel(2, tag.getBounds().height() / 2));

        title.setText("Rain due", R.drawable.app_navigation_icon_share);
        // A single space carries the icon span.
        assertEquals(" Rain due", title.getText().toString());
        assertEquals(activity.getDrawable(R.drawable.app_navigation_icon_share).getIntrinsicWidth(),
                span(title.getText(), 0, 1).getBounds().width());

        File png = new File(activity.getCacheDir(), "sub.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file-path form loads the image off the main thread; the loop waits up to 300 rounds
        // of 10 ms for the leading space to appear.
        title.setText("Rain due", "Hot", png.getPath());
        for (int i = 0; i < 300 && !title.getText().toString().startsWith(" "); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Two characters are added: the image span on index 0, a space on 1, then the tag on 2 to
        // 5.
        assertEquals("  Hot Rain due", title.getText().toString());
        // 18 dp rounded to pixels; at density 1.0 that is 18.
        int size = Math.round(18 * activity.getResources().getDisplayMetrics().density);
        assertEquals(size, span(title.getText(), 0, 1).getBounds().width());
        assertTrue(span(title.getText(), 2, 5).getBounds().width() > 0);

        // A row bound again with a plain tag while its old icon still loads keeps the new title.
        File other = new File(activity.getCacheDir(), "other.png");
        try (FileOutputStream out = new FileOutputStream(other)) {
            Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        title.setText("Rain due", "Hot", other.getPath());
        title.setText("Snow", "Cold");
        // Here the loop only times out, after about three seconds, since the plain title never
        // starts with a space; the late image must not overwrite it.
        for (int i = 0; i < 300 && !title.getText().toString().startsWith(" "); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Cold Snow", title.getText().toString());
    }
}
