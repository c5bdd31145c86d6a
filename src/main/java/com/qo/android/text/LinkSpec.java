package com.qo.android.text;

/**
 * A link in a paragraph's text: the characters from, up to to, open url; visited links are drawn
 * in another colour.
 */
public class LinkSpec {
	public String url;
	public int from;
	public int to;
	public boolean isVisited;

	public LinkSpec() {
	}

	public LinkSpec(String url, int from, int to) {
		this.url = url;
		this.from = from;
		this.to = to;
	}

	public final String getUrl() {
		return url;
	}
}
