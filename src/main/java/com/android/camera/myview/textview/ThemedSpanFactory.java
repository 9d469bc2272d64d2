/*
 * Shared builder that formats a title and a summary into one two-line styled text for a TextView.
 * The spans are made once in a lazily created singleton and reused for every view. Only the colour
 * choice is read from the current theme on each call, so calling setTitleSummary again after a
 * theme change recolours the text.
 */
package com.android.camera.myview.textview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.lb.library.ContextHolder;
import com.lb.library.DisplayUtil;

import theme.ThemeInfo;
import theme.ThemeManager;

public class ThemedSpanFactory {
  private final ForegroundColorSpan transparentSpan;
  private final ForegroundColorSpan blackSpan;
  private final ForegroundColorSpan graySpan;
  private final ForegroundColorSpan whiteSpan;
  private final AbsoluteSizeSpan titleSize;
  private final ExtraDescentSpan descentSpan;
  private final AbsoluteSizeSpan summarySize;

  /**
   * Volatile, so the double-checked creation in getInstance publishes a fully built object.
   */
  private static volatile ThemedSpanFactory instance;

  private ThemedSpanFactory() {
    // Sizes are converted from sp once, using the context held by ContextHolder, which must be set
    // before the first getInstance.
    Context context = ContextHolder.getInstance().getContext();
    blackSpan = new ForegroundColorSpan(Color.BLACK);
    whiteSpan = new ForegroundColorSpan(Color.WHITE);
    titleSize = new AbsoluteSizeSpan(DisplayUtil.spToPx(context, 16.0f));
    // Adds 4 dp below each title line to separate it from the summary.
    descentSpan = new ExtraDescentSpan(4);
    // Black at alpha 0x80 is for summaries on light themes; graySpan is opaque and is for dark
    // themes.
    transparentSpan = new ForegroundColorSpan(0x80000000);
    graySpan = new ForegroundColorSpan(0xFF939393);
    summarySize = new AbsoluteSizeSpan(DisplayUtil.spToPx(context, 14.0f));
  }

  public static ThemedSpanFactory getInstance() {
    if (null == instance) {
      synchronized (ThemedSpanFactory.class) {
        if (null == instance) {
          instance = new ThemedSpanFactory();
        }
      }
    }
    return instance;
  }

  public void setTitleSummary(TextView textView, String title, String summary) {
    ThemeInfo themeInfo = (ThemeInfo) ThemeManager.getInstance().getCurrentTheme();
    // Title Grid and summary On give Grid\nOn. breakIndex is 4, so the title spans cover 0 to 4,
    // the line break at 4 stays unstyled and the summary spans cover 5 to 7. Both strings must be
    // non-null.
    int breakIndex = title.length();
    String source = title.concat("\n").concat(summary);
    SpannableString spannableString = new SpannableString(source);
    spannableString.setSpan(themeInfo.isDarkTheme() ? whiteSpan : blackSpan, 0, breakIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(titleSize, 0, breakIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(descentSpan, 0, breakIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    // Summary starts after the line break
    spannableString.setSpan(themeInfo.isDarkTheme() ? graySpan : transparentSpan, breakIndex + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(summarySize, breakIndex + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    textView.setText(spannableString);
  }
}
