/*
 * Keeps the nvPr element's isPhoto and userDrawn attributes and up to eight typed child objects,
 * so that they can be written back out. storeAttribute and storeChild record incoming values by
 * attribute name or child type. getAttributes and getChildObjects return what was kept, in a fixed
 * order for output. The getters and setPh let other code read the media children or replace the
 * placeholder.
 */
package org.apache.poi.xslf.model.nonvisual;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Represents the nvPr element
 *
 */
public class NvPr extends XSLFFullRoundtripContainer {

	/**
	 * isPhoto
	 * (Placeholder is a photo)
	 * 
	 * whether the parent placeholder shall be treated as a photo
	 */
	private String isPhoto;

	/**
	 * userDrawn
	 * (Placeholder was added by user)
	 * 
	 * This attribute specifies if this object was user drawn
	 */
	private String userDrawn;

	/** Child elements */
	private AudioCd audioCd;
	private AudioFile audioFile;
	private ExtLst extLst;
	private Ph ph;
	private QuickTimeFile quickTimeFile;
	private VideoFile videoFile;
	private WavAudioFile wavAudioFile;
	private CustDataLst custDataLst;

	/**
	 * Create feature-loaded class
	 * 
	 * @param parser
	 */
	public NvPr(XmlPullParser parser) {
		super(parser);
	}

	/**
	 * Create empty class
	 */
	public NvPr() {
		// Every attribute and child field stays null here until it is set.
		super(PmlElementNames.NV_PR);
	}


	@Override
	protected final void storeChild(XPOIStubObject obj) {
		// Children are matched by runtime type. A later child of the same type replaces the
		// earlier one, and objects of any other type are dropped without error.
		if (obj instanceof AudioCd) {
			this.audioCd = (AudioCd) obj;
		}
		if (obj instanceof AudioFile) {
			this.audioFile = (AudioFile) obj;
		}
		if (obj instanceof CustDataLst) {
			this.custDataLst = (CustDataLst) obj;
		}
		if (obj instanceof ExtLst) {
			this.extLst = (ExtLst) obj;
		}
		if (obj instanceof Ph) {
			this.ph = (Ph) obj;
		}
		if (obj instanceof QuickTimeFile) {
			this.quickTimeFile = (QuickTimeFile) obj;
		}
		if (obj instanceof VideoFile) {
			this.videoFile = (VideoFile) obj;
		}
		if (obj instanceof WavAudioFile) {
			this.wavAudioFile = (WavAudioFile) obj;
		}
	}

	@Override
	protected final void storeAttribute(final String name,
			final String value, String namespace) {
		// Values are kept as raw strings without parsing. Unknown names are ignored, and the
		// namespace argument is not consulted.
		if (name.equals("isPhoto")) {
			this.isPhoto = value;
		} else if (name.equals("userDrawn")) {
			this.userDrawn = value;
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		// Only attributes that were set are added, so a bare nvPr yields an empty table rather
		// than null.
		Hashtable<String, String> ht = new Hashtable<String, String>();
		if (isPhoto != null)
			ht.put("isPhoto", isPhoto);
		if (userDrawn != null)
			ht.put("userDrawn", userDrawn);
		return ht;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		// The output order is ph, audioCd, audioFile, quickTimeFile, videoFile, wavAudioFile,
		// custDataLst, extLst, regardless of the order the children were stored in. For example,
		// an extLst read before ph is still listed last.
		List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
		if (this.ph != null) {
			list.add(this.ph);
		}
		if (this.audioCd != null) {
			list.add(this.audioCd);
		}
		if (this.audioFile != null) {
			list.add(this.audioFile);
		}
		if (this.quickTimeFile != null) {
			list.add(this.quickTimeFile);
		}
		if (this.videoFile != null) {
			list.add(this.videoFile);
		}
		if (this.wavAudioFile != null) {
			list.add(this.wavAudioFile);
		}
		if (this.custDataLst != null) {
			list.add(this.custDataLst);
		}
		if (this.extLst != null) {
			list.add(this.extLst);
		}
		return list;
	}

	public final AudioCd getAudioCd() {
		return this.audioCd;
	}

	public final AudioFile getAudioFile() {
		return this.audioFile;
	}

	public final Ph getPh() {
		return this.ph;
	}

	/**
	 * Sets a new placeholder to the current shape
	 * 
	 * @param ph1
	 */
	public final void setPh(Ph ph1) {
		// Passing null removes the placeholder from the getChildObjects output.
		this.ph = ph1;
	}

	public final QuickTimeFile getQuickTimeFile() {
		return this.quickTimeFile;
	}

	public final VideoFile getVideoFile() {
		return this.videoFile;
	}

	public final WavAudioFile getWavAudioFile() {
		return this.wavAudioFile;
	}

}
