package de.tordevo.ereaderengine.views.reader;

import android.text.TextPaint;
import android.view.View;
import android.view.ViewStub;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.ColumnTextResult;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.PageDimensions;
import de.tordevo.ereaderengine.model.ScreenInfo;
import de.tordevo.ereaderengine.model.TextLayout;
import de.tordevo.ereaderengine.util.DebugLog;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Splits the article text over the content columns of a multi-column page, one column after the
 * other with ReaderPageView.calculateMainText, the same way MultiColumnView fills its columns.
 */
public class ColumnTextCalculator {

	/**
	 * Text goes into at most columns columns, starting at the 1-based column position. With
	 * skipImage the first of them stays empty because the image takes it. topicBoxOffset is kept
	 * free at the bottom of the last column. Columns without text have no entry in the column
	 * texts.
	 */
	public static ColumnTextResult calculate(View view, Issue article, TextPaint textPaint, IntPair settings,
			PageDimensions margins, Article page, int columns, int columnWidth, int topicBoxOffset, int position, Boolean skipImage) {
		ColumnTextResult result = new ColumnTextResult();
		result.setDownloaded(page.getDownloaded());
		ScreenInfo screenInfo = ReaderApplication.getScreenInfo();

		int[] columnIds = {ViewIds.content_column_1, ViewIds.content_column_2, ViewIds.content_column_3};
		ArrayList<View> textColumns = new ArrayList<View>();
		for (int id : columnIds) {
			View column = view.findViewById(id);
			if (column == null) {
				continue;
			}
			// the text stubs are inflated once; a second pass finds them inflated already
			if (column.findViewById(ViewIds.text_collection) != null) {
				View stub;
				if (article.getLanguage() != null && article.getLanguage().length() > 0 && !article.getActive()) {
					stub = column.findViewById(ViewIds.text_layout_initial_bottom);
				} else {
					stub = column.findViewById(ViewIds.text_layout_simple);
				}
				if (stub instanceof ViewStub) {
					((ViewStub) stub).inflate();
				}
			}
			textColumns.add(column);
		}

		view.measure(View.MeasureSpec.makeMeasureSpec(screenInfo.getWidthOverride(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(screenInfo.getAvailableHeightMinusActionBar(), View.MeasureSpec.EXACTLY));
		view.layout(0, 0, screenInfo.getWidthOverride(), screenInfo.getAvailableHeightMinusActionBar());

		Hashtable<String, CharSequence> columnTexts = new Hashtable<String, CharSequence>();
		ArrayList<CharSequence> texts = new ArrayList<CharSequence>();
		ArrayList<Integer> heights = new ArrayList<Integer>();
		CharSequence text = article.getSummary() != null ? article.getSummary() : "";
		int first = Math.max(0, position - 1);
		int last = Math.min(textColumns.size(), first + columns);
		int pageIndex = -1;
		int lastPosition = first + 1;

		for (int j = first; j < last && text.length() > 0; j++) {
			if (skipImage && j == first) {
				// the image takes this column
				columnTexts.put("col" + (j + 1), "");
				continue;
			}
			int minusHeight = (j == last - 1) ? topicBoxOffset : 0;
			TextLayout layout = ReaderPageView.calculateMainText(textColumns.get(j), text, textPaint, screenInfo, minusHeight,
					margins, 0, page, article, j, pageIndex, settings);
			CharSequence columnText = layout.getLines().get(0);
			columnTexts.put("col" + (j + 1), columnText);
			texts.add(columnText);
			heights.add(layout.getEndIndex());
			pageIndex = layout.getPageIndex();
			lastPosition = j + 1;
			text = layout.getLines().get(1);
			DebugLog.logSpiegel("ColumnTextCalculator column " + (j + 1) + " rest: " + text.length());
		}

		result.setColumnTexts(columnTexts);
		result.setTexts(texts);
		result.setColumnHeights(heights);
		result.setPageIndex(pageIndex);
		result.setLastPosition(lastPosition);
		result.setRemainingText(text);
		result.setLastPage(text.length() == 0);
		return result;
	}
}
