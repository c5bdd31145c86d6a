/*
 * Turns a text run into a link. The constructor makes sure the url has a scheme, updateDrawState
 * underlines and colours the text, and onClick opens the URI in a viewing activity. The url,
 * visited flag and colour cross Externalizable streams behind a flag word that says which of them
 * follow; relId is not written.
 */
package com.qo.android.spans;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.qo.logger.Logger2;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.regex.Pattern;

public class QOClickableSpan extends ClickableSpan implements QOCommonSpanInterface, Externalizable, Cloneable {
	private static final long serialVersionUID = 34523464561L;

	protected String url;
	protected boolean isVisited = false;
	protected String relId;
	protected int notVisitedColor = 0;

	public QOClickableSpan(String url) {
		super();
		
		boolean isAbsolute = schemePattern.matcher(url).find();
		if (!isAbsolute) {
			final String schemePrefix = "http://";
			String tmp = String.valueOf(schemePrefix);
			String tmp2 = String.valueOf(url);
			url = tmp2.length() != 0 ? tmp.concat(tmp2) : new String(tmp);
		}
		this.url = url;
		this.notVisitedColor = Color.BLUE;
	}

	/**
	 * Bit 0x01 marks isVisited, 0x02 a non-null url and 0x04 a non-zero colour. After the long and
	 * the flag int, only the flagged fields follow, in that order. A freshly built span gets 0x06,
	 * so a UTF string and an int are written.
	 */
	@Override
	public void writeExternal(ObjectOutput build) throws IOException {

		int typeFlage = 0;

		if (isVisited) {
			typeFlage = typeFlage | 0x01;
		}

		if (url != null) {
			typeFlage = typeFlage | 0x02;
		}

		if (notVisitedColor != 0) {
			typeFlage = typeFlage | 0x04;
		}

		build.writeLong(serialVersionUID);
		build.writeInt(typeFlage);

		if (typeFlage != 0) {

			if ((typeFlage & 0x01) != 0) {
				build.writeBoolean(isVisited);
			}

			if ((typeFlage & 0x02) != 0) {
				build.writeUTF(url);
			}

			if ((typeFlage & 0x04) != 0) {
				build.writeInt(notVisitedColor);
			}
		}
	}

	/**
	 * Reads in writeExternal's order. A field whose bit is clear keeps its current value.
	 */
	@Override
	public void readExternal(ObjectInput object) throws IOException {
		android.support.v4.content.a.a(serialVersionUID, this, object);
		int typeFlage = object.readInt();

		if (typeFlage != 0) {

			if ((typeFlage & 0x01) != 0) {
				isVisited = object.readBoolean();
			}

			if ((typeFlage & 0x02) != 0) {
				url = object.readUTF();
			}

			if ((typeFlage & 0x04) != 0) {
				notVisitedColor = object.readInt();
			}
		}
	}

	/**
	 * Any exception, such as having no activity for the URI, is logged rather than thrown. The
	 * intent carries this app's package name as the browser application id.
	 */
	@Override
	public void onClick(View widget) {
		try {
			Uri uri = Uri.parse(this.url);
			Context context = widget.getContext();

			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
			final String invokingMessage = "invoke link ";
			String tmp = String.valueOf(invokingMessage);
			String tmp2 = String.valueOf(uri.toString());
			Logger2.info(tmp2.length() != 0 ? tmp.concat(tmp2) : new String(tmp));
			context.startActivity(intent);

		} catch (Exception ex) {

			Logger2.error("No activity found to handle link ", ex);

		}
	}
	
	private static Pattern schemePattern = Pattern.compile("^(\\w+\\:).*");

	/**
	 * The superclass is not called. When the link is not visited and notVisitedColor is 0, the
	 * paint keeps its own colour.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(true);
		if (isVisited) {
			ds.setColor(0xFF800080);
		} else {
			if (notVisitedColor != 0) {
				ds.setColor(this.notVisitedColor);
			}
		}

	}

	public final void setNotVisitedColor(int notVisitedColor) {
		this.notVisitedColor = notVisitedColor;
	}
	
	/**
	 * Matches the colour updateDrawState applies, or returns 0 when it would apply none.
	 */
	public final int getColor() {
		return isVisited ? 0xFF800080 : notVisitedColor; 
	}
	
	
	/**
	 * @return Link url.
	 */
	public final String getUrl() {
		return url;
	}
	
	/**
	 * Id of relationship record corresponding to the link.
	 */
	public final String getRelId() {
		return relId;
	}
	
	public final void setRelId(String relId) {
		this.relId = relId;
	}
	
	@Override
	public Object clone() {
		Object clone = null;
		try {
			clone = super.clone();
		} catch (CloneNotSupportedException e) {
			Logger2.error(e);
		}
		return clone;
	}

}
