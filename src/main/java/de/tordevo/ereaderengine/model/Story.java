/*
 * Groups a list of Article objects with a summary and an expanded flag. The list is created on the
 * first append, and addArticle, appendArticle and setArticles each append one article, so
 * setArticles never replaces the list. The summary field also carries the text left over for the
 * next page.
 */
package de.tordevo.ereaderengine.model;

import java.util.ArrayList;

public class Story {

	private ArrayList<Article> articles; 
	private CharSequence summary;
	private Boolean expanded = false;
	private boolean topicBoxOnNextPage;

	public Story(){
	}
	
	public void addArticle(Article a) {
		if (articles==null) articles = new ArrayList<Article>();
		articles.add(a);
	}

	public Article getLastArticle(){
		// Requires at least one added article: before any add, articles is null and this throws a
		// NullPointerException.
		return articles.get(articles.size()-1);
	}
	
	public ArrayList<Article> getArticles(){
		return articles;	
	}


	public void appendArticle(Article article) {
		if (articles==null) articles = new ArrayList<Article>();
		articles.add(article);
	}
	
	public void setSummary(CharSequence text){
		summary = text;
	}

	public CharSequence getSummary(){
		return summary;
	}	

	public void setExpanded(Boolean expand){
		expanded = expand;
	}

	public Boolean getExpanded(){
		return expanded;
	}	
	


	// the text left over for the next page is kept as the summary
	public void setRemainingText(CharSequence text) {
		this.summary = text;
	}

	public CharSequence getRemainingText() {
		return summary;
	}

	public void setTopicBoxOnNextPage(boolean topicBoxOnNextPage) {
		this.topicBoxOnNextPage = topicBoxOnNextPage;
	}

	public void setArticles(Article article) {
		appendArticle(article);
	}
}
