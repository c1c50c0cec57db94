/*
 * Supplies list rows for ReaderState2 entries by building a new DeinSpiegelArticleView for each
 * position. Every row gets the entry, the shared settings pair, the highlight flag and the
 * fragment manager, and is then told its index. Every row is reported as disabled.
 */
package de.tordevo.ereaderengine.thumbnail;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.ReaderState2;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.views.article.DeinSpiegelArticleView;

import java.util.ArrayList;

public class ArticleAdapter extends ArrayAdapter<ReaderState2> {
    /**
     * getView reads the row's entry from this list by position.
     */
    private ArrayList<ReaderState2> articles;
    private final Context context;
    private IntPair settings;
    private Boolean highlight;
    private FragmentManager manager;

    public ArticleAdapter(Context context, int textViewResourceId, ArrayList<ReaderState2> articles, IntPair settings, Boolean highlight, FragmentManager fragmentManager) {
        super(context, textViewResourceId, articles);
        this.context = context;
        this.articles = articles;
        this.highlight = highlight;
        this.manager = fragmentManager;
        this.settings = settings;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View articleView = null;
        ReaderState2 article = articles.get(position);

        // Rows are never reused: a recycled view is disposed and a new DeinSpiegelArticleView is built
        // on every call. Any convertView handed back must therefore be an DeinSpiegelArticleView.
        if(convertView != null) {
            ((DeinSpiegelArticleView)convertView).dispose();
        }

        DebugLog.log("DeinSpiegelArticleAdapter: create new Article View");

        // settings, highlight and manager are the same objects for every row; setPosition follows
        // so the view knows which list index it shows.
        articleView = new DeinSpiegelArticleView(context, Layout2.dein_spiegel_article_basic, article, settings, true, highlight, manager);
        ((DeinSpiegelArticleView) articleView).setPosition(position);

        return articleView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position keeps ListView from treating any row as clickable or
        // selectable.
        return false;
    }
}
